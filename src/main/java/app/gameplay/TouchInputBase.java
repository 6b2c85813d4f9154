/*
 * Buffers Android touch events from the UI thread and replays them on the surface thread. The
 * synchronized onTouchEvent turns each MotionEvent into one queued entry of point, action and
 * distance. update takes the same lock, copies the entries into a second set of arrays, empties
 * the queue and then calls handleTouch for each entry outside the lock. Up to 100 entries are kept
 * between updates; later events are dropped but still reported as handled.
 */
package app.gameplay;

import android.view.MotionEvent;

import dk.lantevik.androidapi5.MotionEventReader5;
import dk.lantevik.androidapi8.MotionEventReader8;

abstract public class TouchInputBase extends GameObject {
	public final static String[] actionNames = { "DOWN", "UP", "MOVE",
			"CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP",
			"ACTION_POINTER_INDEX_SHIFT" };

	private static final int maxEvents = 100;

	private final Vector2[] pressedPoints = new Vector2[maxEvents];
	private final int[] pressedActions = new int[maxEvents];
	private final float[] pressures = new float[maxEvents];
	private int pointerCount;

	private final Vector2[] releasedPoints = new Vector2[maxEvents];
	private final int[] releasedActions = new int[maxEvents];
	private final float[] releasedPressures = new float[maxEvents];

	public TouchInputBase() {
		for (int i = 0; i < pressedPoints.length; ++i) {
			pressedPoints[i] = new Vector2();
			releasedPoints[i] = new Vector2();
		}
	}

	public synchronized boolean onTouchEvent(MotionEvent event) {
		int pointerCount = 0;
		// The pointer count is read only on API level 8 and up; below that the raw action and the
		// event's getX/getY are queued.
		if (SdkVersion.apiLevel >= 8) {
			pointerCount = MotionEventReader5.getPointerCount(event);
		}

		// this.pointerCount is the queue length, not the number of pointers in the event.
		if (this.pointerCount < 100) {
			if (SdkVersion.apiLevel >= 8) {

				// MOVE, POINTER_DOWN, POINTER_UP, CANCEL, OUTSIDE
				int action = MotionEventReader8.getActionMasked(event);

				if (pointerCount == 1) {
					int pointerIndex = MotionEventReader8
							.getActionIndex(event);
					float x = MotionEventReader5.getX(event, pointerIndex);
					float y = MotionEventReader5.getY(event, pointerIndex);
					MotionEventReader5.getPointerId(event, pointerIndex);
					addEvent(x, y, action, 0);
				} else {
					float distance = 0;

					float x1 = MotionEventReader5.getX(event, 0);
					float y1 = MotionEventReader5.getY(event, 0);
					float x2 = MotionEventReader5.getX(event, 1);
					float y2 = MotionEventReader5.getY(event, 1);
					float cx = x1 - x2;
					float cy = y1 - y2;
					// Two pointers become their midpoint plus their distance, e.g. (100, 200) and
					// (400, 600) give distance 500 at (250, 400).
					distance = (float) Math.sqrt(cx * cx + cy * cy);
					float avgX = (x1 + x2) / 2;
					float avgY = (y1 + y2) / 2;

					addEvent(avgX, avgY, action, distance);
				}
			} else {
				addEvent(event.getX(), event.getY(), event.getAction(), 0);
			}

			return true;
		}

		return true;
	}

	private void addEvent(float x, float y, int action, float distance) {
		// Flips y so it grows upward, e.g. screenHeight 800 stores a touch at y 100 as 700; this
		// is only called with the lock held.
		y = Engine.settings.screenHeight - y;

		pressedPoints[pointerCount].set(x, y);
		pressedActions[pointerCount] = action;
		pressures[pointerCount] = distance;
		pointerCount++;
	}

	@Override
	public void update(float dt) {
		int pointerCount;
		ThreadAssertions.assertSurfaceThread();

		// The second buffer lets handleTouch run without the lock while new events keep queuing.
		final int[] actions = releasedActions;
		final Vector2[] points = releasedPoints;
		final float[] distances = releasedPressures;
		synchronized (this) {
			pointerCount = this.pointerCount;

			for (int i = 0; i < pointerCount; ++i) {
				actions[i] = pressedActions[i];
				points[i].set(pressedPoints[i]);
				distances[i] = pressures[i];
			}

			this.pointerCount = 0;
		}

		for (int i = 0; i < pointerCount; ++i) {
			handleTouch(actions[i], points[i], distances[i]);
		}
	}

	abstract void handleTouch(int action, Vector2 point, float distance);
}
