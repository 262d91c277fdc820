/*
 * Builds one settings page whose visible section is chosen by the launching intent's "action"
 * extra, filling every control from the "demo" preferences before any listener can react. The
 * brightness and volume sliders change the window and the music stream live through listeners that
 * receive this activity; BrightnessChangeListener writes straight into layoutParams, so that field
 * is shared state. Saving and closing go to SaveSettingsListener and SettingCloseListener. On the
 * "other" page it also fetches a remote version description on a worker thread and posts the text
 * back to the UI thread.
 */
package com.braveren.world;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 设置游戏功能
 *
 */
public class SettingActivity extends Activity {
	
	// 系统声音管理
	AudioManager audioManager;
	//屏幕亮度调整
	WindowManager.LayoutParams layoutParams = null;
	// 是从哪个Activity传过来的
	String fromActivity = "";
	// 使用Google Analytics API进行统计
	com.google.android.apps.analytics.c tracker;
	/**
	 * 声音大小监听
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(this);
	
	/**
	 * 屏幕亮度调整监听
	 */
	private SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessChangeListener(this);
	/**
	 * Opened in onCreate from the private "demo" file; every stored setting on this page is read
	 * from it, with a default for first runs.
	 */
	SharedPreferences gamePreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = com.google.android.apps.analytics.c
				.a();
		tracker.a(getString(R.string.google_analytics), this);
		tracker.a("/Activity_SettingActivity");
		/** 不显示程序的标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/** 全屏显示 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/* 获取layoutParams对象 */
		layoutParams = getWindow().getAttributes();
		// 读取之前设置的屏幕亮度
		gamePreferences = getSharedPreferences("demo", MODE_PRIVATE);
		// 0.9 is used when no brightness was ever stored; the same value later sets the slider
		// position.
		float brightness =gamePreferences.getFloat("brightness", 0.9f);
		/* 调整亮度 */
		layoutParams.screenBrightness = brightness;
		getWindow().setAttributes(layoutParams);
		// Must follow requestWindowFeature, which Android rejects once content has been set; the
		// brightness above reaches the window before the layout exists.
		setContentView(R.layout.setting);

		Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setText(R.string.msg_save);
		// The listener is built with this activity; the saving itself happens in
		// SaveSettingsListener.
		btnSave.setOnClickListener(new SaveSettingsListener(this));

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setText(R.string.msg_back);

		btnBack.setOnClickListener(new SettingCloseListener(this));

		// Defaults for a first run: computer opponent, 10 seconds, white, before, beginner,
		// background 9, and 1 for music, sound and update reminders; for these three flags only 0
		// unchecks the box.
		String str_player2Type = gamePreferences.getString("player2type", "computer");
		Integer int_timeout = gamePreferences.getInt("timeout", 10);
		String matchColor = gamePreferences.getString("matchcolor", "white");
		String matchOrder = gamePreferences.getString("matchorder", "before");
		String str_player2Level = gamePreferences.getString("player2level",
				"beginner");
		Integer int_background = gamePreferences.getInt("background", 9);
		Integer int_backmusic = gamePreferences.getInt("backmusic", 1);
		Integer int_gamesound = gamePreferences.getInt("gamesound", 1);
		Integer int_autoUpdate = gamePreferences.getInt("auto_update", 1);

		RadioGroup rGPlayer2Type = (RadioGroup) findViewById(R.id.radioGroup1);

		// 设置倒计时秒数
		String[] arr_time = new String[26];
		// Fills 26 choices, i from 0 to 25 giving labels "5" to "30"; e.g. i = 5 yields "10".
		for (int i = 0; i <= 25; i++) {
			arr_time[i] = String.valueOf(i + 5);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, arr_time);
		// The same row layout serves both the closed spinner and its drop-down list.
		adapter.setDropDownViewResource(R.layout.myspinner);

		// 倒计时文字
		TextView tvThinkTime = (TextView) findViewById(R.id.tvThinkTime);
		// 提示文字
		TextView tvTimeMemo = (TextView) findViewById(R.id.tvTimeMemo);

		LinearLayout lineTimeout = (LinearLayout) findViewById(R.id.lineTimeout);
		// 秒数选择下拉列表
		Spinner spinnerTime = (Spinner) findViewById(R.id.spinnerTime);
		spinnerTime.setAdapter(adapter);

		// Finds the position of the saved timeout among the labels by string comparison; the
		// default 10 gives index 5. A saved value outside 5..30 matches nothing and leaves index
		// 0, i.e. 5 seconds. The labels are unique, so the loop still finds the single match
		// without breaking early.
		int index = 0;
		for (int i = 0; i < arr_time.length; i++) {
			if (arr_time[i].equals(int_timeout.toString())) {
				index = i;
			}
		}
		// The second argument asks for an animated change to the chosen item.
		spinnerTime.setSelection(index, true);

		RadioGroup rGMatchColor = (RadioGroup) findViewById(R.id.radioGroupColor);
		RadioGroup rGMatchOrder = (RadioGroup) findViewById(R.id.radioGroupOrder);
		RadioGroup rGPlayer2Level = (RadioGroup) findViewById(R.id.radioGroup2);
		RadioGroup rGBackground = (RadioGroup) findViewById(R.id.radioGroup3);
		RadioGroup rGLanguage = (RadioGroup) findViewById(R.id.radioLanguage);

		// 背景音乐音频及游戏音效布局
		LinearLayout linearBackSound = (LinearLayout) findViewById(R.id.linearSound);
		// 背景音乐:是/否
		CheckBox cbBackMusic = (CheckBox) findViewById(R.id.cbBackMusic);
		// 游戏音效:是/否
		CheckBox cbGameSound = (CheckBox) findViewById(R.id.cbGameSound);
		// 音频调节条
		SeekBar seekVolume = (SeekBar) findViewById(R.id.seekVolume);

		// 屏幕亮度调节
		LinearLayout linearBrightness = (LinearLayout) findViewById(R.id.linearScreenBrightness);
		// 是否提示自动更新
		LinearLayout linearAutoUpdate = (LinearLayout) findViewById(R.id.linearAutoUpdate);
		CheckBox cbAutoUpdate = (CheckBox) findViewById(R.id.cbAutoUpdate);

		// 帮助
		TextView tvHelp = (TextView) findViewById(R.id.tvHelp);
		tvHelp.setText(R.string.help);
		// 关于
		TextView tvAbout = (TextView) findViewById(R.id.tvAbout);
		String version = AppUtils.getAppVersion(this);
		tvAbout.setText(getString(R.string.about) + version);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		Intent intent = getIntent();
		// Defaults to 1, the opponent-type page, when the caller passes no action.
		Integer action = intent.getIntExtra("action", 1);
		// Null when the caller set no "from" extra.
		fromActivity =intent.getStringExtra("from");
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		
		ScrollView svSet = (ScrollView)findViewById(R.id.svSet);
		android.view.ViewGroup.LayoutParams params = null;
		params = svSet.getLayoutParams();
		// Narrows the scroll view to 30 pixels less than the display width, e.g. 450 on a
		// 480-pixel display.
		params.width =width-30;
		
		String menu_match = getString(R.string.msg_match);
		String menu_level = getString(R.string.msg_level);
		String menu_background = getString(R.string.msg_background);
		String menu_sound = getString(R.string.msg_sound);
		String menu_other = getString(R.string.msg_other);
		String menu_help = getString(R.string.msg_help);
		String menu_about = getString(R.string.msg_about);
		
		// Each case hides every section that does not belong to the requested page and sets its
		// title; values other than 1 to 6 and 10 hide nothing and keep the layout's title.
		switch (action) {
		// Match page: of all the sections, only the opponent-type group stays visible.
		case 1:

			rGPlayer2Level.setVisibility(View.GONE);
			linearBackSound.setVisibility(View.GONE);
			rGBackground.setVisibility(View.GONE);
			tvHelp.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			rGMatchColor.setVisibility(View.GONE);
			rGMatchOrder.setVisibility(View.GONE);
			rGLanguage.setVisibility(View.GONE);
			linearAutoUpdate.setVisibility(View.GONE);
			linearBrightness.setVisibility(View.GONE);
			tvThinkTime.setVisibility(View.GONE);
			spinnerTime.setVisibility(View.GONE);
			lineTimeout.setVisibility(View.GONE);
			tvTimeMemo.setVisibility(View.GONE);
			tvTitle.setText(menu_match);

			break;
		// Level page: keeps the level group together with the thinking-time spinner and its
		// labels.
		case 2:

			rGPlayer2Type.setVisibility(View.GONE);
			linearBackSound.setVisibility(View.GONE);
			rGBackground.setVisibility(View.GONE);
			tvHelp.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			rGMatchColor.setVisibility(View.GONE);
			rGMatchOrder.setVisibility(View.GONE);
			rGLanguage.setVisibility(View.GONE);
			linearAutoUpdate.setVisibility(View.GONE);
			linearBrightness.setVisibility(View.GONE);
			tvTitle.setText(menu_level);

			break;
		// Background page: only the background group remains.
		case 3:

			rGPlayer2Type.setVisibility(View.GONE);
			linearBackSound.setVisibility(View.GONE);
			rGPlayer2Level.setVisibility(View.GONE);
			tvHelp.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			rGMatchColor.setVisibility(View.GONE);
			rGMatchOrder.setVisibility(View.GONE);
			tvThinkTime.setVisibility(View.GONE);
			spinnerTime.setVisibility(View.GONE);
			lineTimeout.setVisibility(View.GONE);
			tvTimeMemo.setVisibility(View.GONE);
			rGLanguage.setVisibility(View.GONE);
			linearAutoUpdate.setVisibility(View.GONE);
			linearBrightness.setVisibility(View.GONE);
			tvTitle.setText(menu_background);

			break;
		// Sound page: only the linearSound block remains among the sections.
		case 4:

			rGPlayer2Type.setVisibility(View.GONE);
			rGPlayer2Level.setVisibility(View.GONE);
			rGBackground.setVisibility(View.GONE);
			tvHelp.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			rGMatchColor.setVisibility(View.GONE);
			rGMatchOrder.setVisibility(View.GONE);
			tvThinkTime.setVisibility(View.GONE);
			spinnerTime.setVisibility(View.GONE);
			lineTimeout.setVisibility(View.GONE);
			tvTimeMemo.setVisibility(View.GONE);
			rGLanguage.setVisibility(View.GONE);
			linearAutoUpdate.setVisibility(View.GONE);
			linearBrightness.setVisibility(View.GONE);

			tvTitle.setText(menu_sound);

			break;
		// Help page: only the help text remains, and Save is hidden because nothing here can
		// change.
		case 5:

			rGPlayer2Type.setVisibility(View.GONE);
			rGPlayer2Level.setVisibility(View.GONE);
			rGBackground.setVisibility(View.GONE);
			linearBackSound.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			rGMatchColor.setVisibility(View.GONE);
			rGMatchOrder.setVisibility(View.GONE);
			tvThinkTime.setVisibility(View.GONE);
			spinnerTime.setVisibility(View.GONE);
			lineTimeout.setVisibility(View.GONE);
			tvTimeMemo.setVisibility(View.GONE);
			rGLanguage.setVisibility(View.GONE);
			linearAutoUpdate.setVisibility(View.GONE);
			linearBrightness.setVisibility(View.GONE);

			btnSave.setVisibility(View.GONE);
			tvTitle.setText(menu_help);

			break;
		// About page: shows the about text, which carries the app version, and hides Save as the
		// help page does.
		case 6:

			rGPlayer2Type.setVisibility(View.GONE);
			rGPlayer2Level.setVisibility(View.GONE);
			rGBackground.setVisibility(View.GONE);
			linearBackSound.setVisibility(View.GONE);
			tvHelp.setVisibility(View.GONE);
			rGMatchColor.setVisibility(View.GONE);
			rGMatchOrder.setVisibility(View.GONE);
			tvThinkTime.setVisibility(View.GONE);
			spinnerTime.setVisibility(View.GONE);
			lineTimeout.setVisibility(View.GONE);
			tvTimeMemo.setVisibility(View.GONE);
			rGLanguage.setVisibility(View.GONE);
			linearAutoUpdate.setVisibility(View.GONE);
			linearBrightness.setVisibility(View.GONE);

			btnSave.setVisibility(View.GONE);
			tvTitle.setText(menu_about);

			break;
		// Other page: keeps match color, match order, language, the update reminder and brightness
		// visible.
		case 10:

			rGPlayer2Type.setVisibility(View.GONE);
			rGPlayer2Level.setVisibility(View.GONE);
			rGBackground.setVisibility(View.GONE);
			linearBackSound.setVisibility(View.GONE);
			tvHelp.setVisibility(View.GONE);
			tvAbout.setVisibility(View.GONE);
			tvThinkTime.setVisibility(View.GONE);
			spinnerTime.setVisibility(View.GONE);
			lineTimeout.setVisibility(View.GONE);
			tvTimeMemo.setVisibility(View.GONE);

			tvTitle.setText(menu_other);
			TextView tvVersionInfo = (TextView) findViewById(R.id.tvVersionInfo);
			
			// 加载自动更新配置文件
			UpdateChecker.loadUpdateConfig(this);
			// 查看我们软件的版本: on a background thread, so the page does not wait for the server
			new Thread(() -> {
				URL versionUrl = null;
				try {
					versionUrl = new URL(getString(R.string.version_info));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				
				String versionInfo = null;
				try {
					// The description and the version code come from the same address; any parse
					// or IO failure is printed and leaves latestVersionCode at its previous value.
					versionInfo = UpdateChecker.fetchVersionInfo(versionUrl);
					UpdateChecker.latestVersionCode = UpdateChecker.fetchVersionCode(versionUrl);
				} catch (ParserConfigurationException e2) {
					e2.printStackTrace();
				} catch (SAXException e2) {
					e2.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				// The text is shown only when the fetched code exceeds UpdateChecker.versionCode;
				// otherwise the view keeps its layout text.
				if (UpdateChecker.latestVersionCode > UpdateChecker.versionCode) {
					String text = getString(R.string.msg_the_features_new_version) + versionInfo;
					// Views may only be changed on the main thread, so the update is posted there;
					// the text sits in an effectively final local so the lambda can use it.
					runOnUiThread(() -> tvVersionInfo.setText(text));
				}
			}).start();
			break;
		}
		// Restores the opponent type; any value other than "human" falls back to the computer
		// button.
		if (str_player2Type.equals("computer")) {
			rGPlayer2Type.check(R.id.radioType0);
		} else if (str_player2Type.equals("human")) {
			rGPlayer2Type.check(R.id.radioType1);
		} else {
			rGPlayer2Type.check(R.id.radioType0);
		}

		// Unlike the type and level groups, an unrecognised color or order leaves its group with
		// no button checked.
		if (matchColor.equals("white")) {
			rGMatchColor.check(R.id.radioColor0);
		} else if (matchColor.equals("black")) {
			rGMatchColor.check(R.id.radioColor1);
		}

		if (matchOrder.equals("before")) {
			rGMatchOrder.check(R.id.radioOrder0);
		} else if (matchOrder.equals("after")) {
			rGMatchOrder.check(R.id.radioOrder1);
		}

		// Unknown level strings fall back to beginner.
		if (str_player2Level.equals("beginner")) {
			rGPlayer2Level.check(R.id.radioLevel0);
		} else if (str_player2Level.equals("intermediate")) {
			rGPlayer2Level.check(R.id.radioLevel1);
		} else if (str_player2Level.equals("advanced")) {
			rGPlayer2Level.check(R.id.radioLevel2);
		} else {
			rGPlayer2Level.check(R.id.radioLevel0);
		}

		// Maps each stored value from 1 to 9 to one button; any other number leaves no background
		// checked.
		switch (int_background) {
		case 1:
			rGBackground.check(R.id.radioDaoGu1);
			break;
		case 2:
			rGBackground.check(R.id.radioMaiShui2);
			break;
		case 3:
			rGBackground.check(R.id.radioCaoDi3);
			break;
		case 4:
			rGBackground.check(R.id.radioYouCaiHua4);
			break;
		case 5:
			rGBackground.check(R.id.radioTianYe5);
			break;
		case 6:
			rGBackground.check(R.id.radioYuMi6);
			break;
		case 7:
			rGBackground.check(R.id.radioMuBan7);
			break;
		case 8:
			rGBackground.check(R.id.radioXiaoLu8);
			break;
		case 9:
			rGBackground.check(R.id.radioGreen9);
			break;

		}

		// 恢复上次设置的背景音乐播放状态
		if (int_backmusic == 0) {
			cbBackMusic.setChecked(false);
		} else {
			cbBackMusic.setChecked(true);
		}
		// 恢复上次设置的游戏音效状态
		if (int_gamesound == 0) {
			cbGameSound.setChecked(false);
		} else {
			cbGameSound.setChecked(true);
		}

		//是否提醒更新控制
		if (int_autoUpdate == 0) {
			cbAutoUpdate.setChecked(false);
		} else {
			cbAutoUpdate.setChecked(true);
		}

		SeekBar seekBrightness = (SeekBar) findViewById(R.id.seekBrightness);
		// A range of 0..100 matches BrightnessChangeListener, which divides progress by 100.
		seekBrightness.setMax(100);

		// Converts the stored fraction back to a slider position, truncating; e.g. the default 0.9
		// gives 90.
		int brightnessProgress = (int) (100 * brightness);
		seekBrightness.setProgress(brightnessProgress);
		// Attached only after the initial setProgress, so restoring the position does not rewrite
		// the window brightness.
		seekBrightness.setOnSeekBarChangeListener(brightnessListener);
		layoutParams = getWindow().getAttributes();

		// 获取音频管理器
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// 最大音量
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 当前音量
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The volume slider spans the music stream's own range and starts at its current level;
		// its listener is likewise attached after the position is set.
		seekVolume.setMax(max);
		seekVolume.setProgress(current);
		seekVolume.setOnSeekBarChangeListener(volumeListener);
		
		// 语言设置
		Configuration cfg = getResources().getConfiguration();
		// Checks the button matching the current configuration locale; the match is exact
		// equality, so a locale such as en_US matches none of the three and leaves the group
		// unchecked.
		RadioGroup radio = (RadioGroup) findViewById(R.id.radioLanguage);
		if (Locale.SIMPLIFIED_CHINESE.equals(cfg.locale)) {
			radio.check(R.id.radioRCH);
		} else if (Locale.TRADITIONAL_CHINESE.equals(cfg.locale)) {
			radio.check(R.id.radioRTW);
		} else if (Locale.ENGLISH.equals(cfg.locale)) {
			radio.check(R.id.radioEnglish);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so MobclickAgent sees each pause and resume of this page.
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
		tracker.b();
		tracker.d();
	}
}
