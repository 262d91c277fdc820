/*
 * Dismisses the board's dialog and asks the BoardView to restart the game; IO or class-loading
 * errors from restartGame are printed and otherwise ignored.
 */
package com.braveren.world;

import android.content.DialogInterface;

import java.io.IOException;

/**
 * 关闭棋盘上的对话框并重新开始游戏的事件监听
 *
 */
final class BoardDismissListener implements DialogInterface.OnClickListener {
	/**游戏窗口*/
	private BoardView view;
	/**
	 * @param gameView
	 *            游戏窗口
	 */
	BoardDismissListener(BoardView gameView){
		this.view = gameView;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {	
		// Dismissed first, so the dialog closes even if the restart throws.
		dialog.dismiss();
		try {
			view.restartGame();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
