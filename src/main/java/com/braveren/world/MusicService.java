package com.braveren.world;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 播放背景音乐
 */
public class MusicService extends Service {
	private MediaPlayer player;  //声明一个MediaPlayer的对象

	@Override 
	public void onCreate() { 
		 super.onCreate();  
		 // The player is created once with the service and loops, so repeated start requests only
		 // resume the same track.
		 player = MediaPlayer.create(this, R.raw.gsls); 
		 player.setLooping(true);
	}
	
	@Override 
	public IBinder onBind(Intent intent) { 
		return null; 
	} 
	
	@Override 
	public void onStart(Intent intent, int startId) { 
		super.onStart(intent, startId); 
		player.start(); 
	} 
	
	@Override 
	public void onDestroy() { 
		super.onDestroy(); 
		
		// The player is released with the service; a new one is created on the next onCreate.
		player.stop();
		player.release();
	}

}
