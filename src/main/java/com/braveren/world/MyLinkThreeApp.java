package com.braveren.world;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.c.a;

// 崩溃报告配置：以Toast提示，并发送到服务器
@a(A = false, a = "", b = "http://crash-reports.example/myapp/server.php", c = ReportingInteractionMode.TOAST, n = R.string.crash_toast_text)
public class MyLinkThreeApp extends Application {
	@Override
	public void onCreate() {
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		
		super.onCreate();
	}
}
