/*
 * Saves the settings screen. It reads every control of SettingActivity, turns checked radio
 * buttons into strings or numbers, applies the chosen language to the app's resources at once,
 * writes the values to the private "demo" preferences, and reopens the screen that settings was
 * entered from.
 */
package com.braveren.world;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.Locale;

/**
 *保存设置参数按钮的监听器
 */
final class SaveSettingsListener implements View.OnClickListener {
	private SettingActivity settingActivity;
	
	SaveSettingsListener(SettingActivity settingActivity){
		this.settingActivity=settingActivity;
	}
	
	@Override
	public void onClick(View v) {
		settingActivity.tracker.trackEvent("Clicks","SaveSetting","clicked");//当用户点击set按钮时发送tracker数据
		// These defaults are what gets stored for a group with no matching checked button: an
		// empty string or 0.
		String player2type="";		
		Integer timeout=0;
		String matchcolor="";
		String matchorder="";
		String player2level="";
		Integer background=0;
		
		
		// The activity's gamePreferences field is pointed at the same "demo" file that the editor
		// writes below.
		settingActivity.gamePreferences=settingActivity.getSharedPreferences("demo",Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor=settingActivity.gamePreferences.edit();		
		// Judging by the values mapped from them below, radioGroup1 selects a computer or human
		// opponent and radioGroup2 selects the level.
		RadioGroup gmode=(RadioGroup) settingActivity.findViewById(R.id.radioGroup1);
		RadioGroup level=(RadioGroup) settingActivity.findViewById(R.id.radioGroup2);
		RadioGroup radioGroup3=(RadioGroup) settingActivity.findViewById(R.id.radioGroup3);//背景选择项
		Spinner time=(Spinner) settingActivity.findViewById(R.id.spinnerTime);
		RadioGroup radioGroupColor=(RadioGroup) settingActivity.findViewById(R.id.radioGroupColor);//选择黑或白
		RadioGroup radioGroupOrder=(RadioGroup) settingActivity.findViewById(R.id.radioGroupOrder);//选择先手或后手	
		
		// The spinner item text has to be a plain integer, otherwise parseInt throws
		// NumberFormatException and nothing is saved. The item is read from the adapter, because a
		// hidden spinner may hold no item view.
		String timeText=(String)time.getSelectedItem();	
		timeout=Integer.parseInt(timeText);
		// getCheckedRadioButtonId returns -1 when nothing is checked, which matches no branch and
		// keeps the default.
		if(gmode.getCheckedRadioButtonId()==R.id.radioType0){
			player2type="computer";
		}
		else if(gmode.getCheckedRadioButtonId()==R.id.radioType1){
			player2type="human";
		}
		//记录选择黑或白
		if(radioGroupColor.getCheckedRadioButtonId()==R.id.radioColor0){
			matchcolor="white";
		}
		else if(radioGroupColor.getCheckedRadioButtonId()==R.id.radioColor1){
			matchcolor="black";
		}
		//记录选择先手或后手
		if(radioGroupOrder.getCheckedRadioButtonId()==R.id.radioOrder0){
			matchorder="before";
		}
		else if(radioGroupOrder.getCheckedRadioButtonId()==R.id.radioOrder1){
			matchorder="after";
		}
		if(level.getCheckedRadioButtonId()==R.id.radioLevel0){
			player2level="beginner";
		}
		else if(level.getCheckedRadioButtonId()==R.id.radioLevel1){
			player2level="intermediate";
		}
		else if(level.getCheckedRadioButtonId()==R.id.radioLevel2){
			player2level="advanced";
		}
		
		//记录背景选择
		switch(radioGroup3.getCheckedRadioButtonId()){//radioGroup3为选择背景的按钮组
		case R.id.radioDaoGu1:
			background=1;
			break;
		case R.id.radioMaiShui2:
			background=2;
			break;
		case R.id.radioCaoDi3:
			background=3;
			break;
		case R.id.radioYouCaiHua4:
			background=4;
			break;
		case R.id.radioTianYe5:
			background=5;
			break;
		case R.id.radioYuMi6:
			background=6;
			break;
		case R.id.radioMuBan7:
			background=7;
			break;
		case R.id.radioXiaoLu8:
			background=8;
			break;
		case R.id.radioGreen9:
			background=9;
			break;
		}
		
		//记录语言选择
		Resources  mResources=settingActivity.getResources(); //获取Resources对象
		Configuration mConfiguration=mResources.getConfiguration();//获取设置对象
		DisplayMetrics mDisplayMetrics=mResources.getDisplayMetrics();//获取屏幕参数：分辨率，像素相关
		RadioGroup radioLanguage=(RadioGroup) settingActivity.findViewById(R.id.radioLanguage);				
		if(radioLanguage.getCheckedRadioButtonId()==R.id.radioRCH){
			mConfiguration.locale=Locale.SIMPLIFIED_CHINESE;
		}
		else if(radioLanguage.getCheckedRadioButtonId()==R.id.radioRTW){
			mConfiguration.locale=Locale.TRADITIONAL_CHINESE;
		}
		else if(radioLanguage.getCheckedRadioButtonId()==R.id.radioEnglish){
			mConfiguration.locale=Locale.ENGLISH;
		}		
		mResources.updateConfiguration(mConfiguration, mDisplayMetrics);//更新语言参数
		
		Integer backMusic;
		Integer gameSound;
		Integer autoUpdate;
		CheckBox cbBackMusic=(CheckBox) settingActivity.findViewById(R.id.cbBackMusic);
		CheckBox cbGameSound=(CheckBox) settingActivity.findViewById(R.id.cbGameSound);
		CheckBox cbAutoUpdate=(CheckBox) settingActivity.findViewById(R.id.cbAutoUpdate);
		// Each switch is stored as an int, 1 when checked and 0 otherwise.
		backMusic=0;//0代表背景音乐关
		gameSound=0;//0代表游戏音效关
		autoUpdate=0;//0代表自动更新QH5启动开关关
		if(cbBackMusic.isChecked()){
			backMusic=1;//1代表背景音乐开
		}
		if(cbGameSound.isChecked()){
			gameSound=1;//1代表游戏音效开
		}
		if(cbAutoUpdate.isChecked()){
			autoUpdate=1;//1代表自动更新QH5启动开关开
		}
		
		SeekBar brightness=(SeekBar)settingActivity.findViewById(R.id.seekBrightness);
		// Progress is scaled by 100, so a bar at 75 saves 0.75.
		float brightValue=brightness.getProgress()/100.0f;
		
		//将程序设置参数保存到文件demo.xml中
		editor.putString("player2type", player2type);
		editor.putInt("timeout", timeout);
		editor.putString("matchcolor", matchcolor);
		editor.putString("matchorder", matchorder);
		editor.putString("player2level", player2level);
		editor.putInt("background",background);//背景序号是int类型
		editor.putInt("backmusic", backMusic);
		editor.putInt("gamesound", gameSound);
		editor.putInt("auto_update", autoUpdate);
		editor.putFloat("brightness",brightValue);
		// commit writes the values to storage before the intent below starts another screen.
		editor.commit();
		
		//如果之前从游戏界面进入的设置则执行下面的代码
		Intent intent=null;
		// fromActivity must be "gameactivity" or "startactivity"; any other value leaves intent
		// null when setFlags is called.
		if(settingActivity.fromActivity.equals("gameactivity")){
			intent=new Intent(settingActivity,GameActivity.class);
		}
		//如果之前从主界面进入的设置则执行下面的代码
		else if(settingActivity.fromActivity.equals("startactivity")){
			intent=new Intent(settingActivity,LinkThreeStart.class);
		}
		//设置清空对当前Activity之上的所有已经打开的Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		settingActivity.startActivity(intent);
	}

}
