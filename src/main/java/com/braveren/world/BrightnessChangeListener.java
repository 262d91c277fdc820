/*
 * Applies the seek bar position to window brightness as it moves: progress / 100 gives the
 * fraction (e.g. 45 becomes 0.45), which is written into the activity's shared layoutParams and
 * reapplied to its window.
 */
package com.braveren.world;

import android.widget.SeekBar;

/**
 * 屏幕亮度调整监听
 *
 */
final class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
	private SettingActivity activity;
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            设置画面
	 */
	BrightnessChangeListener(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 根据进度来设置屏幕的亮度
		activity.layoutParams.screenBrightness = progress * (1.0f / 100.0f);
		activity.getWindow().setAttributes(activity.layoutParams);
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
