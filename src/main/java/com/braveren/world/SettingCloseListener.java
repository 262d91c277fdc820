/*
 * Click listener that finishes the settings screen without writing any of its controls to
 * preferences.
 */
package com.braveren.world;

import android.view.View;

/**
 * 关闭设置界面Activity
 */
final class SettingCloseListener implements View.OnClickListener {
	private SettingActivity settingActivity;
	
	SettingCloseListener(SettingActivity settingActivity){
		this.settingActivity=settingActivity;
	}
	
	@Override
	public void onClick(View v) {
		settingActivity.finish();//关闭设置界面Activity	
	}
}
