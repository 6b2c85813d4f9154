package dk.lantevik.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.gameplay.IntEventListener;

/**
 * The house ad. Its listener hears when the ad it shows is opened and closed.
 */
public final class OwnAdView extends View {
	public IntEventListener listener;

	public OwnAdView(Context context) {
		super(context);
	}

	public OwnAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
