/*
 * Dialog click listener that dismisses the dialog it was given, whichever button was pressed.
 */
package com.braveren.world;

import android.content.DialogInterface;

/**
 * <p>
 * 描述 : 对话框监听
 * </p>
 */
final class DismissListener implements android.content.DialogInterface.OnClickListener {

	private GameActivity activity;

	DismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
