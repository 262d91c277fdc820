/*
 * Easy-level computer player. chooseCell tries a cell that wins for itself, then one that blocks
 * the opponent, then a random empty one. findPlayableCell picks the piece to move and
 * findDestination picks a free cell joined to it by a board line. findOpponentThreat looks for a
 * line threat before falling back to any opponent cell.
 */
package com.braveren.world;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 棋手游戏-简单级别的电脑玩家
 */
public final class EasyComputerStrategy extends ComputerPlayer{
	/**
	 * 判断阻挡落子是否受威胁时使用的棋子列表
	 */
	private List searchedCells;
	
	public EasyComputerStrategy(){
		// This list is never filled in this class, so isEnclosed checks below run against
		// whatever it holds at the time.
		searchedCells = new ArrayList();
	}
	/**
	 * 判断当前是否已经出现赢了XX方的情况
	 * @return 当前已经出现赢了XX方的情况返回true,否则返回false
	 */
	@Override
	public boolean isGameOver(){
		return super.isGameOver();
	}
	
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
	 * @return 返回简单等级下的最合适落子
	 */
	@Override
	protected Cell chooseCell() throws IOException, ClassNotFoundException{
		copyCells(BoardView.pieces);
		// Winning is checked before blocking, so a chance to win is taken even when the opponent
		// also threatens.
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
		// findForcedMove gets the copied board with flag false; the danger fallback below scans
		// the live pieces, so the first own enclosed piece in list order that can move is chosen.
		List board = copyCells(BoardView.pieces);
		Cell cell = findForcedMove(this, board, false);
		if (cell == null && isInDanger(this)) {
			Iterator iterator = BoardView.pieces.iterator();
			while (iterator.hasNext()) {
				Cell own = (Cell) iterator.next();
				if (own.state == cellState && isEnclosed(own, BoardView.pieces)) {
					if (canMoveFrom(own, false)) {
						cell = own;
						break;
					}
				}
			}
		}
		if (cell == null) {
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
		Cell startMatch = null;
		Cell endMatch = null;
		// boardLines holds endpoint pairs; a line with the piece at either end offers its other
		// end, after liveCell, when that end's state is none, cross or temp. With no such line,
		// null is returned.
		for (int i = 0; i < BoardView.boardLines.length; i++) {
			Cell start = BoardView.boardLines[i][0];
			Cell end = BoardView.boardLines[i][1];
			if (start.row == cell.row && start.col == cell.col) {
				partner = liveCell(end);
				if (partner.state == CellState.none || partner.state == CellState.cross || partner.state == CellState.temp) {
					if (isEnclosed(partner, searchedCells)) {
						startMatch = null;
						endMatch = null;
						break;
					} else {
						startMatch = partner;
						partner = null;
						break;
					}
				}
			}
			if(end.row == cell.row && end.col == cell.col) {
				partner = liveCell(start);
				if(partner.state == CellState.none || partner.state == CellState.cross || partner.state == CellState.temp) {
					if(isEnclosed(partner, searchedCells)) {
						startMatch = null;
						endMatch = null;
						break;
					}
					else {
						endMatch = partner;
						partner = null;
						break;
					}
				}
			}
			// 本条线没有可用的落子
			partner = null;
		}
		// partner is still set only when the loop broke on the enclosed branch, so either branch
		// returns the first free cell found.
		if(partner != null){
			return partner;
		}
		// A start-side match is preferred over an end-side match.
		if(startMatch != null){
			return startMatch;
		}
		return endMatch;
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
