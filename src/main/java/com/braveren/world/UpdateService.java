/*
 * Downloads the new version in the background. onStart resolves the apk path on external storage
 * when it is mounted, posts a notification with id 0 that opens LinkThreeStart, and hands the
 * service to a DownloadRunnable on a new thread. The runnable reports to the handler made in
 * onCreate, an UpdateHandler that rewrites the notification and stops the service. The files, the
 * notification objects and the handler are package fields that those two classes read and replace.
 */
package com.braveren.world;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

/**
 * 下载服务类
 * */
public class UpdateService extends Service {
	/**界面传递过来的标题资源ID*/
	private int titleId = 0;
	/**下载目录*/
	File downloadDir;
	/**apk文件*/
	File apkFile ;
	/**通知管理器*/
	NotificationManager notificationManager;
	/**用来向用户显示下载进度的通知*/
	Notification notification;
	/**
	 * 单击通知时打开的主界面*/
	Intent intent;
	/**启动安装程序的*/
	PendingIntent pendingIntent;
	/**针对不同的情况处理*/
	Handler handler;

	/**
	 * 创建服务的时候会被调用
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		downloadDir = null;
		apkFile = null;
		notificationManager = null;
		notification = null;
		intent = null;
		pendingIntent = null;

		// Created here, before onStart, because DownloadRunnable's constructor obtains its message
		// from this handler.
		handler = new UpdateHandler(this);
	}

	/**
	 * 服务被销毁时运行
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 服务启动时执行
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		/*获取界面按钮点击传递过来的参数*/
		titleId = intent.getIntExtra("titleId", 0);

		/*判断SD卡是否可用*/
		String storageState = Environment.getExternalStorageState();
		/*SD卡可用*/
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			
			/*Android文件系统中的某个特殊目录：存储卡的根目录*/
			downloadDir = new File(
					Environment.getExternalStorageDirectory(),
					UpdateChecker.updateDirectory);
			// Left null when storage is unmounted; the download then fails and a failure
			// notification follows.
			apkFile = new File(downloadDir.getPath(),
					UpdateChecker.updateFileName);
			
		}
		
		// 建立一个新的通知
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// 单击通知后打开主界面
		this.intent = new Intent(this, LinkThreeStart.class);
		pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);
		notification.icon = R.drawable.icon;
		notification.tickerText = getString(R.string.msg_start_downloading);
		notification.setLatestEventInfo(this, getString(R.string.app_name), "0%",
				pendingIntent);
		notificationManager.notify(0, notification);

		// 开始下载
		(new Thread(new DownloadRunnable(this))).start();
	}

	/**
	 * 只有采用Bind的方式开始服务时，才会调用onBind方法
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so clients cannot bind; StartUpdateListener starts the service with
		// startService.
		return null;
	}

}
