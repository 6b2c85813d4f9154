/*
 * Routes queued touch points to registered gesture targets by layer, with a zoom handler as the
 * fallback. handleTouch sends any event with a nonzero two-finger distance to the fallback as a
 * pinch or pan, and sends all later events there too until an UP or a new DOWN. Otherwise a DOWN
 * picks the first target, in descending layer, whose contains accepts the point. That target then
 * gets MOVE through onDrag until UP releases it or CANCEL cancels it. select and unregister add
 * and remove one sticky selected target at layer 0.
 */
package app.gameplay;

import android.view.MotionEvent;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;

import java.util.Iterator;
import java.util.SortedSet;

public final class TouchGestureHandler extends TouchInputBase {

	public final static String[] eventNames = { "DOWN", "UP", "MOVE", "CANCEL",
			"OUTSIDE", "POINTER_DOWN", "POINTER_UP", "ACTION_HOVER_MOVE",
			"ACTION_SCROLL", "ACTION_HOVER_ENTER", "ACTION_HOVER_EXIT" };

	private final Vector2 lastPos = new Vector2();
	private final Vector2 dragDelta = new Vector2();
	/**
	 * Keyed by layer with the highest layer first; order within a layer is arbitrary but
	 * consistent, and one target may sit under several layers.
	 */
	private final TreeMultimap targets = TreeMultimap.create(
			Ordering.natural().reverse(), Ordering.arbitrary());
	private final ZoomGestureHandler fallbackTarget = new ZoomGestureHandler();

	private GestureTarget activeTarget;
	private GestureTarget selectedTarget;

	private int lastAction;
	/**
	 * While set, every event goes to the fallback; UP or a fresh DOWN clears it.
	 */
	private boolean ignoreUntilUp;
	/**
	 * Lowest layer searched on DOWN while a target is selected: 0 after select, Integer.MIN_VALUE
	 * after unregister.
	 */
	private int minPriority;

	public void register(GestureTarget button, int layer) {
		this.targets.put(layer, button);
	}

	/**
	 * Removes the selected target only from the layer select put it in; the same target registered
	 * under another layer stays there.
	 */
	public void unregister() {
		targets.remove(minPriority, selectedTarget);
		selectedTarget = null;
		minPriority = Integer.MIN_VALUE;
	}

	public void select(GestureTarget button) {
		// Ignored when the game state disallows selection; adding the target at layer 0 lets a
		// DOWN search hit it.
		if (GameGlobals.gameState.selectable) {
			selectedTarget = button;
			minPriority = 0;
			targets.put(minPriority, button);
		}
	}

	public GestureTarget getSelected() {
		return selectedTarget;
	}

	private final Vector2 movePos = new Vector2();

	@Override
	public void update(float dt) {
		super.update(dt);
	}

	@Override
	final void handleTouch(int action, Vector2 dragStart, float distance) {
		Assertions.assertFinite(distance, "distance");

		dragStart.check("dragStart");
		// Converts screen units to game units, e.g. (300, 200) with gameScale 2 becomes (150,
		// 100).
		dragDelta.set(dragStart).scale(1 / Engine.settings.gameScale);
		movePos.set(dragDelta);

		if (action == MotionEvent.ACTION_DOWN && ignoreUntilUp) {
			ignoreUntilUp = false;
		}

		// The active target is cancelled because a pinch takes over the whole touch.
		if (distance > 0 || ignoreUntilUp) {
			ignoreUntilUp = true;

			if (activeTarget != null) {
				activeTarget.cancel();
				activeTarget = null;
			}

			// UP ends the pinch. Ordinary events pan or zoom the fallback, while pointer changes
			// and the event right after a POINTER_UP restart it through beginZoom or contains.
			if (action == MotionEvent.ACTION_UP) {
				ignoreUntilUp = false;
			} else if (action != MotionEvent.ACTION_POINTER_DOWN
					&& action != MotionEvent.ACTION_POINTER_UP
					&& lastAction != MotionEvent.ACTION_POINTER_UP) {
				if (distance > 0) {
					fallbackTarget.zoomTo(dragDelta, distance);
				} else {
					fallbackTarget.onDrag(dragDelta);
				}
			} else {
				if (distance > 0) {
					fallbackTarget.beginZoom(dragDelta, distance);
				} else {
					fallbackTarget.contains(dragDelta);
				}
			}

			lastAction = action;
			return;
		}

		switch (action) {
		case MotionEvent.ACTION_CANCEL:
			if (activeTarget != null) {
				activeTarget.cancel();
				activeTarget = null;
			}
			break;

		case MotionEvent.ACTION_DOWN:
			lastPos.set(dragDelta);

			if (activeTarget != null) {
				activeTarget.cancel();
				activeTarget = null;
			}

			// The selected target keeps the touch when no registered target contains the point, so
			// the fallback is used only when nothing is selected.
			activeTarget = selectedTarget;
			// highest priority first; lower layers are skipped while a target is selected
			findTarget: for (Integer priority : (SortedSet<Integer>) targets.keySet()) {
				if (priority < minPriority && selectedTarget != null) {
					break;
				}

				Iterator iterator = targets.get(priority).iterator();
				while (iterator.hasNext()) {
					GestureTarget button = (GestureTarget) iterator.next();
					if (button.contains(dragDelta)) {
						activeTarget = button;
						break findTarget;
					}
				}
			}

			// The fallback's contains anchors it at the touch point before the first drag.
			if (activeTarget == null) {
				activeTarget = fallbackTarget;
				activeTarget.contains(dragDelta);
			}

			if (activeTarget != null) {
				activeTarget.onDrag(dragDelta);
			}

			lastPos.set(dragDelta);
			break;

		case MotionEvent.ACTION_UP:
			if (activeTarget != null) {
				activeTarget.release(dragDelta);
				activeTarget = null;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A target whose onDrag returns false gives up the touch: the selected target
			// continues the drag, or else the fallback does, anchored at the DOWN position kept in
			// lastPos.
			if (activeTarget != null && !activeTarget.onDrag(dragDelta)) {
				activeTarget.cancel();

				if (selectedTarget != null) {
					activeTarget = selectedTarget;
					activeTarget.onDrag(dragDelta);
				} else {
					activeTarget = fallbackTarget;
					activeTarget.contains(lastPos);
					activeTarget.onDrag(dragDelta);
				}
			}
			break;
		}

		// Needed so the two-finger branch can tell that the event follows a POINTER_UP.
		lastAction = action;
	}
}
