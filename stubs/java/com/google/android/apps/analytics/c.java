/*
 * Plain stand-in for the analytics tracker (an outside service, not rebuilt here): it accepts the calls the
 * activities make and records nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class c {
	private static final c tracker = new c();

	public static c a() {
		return tracker;
	}

	public void a(String accountId, Context context) {
	}

	public void a(String pageView) {
	}

	public void b() {
	}

	public void d() {
	}

	public void trackEvent(String category, String action, String label) {
	}
}
