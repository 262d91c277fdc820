/*
 * Turns the download thread's result into the final notification on the service's thread: what 1
 * points the notification at the downloaded apk for installation, what 0 reports failure, and
 * every path stops the service.
 */
package com.braveren.world;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 系统版本更新的事件监听
 *
 */
final class UpdateHandler extends Handler {
	/**
	 * 系统版本更新服务
	 */
	private UpdateService service;

	/**
	 * 构造函数
	 * 
	 * @param service
	 *            系统版本更新
	 */
	UpdateHandler(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// Wraps the saved file in a file URI with the package-archive type, so tapping the
			// notification opens the installer.
			Uri uri = Uri.fromFile(service.apkFile);
			// 安装程序
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);

			service.notification.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
			service.notification.setLatestEventInfo(service, service.getString(R.string.app_name)
					, service.getString(R.string.msg_finish_downloading_click_to_install),
					service.pendingIntent);
			// Id 0 replaces the progress notification that UpdateService posted at start.
			service.notificationManager.notify(0, service.notification);

			service.stopSelf();
			break;
		// Failure keeps the pendingIntent from onStart, so tapping the notification opens the
		// start activity.
		case 0:
			//下载错误
			service.notification.setLatestEventInfo(service, service.getString(R.string.app_name),
					service.getString(R.string.msg_failed_download_Please_try_again),
					service.pendingIntent);
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
			break;
		default:
			service.stopSelf();
		}
	}
}
