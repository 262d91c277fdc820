package com.braveren.world;

/**
 * The order of the constants fixes ordinal(); reorder only if nothing stores or compares ordinals.
 */
public enum CellState {
	/**
	 * 空白
	 */
	none,
	/**
	 * 白棋
	 */
	white,
	/**
	 * 黑棋
	 */
	black,
	/**
	 * 十字线用
	 */
	cross,
	/**
	 * 临时
	 */
	temp,
	/**
	 * 人的临时白棋
	 */
	whitetemp,
	/**
	 * 人的临时黑棋
	 */	
	blacktemp
}
