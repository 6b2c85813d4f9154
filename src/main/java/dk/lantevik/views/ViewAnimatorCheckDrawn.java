/*
 * ViewAnimator with the same one-shot draw hook: an action stored by setPostDrawAction is posted
 * after the next draw, then dropped so later redraws do not repeat it.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

import app.gameplay.LoadingImageView;

public class ViewAnimatorCheckDrawn extends ViewAnimator implements LoadingImageView {

	private Runnable postDrawAction;

	public ViewAnimatorCheckDrawn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewAnimatorCheckDrawn(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Post the pending action once, after the first draw following its registration
		if (postDrawAction != null) {
			// The action runs from the message queue after this draw completes, not inside it.
			post(postDrawAction);
			postDrawAction = null;
		}
	}

	@Override
	public final void setPostDrawAction(Runnable action) {
		// Only the latest action set before a draw is kept; null clears any pending one.
		this.postDrawAction = action;
	}

}
