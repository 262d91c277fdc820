/*
 * When the computer's placement animation ends, commits the move captured at construction and
 * clears finished animations. If player1.myTurn is false, a finished game against a computer
 * opponent shows the restart dialog; otherwise a thinking message appears and the delay handler is
 * scheduled 1000 ms later.
 */
package com.braveren.world;

import android.view.animation.Animation;

/**
 * 在电脑走子时，我们使用一些动画效果，该动画效果的封装类
 *
 */
final class ComputerAnimationListener implements Animation.AnimationListener {
	private BoardView view;
	private final Cell move;

	ComputerAnimationListener(BoardView gameView,
			Cell move) {
		view = gameView;
		this.move = move;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		animation.reset();
		BoardView.player1.finishPlacing(move);
		BoardView.clearFinishedAnimations();
		if (!BoardView.player1.myTurn) {
			if (BoardView.player1.isGameOver()) {
					if(BoardView.player1.opponent instanceof ComputerPlayer) {
						view.showRestartDialog(BoardView.player1.name+"\u3000"+BoardView.msgPlayerWin);
					}
			} else {
				BoardView.showMessage(BoardView.msgPhoneThinking);
				view.delayHandler.scheduleMessage(1000L);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
		
	}

}
