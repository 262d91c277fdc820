/*
 * Shows the main menu as a list of six rows and, when the saved auto_update setting allows, checks
 * a server for a newer version. The check runs on a background thread that compares
 * UpdateChecker.versionCode with the fetched latest code, then shows the offer on the UI thread,
 * worded by whether the active network is Wi-Fi. Dialog id 0 builds progressDialog and starts a
 * DownloadThread that is given the handler. Picking a row either stores player2type and opens
 * GameActivity, or opens a SettingActivity page by its action code.
 */
package com.braveren.world;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 游戏入口（主菜单）
 */
public class LinkThreeStart extends ListActivity {
	private ArrayList listItems;

	/* google analytics */
	private com.google.android.apps.analytics.c tracker;
	/**
	 * These strings are loaded at the start of onCreate, before the update thread can need them
	 * for its dialogs.
	 */
	private String updateRecommendMsg = null;
	private String wifiConnectedMsg = null;
	private String updateNowLabel = null;
	private String updateLaterLabel = null;
	String downloadingMsg = null;
	private String mobileDataMsg = null;
	private String updateYetMsg = null;

	/**
	 * Must be assigned before saveAutoUpdate runs, because that method writes through this field.
	 */
	private SharedPreferences prefs;

	ProgressDialog progressDialog = null;
	DownloadThread downloadThread = null;

	// 显示下载进度
	private final Handler handler = new ProgressHandler(this);

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 检查升级设置
		updateRecommendMsg = this.getString(R.string.msg_find_new_version_recommend_updating_right_now);
		wifiConnectedMsg = this.getString(R.string.msg_wifi_connected);
		updateNowLabel = this.getString(R.string.msg_update_right_now);
		updateLaterLabel = this.getString(R.string.msg_next_time);
		downloadingMsg = this.getString(R.string.msg_downloading);

		mobileDataMsg = this.getString(R.string.msg_gprs_g3_g2_alert);
		updateYetMsg = this.getString(R.string.msg_update_yet);

		// 保存设置
		prefs = this.getSharedPreferences("demo", MODE_PRIVATE);

		// 设置窗口亮度
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		SharedPreferences prefs = getSharedPreferences("demo", MODE_PRIVATE);
		float brightness = prefs.getFloat("brightness", 0.9f);
		wl.screenBrightness = brightness;
		getWindow().setAttributes(wl);

		// 读取设置，是否自动检查更新
		boolean autoUpdate = false;
		// 1 turns the check on and 9 is the default for a key never written; any other value, such
		// as the 0 saved below, leaves it off.
		Integer intAutoUpdate = prefs.getInt("auto_update", 9);

		// 默认设置
		if (intAutoUpdate == 1) {
			autoUpdate = true; // 自动检查更新
		} else if (intAutoUpdate == 9) {
			// 按SDK版本保存自动更新设置
			int sdkVersion = getSdkVersion();
			// The default is chosen once from the SDK level and saved: off at Cupcake or below, on
			// above it. autoUpdate stays false for this launch, so the first automatic check
			// happens on the next start.
			if (sdkVersion <= android.os.Build.VERSION_CODES.CUPCAKE) {
				saveAutoUpdate(0);
			} else {
				saveAutoUpdate(1);
			}
		}

		// 检查升级信息
		if (autoUpdate) {
			// 加载设置
			UpdateChecker.loadUpdateConfig(LinkThreeStart.this);

			// The server is asked on a background thread, so the menu does not wait for it; the
			// dialogs are shown on the UI thread.
			new Thread(() -> {
				URL url = null;
				try {
					// The version address comes from a string resource; if it is malformed, only
					// the stack trace is printed and url stays null for the fetch calls.
					url = new URL(this.getString(R.string.version_info));
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}

				try {
					// 在线版本
					UpdateChecker.latestVersionCode = UpdateChecker.fetchVersionCode(url);
					String description = UpdateChecker.fetchVersionInfo(url);

					// The download goes over the active network, so Wi-Fi counts only when it is that one.
					ConnectivityManager cm = (ConnectivityManager) this
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// The network is read here on the worker thread and captured by the UI lambda,
					// so the dialog wording reflects the network at check time.
					NetworkInfo network = cm.getActiveNetworkInfo();

					// 如果有新版本
					if (UpdateChecker.versionCode < UpdateChecker.latestVersionCode) {
						runOnUiThread(() -> {
							// The menu may have been closed while the server answered.
							if (isFinishing())
								return;
							// Wifi已连接时提示直接更新
							if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI && network.isConnected()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setTitle(updateRecommendMsg)
								.setMessage(wifiConnectedMsg+description)
								.setPositiveButton(updateNowLabel,new ShowDialogListener(this))
								.setNegativeButton(updateLaterLabel,new DismissDialogListener(this));
								AlertDialog dialog = builder.create();
								dialog.show();
							} else {
								// 弹出提示框，让用户选择是否愿意使用流量进行下载，或者是等待
								showUpdateDialog(description);
							}
						});
					}

				} catch (ParserConfigurationException e) {
					// Parser and I/O failures only print a stack trace, so a failed check shows no
					// dialog.
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}).start();
		}
		

		// google analytics
		tracker = com.google.android.apps.analytics.c.a();
		tracker.a(this.getString(R.string.google_analytics), this);
		tracker.a("/Activity_LinkThreeChess");

		// Called before setContentView below, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 去除信号栏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 显示主画面
		setContentView(R.layout.main);

		// Each row map holds the shown text under "user_name" and the key that onListItemClick
		// switches on under "user_id"; rows appear in the order they are added.
		listItems = new ArrayList();
		HashMap item1 = new HashMap();
		HashMap item2 = new HashMap();
		HashMap item3 = new HashMap();
		HashMap item4 = new HashMap();
		HashMap item5 = new HashMap();
		HashMap item6 = new HashMap();

		String vsComputer = this.getString(R.string.msg_vs_computer);
		String vsHuman = this.getString(R.string.msg_vs_human);
		String level = this.getString(R.string.msg_level);
		String sound = this.getString(R.string.msg_sound);
		String other = this.getString(R.string.msg_other);
		String help = this.getString(R.string.msg_help);

		item1.put("user_name", vsComputer);
		item1.put("user_id", "vs_computer");

		item2.put("user_name", vsHuman);
		item2.put("user_id", "vs_human");

		item3.put("user_name", level);
		item3.put("user_id", "level");

		item4.put("user_name", sound);
		item4.put("user_id", "music");

		item5.put("user_name", other);
		item5.put("user_id", "other");
		
		item6.put("user_name", help);
		item6.put("user_id", "help");

		listItems.add(item1);
		listItems.add(item2);
		listItems.add(item3);
		listItems.add(item4);
		listItems.add(item5);
		listItems.add(item6);

		ListAdapter adapter = new SimpleAdapter(this, listItems,
				R.layout.listinfo, new String[] { "user_name", "user_ip" },
				new int[] { R.id.user_name, R.id.user_id });
		this.setListAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.tracker.b();
		this.tracker.d();
	}

	@Override
	protected void onListItemClick(ListView l, android.view.View v,
			int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position is the row index in listItems order; for example, position 2 is the "level"
		// row.
		HashMap item = (HashMap) listItems.get(position);
		String userId = (String) item.get("user_id");

		prefs = this.getSharedPreferences("demo", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// player2type is committed before GameActivity starts so that its showMatchInfo reads
		// "computer" or "human"; commit writes synchronously.
		if (userId.equals("vs_computer")) {
			editor.putString("player2type", "computer");
			editor.commit();

			Intent intent = new Intent();
			intent.setClass(this, GameActivity.class);
			startActivity(intent);
		} else if (userId.equals("vs_human")) {
			editor.putString("player2type", "human");
			editor.commit();

			Intent intent = new Intent();
			intent.setClass(this, GameActivity.class);
			startActivity(intent);

			// 游戏
		} else if (userId.equals("level")) {
			// These are the same action codes the game screen's menu uses, with "from" set to
			// "startactivity" in openSettings.
			openSettings(2); // 设置难度
		} else if (userId.equals("background")) {
			openSettings(3); // 设置背景
		} else if (userId.equals("music")) {
			openSettings(4); // 设置声音
		} else if (userId.equals("other")) {
		    openSettings(10); // 设置其他选项
			
		} else if (userId.equals("help")) {
		    openSettings(5); // 打开帮助

		} else if (userId.equals("about")) {
			openSettings(6); // 打开关于

		} else if (userId.equals("feedback")) {
			// --提供反馈
			Intent intent1 = new Intent();
			intent1.putExtra("from", "startactivity");// 设置值
			intent1.setClass(this,MyUserFeedback.class);   
			startActivity(intent1);

		} else if (userId.equals("exit")) {
			// finish closes the menu, and System.exit(0) then ends the process.
			finish();
			System.exit(0);
		}
	}

	private void openSettings(Integer integer) {
		// 跳转到设置界面
		Intent intent = new Intent();
		intent.putExtra("action", integer);// 设置值
		intent.putExtra("from", "startactivity");// 设置值
		intent.setClass(this,SettingActivity.class);   
		startActivity(intent);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String back = this.getString(R.string.msg_back);
		
		// A single item with id 0, which onOptionsItemSelected handles by finishing the menu.
		menu.add(0, 0, 0, back);

		return true;
	}

	// 选择菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 0:
			finish();
			break;
		}

		return false;
	}
	
	// 显示更新信息提示框
	private void showUpdateDialog(String description) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(updateRecommendMsg)
		.setMessage(mobileDataMsg+description)
		.setPositiveButton(updateYetMsg,new StartUpdateListener(this))
		.setNegativeButton(updateLaterLabel,new CancelDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 取得当前SDK版本
	private static int getSdkVersion() {
		// Build.VERSION.SDK is a string; if it does not parse, 0 is returned, which the caller
		// treats as Cupcake or older, so it saves auto_update 0. A value of "8" parses to 8, above
		// CUPCAKE (3), so 1 is saved.
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}

		return version;
	}

	private void saveAutoUpdate(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		// The value is committed at once, so the next launch reads 0 or 1 instead of the default
		// 9.
		editor.putInt("auto_update", value);
		editor.commit();
	}

	// 显示下载提示框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Android calls this the first time a managed dialog id is shown, so the download thread
		// starts when dialog 0 is first created; any other id yields null.
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("Loading...");
			// The horizontal bar runs from 0 to 100.
			progressDialog.setMax(100);

			progressDialog.setMessage(getString(R.string.msg_downloading_please_wait_a_moment));
			downloadThread = new DownloadThread(this,handler);
			downloadThread.start();
			dialog = progressDialog;
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

}
