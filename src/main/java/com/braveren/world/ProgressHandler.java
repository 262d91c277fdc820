/*
 * Moves the progress dialog to the message's "total" value; at 100 or more it dismisses dialog 0
 * and cancels downloadThread. A missing "total" reads as 0.
 */
package com.braveren.world;

import android.os.Handler;
import android.os.Message;

/**
 * 显示系统版本升级的进度的处理器，根据传过来的进度显示相应的数值
 *
 */
final class ProgressHandler extends Handler {
	private LinkThreeStart activity;
	ProgressHandler(LinkThreeStart activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		int total = msg.getData().getInt("total");
		
		activity.progressDialog.setProgress(total);
		if (total >= 100) {
			activity.dismissDialog(0);
			activity.downloadThread.cancel();
		}
	}
}
