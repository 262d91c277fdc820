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
	public final void onTap(Cell poseCell) {
		if (poseCell.state == opponent.cellState) {
			if (!isEnclosed(poseCell, BoardView.pieces)) {
				removePiece(poseCell, passed);
				SoundManager.playSound(2);
				opponent.piecesOnBoard--;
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
	public final void onPlace(Cell poseCell) {
		if (!pieceSelected) {
			if (poseCell.state != cellState) {
				BoardView.showMessage(name + "　" + BoardView.msgSelectToMoveChess);
			} else if (!canMoveFrom(poseCell, false)) {
				BoardView.showMessage(name + "　" + BoardView.msgChessCannotMove);
			} else {
				setCellState(poseCell, tempState);
				BoardView.focusCell = poseCell;
				pieceSelected = true;
				SoundManager.playSound(3);
			}
		} else if (isRemovable(poseCell) && isAdjacent(BoardView.focusCell, poseCell)) {
			setCellState(BoardView.focusCell, CellState.none);
			pieceSelected = false;
			land(poseCell);
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgCannotPutChessHere);
		}
	}

	/**
	 * 开始放子: 棋子从角上滑向该点, 滑动结束时由onRetract落下
	 */
	@Override
	public final void onSelect(Cell poseCell) {
		if (!BoardView.isSliding() && canMoveTo(poseCell)) {
			piecesInHand--;
			BoardView.selectedCell = poseCell;
			BoardView.startMoveAnimation(this, poseCell);
			new AnimationListenerSetter(this).run();
		}
	}

	@Override
	public final void onRetract(Cell poseCell) {
		land(poseCell);
		// 本方放完最后一子后对方改为走子; 双方都放完时放子阶段结束
		if (piecesInHand == 0) {
			opponent.passed = true;
			if (opponent.piecesInHand == 0) {
				endGame();
			}
		}
	}

	/**
	 * 双人对战时的一次点击
	 */
	@Override
	public void startGame(Cell selectedCell) {
		if (canRemove) {
			onTap(selectedCell);
		} else if (piecesInHand > 0) {
			onSelect(selectedCell);
		} else if (passed) {
			onPlace(selectedCell);
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgNoChessToPut);
			passed = true;
		}
	}

	/**
	 * 棋子落在该点: 成三时本方接着吃子, 否则轮到对方
	 */
	private void land(Cell poseCell) {
		setCellState(poseCell, cellState);
		SoundManager.playSound(1);
		if (isEnclosed(poseCell, BoardView.pieces)) {
			if (!isStuck(opponent)) {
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
