package com.braveren.world;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 音效管理器
 * 用于播放游戏各种音效
 */
public final class SoundManager{
	
	/**
	 * 音量
	 */
	private static int volume;
	/**
	 * 是否有声音的标志(1有声音,0无声音)
	 */
	private static int soundEnabled = 1;
	/**
	 * 音频管理器
	 */
	private static AudioManager audioManager = null;
	/**
	 * 音效池
	 */
	private static SoundPool soundPool;
	/**
	 * 音效id与音效名称（类型）之间的对应关系
	 */
	private static HashMap soundIds = null;//存放音效id与音效名称之间的对应关系
	
	/**
	 * 初始化音效管理器
	 * @param context 上下文Context
	 */
	public static void init(Context context){
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// This allows up to 100 streams at once on the music stream, the same stream whose volume
		// playSound reads.
		soundPool = new SoundPool(100,AudioManager.STREAM_MUSIC,100);
		soundIds = new HashMap();
	}
	
	/**
	 * 将音效载入到音效池中
	 * @param resid 音效id
	 * @param id 音效的名称（类型）
	 * @param context 上下文Context
	 */
	public static void loadSound(int resid,int id,Context context){
		// The key is the caller's id and the value is the sample id that SoundPool returns;
		// loading a second sound with the same id replaces the first mapping.
		soundIds.put(id, soundPool.load(context, resid, id));
	}
	
	/**
	 * 播放音效池中的指定音效
	 * @param id 音效的名称（类型）
	 */
	public static void playSound(int id){
		// This is the stream volume index, not a 0.0 to 1.0 value, and it is passed unchanged as
		// both the left and the right volume.
		volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(GameActivity.gameSound==1){
			// An id that was never loaded gives null, and unboxing it throws NullPointerException.
			soundPool.play((Integer)soundIds.get(id), volume, volume, 1, 0, 1.0f);//参数依次为:音效id,左音量(0.0-1.0),右音量(0.0-1.0)，优先级(通常为1)，是否循环，播放速度(0.5-2.0)
		}
	}
}
