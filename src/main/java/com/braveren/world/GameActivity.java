/*
 * Runs the game screen: it goes full screen, applies the saved brightness and background, and
 * passes the message line, the two piece counters and the two win icons to BoardView's static
 * setters. showMatchInfo reads the saved match settings into backMusic, gameSound and timeout, and
 * the opening message and background music depend on that call. The options menu and the back key
 * lead to the settings screen, the feedback screen, share pages or exit through small helpers.
 * Every setting is read from the private "demo" preferences file, which the main menu also writes.
 */
package com.braveren.world;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.io.IOException;

/**
 * 游戏界面
 */
public class GameActivity extends Activity {
	
	/* 背景音乐 */
	private Integer backMusic = 0;
	
	/* 黑方棋子数 */
	private TextView blackNumView = null;	
	
	/* 白方棋子数 */
	private TextView whiteNumView = null;	
	
	/* 黑方胜利标志 */
	private ImageView blackIconView = null;  

	/* 白方胜利标志 */
	private ImageView whiteIconView = null;			
	
	/* 是否开启游戏音效 */
	public static int gameSound = 0;
	
	/* 思考超时时间 */
	public static int timeout = 0;
	
	/* google analytics */
	private com.google.android.apps.analytics.c tracker;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		tracker.b();	// google analytics
		tracker.d();
	}
	
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // google analytics
        tracker = com.google.android.apps.analytics.c.a();
        tracker.a(this.getString(R.string.google_analytics), this);
        tracker.a("/Activity_GameActivity");
        
        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
	  	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    //去除信号栏
	  	WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  	
	  	// 设置窗口亮度 
	  	WindowManager.LayoutParams wl = getWindow().getAttributes();   
	  	// Brightness comes from the shared "demo" preferences and is 0.9 when never saved; the
	  	// window reads it as a fraction of full brightness from 0 to 1.
	  	SharedPreferences prefs = getSharedPreferences("demo",MODE_PRIVATE);
	  	float brightness = prefs.getFloat("brightness", 0.9f); 
      	wl.screenBrightness = brightness;   
      	getWindow().setAttributes(wl);  
		
        setContentView(R.layout.game);    
        
        // 初始化
        LinearLayout gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
        
        // 设置游戏窗口背景图片 
        Integer imageId = prefs.getInt("background", 9);  
        // Only the value 9, which is also the default when nothing is saved, sets a drawable here;
        // any other saved value keeps the background given in the layout.
        switch(imageId) {
        	case 9:
        		gameLayout.setBackgroundResource(R.drawable.green);
        		break;
        }
        
        findViewById(R.id.ChessBoard);
        
        // 显示提示信息
        MarqueeTextView dialogMessage = (MarqueeTextView)this.findViewById(R.id.textView1);
        // The message view is registered before showMatchInfo and the turn messages below, because
        // they all go through BoardView.showMessage.
        BoardView.setMessageView(dialogMessage);                

        // 黑方棋子数 
        blackNumView = (TextView) this.findViewById(R.id.tvBlackNum);
        // 白方棋子数
        whiteNumView = (TextView) this.findViewById(R.id.tvWhiteNum);
        // 黑方胜利标志
        blackIconView = (ImageView) this.findViewById(R.id.ivBlack);
        // 白方胜利标志
        whiteIconView = (ImageView) this.findViewById(R.id.ivWhite);
        
        // The same four views are registered again after a restart in onOptionsItemSelected, so a
        // new view must be added in both places.
        BoardView.setWhiteWinImage(whiteIconView);
        BoardView.setBlackWinImage(blackIconView);
        BoardView.setBlackCountView(blackNumView);
        BoardView.setWhiteCountView(whiteNumView);
        
        // Both counters start at "9", the same text the restart path sets.
        blackNumView.setText("9");
        whiteNumView.setText("9");
        
        // 显示开局信息
        showMatchInfo();
        // 人人比赛，显示玩家信息
        if (BoardView.player1.myTurn && BoardView.player2 == BoardView.humanPlayer) {
        	// A player2 equal to humanPlayer marks a game between two people, so the side whose
        	// myTurn is set is named before the thinking message.
        	BoardView.showMessage(BoardView.player1.name+"　"+BoardView.msgPlayerThinking);
        }
        if (BoardView.player2.myTurn && BoardView.player2 == BoardView.humanPlayer) {
        	BoardView.showMessage(BoardView.player2.name + "　"+BoardView.msgPlayerThinking);
        }
        // 人机比赛，显示手机信息
        if (BoardView.player2.myTurn && BoardView.player2 == BoardView.computerPlayer) {
        	// Against the phone, player2 is computerPlayer: its turn shows the phone-thinking
        	// text, and player1's turn shows the player-thinking text without a name.
        	BoardView.showMessage(BoardView.msgPhoneThinking);
        }
        if (BoardView.player1.myTurn && BoardView.player2 == BoardView.computerPlayer) {
        	BoardView.showMessage(BoardView.msgPlayerThinking);
        }
        
        // 背景音乐
        Intent intent = new Intent(GameActivity.this, MusicService.class);
        // backMusic was just loaded by showMatchInfo, with a default of 1, so this check must stay
        // after that call; 1 starts MusicService and any other value stops it.
        if (backMusic == 1) {
        	startService(intent);
        } else {
        	stopService(intent);
        }
        
        // 下棋音效
        loadSounds();
        
        // admob 广告
		// Lookup your AdView
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Load an ad
		adView.loadAd(new AdRequest());	//开始对banner进行广告的拉取。
    }
	
    // 加载音效
	private void loadSounds() {
		// SoundManager is initialised before the three effects are registered under ids 1, 2 and
		// 3; the restart path calls this method again.
		SoundManager.init(this);
		SoundManager.loadSound(R.raw.xiaqi, 1, this);	// 下棋
		SoundManager.loadSound(R.raw.chiqi, 2, this);	// 吃棋
		SoundManager.loadSound(R.raw.naqi, 3, this);	// 拿棋
	}
	
    @Override
    public void onResume() {
    	super.onResume();
        // Paired with MobclickAgent.onPause in onPause below.
        MobclickAgent.onResume(this);
    }     
	
    /** （程序）菜单 */
    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
	    // menu.add()的四个参数：组别、Id、顺序、显示的内容
    	
    	String restart = this.getString(R.string.msg_restart);
    	String level= this.getString(R.string.msg_level);
    	String sound = this.getString(R.string.msg_sound);
    	String other = this.getString(R.string.msg_other);
    	String help = this.getString(R.string.msg_help);
    	String about = this.getString(R.string.msg_about);
    	String feedback = this.getString(R.string.msg_feedback);
    	String backMenu = this.getString(R.string.msg_back_menu);
    	String twitter = this.getString(R.string.msg_twitter);
    	String sinaMicroblog = this.getString(R.string.msg_sina_micro_blog);
    	String qqMicroblog = this.getString(R.string.msg_qq_micro_blog);
    	
	    // Item ids 0 to 10 are the cases handled in onOptionsItemSelected, so a new item needs a
	    // matching case there; the third argument sets the display order.
	    menu.add(0, 0, 0, restart );
	    menu.add(0, 1, 1, level );
	    menu.add(0, 2, 2, sound );
	    menu.add(0, 3, 3, other );
	    menu.add(0, 4, 4, help );
	    menu.add(0, 5, 5, about );
	    menu.add(0, 6, 6,feedback );	    
	    menu.add(0, 7, 7,twitter );	    	   
	    menu.add(0, 8, 8,sinaMicroblog );	   
	    menu.add(0, 9, 9, qqMicroblog );	 
	    menu.add(0, 10, 10, backMenu );	    
	    return true;	
    }
    
    /**
	 *   Called when a menu item has been selected by the user.
	 * @param item The menu item that was selected.
	 * @see #onCreateOptionsMenu
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		super.onOptionsItemSelected( item );
		
		// Each case restarts the game, opens a settings page, opens feedback, opens a share page
		// or exits; the method returns false whichever case runs.
		switch ( item.getItemId() ) {
			case 0:
				BoardView chessboard = (BoardView) findViewById(R.id.ChessBoard);
				
				try {
					// restartGame can throw IOException or ClassNotFoundException; the stack trace
					// is then printed and the steps after it are skipped, so the counters and
					// icons stay as they were.
					chessboard.restartGame();  
					// After the restart the views are handed to BoardView again, made visible,
					// reset to "9", and the match message and sounds are loaded anew, as in
					// onCreate.
					BoardView.setBlackCountView(blackNumView);
					BoardView.setWhiteCountView(whiteNumView);
					BoardView.setBlackWinImage(blackIconView);
					BoardView.setWhiteWinImage(whiteIconView); 
					
			        blackIconView.setVisibility(View.VISIBLE);
			        whiteIconView.setVisibility(View.VISIBLE);
			        blackNumView.setVisibility(View.VISIBLE);
			        whiteNumView.setVisibility(View.VISIBLE);
			        
			        blackNumView.setText("9");
			        whiteNumView.setText("9");
			        
			        showMatchInfo();
			        
			        loadSounds();
			        
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				break;
				
			// 游戏
			case 1:
				// These action codes match the ones the main menu sends for the same items: 2
				// level, 4 sound, 10 other options, 5 help, 6 about.
				openSettings(2);  // 设置难度	
				break;
			case 2:
				openSettings(4);  // 设置声音	
				break;
				
			case 3:
				openSettings(10);  // 设置其他选项	
				break;
				
			// 帮助和关于
			case 4:
				openSettings(5);  // 打开帮助	
				break;
			case 5:
				openSettings(6);  // 打开关于	
				break;
				
			// 提供反馈
			case 6:
				Intent intent1 = new Intent();
				intent1.putExtra("from", "startactivity");//设置值
				intent1.setClass(this,MyUserFeedback.class);   
				startActivity(intent1);
				break;
				
			// 微博分享
			case 7:
				// openUrl passes each address to whatever app handles ACTION_VIEW for it.
				openUrl("http://twitter.com/#!/example_game");
				break;
			case 8:
				openUrl("http://weibo.cn/example_game");
				break;
			case 9:
				openUrl("http://t.qq.com/example_game");
				break;
				
			// 退出
			case 10:
				// finish closes this screen, and System.exit(0) then ends the whole process, so no
				// other activity of the app stays open.
				finish();
				System.exit( 0 );
				break;			
		}
	
		return false;
	}
		
	// 显示开局信息
	private void showMatchInfo() {
        // The settings are read again on each call, so changes made in SettingActivity show up on
        // the next restart.
        SharedPreferences prefs = getSharedPreferences("demo",MODE_PRIVATE);
        String player2type = prefs.getString("player2type", "computer");
        String player2level = prefs.getString("player2level", "beginner");
        
        // These three values are stored as a side effect: backMusic controls the music service in
        // onCreate, and gameSound and timeout are public statics; the defaults are 1, 1 and 10.
        backMusic = prefs.getInt("backmusic", 1);
        gameSound = prefs.getInt("gamesound", 1);
        timeout = prefs.getInt("timeout", 10);
        
        if (player2type.equals("human")) {
        	String humanOpponent = this.getString(R.string.msg_human);
        	
        	BoardView.showMessage("  "+this.getString(R.string.msg_match)+":"+humanOpponent);
        } else {
        	String phoneOpponent =  this.getString(R.string.msg_mobile_phone);
        	String phoneLevel = "";
        	
        	// Any level other than "intermediate" or "advanced", including the default "beginner",
        	// gets the beginner label; for example, "expert" is shown as beginner.
        	if (player2level.equals("intermediate")){
        		phoneLevel = this.getString(R.string.msg_intermediate);
        	}
        	else if (player2level.equals("advanced")) {
        		phoneLevel = this.getString(R.string.msg_advanced);
        	}
        	else {
        		phoneLevel = this.getString(R.string.msg_beginner);
        	}
        	
        	BoardView.showMessage("  "+this.getString(R.string.msg_match)+":"+phoneOpponent+"   "+this.getString(R.string.msg_level)+":"+phoneLevel);
        }
	}

	// 游戏设置（模式、难度、背景、界面等）
	private void openSettings(Integer integer){
		// 跳转到设置界面
		Intent intent = new Intent();
		// "action" carries the same page codes used above, and "from" is "gameactivity" here,
		// while the main menu sends "startactivity".
		intent.putExtra("action", integer);//设置值
		intent.putExtra("from", "gameactivity");//设置值
		intent.setClass(this,SettingActivity.class);   
		startActivity(intent);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Only the first back event of a press, with repeat count 0, opens the dialog, so holding
	    // the key does not stack dialogs.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && (event.getRepeatCount() == 0)) {  
	    	
	    	// 返回键：提示是否继续游戏或返回菜单
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(this.getString(R.string.msg_continue_yes_no));
	    	builder.setTitle(this.getString(R.string.alert_dialog));
	    	// "Continue" is the negative button and "back to menu" the positive one, and each is
	    	// handled by its own listener class.
	    	builder.setNegativeButton(this.getString(R.string.msg_continue),new DismissListener(this));
	      	builder.setPositiveButton(this.getString(R.string.msg_back_menu),new ExitDialogListener(this));
	    	
	      	AlertDialog dialog = builder.create();
	    	dialog.show();
	    }
	    return false;  
	}
	
	// 打开共享网页
	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
