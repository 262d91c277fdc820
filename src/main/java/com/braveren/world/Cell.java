package com.braveren.world;

import java.io.Serializable;

/**
 * 棋子类Cell
 */
public final class Cell implements Serializable{
	/**
	 * 棋子所在行的序号
	 */
	public int row;
	/**
	 * 棋子所在列的序号
	 */
	public int col;
	/**
	 * 棋子的状态
	 */
	public CellState state;
	
	/**
	 * Cell的构造函数
	 * @param row 行号
	 * @param col 列号
	 * @param state 状态
	 */
	public Cell(int row, int col, CellState state) {
		this.row = row;
		this.col = col;
		this.state = state;
	}
	
	/**
	 * Cell的构造函数
	 * @param row 行号
	 * @param col 列号
	 */
	public Cell(int row, int col) {
		this.row = row;
		this.col = col;
	}
	
	@Override
	public int hashCode() {
		// Cells that are equal share row and col, so they also get equal hashes, as HashMap and
		// HashSet need. Different cells can also collide, for example (1,2) and (2,1) both give 3.
		return this.row + this.col;
	}
	
	@Override
	public boolean equals(Object o) {
		if(this == o)
			return true;
		// The cast means a non-Cell argument throws ClassCastException and null throws
		// NullPointerException, instead of returning false.
		if(this.row != ((Cell)o).row)
			return false;
		return this.col == ((Cell)o).col;
	}
}
