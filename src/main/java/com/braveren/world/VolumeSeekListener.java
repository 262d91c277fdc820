package com.braveren.world;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 *调节音量控制条的监听器
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private SettingActivity settingActivity;

	VolumeSeekListener(SettingActivity settingActivity){
		this.settingActivity=settingActivity;
	}
	
	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		// The seek bar progress is passed straight through as the music stream volume index, and
		// the flags value 0 shows no system volume UI.
		settingActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}
}
