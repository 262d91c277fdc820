/*
 * Runs the computer's turn after a delay: scheduleMessage queues one message, and handleMessage
 * plays player2's turn, refreshes the counts and win images, redraws, and offers a restart once
 * the game is over.
 */
package com.braveren.world;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 触发电脑走棋的Handler
 */
final class BoardHandler extends Handler {
	/**
	 * 绑定的此BoardHandler对象的棋盘
	 */
	private BoardView boardView;
	/**
	 * BoardHandler的构造函数
	 * @param boardView 绑定的棋盘
	 */
	BoardHandler(BoardView boardView){
		super();
		this.boardView=boardView;
	}
	
	/**
	 * 延迟传递消息
	 * @param delay 延迟毫秒数
	 */
	public void scheduleMessage(long delay) {	
		// Dropping pending messages first keeps at most one computer turn queued, and a new call
		// starts the delay over.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delay);
	}
	/**
	 * 处理消息
	 */
	@Override
	public void handleMessage(Message msg) {			
			try {
				BoardView.player2.playTurn(null);
				BoardView.updateCountViews();
				BoardView.updateWinImages();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} 
		boardView.invalidate();
		if (BoardView.player2.isGameOver()){
			boardView.showRestartDialog(BoardView.player2.opponentName + "　" + BoardView.msgPlayerLost);
		}
	}
}
