/*
 * ImageView that runs a caller's action once, just after the view next draws: setPostDrawAction
 * stores the action, and the following draw queues it on the view's message queue and clears it.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.gameplay.LoadingImageView;

public class SimpleLoadingImageView extends ImageView implements LoadingImageView {

	private Runnable postDrawAction;

	public SimpleLoadingImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SimpleLoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleLoadingImageView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Post the pending action once, after the first draw following its registration
		if (postDrawAction != null) {
			// Posting rather than calling run() defers the action until the current draw pass has
			// returned.
			post(postDrawAction);
			postDrawAction = null;
		}
	}

	@Override
	public final void setPostDrawAction(Runnable action) {
		// A second call before the next draw replaces the earlier action, and passing null cancels
		// it.
		this.postDrawAction = action;
	}

}
