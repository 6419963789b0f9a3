/*
 * Stand-in for the ad service's banner view: Maven Central serves no ad SDK with this class. It
 * is inflated from the layout like the real one and, once loadAd is given a request, shows a
 * plain "Ad" placeholder where the banner would be. It fetches nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
