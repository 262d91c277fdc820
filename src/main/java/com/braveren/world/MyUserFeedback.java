/*
 * Shows a feedback form with a text field, an age spinner and a gender spinner, and connects its
 * submit and back buttons to FeedbackSubmitListener and FeedbackCloseListener. The static
 * sendFeedback turns a map of fields into a URL-encoded key=value string and passes it, with a
 * title and memo, to FeedbackPoster; any IOException goes back to the caller. Brightness and
 * full-screen handling follow the same saved "demo" preferences as the other screens.
 */
package com.braveren.world;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class MyUserFeedback extends Activity {
	/* google analytics */
    private com.google.android.apps.analytics.c tracker;
    
     @Override
     protected void onCreate(Bundle savedInstanceState)   
     {   
         super.onCreate(savedInstanceState);  
         
         // google analytics
         tracker = com.google.android.apps.analytics.c.a();
         tracker.a(this.getString(R.string.google_analytics), this);
         tracker.a("/Activity_LinkThreeChess/MyUserFeedback");
  
 	   // Must come before setContentView, as Android requires for window features.
 	   this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
 	   this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    //去除信号栏
 	   WindowManager.LayoutParams.FLAG_FULLSCREEN);
  	
 		// 设置窗口亮度 
 	  	WindowManager.LayoutParams wl = getWindow().getAttributes();   
 	  	// Uses the same saved brightness as the menu and game screens, 0.9 when unset.
 	  	SharedPreferences prefs = getSharedPreferences("demo",MODE_PRIVATE);
 	  	float brightness = prefs.getFloat("brightness", 0.9f); 
       	wl.screenBrightness = brightness;   
       	getWindow().setAttributes(wl);
       	
         
         this.setContentView(R.layout.myfeedback);
         
       //------------初始化界面------------
        TextView title = (TextView) findViewById(R.id.my_feedback_title);
        title.setText(R.string.msg_feedback_title);
        
        TextView title_memo = (TextView) findViewById(R.id.my_feedback_title_memo);
        title_memo.setText(R.string.msg_feedback_title_memo);
        
        TextView content = (TextView) findViewById(R.id.my_feedback_content);
        content.setHint(R.string.msg_feedback_content);
        
        TextView age_text = (TextView) findViewById(R.id.my_age_text); 
        age_text.setText(R.string.msg_age);
        
        TextView gender_text = (TextView) findViewById(R.id.my_gender_text);
        gender_text.setText(R.string.msg_gender);
        
        //填充用户Spinner 
        String[] strAge = {this.getString(R.string.msg_please_choose),"0-10","10-15","15-20","20-25","25-30","30-35","35-40",this.getString(R.string.msg_above_forty)};
   	 //定义下拉列表需要显示的列表数组
   	 	String[] strGender = {this.getString(R.string.msg_please_choose),this.getString(R.string.msg_man),this.getString(R.string.msg_women)};
        
   	 //为spinner准备适配器
   	 ArrayAdapter ageSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.agespinner, strAge);
     ArrayAdapter genderSpinnerAdapter = new  ArrayAdapter<String>(this,R.layout.genderspinner,strGender);
     // The same item layouts are used for the closed spinner and for its drop-down rows.
     ageSpinnerAdapter.setDropDownViewResource(R.layout.agespinner);
     genderSpinnerAdapter.setDropDownViewResource(R.layout.genderspinner);
   	 	 
     //加载spinner
     Spinner ageSpinner = (Spinner) findViewById(R.id.my_age_spinner);
     Spinner genderSpinner = (Spinner) findViewById(R.id.my_gender_spinner);
   	 
   	 	 ageSpinner.setAdapter(ageSpinnerAdapter);
   	 	 genderSpinner.setAdapter(genderSpinnerAdapter);
 	 
 	    // 设置ScrollView的宽度
 	 	Display display = this.getWindowManager().getDefaultDisplay();
 	    int width = display.getWidth();
 	    ScrollView sv = (ScrollView) this.findViewById( R.id.svFeedback );
 	    LayoutParams params = sv.getLayoutParams();
 	    // The width is the display width in pixels minus 30, so a 480-pixel display gives 450; the
 	    // layout params object is changed in place.
 	    params.width = width - 30;
         
        Button submit = (Button) findViewById(R.id.my_feedback_submit);
        submit.setText(R.string.msg_submit);
         submit.setOnClickListener(new FeedbackSubmitListener(this));
         
         Button close = (Button) findViewById(R.id.btnBack);
         close.setText(R.string.msg_back);
         close.setOnClickListener(new FeedbackCloseListener(this));
     } 
     
  // Google Analytics Stop 
  	@Override 
  	protected void onDestroy() {
  		super.onDestroy();
  		
  		tracker.b();	// google analytics
  		tracker.d();		
  	}
     
     // 将参数编码为表单格式并发送到指定地址
     public static void sendFeedback(Map mapParams,final URL url, String title, String memo) throws IOException {
          final StringBuilder builder = new StringBuilder();
          for (Object key : mapParams.keySet()) {
              // '&' is added only between entries, so the body never starts or ends with one.
              if (builder.length() != 0) {
                  builder.append('&');
              }
             final Object value = mapParams.get(key);
              // Keys and values are encoded as UTF-8 form data, and a null value becomes an empty
              // string; for example, {age=10-15, text=hi there} gives "age=10-15&text=hi+there",
              // in the map's own key order.
              builder.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
          }
          
          // The URL is passed as a string together with the built body, and any IOException from
          // the send reaches the caller.
          new FeedbackPoster(title, memo).send(url.toString(), builder.toString());
          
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
}
