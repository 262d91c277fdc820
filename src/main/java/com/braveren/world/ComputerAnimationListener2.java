package com.braveren.world;

import android.util.Log;
import android.view.animation.Animation;

/**
 * 电脑走棋动画的走法及音效
 */
final class ComputerAnimationListener2 implements Animation.AnimationListener {

	/**
	 * 拥有此监听器的ComputerMoveStarter对象
	 */
	private ComputerMoveStarter owner;
	
	/**
	 * ComputerAnimationListener2的构造函数
	 * @param owner 拥有此监听器的ComputerMoveStarter对象
	 */
	ComputerAnimationListener2(ComputerMoveStarter owner){
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		Log.w("mylog","Computer_onAnimationEnd");
		// Resetting lets the same whiteMoveAnim be started again for the next computer move, since
		// this listener stays attached to it.
		animation.reset();
		// finishPlacing runs on the cell held in BoardView.selectedCell, read only after the
		// animation has finished.
		owner.owner.finishPlacing(BoardView.selectedCell);
		BoardView.clearFinishedAnimations();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Log.w("mylog","Computer_onAnimationStart");
	}

}
