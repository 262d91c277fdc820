/*
 * Turns a player's taps into rule steps: playTurn chooses take, place or move from the player's
 * flags, and each step edits the shared BoardView.pieces through Player's helpers. A placement
 * starts a slide in startPlacing and lands in finishPlacing when the slide ends. A move takes two
 * taps, with pieceSelected holding the lifted piece between them.
 */
package com.braveren.world;

/**
 * 人类玩家: 通过点击棋盘放子, 吃子和走子
 */
public class HumanPlayer extends Player {

	/**
	 * Takes the tapped opponent piece unless it stands in a line; any other tap only shows a message and
	 * keeps the turn.
	 */
	@Override
	public final void takePiece(Cell cell) {
		if (cell.state == opponent.cellState) {
			if (!isEnclosed(cell, BoardView.pieces)) {
				removePiece(cell, passed);
				SoundManager.playSound(2);
				opponent.piecesLeft--;
				canRemove = false;
				passTurn();
			} else {
				BoardView.showMessage(name + "　" + BoardView.msgEatChess);
			}
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgEatOneChess);
		}
	}

	/**
	 * 走子分两次点击: 先拿起一枚能走的己方棋子, 再点相邻的空点
	 */
	@Override
	public final void movePiece(Cell cell) {
		if (!pieceSelected) {
			if (cell.state != cellState) {
				BoardView.showMessage(name + "　" + BoardView.msgSelectToMoveChess);
			} else if (!canMoveFrom(cell, false)) {
				BoardView.showMessage(name + "　" + BoardView.msgChessCannotMove);
			} else {
				setCellState(cell, tempState);
				BoardView.focusCell = cell;
				pieceSelected = true;
				SoundManager.playSound(3);
			}
		} else if (canMoveOnto(cell) && isAdjacent(BoardView.focusCell, cell)) {
			setCellState(BoardView.focusCell, CellState.none);
			pieceSelected = false;
			land(cell);
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgCannotPutChessHere);
		}
	}

	/**
	 * 开始放子: 棋子从角上滑向该点, 滑动结束时由finishPlacing落下
	 */
	@Override
	public final void startPlacing(Cell cell) {
		if (!BoardView.isSliding() && canPlaceAt(cell)) {
			// The hand shrinks as the slide starts, and isSliding turns away any tap until the
			// slide ends, so one slide never costs two pieces.
			piecesInHand--;
			BoardView.selectedCell = cell;
			BoardView.startMoveAnimation(this, cell);
			new AnimationListenerSetter(this).run();
		}
	}

	@Override
	public final void finishPlacing(Cell cell) {
		land(cell);
		// 本方放完最后一子后对方改为走子; 双方都放完时放子阶段结束
		if (piecesInHand == 0) {
			opponent.passed = true;
			if (opponent.piecesInHand == 0) {
				endPlacing();
			}
		}
	}

	/**
	 * 双人对战时的一次点击
	 */
	@Override
	public void playTurn(Cell selectedCell) {
		// A pending take is checked first, so after a line closes the next tap can only take, even
		// with pieces still in hand.
		if (canRemove) {
			takePiece(selectedCell);
		} else if (piecesInHand > 0) {
			startPlacing(selectedCell);
		} else if (passed) {
			movePiece(selectedCell);
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgNoChessToPut);
			// This tap only switches the player to moving; the next tap lifts a piece.
			passed = true;
		}
	}

	/**
	 * 棋子落在该点: 成三时本方接着吃子, 否则轮到对方
	 */
	private void land(Cell cell) {
		setCellState(cell, cellState);
		SoundManager.playSound(1);
		if (isEnclosed(cell, BoardView.pieces)) {
			// If every opponent piece stands in a line, nothing can be taken, so the turn passes
			// as usual.
			if (!allInLines(opponent)) {
				canRemove = true;
				BoardView.showMessage(name + "　" + BoardView.msgEatOneChess);
				return;
			}
			BoardView.showMessage(name + "　" + BoardView.msgNoChessCanEat);
		}
		passTurn();
	}

	private void passTurn() {
		myTurn = false;
		opponent.myTurn = true;
	}
}
