/*
 * Worker-thread body started by UpdateService: makes sure the download directory and file exist,
 * streams UpdateChecker.newVersionUrl into the file, and reports the outcome through one Message
 * from the service's handler, with what 1 for success and 0 for failure.
 */
package com.braveren.world;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过新开的线程下载文件的runnable类
 *
 */
final class DownloadRunnable implements Runnable {
	private Notification notification;
	private PendingIntent pendingIntent;
	private UpdateService service;
	private Intent intent;
	private Message message;

	DownloadRunnable(UpdateService service) {
		this.service = service;
		notification = null;
		pendingIntent = null;
		intent = new Intent();
		// Obtained from service.handler, which UpdateService.onCreate creates before onStart
		// builds this runnable.
		message = service.handler.obtainMessage();
	}

	@Override
	public final void run() {
		try {
			
			// When external storage was not mounted, downloadDir is still null and this call
			// throws, which the catch turns into a failure message.
			if (!service.downloadDir.exists()) {
				service.downloadDir.mkdirs();
				
			}
			if (!service.apkFile.exists()) {	
				service.apkFile.createNewFile();
				
			}

			// 下载文件
			long fileSize = downloadFile(UpdateChecker.newVersionUrl,
					service.apkFile);
			// An empty file is a failed download: what stays 0.
			if (fileSize > 0) {
				message.what = 1;
			}
			service.handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
			// 发送消息，通知出错
			message.what = 0;
			service.handler.sendMessage(message);
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param file
	 *            保存下载内容的文件
	 * @return 下载的字节数
	 */
	private static long downloadFile(String urlStr, File file) throws Exception

	{
		URL url;
		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection urlCon = null;
		long totalFileSize = 0;
		try {
			url = new URL(urlStr);
			urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setRequestProperty("User-Agent", "PacificHttpClient");
			urlCon.setConnectTimeout(10000);
			urlCon.setReadTimeout(20000);
			// 获取文件大小
			urlCon.getContentLength();
			// A 404 aborts here; other error codes surface when getInputStream throws.
			if (urlCon.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			in = urlCon.getInputStream();
			// append = false, so any earlier content of the file is overwritten.
			out = new FileOutputStream(file, false);
			byte[] bArr = new byte[4096];
			int len = 0;
			// Copies in 4 KB chunks until read returns -1 at end of stream; e.g. reads of 4096,
			// 4096 and 1000 bytes give a total of 9192.
			while ((len = in.read(bArr)) > 0) {
				out.write(bArr, 0, len);
				totalFileSize += len;
			}
		} finally {
			if (urlCon != null)
				urlCon.disconnect();
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		}
		return totalFileSize;
	}

}
