/*
 * Finishes a human move once its placement animation ends: the setter's holder places the cell and
 * finished animations are cleared. Start and end are logged.
 */
package com.braveren.world;

import android.util.Log;
import android.view.animation.Animation;

/**
 * 在人类走子时，我们使用一些动画效果，该动画效果的封装类
 *
 */
final class HumanAnimationListener implements Animation.AnimationListener {
	/**设置此监听器的AnimationListenerSetter对象*/
	private AnimationListenerSetter setter;
	/**
	 * 构造函数
	 * 
	 * @param setter
	 *            设置此监听器的AnimationListenerSetter对象
	 */
	HumanAnimationListener(AnimationListenerSetter setter){
		this.setter = setter;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Log.w("mylog", "human_onAnimationEnd");
		animation.reset();
		// Reads the static BoardView.selectedCell when the animation ends, not a cell captured at
		// construction.
		setter.holder.finishPlacing(BoardView.selectedCell);	
		BoardView.clearFinishedAnimations();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		Log.w("mylog", "human_onAnimationStart");
		
		
	}

}
