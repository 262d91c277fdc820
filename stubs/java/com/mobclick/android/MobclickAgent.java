/*
 * Plain stand-in for the usage statistics agent (an outside service, not rebuilt here): it accepts the
 * activities' pause and resume calls and records nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
