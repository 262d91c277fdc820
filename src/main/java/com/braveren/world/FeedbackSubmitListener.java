/*
 * Checks the feedback form in order, content, then age, then gender, showing a toast and stopping
 * at the first missing field. A complete form is sent on a new thread as a map of content, age and
 * gender.
 */
package com.braveren.world;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 提交用户反馈意见按钮的监听器
 */
final class FeedbackSubmitListener implements View.OnClickListener{

	/**
	 *UserFeedback的实例 
	 */
	private MyUserFeedback userFeedback;
	
	/**
	 * FeedbackSubmitListener的构造函数
	 * @param userFeedback UserFeedback的实例
	 */
	FeedbackSubmitListener(MyUserFeedback userFeedback){
		this.userFeedback=userFeedback;
	}
	@Override
	public void onClick(View v) {
		String FP_FILL_CONTENT=userFeedback.getString(R.string.msg_please_fill_the_content_of_feedback);
		String FP_AGE=userFeedback.getString(R.string.msg_please_choose_age);
		String FP_GENDER=userFeedback.getString(R.string.msg_please_choose_gender);
		String FP_SUBMIT=userFeedback.getString(R.string.msg_submit_success_thank_your_we_will_improve_hard);
		
		String content = ((EditText)userFeedback.findViewById(R.id.my_feedback_content)).getText().toString().trim();
		// Input is trimmed first, so text made only of spaces, such as "   ", counts as empty.
		if (content.equals("")||content==null) {
			ToastUtil.showToast(userFeedback, FP_FILL_CONTENT);
			return;
		}
		// Age and gender are the texts of the spinners' selected views; an entry equal to the
		// placeholder string msg_please_choose counts as no choice.
		String age = ((TextView)(((Spinner)userFeedback.findViewById(R.id.my_age_spinner)).getSelectedView())).getText().toString();
		String pleaseChoose=userFeedback.getString(R.string.msg_please_choose);
		if(age.equals(pleaseChoose)){
			ToastUtil.showToast(userFeedback, FP_AGE);
			return;
		}
		String gender = ((TextView)(((Spinner)userFeedback.findViewById(R.id.my_gender_spinner)).getSelectedView())).getText().toString();
		if(gender.equals(pleaseChoose)){
			ToastUtil.showToast(userFeedback, FP_GENDER);
			return;
		}
		
		Map params = new HashMap(3);
		params.put("content", content);
		params.put("age", age);
		params.put("gender", gender);
		// The form is sent on a background thread, so the screen does not wait for the server; only
		// a feedback that was sent is thanked for, and then the screen closes.
		new Thread(() -> {
			URL url=null;
			try {
				// If the configured address is not a valid URL, the trace is printed and the
				// thread ends with no message to the user.
				url = new URL(userFeedback.getString(R.string.feedback_url));
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return;
			}
			try {
				// If this throws, the lines below are skipped: only the trace is printed and the
				// screen stays open with its input.
				MyUserFeedback.sendFeedback(params,url, "","");
				userFeedback.runOnUiThread(() -> {
					ToastUtil.showToast(userFeedback, FP_SUBMIT);
					userFeedback.finish();
				});
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}
}
