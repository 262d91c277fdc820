/*
 * Downloads the file at UpdateChecker.newVersionUrl on a background thread into a temporary file,
 * reporting percent progress to the handler. It then asks the system to open the file with an
 * ACTION_VIEW intent whose MIME type comes from the extension. The read loop keeps running until
 * cancel() sets running to 0, so run reaches the open step only after cancel or an exception. On
 * an IOException the partial file is deleted and a toast is shown instead.
 */
package com.braveren.world;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件并打开
 */
final class DownloadThread extends Thread
{
	private LinkThreeStart activity;
	private Handler handler = null;

	/**
	 * volatile so that the 0 written by cancel() from another thread is seen by the read loop; it
	 * is 1 while downloading.
	 */
	private volatile int running = 0;
	private String extension = "";
	private String fileName = "";
	private String url = UpdateChecker.newVersionUrl;

	/**
	 * 构造方法
	 */
	DownloadThread(LinkThreeStart activity, Handler handler)
	{
		super();
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		int progress = 0;// 下一个要通知的百分比
		running = 1;

		// 提取扩展名和文件名
		extension = url.substring(url.lastIndexOf(".") + 1, url.length()).toLowerCase();
		fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		int downloaded = 0;// 已下载字节数
		int total = 0;// 文件总长度

		try
		{
			URL url2 = new URL(url);
			HttpURLConnection con = (HttpURLConnection) url2.openConnection();
			con.setRequestProperty("User-Agent", "PacificHttpClient");
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.connect();
			// getContentLength gives -1 when the server sends no length.
			total = con.getContentLength();

			is = con.getInputStream();
			if (is == null)
			{
				throw new RuntimeException("stream is null");
			}

			file = File.createTempFile(fileName, '.' + extension);
			// 打开文件的是另一个应用, 它要能读这个文件
			file.setReadable(true, false);
			fos = new FileOutputStream(file, false);
			byte buf[] = new byte[128];

			// 读完后继续等待，直到线程被标记停止
			while (1 == running)
			{
				while (true)
				{
					int numread = is.read(buf);
					if (numread <= 0)
					{
						break;
					}
					fos.write(buf, 0, numread);
					downloaded += numread;
					// 100L makes the product a long, so downloaded*100 cannot overflow int before
					// the division. A message is sent only when percent equals progress, which
					// then moves on to the next value.
					final int percent = (int) (downloaded * 100L / total);

					if (percent == progress)
					{
						progress++;
						// 发送信息更新进度条
						Message message = handler.obtainMessage();
						Bundle bundle = new Bundle();
						// The receiving Handler reads the percent under the key "total".
						bundle.putInt("total", percent);
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			}

		}
		catch (MalformedURLException e)
		{
			// URL parsing happens before the file is created, so file is still null here.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// 下载中断: 不完整的文件不能打开
			if (file != null)
			{
				// Deleting the file makes the exists() check below fail, so the toast path runs.
				file.delete();
			}
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if (file != null && file.exists())
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			String type = "*";
			String fileName = file.getName();
			// createTempFile ends the name with '.' plus extension, so ext equals the extension
			// taken from the url.
			String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();

			/* 依扩展名的类型决定MimeType */
			if ((ext.equals("m4a")) || (ext.equals("mp3")) || (ext.equals("mid")) || (ext.equals("xmf")) || (ext.equals("ogg")) || (ext.equals("wav")))
			{
				type = "audio";// 音频
			}
			else if ((ext.equals("3gp")) || (ext.equals("mp4")))
			{
				type = "video";// 视频
			}
			else if ((ext.equals("jpg")) || (ext.equals("gif")) || (ext.equals("png")) || (ext.equals("jpeg")) || (ext.equals("bmp")))
			{
				type = "image";// 图片
			}
			else if (ext.equals("apk"))
			{
				type = "application/vnd.android.package-archive";
			}
			else
			{
				type = "*";
			}

			if (ext.equals("apk"))
			{
				// doNothing
			}
			else
			{
				type += "/*";
			}
			intent.setDataAndType(Uri.fromFile(file), type);
			activity.startActivity(intent);
		}
		else
		{
			// Toasts are shown on the UI thread.
			activity.runOnUiThread(() -> ToastUtil.showToast(activity, "下载文件不存在！"));
		}
	}

	/**
	 * 标记下载线程停止
	 */
	public final void cancel()
	{
		// The read loop sees this on its next pass and exits.
		running = 0;
	}
}
