// Stand-in for the ad SDK's banner view: the real ad service is not rebuilt here.
// It takes its place in the layout, shows no ad, and logs when it is destroyed.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void destroy() {
		Log.i("AdView", "destroy");
	}
}
