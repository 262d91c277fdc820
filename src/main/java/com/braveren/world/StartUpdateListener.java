/*
 * Starts UpdateService with the app name's resource id as "titleId", which the service reads in
 * onStart, then shows the activity's downloading message as a short toast.
 */
package com.braveren.world;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 启动升级的事件监听
 *
 */
final class StartUpdateListener implements DialogInterface.OnClickListener {
	private LinkThreeStart activity;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            启动程序的视图
	 */
	StartUpdateListener(LinkThreeStart activity) {
		this.activity = activity;		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 启动更新服务
		Intent updateService = new Intent(activity, UpdateService.class);
		updateService.putExtra("titleId", R.string.app_name);
		activity.startService(updateService);
		// 提示用户正在下载
		ToastUtil.showToast(activity, activity.downloadingMsg);
	}
}
