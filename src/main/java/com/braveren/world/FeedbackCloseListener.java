/*
 * Click listener that closes the feedback screen; whatever was typed is discarded, since nothing
 * is sent here.
 */
package com.braveren.world;

import android.view.View;

/**
 * 关闭意见反馈界面按钮的监听器
 */
final class FeedbackCloseListener implements View.OnClickListener{	
	/**
	 *UserFeedback的实例 
	 */
	private MyUserFeedback userFeedback;
	
	/**
	 * FeedbackCloseListener的构造函数
	 * @param usf UserFeedback的实例
	 */
	FeedbackCloseListener(MyUserFeedback usf){
		userFeedback=usf;
	}
	
	@Override
	public void onClick(View v) {
		userFeedback.finish();
		
	}
}
