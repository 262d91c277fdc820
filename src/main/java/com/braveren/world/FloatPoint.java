package com.braveren.world;

import java.io.Serializable;

/**
 * 浮点类型二维坐标类
 */
public final class FloatPoint implements Serializable{
	/**
	 * 浮点类型的x坐标
	 */
	public float x;
	/**
	 *浮点类型的y坐标
	 */
	public float y;
}
