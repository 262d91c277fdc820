/*
 * Application class that starts ACRA crash reporting when the process starts; the annotation sends
 * reports to a fixed form URI and tells the user with a toast using crash_toast_text.
 */
package com.braveren.world;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

// 崩溃报告配置：以Toast提示，并发送到服务器
@ReportsCrashes(forceCloseDialogAfterToast = false, formKey = "", formUri = "http://crash-reports.example/myapp/server.php", mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class MyLinkThreeApp extends Application {
	@Override
	public void onCreate() {
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		
		super.onCreate();
	}
}
