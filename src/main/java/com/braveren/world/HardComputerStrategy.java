/*
 * Hard-level computer player. Its cell choice matches the easy level. For a move, findDestination
 * first tries each adjacent target on a copy of the board and keeps one that leaves the moved
 * piece enclosed, then falls back to a stored pendingCell, then to the first free cell along a
 * board line.
 */
package com.braveren.world;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 棋手游戏-困难级别电脑玩家
 */
public final class HardComputerStrategy extends ComputerPlayer{
	
	
	/**
	 * 开始当前游戏
	 * @param cell 当前落子
	 */
	@Override
	public void playTurn(Cell cell) throws IOException, ClassNotFoundException{
		super.playTurn(cell);
	}
	
	/**
	 *选取合适的棋子
	 * @return 返回困难等级下的最合适落子
	 */
	@Override
	protected Cell chooseCell() throws IOException, ClassNotFoundException{				
				copyCells(BoardView.pieces);
				Cell cell = findWinningCell(this);
				if (cell == null) {
					cell = findWinningCell(opponent);
				}
				if (cell == null) {
					cell = pickRandomEmpty();
				}
				return cell;
	}
	
	/**
	 * 从本方棋子中寻找可落子的棋子
	 * @return 返回找到的棋子
	 */
	@Override
	protected Cell findPlayableCell() {
		List board = copyCells(BoardView.pieces);
		// The hard level passes true to the forced-move and canMoveFrom checks, where the easy level
		// passes false.
		Cell cell = findForcedMove(this, board, true);
		if (cell == null && isInDanger(this)) {
			Iterator iterator = BoardView.pieces.iterator();
			while (iterator.hasNext()) {
				Cell own = (Cell) iterator.next();
				// The first own piece in list order that is enclosed in the live pieces and can
				// move is taken.
				if (own.state == cellState && isEnclosed(own, BoardView.pieces)) {
					if (canMoveFrom(own, true)) {
						cell = own;
						break;
					}
				}
			}
		}
		if (cell ==null) {
			cell = findOwnPlayableCell();
		}
		return cell;
	}

	/**
	 * 寻找所选棋子的走子目标点
	 * @param cell 要走的己方棋子
	 * @return返回目标点
	 */
	@Override
	protected Cell findDestination(Cell cell) {
		Cell partner = null;
		List board = copyCells(BoardView.pieces);
		Cell destination = null;
		for (Iterator iterator = findMoveTargets(this,board).iterator();iterator.hasNext();) {
			Cell target = (Cell) iterator.next();
			if (isAdjacent(cell,target)) {
				// 在棋盘副本上试走一步，走后能连成直线则采用此棋子
				Cell fromCopy = findCellAt(cell,board);
				// The copies are found by position. After the test both are put back, the origin
				// to this player's state and the target to none, so every trial starts from the
				// same copied board.
				fromCopy.state = CellState.none;
				Cell targetCopy = findCellAt(target,board);
				targetCopy.state = cellState;
				if (isEnclosed(targetCopy, board)) {
					fromCopy.state = cellState;
					targetCopy.state = CellState.none;
					destination = target;
					break;
				}
				fromCopy.state = cellState;
				targetCopy.state = CellState.none;
			}
		}
		// pendingCell is cleared once it is used, so it serves as a destination for one move only.
		if (destination==null && pendingCell!=null) {
			destination = pendingCell;
			pendingCell = null;
		}
		if (destination == null) {
			// As at the easy level, a board line with the piece at one end yields its other end
			// when that end is none, cross or temp; otherwise null is returned.
			for (int i = 0; i < BoardView.boardLines.length; i++) {
				Cell start = BoardView.boardLines[i][0];
				Cell end = BoardView.boardLines[i][1];
				if (start.row == cell.row && start.col == cell.col) {
					partner = liveCell(end);
					if (partner.state == CellState.none || partner.state == CellState.cross || partner.state == CellState.temp) {
						return partner;
					}
				}
				if (end.row == cell.row && end.col== cell.col) {
					partner = liveCell(start);
					if (partner.state == CellState.none || partner.state == CellState.cross || partner.state == CellState.temp) {
						return partner;
					}
				}
			}
		}
		return destination;
	}

	/**
	 * 寻找对手构成威胁的棋子
	 * @return返回查到对手威胁到本方的棋子
	 */
	@Override
	protected Cell findOpponentThreat() {
		Cell cell = findLineThreat(opponent);
		if (cell == null) {
			cell = findOpponentCell();
		}
		return cell;
	}
}
