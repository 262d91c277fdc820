/*
 * Chooses the computer's moves for a line-forming game on points indexed 0 to 6, where row 3 and
 * column 3 each split into two separate halves. While pieces remain in hand, chooseCell tries an
 * immediate own win, then a block, then a bounded search for a placement that opens two lines at
 * once. Once pieces move, findPlayableCell picks the piece to move and findDestination picks where
 * it goes. The searches work on lists built by copyCells from BoardView.pieces and record their
 * root choice in bestCell and, for moves, the target in pendingCell, which findDestination
 * consumes once. findOpponentThreat picks an opponent-related cell from forced moves, lines the
 * opponent could complete, or fallback helpers.
 */
package com.braveren.world;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 人机走棋
 */
public final class AiPlayer extends ComputerPlayer
{
	/**
	 * Root-level candidate of the current search. minimaxSearch and the pair searches overwrite it
	 * each time they try a move at the root depth, and any deeper success returns this field, so a
	 * search result is the first step of the found sequence, not the deep cell.
	 */
	private Cell bestCell = null;
	
	/**
	 * 初始化游戏
	 * 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 */
	@Override
	public final void playTurn(Cell compCell) throws IOException, ClassNotFoundException
	{
		super.playTurn(compCell);
	}
	
	/**
	 * 选择最优走子
	 * 
	 * @return Cell 下一步走的位置
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 */
	@Override
	protected final Cell chooseCell() throws IOException, ClassNotFoundException
	{
		// searchMove and its recursion measure elapsed time against this single start, so the
		// whole search stage shares one timeout.
		Date startTime = new Date(System.currentTimeMillis());
		Cell cell = null;
		// Used only by the tryMove special case below, which places trial pieces on it.
		List<Cell> list = copyCells(BoardView.pieces);
		// 1. 预测是否己方轮一步杀
		cell = findWinningCell(this);
		// 2. 预测是否对方轮一步杀
		if (null == cell)
		{
			cell = findWinningCell(opponent);
		}
		// 3. 特列--第一步
		if (null == cell && 1 == piecesInHand && 0 == opponent.piecesInHand)
		{
			// Applies when this side has exactly one piece left to place and the opponent none.
			// tryMove returns the first empty cell that, once filled, lets searchBranch find a
			// one-step move that closes a line.
			cell = tryMove(list, this);
		}
		// 4. 搜索最优点
		if ((null == cell) && (piecesInHand <= 8))
		{
			// 迭代加深搜索
			cell = searchMove(startTime, 1);
		}
		// 5. 仍未找到则随机走子
		if (null == cell)
		{
			// Reached when the search found nothing, ran out of time, or was skipped because more
			// than eight pieces are still in hand.
			cell = pickRandomEmpty();
		}
		return cell;
	}
	
	/**
	 * Fills each empty cell of list in turn with player's state and asks searchBranch (depth 1,
	 * root 0) whether a single move then closes a line. The first such cell is returned and left
	 * filled in list; otherwise each trial is undone and null is returned. As a side effect
	 * searchBranch leaves bestCell and pendingCell set from its last root trial.
	 */
	private Cell tryMove(List<Cell> list, Player player)
	{
		Cell nextCell = null;
		for (Cell cell : list)
		{
			if (cell.state != CellState.none)
				continue;
			// 占据，试子
			cell.state = player.cellState;
			nextCell = searchBranch(list, 1, 0);
			if (null == nextCell)
			{
				// 撤销试子
				cell.state = CellState.none;
				continue;
			}
			else
			{
				// Return the placed cell, not the piece searchBranch would move.
				nextCell = cell;
				break;
			}
		}
		return nextCell;
	}
	
	/**
	 * Iterative deepening over minimaxSearch: tries depth, then depth+1, stopping after 3, each
	 * pass starting again from copyCells(BoardView.pieces). Called with 1, so depths 1, 2 and 3
	 * are tried. Returns null on timeout or when depth 3 also finds nothing.
	 */
	private Cell searchMove(Date startTime, int depth)
	{
		if (isTimeUp(startTime))
			return null;
		if (depth > 3)
			return null;
		// 试探性推进MiniMax搜索树
		List<Cell> list = copyCells(BoardView.pieces);
		// rootDepth is depth-1, which equals currentDepth only in this top-level call, so only the
		// top level records bestCell.
		Cell cell = minimaxSearch(list, depth, depth - 1, startTime);
		if (null == cell)
		{
			if (isTimeUp(startTime))
				return null;
			cell = searchMove(startTime, depth + 1);
		}
		else
			cell = liveCell(cell);
		return cell;
	}
	
	/**
	 * Searches sequences of this side's own placements; the opponent never places in the tree. At
	 * each level every empty cell is tried in list order. A placement that leaves two lines each
	 * holding exactly two own pieces and no opponent or cross cell ends the search with the root
	 * placement taken from bestCell. Depth counts placements, so depth 2 allows one preparing
	 * placement before the double-two one.
	 */
	private Cell minimaxSearch(List<Cell> previous, int depth, int rootDepth, Date startTime)
	{
		if (isTimeUp(startTime))
			return null;
		if (depth <= 0)
			return null;
		int currentDepth = depth - 1;
		Cell nextCell = null;
		// 遍历可以产生的解集
		List<Cell> current = copyCells(previous);
		for (Cell cell : previous)
		{
			if (cell.state != CellState.none)
				continue;
			// Trial states are written to the cell at the same position in current, while the loop
			// iterates previous.
			Cell temp = findCellAt(cell, current);
			if (currentDepth == rootDepth)
			{
				// Top level only: remember the root candidate that any deeper success will return.
				bestCell = temp;
			}
			// 占据，试子
			temp.state = cellState;
			// 统计各条线上的己方子数与阻挡子数
			//注意：中间行、中间列的逻辑不一样,要分成两半考虑
			int counterSame1 = 0;
			// Counter pairs per line: 1 and 2 are the left and right halves of row 3, 3 is any
			// other row, 4 and 5 are the upper and lower halves of column 3, 6 is any other
			// column. Same counts include temp itself; Opposite counts opponent or cross cells.
			int counterOpposite1 = 0;
			int counterSame2 = 0;
			int counterOpposite2 = 0;
			int counterSame3 = 0;
			int counterOpposite3 = 0;
			int counterSame4 = 0;
			int counterOpposite4 = 0;
			int counterSame5 = 0;
			int counterOpposite5 = 0;
			int counterSame6 = 0;
			int counterOpposite6 = 0;
			//判断回合胜利
			for (Cell someCell : current)
			{
				//（中间行）
				if (temp.row == 3)
				{
					if (temp.col < 3 && someCell.col < 3 && someCell.row == 3)
					{
						//左半
						if (temp.state == someCell.state)
							counterSame1++;
						if ((someCell.state == opponent.cellState) || (someCell.state == CellState.cross))
							counterOpposite1++;
					}
					if (temp.col > 3 && someCell.col > 3 && someCell.row == 3)
					{
						//右半
						if (temp.state == someCell.state)
							counterSame2++;
						if ((someCell.state == opponent.cellState) || (someCell.state == CellState.cross))
							counterOpposite2++;
					}
				}
				else
				{
					if (temp.row == someCell.row)
					{
						//同行
						if (temp.state == someCell.state)
							counterSame3++;
						if ((someCell.state == opponent.cellState) || (someCell.state == CellState.cross))
							counterOpposite3++;
					}
				}
				//（中间列）
				if (temp.col == 3)
				{
					if (temp.row < 3 && someCell.row < 3 && someCell.col == 3)
					{
						//上半
						if (temp.state == someCell.state)
							counterSame4++;
						if ((someCell.state == opponent.cellState) || (someCell.state == CellState.cross))
							counterOpposite4++;
					}
					if (temp.row > 3 && someCell.row > 3 && someCell.col == 3)
					{
						//下半
						if (temp.state == someCell.state)
							counterSame5++;
						if ((someCell.state == opponent.cellState) || (someCell.state == CellState.cross))
							counterOpposite5++;
					}
				}
				else
				{
					if (temp.col == someCell.col)
					{
						//同列
						if (temp.state == someCell.state)
							counterSame6++;
						if ((someCell.state == opponent.cellState) || (someCell.state == CellState.cross))
							counterOpposite6++;
					}
				}
			}
			//判断是否结束
			int wins = 0;//回合胜利计数
			// A line qualifies when it holds temp plus exactly one more own piece and no blocker.
			// For example, temp at (0,0) with an own piece at (0,6) and (0,3) empty gives
			// counterSame3 = 2 and counterOpposite3 = 0.
			if ((counterSame1 == 2) && (counterOpposite1 == 0))
				wins++;
			if ((counterSame2 == 2) && (counterOpposite2 == 0))
				wins++;
			if ((counterSame3 == 2) && (counterOpposite3 == 0))
				wins++;
			if ((counterSame4 == 2) && (counterOpposite4 == 0))
				wins++;
			if ((counterSame5 == 2) && (counterOpposite5 == 0))
				wins++;
			if ((counterSame6 == 2) && (counterOpposite6 == 0))
				wins++;
			// For one temp, counters 1 to 3 are mutually exclusive, as are 4 to 6, so wins is at
			// most 2. A value of 2 means both of temp's lines are open twos at once.
			if (wins == 2)
				return bestCell;
			// 依次下子
			nextCell = minimaxSearch(current, currentDepth, rootDepth, startTime);
			// Undo after recursion so the next sibling trial starts from the same position.
			temp.state = CellState.none;
			if (null == nextCell)
				continue;
			else
				return nextCell;
		}
		return null;
	}
	
	/**
	 * GameActivity.timeout is in seconds: with timeout 5, this is true once more than 5000 ms have
	 * passed since startTime.
	 */
	private static boolean isTimeUp(Date startTime)
	{
		Date now = new Date(System.currentTimeMillis());
		long timeSpent = now.getTime() - startTime.getTime();
		return timeSpent > GameActivity.timeout * 1000;
	}
	
	/**
	 * 交替搜索最优走子
	 * 
	 * @return Cell 下一步走的位置
	 */
	private Cell searchAlternate(Date startTime, int depth)
	{
		if (isTimeUp(startTime))
			return null;
		// Deepens from the given depth up to 6; from findPlayableCell that means depths 2 through
		// 6.
		if (depth > 6)
			return null;
		// 试探性推进MiniMax搜索树
		List<Cell> list = copyCells(BoardView.pieces);
		Cell cell = searchPairs(list, depth, depth - 1, startTime);
		if (null == cell)
		{
			// Drop the target left by the failed pass so findDestination does not consume it.
			pendingCell = null;
			if (isTimeUp(startTime))
				return null;
			cell = searchAlternate(startTime, depth + 1);
		}
		else
			cell = liveCell(cell);
		return cell;
	}
	
	/**
	 * 老手系统
	 * 
	 * @return 返回下一步走棋
	 */
	private Cell searchRoot(int depth, Date startTime)
	{
		// Single-depth search with no deepening. On failure pendingCell is cleared; on success the
		// piece to move is returned and its target stays in pendingCell.
		List<Cell> list = copyCells(BoardView.pieces);
		Cell cell = searchPairs(list, depth, depth - 1, startTime);
		if (null == cell)
			pendingCell = null;
		else
			cell = liveCell(cell);
		return cell;
	}
	
	/**
	 * 老手系统(配对走棋)
	 * 
	 * @return 返回下一步走棋
	 */
	private Cell searchPairs(List<Cell> previous, int depth, int rootDepth, Date startTime)
	{
		// Depth-first search over this side's own moves only. Each pair from collectPairs moves a
		// piece to an adjacent cell whose state is none, cross or temp. The first move whose
		// target makes isEnclosed true ends the search, returning the root piece from bestCell
		// with its target in pendingCell.
		if (isTimeUp(startTime))
			return null;
		if (depth <= 0)
			return null;
		Cell[] pair = null;
		int currentDepth = depth - 1;
		Cell nextCell = null;
		// 遍历可以产生的解集
		List<Cell> current = copyCells(previous);
		// Pairs are gathered from previous and re-found in current below. Filtering depends on
		// currentDepth, so at the last level (0) every own piece is considered.
		ArrayList<Cell[]> list = collectPairs(previous, currentDepth);
		for (int i = 0; i < list.size(); i++)
		{
			pair = list.get(i);
			Cell cell = findCellAt(pair[0], current);
			Cell target = findCellAt(pair[1], current);
			if (currentDepth == rootDepth)
			{
				bestCell = cell;
				this.pendingCell = target;
			}
			// 占据，试子
			cell.state = CellState.none;
			target.state = cellState;
			// 走子后成三则返回
			if (isEnclosed(target, current))
				return bestCell;
			// 依次下子
			nextCell = searchPairs(current, currentDepth, rootDepth, startTime);
			// Restore the source and empty the target before trying the next pair.
			cell.state = cellState;
			target.state = CellState.none;
			if (null == nextCell)
				continue;
			else
				return nextCell;
		}
		return null;
	}
	
	/**
	 * Same walk as searchPairs but without a time check. A move ends the search only when its
	 * target closes a line and the two-argument isThreatenedBy, which is not given current,
	 * reports false for it.
	 */
	private Cell searchBranch(List<Cell> previous, int depth, int rootDepth)
	{
		if (depth <= 0)
			return null;
		Cell[] pair = null;
		int currentDepth = depth - 1;
		Cell nextCell = null;
		// 遍历可以产生的解集
		List<Cell> current = copyCells(previous);
		ArrayList<Cell[]> list = collectPairs(previous, currentDepth);
		for (int i = 0; i < list.size(); i++)
		{
			pair = list.get(i);
			Cell cell = findCellAt(pair[0], current);
			Cell target = findCellAt(pair[1], current);
			if (currentDepth == rootDepth)
			{
				bestCell = cell;
				this.pendingCell = target;
			}
			// 占据，试子
			cell.state = CellState.none;
			target.state = cellState;
			// 走子后成三且不受威胁则返回
			if (isEnclosed(target, current) && !isThreatenedBy(target, this))
				return bestCell;
			// 依次下子
			nextCell = searchBranch(current, currentDepth, rootDepth);
			cell.state = cellState;
			target.state = CellState.none;
			if (null == nextCell)
				continue;
			else
				return nextCell;
		}
		return null;
	}
	
	/**
	 * Lists each single-step move for this side as {own piece, neighbour}. A neighbour is the
	 * other end of a boardLines entry and must be none, cross or temp. Both elements come from
	 * previous, so callers re-find them in their own list. When depth > 0, pieces that are
	 * enclosed or threatened are skipped; at depth 0 all own pieces are used.
	 */
	private ArrayList<Cell[]> collectPairs(List<Cell> previous, int depth)
	{
		Cell[] pair = null;
		ArrayList<Cell[]> list = new ArrayList<Cell[]>();
		
		// 收集己方子与其可走到的相邻位置
		for (Cell cell : previous)
		{
			if (cell.state != cellState)
				continue;
			if ((depth > 0) && isEnclosed(cell, previous))
				continue;
			if ((depth > 0) && isThreatenedBy(cell, this, previous))
				continue;
			
			// Each boardLines entry is a two-cell pair, and a piece may sit at either end, so both
			// ends are checked.
			for (int i = 0; i < BoardView.boardLines.length; i++)
			{
				Cell cellFirst = BoardView.boardLines[i][0];
				Cell cellSecond = BoardView.boardLines[i][1];
				// 考虑第一项
				if ((cellFirst.row == cell.row) && (cellFirst.col == cell.col))
				{
					// 那么找出第二项的分组情况
					Cell cellTemp = findCellAt(cellSecond, previous);
					if ((cellTemp.state == CellState.none) || (cellTemp.state == CellState.cross) || (cellTemp.state == CellState.temp))
					{
						pair = new Cell[] { cell, cellTemp };
						list.add(pair);
					}
				}
				// 考虑第二项
				if ((cellSecond.row == cell.row) && (cellSecond.col == cell.col))
				{
					// 那么找出第一项的分组情况
					Cell cellTemp = findCellAt(cellFirst, previous);
					if ((cellTemp.state == CellState.none) || (cellTemp.state == CellState.cross) || (cellTemp.state == CellState.temp))
					{
						pair = new Cell[] { cell, cellTemp };
						list.add(pair);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Chooses which own piece to move, in this order: a one-move line (searchRoot 1),
	 * findKillerMove, a two-move line, a defensive step when isInDanger, deepening search from 2
	 * to 6, then findOwnPlayableCell. While moveCount is at most 2 it goes straight to
	 * findOwnPlayableCell.
	 */
	@Override
	protected final Cell findPlayableCell()
	{
		// One start time for all searches, so later stages get only what is left of the timeout.
		Date startTime = new Date(System.currentTimeMillis());
		List<Cell> list = copyCells(BoardView.pieces);
		if(moveCount <= 2)
			return findOwnPlayableCell();
		Cell cell = searchRoot(1, startTime);
		if (null == cell)
		{
			cell = findKillerMove(list);
		}
		if (null == cell)
		{
			cell = searchRoot(2, startTime);
		}
		if ((null == cell) && isInDanger(this))
		{
			// 考虑找到己方已经布好的子，缓缓挤干对方
			for (Cell cellOpposite : BoardView.pieces)
			{
				// Takes the first own piece on the live board that isEnclosed, can move, and is
				// not threatened. pendingCell was just cleared by the failed searchRoot(2), so
				// findDestination will pick its target by scanning neighbours.
				if (cellOpposite.state != cellState)
					continue;
				if (!isEnclosed(cellOpposite, BoardView.pieces))
					continue;
				if (canMoveFrom(cellOpposite, true) && !isThreatenedBy(cellOpposite, this))
				{
					cell = cellOpposite;
					break;
				}
			}
		}
		if (null == cell)
		{
			cell = searchAlternate(startTime, 2);
		}
		if (null == cell)
		{
			cell = findOwnPlayableCell();
		}
		return cell;
	}
	
	@Override
	protected final Cell findDestination(Cell compCell)
	{
		// Uses the target saved with the chosen piece once, then clears it. Otherwise it returns
		// the first neighbour of compCell along boardLines whose live state is none, cross or
		// temp, or null if there is none.
		Cell cellBlock = null;
		if (null != pendingCell)
		{
			cellBlock = pendingCell;
			pendingCell = null;
		}
		else
		{
			for (int i = 0; i < BoardView.boardLines.length; i++)
			{
				Cell cellFirst = BoardView.boardLines[i][0];
				Cell cellSecond = BoardView.boardLines[i][1];
				// 考虑第一项
				if ((null == cellBlock) && (cellFirst.row == compCell.row) && (cellFirst.col == compCell.col))
				{
					// 那么找出第二项的分组情况
					cellBlock = liveCell(cellSecond);
					if ((cellBlock.state == CellState.none) || (cellBlock.state == CellState.cross) || (cellBlock.state == CellState.temp))
					{
						break;
					}
					else
					{
						// A blocked neighbour is discarded so the scan continues with later
						// entries.
						cellBlock = null;
					}
				}
				// 考虑第二项
				if ((null == cellBlock) && (cellSecond.row == compCell.row) && (cellSecond.col == compCell.col))
				{
					// 那么找出第一项的分组情况
					cellBlock = liveCell(cellFirst);
					if ((cellBlock.state == CellState.none) || (cellBlock.state == CellState.cross) || (cellBlock.state == CellState.temp))
					{
						break;
					}
					else
					{
						cellBlock = null;
					}
				}
			}
		}
		return cellBlock;
	}
	
	@Override
	protected final Cell findOpponentThreat()
	{
		// While both sides still hold pieces, only findLineThreat is used. Otherwise
		// findForcedMove proposes an opponent piece; if that piece isEnclosed, each of its
		// one-step moves is tried on list to see whether it would form a three.
		Cell playerCell = null;
		if ((piecesInHand > 0) && (opponent.piecesInHand > 0))
		{
			playerCell = findLineThreat(opponent);
		}
		else
		{
			List<Cell> list = copyCells(BoardView.pieces);
			Cell candidate = findForcedMove(opponent, list, false);
			if ((null != candidate) && isEnclosed(candidate, list))
			{
				// 收集该子可走到的相邻位置
				ArrayList<Cell[]> pairs = new ArrayList<Cell[]>();
				for (int i = 0; i < BoardView.boardLines.length; i++)
				{
					Cell cellFirst = BoardView.boardLines[i][0];
					Cell cellSecond = BoardView.boardLines[i][1];
					if ((cellFirst.row == candidate.row) && (cellFirst.col == candidate.col))
					{
						Cell cellTemp = findCellAt(cellSecond, list);
						if ((cellTemp.state == CellState.none) || (cellTemp.state == CellState.cross) || (cellTemp.state == CellState.temp))
						{
							pairs.add(new Cell[] { candidate, cellTemp });
						}
					}
					if ((cellSecond.row == candidate.row) && (cellSecond.col == candidate.col))
					{
						Cell cellTemp = findCellAt(cellFirst, list);
						if ((cellTemp.state == CellState.none) || (cellTemp.state == CellState.cross) || (cellTemp.state == CellState.temp))
						{
							pairs.add(new Cell[] { candidate, cellTemp });
						}
					}
				}
				// 试走一步，看对方能否再成三
				List<Cell> winningCells = null;
				for (int i = 0; i < pairs.size(); i++)
				{
					Cell[] pair = pairs.get(i);
					Cell cellFrom = findCellAt(pair[0], list);
					Cell cellTo = findCellAt(pair[1], list);
					// Trial move for the opponent, undone right after the check so list keeps its
					// position for the next pair.
					cellFrom.state = CellState.none;
					cellTo.state = opponent.cellState;
					winningCells = findWinningCells(cellTo, list);
					cellFrom.state = opponent.cellState;
					cellTo.state = CellState.none;
					if (null != winningCells)
						break;
				}
				if (null != winningCells)
				{
					// Prefer one of the other pieces of the formed line that is not enclosed; if
					// all are enclosed, keep candidate.
					playerCell = candidate;
					for (Cell cell : winningCells)
					{
						if (!isEnclosed(cell, list))
						{
							playerCell = cell;
							break;
						}
					}
				}
			}
			else
			{
				// Reached when findForcedMove gave null or a piece that is not enclosed; null
				// falls through to the helpers below.
				playerCell = candidate;
			}
			if (null == playerCell)
			{
				playerCell = findTrapCell(opponent, list);
			}
			if (null == playerCell)
			{
				playerCell = findLineThreat(opponent);
			}
		}
		// A null result, or one that is enclosed on the live board, is replaced by
		// findOpponentCell.
		return ((null == playerCell) || isEnclosed(playerCell, BoardView.pieces)) ? findOpponentCell() : playerCell;
	}
	
	/**
	 * 根据提示子找出同一条线上已成三的子
	 * 
	 * @return 没找到为 null,找到为同线上的其余同色子
	 */
	private static List<Cell> findWinningCells(Cell cell, List<Cell> list)
	{
		// Counts cells in list that share cell's state along cell's row segment and column segment
		// (row 3 and column 3 split into halves), counting cell itself when it is in list. It
		// returns the other two cells as soon as a segment reaches 3, testing horizontal before
		// vertical at each step. For example, same-state cells at (0,0), (0,3) and (0,6) with cell
		// at (0,3) return (0,0) and (0,6).
		int horzCounterSame = 0;
		int horzCounterLeftLower = 0;
		int horzCounterRightHigher = 0;
		int vertCounterUpper = 0;
		int vertCounterLower = 0;
		int vertCounterSame = 0;
		List<Cell> cellsListHorz = new ArrayList<Cell>();
		List<Cell> cellsListHorzLeftLower = new ArrayList<Cell>();
		List<Cell> cellsListHorzRightHigher = new ArrayList<Cell>();
		List<Cell> cellsListUpper = new ArrayList<Cell>();
		List<Cell> cellsListLower = new ArrayList<Cell>();
		List<Cell> cellsListVert = new ArrayList<Cell>();
		for (Cell someTemp : list)
		{
			//（中间行）
			if (cell.row == 3)
			{
				//左半
				if (cell.col < 3 && someTemp.col < 3 && someTemp.row == 3)
				{
					if (cell.state == someTemp.state)
					{
						horzCounterLeftLower++;
						if (someTemp.col != cell.col || someTemp.row != cell.row)
						{
							cellsListHorzLeftLower.add(someTemp);
						}
					}
				}
				if (horzCounterLeftLower == 3)
				{
					return cellsListHorzLeftLower;
				}
				//右半
				if (cell.col > 3 && someTemp.col > 3 && someTemp.row == 3)
				{
					if (cell.state == someTemp.state)
					{
						horzCounterRightHigher++;
						if (someTemp.col != cell.col || someTemp.row != cell.row)
						{
							cellsListHorzRightHigher.add(someTemp);
						}
					}
				}
				if (horzCounterRightHigher == 3)
				{
					return cellsListHorzRightHigher;
				}
			}
			else
			{
				if (cell.row == someTemp.row)
				{
					//同行
					if (cell.state == someTemp.state)
					{
						horzCounterSame++;
						if (someTemp.col != cell.col || someTemp.row != cell.row)
						{
							cellsListHorz.add(someTemp);
						}
					}
				}
				if (horzCounterSame == 3)
				{
					return cellsListHorz;
				}
			}
			//（中间列）
			if (cell.col == 3)
			{
				//上半
				if (cell.row < 3 && someTemp.row < 3 && someTemp.col == 3)
				{
					if (cell.state == someTemp.state)
					{
						vertCounterUpper++;
						if (someTemp.col != cell.col || someTemp.row != cell.row)
						{
							cellsListUpper.add(someTemp);
						}
					}
				}
				if (vertCounterUpper == 3)
				{
					return cellsListUpper;
				}
				//下半
				if (cell.row > 3 && someTemp.row > 3 && someTemp.col == 3)
				{
					if (cell.state == someTemp.state)
					{
						vertCounterLower++;
						if (someTemp.col != cell.col || someTemp.row != cell.row)
						{
							cellsListLower.add(someTemp);
						}
					}
				}
				if (vertCounterLower == 3)
				{
					return cellsListLower;
				}
			}
			else
			{
				if (cell.col == someTemp.col)
				{
					//同列
					if (cell.state == someTemp.state)
					{
						vertCounterSame++;
						if (someTemp.col != cell.col || someTemp.row != cell.row)
						{
							cellsListVert.add(someTemp);
						}
					}
				}
				if (vertCounterSame == 3)
				{
					return cellsListVert;
				}
			}
		}
		return null;
	}
}
