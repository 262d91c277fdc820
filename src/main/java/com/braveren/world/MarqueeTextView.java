/*
 * TextView subclass used for the game's message line; only isFocused is changed, and both
 * constructors pass straight through to TextView.
 */
package com.braveren.world;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView{
	 public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	 }

	 public MarqueeTextView(Context context, AttributeSet attrs) {
	   super(context, attrs);
	 }

	 // 始终视为获得焦点，使跑马灯持续滚动
	 @Override
	 public boolean isFocused(){
	   return true;
	 }
}
