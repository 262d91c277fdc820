package com.braveren.world;

import android.util.Log;
import android.view.animation.Animation;

/**
 * 在人类走子时，我们使用一些动画效果，该动画效果的封装类
 *
 */
final class HumanAnimationListener implements Animation.AnimationListener {
	/**有动画效果的视图*/
	private AnimationListenerSetter player;
	/**
	 * 构造函数
	 * 
	 * @param player
	 *            有动画效果的视图
	 */
	HumanAnimationListener(AnimationListenerSetter player){
		this.player = player;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Log.w("mylog", "human_onAnimationEnd");
		animation.reset();
		player.holder.finishPlacing(BoardView.selectedCell);	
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
