/*
 * Plays the computer's side of a 24-point board game where each side places nine pieces, then
 * slides them, and closing a line lets it take an opposing piece. playTurn is the entry point:
 * while pieces remain in hand it places on a random empty point, and finishPlacing, called
 * separately, sets the cell and handles any take. Once passed, it selects its first movable piece
 * and slides it along a board line through movePiece and moveTo. Every take goes through
 * takePiece, and the turn is handed over by flipping both players' myTurn flags. The search
 * helpers scan BoardView.pieces in list order, try moves on copied cell lists and pass targets
 * back through pendingCell.
 */
package com.braveren.world;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
*<p> 描述 : 计算机玩家</p>
*/
public class ComputerPlayer extends Player {

	// 落子后执行的回调
	private Runnable turnCallback = new ComputerMoveStarter(this);

	/**
	 * Takes an opponent piece only when it is not part of a closed line. On success it counts down
	 * opponent.piecesLeft, clears canRemove and passes the turn; otherwise it only shows a message
	 * and the turn stays here.
	 */
	@Override
	public final void takePiece(Cell cell) {
		if (cell.state == opponent.cellState) {
			if (!isEnclosed(cell, BoardView.pieces)) {
				removePiece(cell, passed);
				SoundManager.playSound(2);
				opponent.piecesLeft--;
				canRemove = false;
				myTurn = false;
				opponent.myTurn = true;
				// In the moving phase the select and placed flags are reset as well, so the next
				// turn starts from a fresh selection.
				if (passed) {
					pieceSelected = false;
					hasPlaced = false;
				}
				BoardView.showMessage(BoardView.msgPlayerThinking);
			} else {
				BoardView.showMessage(name + "　" + BoardView.msgEatChess);
			}
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgSelectToMoveChess);
		}
	}
	@Override
	public boolean isGameOver() {
		return super.isGameOver();
	}

	/**
	 * 电脑玩家把选中的棋子走到目标点
	 * @param destination
	 */
	private void moveTo(Cell destination) {
		if (canMoveOnto(destination)) {//判断目标点是否为空
			setCellState(destination, cellState);
			hasPlaced = true;
			moveCount++;
			SoundManager.playSound(1);
			// The closed-line test runs on the cell that liveCell returns for the destination, not
			// on the destination object itself.
			Cell cell = liveCell(destination);
			// 虚假的触摸动作
			if (isEnclosed(cell, BoardView.pieces)) {
				// If every opponent piece sits in a closed line, none can be taken and the turn
				// passes without a take. Otherwise takePiece gets the first opponent piece outside
				// a line, and takePiece passes the turn.
				if (allInLines(opponent)) {
					BoardView.showMessage(name + "　" + BoardView.msgNoChessCanEat);
					myTurn = false;
					opponent.myTurn = true;
					pieceSelected = false;
					hasPlaced = false;
				} else {
					BoardView.showMessage(name + "　" + BoardView.msgEatOneChess);
					takePiece(findOpponentThreat());
					BoardView.showMessage(BoardView.msgPlayerThinking);
				}
			} else {
				myTurn = false;
				opponent.myTurn = true;
				pieceSelected = false;
				hasPlaced = false;
			}
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgCannotPutChessHere);
		}
	}

	/**
	 * Selects and slides in one call. An unselected movable own piece is marked CellState.temp and
	 * focused; then, if nothing has been placed this turn, it moves to the first open neighbour
	 * that findDestination reports.
	 */
	@Override
	public final void movePiece(Cell cell) {
		if (!pieceSelected) {
			if (canMoveFrom(cell, false)) {
				if (cell.state == cellState) {
					clearTempMarks();
					setCellState(cell, CellState.temp);
					pieceSelected = true;
					BoardView.focusCell = cell;
				} else {
					BoardView.showMessage(name + "　" + BoardView.msgSelectToMoveChess);
				}
			} else {
				BoardView.showMessage(name + "　" + BoardView.msgChessCannotMove);
			}
		}
		if (!hasPlaced) {
			Cell destination = findDestination(cell);// 查找目标位置
			moveTo(destination);
		}
	}

	@Override
	public final void startPlacing(Cell cell) {
		// piecesInHand drops as soon as placing starts, before finishPlacing sets the cell.
		// turnCallback runs straight after startSecondMoveAnimation returns.
		if (canPlaceAt(cell)) {
			piecesInHand--;
			BoardView.selectedCell = cell;
			BoardView.startSecondMoveAnimation(this, cell);
			turnCallback.run();
		}
	}

	@Override
	public final void finishPlacing(Cell cell) {
		setCellState(cell, cellState);
		SoundManager.playSound(1);
		cell.state = cellState;
		// Placing a piece that closes a line triggers an immediate take through takePiece, so the turn
		// is handed over only when no take happens.
		boolean closeMill = isEnclosed(cell, BoardView.pieces);
		if (closeMill) {
			if (!allInLines(opponent)) {
				takePiece(findOpponentThreat());
				BoardView.showMessage(BoardView.msgPlayerThinking);
			} else {
				BoardView.showMessage(name + "　" + BoardView.msgNoChessCanEat);
				myTurn = false;
				opponent.myTurn = true;
			}
		} else {
			myTurn = false;
			opponent.myTurn = true;
		}
		// Emptying this hand sets opponent.passed, and once both hands are empty endPlacing closes
		// the placing phase.
		if (piecesInHand == 0) {
			opponent.passed = true;
			if (opponent.piecesInHand == 0) {
				endPlacing();
			}
		}
	}

	/**
	 * Expects a null cell because the computer picks its own points. With pieces in hand it
	 * places; once passed it moves, or shows the win dialog if the opponent's isGameOver is true;
	 * otherwise it marks itself passed for the next call.
	 */
	@Override
	public void playTurn(Cell selectedCell) throws IOException,
			ClassNotFoundException {
		if (selectedCell != null) {
			BoardView.showMessage("Run计算机玩家坐标点必须为空!");
			return;
		}
		if (piecesInHand > 0) {
			startPlacing(chooseCell());
			BoardView.showMessage(BoardView.msgPlayerThinking);
		} else if (passed) {
			if (opponent.isGameOver()) {
				BoardView.showWinDialog(opponentName);
			} else {
				// pendingCell holds this turn's destination only; one left from an earlier turn would move
				// a piece onto a taken or distant point.
				pendingCell = null;
				movePiece(findPlayableCell());
				BoardView.showMessage(BoardView.msgPlayerThinking);
			}
		} else {
			BoardView.showMessage(name + "　" + BoardView.msgNoChessToPut);
			passed = true;
		}
	}

	protected Cell chooseCell() throws IOException, ClassNotFoundException {
		return pickRandomEmpty();
	}

	protected final Cell pickRandomEmpty() {
		Cell chosen = null;
		// Counts the pieces on the board as nine minus each hand, subtracts them from 24, then
		// subtracts one more. With 7 and 8 in hand that gives 24 - 2 - 1 - 1 = 20, so nextInt
		// picks an index from 0 to 19. The bound must be positive or Random.nextInt throws
		// IllegalArgumentException.
		int counter = 24 - (9 - piecesInHand) - (9 - opponent.piecesInHand) - 1;//盘面空的位置总数
		int emptyCells = new Random().nextInt(counter);
		counter = 0;
		// Walks the board in list order and returns the index-th cell in CellState.none, or null
		// if the empty cells run out first.
		for (Cell cell : BoardView.pieces) {
			if (cell.state == CellState.none) {
				if (emptyCells == counter) {
					chosen = cell;
					break;
				} else {
					counter++;
				}
			}
		}
		return chosen;
	}

	/**
	 * Returns the first own piece in board order that canMoveFrom accepts, or null when every own
	 * piece is blocked.
	 */
	protected Cell findPlayableCell() {
		for (Cell cell : BoardView.pieces) {
			if (cell.state == cellState) {
				if (canMoveFrom(cell, false)) {
					return cell;
				}
			}
		}
		return null;
	}

	protected Cell findDestination(Cell piece) {
		// Each boardLines entry joins two points. When either end matches the piece by row and
		// column, the other end is read through liveCell and returned if its state is none, cross
		// or temp; null means no open neighbour.
		for (int i = 0; i < BoardView.boardLines.length; i++) {
			Cell startCell = BoardView.boardLines[i][0];
			Cell endCell = BoardView.boardLines[i][1];
			if (startCell.row == piece.row && startCell.col == piece.col) {
				Cell cell = liveCell(endCell);

				if(cell.state == CellState.none || cell.state == CellState.cross || cell.state == CellState.temp){//只能下在空点上
					return cell;
				}
			}
			if (endCell.row == piece.row && endCell.col == piece.col) {
				Cell cell = liveCell(startCell);
				if(cell.state == CellState.none || cell.state == CellState.cross || cell.state == CellState.temp){//只能下在空点上
					return cell;
				}
				
			}
		}
		return null;
	}

	/**
	 * Returns the first opponent piece in board order that is outside a closed line, or null when
	 * every one is enclosed.
	 */
	protected Cell findOpponentThreat() {
		for (Cell c : BoardView.pieces) {
			if (c.state == opponent.cellState) {
				if (!isEnclosed(c, BoardView.pieces)) {
					return c;
				}
			}
		}
		return null;
	}
	/**
	 * 判断player是否能够走赢
	 * @param player
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	protected static Cell findWinningCell(Player player) throws IOException,
			ClassNotFoundException {
		// Works on a deep copy, so trial states never touch BoardView.pieces. The returned cell
		// belongs to that copy, with its state reset to none.
		List<Cell> cells = AppUtils.deepCopy(BoardView.pieces);
		Cell destCell = null;
		for (Cell cell : cells) {//遍历所有盘面所有点，判断是否能走赢，有一个颗立刻返回
			// Each empty point is tried as the player's piece and restored before the next, so
			// only the first line-closing point is reported.
			if (cell.state == CellState.none) {
				cell.state = player.cellState;
				if (isEnclosed(cell, cells)) {
					destCell = cell;
					destCell.state = CellState.none;
					break;
				}
				cell.state = CellState.none;
			}
		}
		return destCell;
	}

	/**
	 * 找到可以直接攻击(杀招其实我也看不出来和一般攻击有什么区别)的走法
	 * @param player 需要对player实施杀招
	 * @param cells  以指定的状态盘面为基础盘面
	 * @param keep 是否保存pendingCell
	 * @return null表示没有杀招
	 */
	protected final Cell findForcedMove(
			Player player, List<Cell> cells, boolean keep) {
		// For each of the player's pieces next to a target from findMoveTargets, the slide is
		// simulated in cells by emptying the origin and filling the destination. If that closes a
		// line, the piece is returned, and with keep set the destination is stored. Both states
		// are restored first, so cells comes back unchanged.
		List<Cell> destCells = findMoveTargets(player, cells);//找到所有的目标走点
		Cell destCell = null;
		for (Cell cell : cells) {
			if (cell.state == player.cellState) {
				for (Cell dest : destCells) {
					if (isAdjacent(cell, dest)) {
						Cell originalCell = findCellAt(cell, cells);
						originalCell.state = CellState.none;
						Cell destCloneCell = findCellAt(dest, cells);
						destCloneCell.state = player.cellState;
						if (isEnclosed(destCloneCell, cells)) {//走完后形成封闭
							destCell = cell;
							originalCell.state = player.cellState;
							destCloneCell.state = CellState.none;
						}
						originalCell.state = player.cellState;
						destCloneCell.state = CellState.none;
						if (destCell != null) {
							if (keep) {//是否保存pendingCell
								// Only when keep is true does this record the destination in
								// pendingCell. The caller uses that to know where to move.
								pendingCell = destCloneCell;
							}
							return destCell;
						}
					}
				}
			}
		}
		return destCell;
	}

	/**
	 * player的对手下一步能否走成三
	 */
	protected final boolean isInDanger(Player player) {
		// Runs the search on a copy of the board, so the check leaves the live cells alone.
		return findForcedMove(player.opponent, copyCells(BoardView.pieces), false) != null;
	}

	/**
	 * Looks two moves ahead. Each movable own piece outside a closed line is lifted in cells and
	 * tried on each open neighbour, and the piece is returned if findForcedMove then finds a
	 * line-closing slide. A hit returns without undoing those trial states in cells.
	 */
	protected final Cell findTrapCell(Player player, List<Cell> cells) {
		for (Cell cell : BoardView.pieces) {//遍历所有盘面
			if (cell.state == player.cellState) {
				if (canMoveFrom(cell, false) && !isEnclosed(cell, BoardView.pieces)) {//从盘面找对应点
					Cell originalCell = findCellAt(cell, cells);
					originalCell.state = CellState.none;//临时虚步
					for (Cell dest : cells) {
						if (dest.state == CellState.none || dest.state == CellState.cross || dest.state == CellState.temp) {
							if (isAdjacent(dest, cell)) {
								dest.state = player.cellState;
								// check for forced move
								if (findForcedMove(player, cells, false) != null) {//是否为陷阱点
									return cell;
								}
								dest.state = CellState.none;
							}
						}
					}
					originalCell.state = player.cellState;
				}
			}
		}
		return null;
	}

	/**
	 * First collects the opponent's moves that would close a line, then returns an own piece
	 * adjacent to one of those targets and stores that target in pendingCell.
	 */
	protected final Cell findKillerMove(List<Cell> cells) {
		Player player = opponent;
		List<Cell> destCells = findMoveTargets(player, cells);
		List<Cell> destList = new ArrayList<Cell>();
		Cell destCell = null;
		// Each simulated slide is undone in cells after its test, so this method writes only
		// pendingCell.
		for (Cell cell : BoardView.pieces) {//遍历盘面所有点
			if (cell.state == player.cellState) {
				for (Cell dest : destCells) {
					if (isAdjacent(cell, dest)) {
						Cell originalCell = findCellAt(cell, cells);
						originalCell.state = CellState.none;
						Cell destCloneCell = findCellAt(dest, cells);
						destCloneCell.state = player.cellState;
						if (isEnclosed(destCloneCell, cells)) {//有成磨
							destCell = destCloneCell;//走吃子点
							originalCell.state = player.cellState;
							destCloneCell.state = CellState.none;
						}
						originalCell.state = player.cellState;
						destCloneCell.state = CellState.none;
						if (destCell != null) {
							destList.add(destCell);
						}
					}
				}
			}
		}

		for (Cell dest : destList) {//遍历所有可吃子目标点
			for (Cell cell : BoardView.pieces) {//遍历所有盘面点
				if (cell.state == cellState) {
					if (isAdjacent(cell, dest)) {//由cell到dest能形成连珠
						pendingCell = dest;//被保存的吃子目标点
						return cell;//返回走子点
					}
				}
			}
		}
		return null;
	}

	/**
	 * Maps a cell to the one at the same row and column in another list, such as a board copy;
	 * returns null if there is none.
	 */
	protected static Cell findCellAt(Cell source, List<Cell> cells) {
		Cell cell = null;
		for (Cell c : cells) {
			if (c.row == source.row && c.col == source.col) {
				cell = c;
				break;
			}
		}
		return cell;
	}

	/**
	 * Row and column index 3 each split into two segments, below and above 3. For each of the
	 * player's pieces, the counts include the piece itself. A line with exactly two own pieces and
	 * no opponent or cross cell returns that piece, as long as it is not already in a closed line.
	 */
	protected static Cell findLineThreat(Player player) {
		for (Cell cell : BoardView.pieces) {
			if (cell.state == player.cellState) {
				// 统计各条线上同色子数及对方子或交叉点数
				int upperSame = 0;
				int upperBlocked = 0;
				int lowerSame = 0;
				int lowerBlocked = 0;
				int colSame = 0;
				int leftSame = 0;
				int colBlocked = 0;
				int leftBlocked = 0;
				int rightSame = 0;
				int rightBlocked = 0;
				int rowSame = 0;
				int rowBlocked = 0;
				for (Cell dest : BoardView.pieces) {
					if (cell.col == 3) {// 中间列分为上下两段
						if (cell.row < 3 && dest.row < 3 && dest.col == 3) {
							if (cell.state == dest.state) {
								upperSame++;
							}
							if (dest.state == player.opponent.cellState
									|| dest.state == CellState.cross) {
								upperBlocked++;
							}
						}
						if (cell.row > 3 && dest.row > 3 && dest.col == 3) {
							if (cell.state == dest.state) {
								lowerSame++;
							}
							if (dest.state == player.opponent.cellState
									|| dest.state == CellState.cross) {
								lowerBlocked++;
							}
						}
					} else {
						if (cell.col == dest.col) {
							if (cell.state == dest.state) {
								colSame++;
							}
							if (dest.state == player.opponent.cellState
									|| dest.state == CellState.cross) {
								colBlocked++;
							}
						}
					}
					// 中间行分为左右两段
					if (cell.row == 3) {
						if (cell.col < 3 && dest.col < 3 && dest.row == 3) {
							if (cell.state == dest.state) {
								leftSame++;
							}
							if (dest.state == player.opponent.cellState
									|| dest.state == CellState.cross) {
								leftBlocked++;
							}
						}
						if (cell.col > 3 && dest.col > 3 && dest.row == 3) {
							if (cell.state == dest.state) {
								rightSame++;
							}
							if (dest.state == player.opponent.cellState
									|| dest.state == CellState.cross) {
								rightBlocked++;
							}
						}
					} else {
						if (cell.row == dest.row) {
							if (cell.state == dest.state) {
								rowSame++;
							}
							if (dest.state == player.opponent.cellState
									|| dest.state == CellState.cross) {
								rowBlocked++;
							}
						}
					}
				}
				// Example: own pieces at row 0, columns 0 and 6, with no opponent or cross cell in
				// row 0, give rowSame 2 and rowBlocked 0, so the piece at column 0 is returned.
				if ((upperSame == 2 && upperBlocked == 0)
						|| (lowerSame == 2 && lowerBlocked == 0)
						|| (colSame == 2 && colBlocked == 0)
						|| (leftSame == 2 && leftBlocked == 0)
						|| (rightSame == 2 && rightBlocked == 0)
						|| (rowSame == 2 && rowBlocked == 0)) {
					if (!isEnclosed(cell, BoardView.pieces)) {
						return cell;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as findPlayableCell: the first own piece that can move, or null.
	 */
	protected final Cell findOwnPlayableCell() {
		for (Cell cell : BoardView.pieces) {
			if (cell.state == cellState) {
				if (canMoveFrom(cell, false)) {
					return cell;
				}
			}
		}
		return null;
	}

	/**
	 * Same test as findOpponentThreat: the first opponent piece outside a closed line.
	 */
	protected final Cell findOpponentCell() {
		for (Cell c : BoardView.pieces) {
			if (c.state == opponent.cellState) {
				if (!isEnclosed(c, BoardView.pieces)) {
					return c;
				}
			}
		}
		return null;
	}

}
