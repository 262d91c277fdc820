/*
 * Opens dialog id 0 on the start activity, the same id ProgressHandler dismisses once progress
 * reaches 100.
 */
package com.braveren.world;

import android.content.DialogInterface;

/**
 * 启动显示系统版本升级进度（进度框）的事件监听
 *
 */
final class ShowDialogListener implements DialogInterface.OnClickListener {
	private LinkThreeStart activity;
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            启动程序的视图
	 */
	ShowDialogListener(LinkThreeStart activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showDialog(0);			
	}
}
