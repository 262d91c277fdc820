/*
 * Seek bar listener that sets the music stream volume as the bar moves; the touch start and stop
 * callbacks do nothing.
 */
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
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is used directly as the volume index, and flags 0 means no system volume panel
		// is shown.
		settingActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
