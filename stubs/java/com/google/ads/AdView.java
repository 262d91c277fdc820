/*
 * Plain stand-in for the ad banner (ads are an outside service, not rebuilt here): an empty view that the game
 * layout inflates; loading an ad shows nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
