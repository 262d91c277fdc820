/*
 * Holds each side's turn and phase flags and the rules that human and computer players both test
 * against. Placing, taking and moving read and write the static BoardView.pieces, and adjacency
 * comes from BoardView.boardLines. isEnclosed and isThreatenedBy also work on any list, so a
 * computer can try moves on a copy made by copyCells. While placing, a taken point is marked cross
 * and refused for placing, and endPlacing clears those marks once both hands are empty.
 */
package com.braveren.world;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 玩家基类: 双方共用的状态与走棋规则.
 * Helpers that take a Cell read and write the live cell of BoardView.pieces at that row and col, because
 * the computer players hand in cells of their own board copies.
 */
public abstract class Player {
	/** 对手 */
	public Player opponent = null;
	/** 己方棋子的颜色 */
	public CellState cellState = null;
	/** 人类玩家拿起的棋子的颜色 */
	public CellState tempState = null;
	/** 对手棋子的颜色 */
	public CellState opponentState = null;
	/** 显示的名字 */
	public String name = "";
	/** 对手显示的名字 */
	public String opponentName = "";
	/** 是否轮到本方 */
	public boolean myTurn = false;
	/** 手中待放的棋子数 */
	public int piecesInHand = 9;
	/** 未被吃掉的棋子数(含手中的) */
	public int piecesLeft = 9;
	/** 成三后, 下一次点击吃对方一子 */
	public boolean canRemove = false;
	/** 手中已无子, 改为走子 */
	public boolean passed = false;
	/** 已选中要走的棋子 */
	public boolean pieceSelected = false;
	/** 本回合已落子 */
	public boolean hasPlaced = false;
	/** 电脑选定的走子目标点 */
	public Cell pendingCell = null;
	/** 放子结束后走过的步数 */
	public int moveCount = 0;

	/** 吃掉对方一子 */
	public abstract void takePiece(Cell cell) throws IOException, ClassNotFoundException;

	/** 走子 */
	public abstract void movePiece(Cell cell) throws IOException, ClassNotFoundException;

	/** 开始放子: 棋子滑向该点 */
	public abstract void startPlacing(Cell cell);

	/** 滑动结束后完成放子 */
	public abstract void finishPlacing(Cell cell);

	/** 本方的一个回合 */
	public abstract void playTurn(Cell cell) throws IOException, ClassNotFoundException;

	/**
	 * 本方是否已赢: 对手只剩两子, 或双方都已放完而轮到的对手无子可走
	 */
	public boolean isGameOver() {
		// With fewer than three pieces a side can no longer form a line, so this win holds in any
		// phase.
		if (opponent.piecesLeft < 3)
			return true;
		// The blocked-in win is judged only in the moving phase and only on the opponent's turn,
		// that is, after this side has moved.
		if (piecesInHand > 0 || opponent.piecesInHand > 0 || !opponent.myTurn)
			return false;
		for (Cell cell : BoardView.pieces) {
			if (cell.state == opponent.cellState && canMoveFrom(cell, false))
				return false;
		}
		return true;
	}

	/**
	 * 该点能否放子: 只有空点可以; 被吃过的点(cross)和已有棋子的点给出提示
	 */
	public static boolean canPlaceAt(Cell cell) {
		if (cell == null)
			return false;
		CellState state = liveCell(cell).state;
		if (state == CellState.none)
			return true;
		BoardView.showMessage(state == CellState.cross ? BoardView.msgHotNestEaten : BoardView.msgPieceHere);
		return false;
	}

	/**
	 * 该点的棋子是否与同一条线上的另外两点同色(成三). 中间行与中间列在中心处分为两条线.
	 */
	public static boolean isEnclosed(Cell cell, List<Cell> cells) {
		// Only black or white can close a line; none, cross and temp return false at once.
		if (cell.state != CellState.black && cell.state != CellState.white)
			return false;
		int inCol = 0;
		int inRow = 0;
		for (Cell c : cells) {
			if (c.state != cell.state)
				continue;
			// On column 3 a piece counts only if it lies on the same side of row 3 as the cell.
			// Example: for cell (1,3), (0,3) and (2,3) count but (4,3) does not. The point at the
			// cell's own row and col counts too, so three means the cell plus two others.
			if (c.col == cell.col && (cell.col != 3 || (c.row < 3) == (cell.row < 3)))
				inCol++;
			if (c.row == cell.row && (cell.row != 3 || (c.col < 3) == (cell.col < 3)))
				inRow++;
		}
		return inCol == 3 || inRow == 3;
	}

	/** 两点之间是否有一段棋盘线 */
	public static boolean isAdjacent(Cell first, Cell second) {
		for (Cell[] line : BoardView.boardLines) {
			if ((line[0].equals(first) && line[1].equals(second)) || (line[0].equals(second) && line[1].equals(first)))
				return true;
		}
		return false;
	}

	/** 棋盘上同一位置的点 */
	protected static Cell liveCell(Cell cell) {
		return ComputerPlayer.findCellAt(cell, BoardView.pieces);
	}

	/** 复制一份棋盘 */
	protected static List<Cell> copyCells(List<Cell> cells) {
		List<Cell> copy = new ArrayList<Cell>();
		for (Cell c : cells)
			copy.add(new Cell(c.row, c.col, c.state));
		return copy;
	}

	/** 空点: 空白, 被吃过的点或电脑刚走开的点 */
	private static boolean isFree(Cell cell) {
		return cell.state == CellState.none || cell.state == CellState.cross || cell.state == CellState.temp;
	}

	public final void setCellState(Cell cell, CellState state) {
		liveCell(cell).state = state;
	}

	/** 电脑刚走开的点恢复为空白 */
	public final void clearTempMarks() {
		for (Cell c : BoardView.pieces) {
			if (c.state == CellState.temp)
				c.state = CellState.none;
		}
	}

	/** 吃掉该点的棋子: 放子阶段留下叉, 之后为空白 */
	public final void removePiece(Cell cell, boolean passed) {
		// passed is the taker's flag: a take made while still placing leaves a cross, which
		// canPlaceAt refuses until endPlacing.
		setCellState(cell, passed ? CellState.none : CellState.cross);
	}

	/** 双方都放完子: 叉去掉 */
	public final void endPlacing() {
		for (Cell c : BoardView.pieces) {
			if (c.state == CellState.cross)
				c.state = CellState.none;
		}
	}

	/** player的棋子是否都在三连中, 无子可吃 */
	public final boolean allInLines(Player player) {
		for (Cell c : BoardView.pieces) {
			if (c.state == player.cellState && !isEnclosed(c, BoardView.pieces))
				return false;
		}
		return true;
	}

	/** 走子能否停在该点 */
	public final boolean canMoveOnto(Cell cell) {
		return cell != null && isFree(liveCell(cell));
	}

	/** cells中与player的棋子相邻的空点 */
	public final List<Cell> findMoveTargets(Player player, List<Cell> cells) {
		List<Cell> targets = new ArrayList<Cell>();
		for (Cell target : cells) {
			if (!isFree(target))
				continue;
			for (Cell c : cells) {
				if (c.state == player.cellState && isAdjacent(c, target)) {
					targets.add(target);
					break;
				}
			}
		}
		return targets;
	}

	/**
	 * 该点的棋子能否走到相邻的空点; keep为true时把该空点存入pendingCell
	 */
	public final boolean canMoveFrom(Cell cell, boolean keep) {
		for (Cell[] line : BoardView.boardLines) {
			// other is the far end of a board line that touches cell, or null when the line does
			// not touch it.
			Cell other = line[0].equals(cell) ? line[1] : line[1].equals(cell) ? line[0] : null;
			if (other != null && canMoveOnto(other)) {
				if (keep)
					pendingCell = liveCell(other);
				return true;
			}
		}
		return false;
	}

	/**
	 * 若cells中该点相邻的对方(player的对手)棋子走到该点, 能否成三
	 */
	public final boolean isThreatenedBy(Cell cell, Player player, List<Cell> cells) {
		Cell point = ComputerPlayer.findCellAt(cell, cells);
		CellState saved = point.state;
		CellState other = player.opponent.cellState;
		for (Cell c : cells) {
			if (c.state == other && isAdjacent(c, point)) {
				// The adjacent piece is lifted off before the point is filled, so it cannot count
				// toward the line it would leave. Both states are restored before any return,
				// leaving cells as they were.
				c.state = CellState.none;
				point.state = other;
				boolean closes = isEnclosed(point, cells);
				c.state = other;
				point.state = saved;
				if (closes)
					return true;
			}
		}
		return false;
	}

	/** 在当前棋盘上判断 */
	public final boolean isThreatenedBy(Cell cell, Player player) {
		// Works on a copy, so the trial moves never touch the live board.
		return isThreatenedBy(cell, player, copyCells(BoardView.pieces));
	}
}
