package com.braveren.world;

import android.content.Context;
import android.widget.Toast;

/**
 * toast的封装类
 *
 */
public  final class ToastUtil {
	/**
	 * 显示短时间的toast
	 * @param context 上下文
	 * @param msg 显示内容
	 */
	public static void showToast(Context context,
			String msg) {
		// Must be called on a thread with a Looper, normally the UI thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
