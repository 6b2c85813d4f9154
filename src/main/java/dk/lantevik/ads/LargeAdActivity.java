/*
 * Builds a frame with the house ad view filling it and a Close button in the top right corner;
 * both the ad's click listener and the button's listener are given this activity.
 */
package dk.lantevik.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import app.gameplay.ActivityCloseListener;
import app.gameplay.ActivityFinishListener;

/**
 * Shows the large ad full screen. A tap on the ad or on Close ends it.
 */
public final class LargeAdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		OwnAdView adView = new OwnAdView(this);
		adView.setOnClickListener(new ActivityFinishListener(this));
		root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(new ActivityCloseListener(this));
		// Added after the ad view, so the button is drawn on top of it.
		root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
	}
}
