/*
 * Stand-in for the ad SDK's banner view (the SDK is not served here and no ad service is
 * rebuilt): a plain grey strip that keeps its life-cycle state in its tag.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.LTGRAY);
		setTag("cargado");
	}

	public void pause() {
		setTag("pausado");
	}

	public void resume() {
		setTag("activo");
	}

	public void destroy() {
		setTag("destruido");
	}
}
