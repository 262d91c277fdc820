/*
 * Dismisses the clicked dialog and does nothing else, the same as CancelDialogListener.
 */
package com.braveren.world;

import android.content.DialogInterface;

/**
 * 关闭对话框的事件监听
 *
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	private LinkThreeStart activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            启动程序的画面
	 */
	DismissDialogListener(LinkThreeStart activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
