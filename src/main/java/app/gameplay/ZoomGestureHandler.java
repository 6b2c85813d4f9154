package app.gameplay;

import android.os.SystemClock;

public final class ZoomGestureHandler implements GestureTarget {

    /**
     * Scaled by screen density. A touch that moves less than this counts as a tap.
     */
    private static final float maxZoomDistance = 20f * ScreenInfo.getDensity();
    /** Movement of the touch since the last event, scaled by the zoom. */
    private final Vector2 dragCenter = new Vector2();
    /** The last known touch position. */
    private final Vector2 dragStart = new Vector2();
    /** The pinch distance recorded at the last zoom update. */
    private       float   currentZoom;
    /** Where the current touch went down. */
    private final Vector2 lastTouch = new Vector2();
    /** Where the touch of the last tap went down. */
    private final Vector2 previousTouch = new Vector2();
    /** The millisecond clock time of the last tap. */
    private       long    lastTapTime;
    /** The camera zoom at the last zoom update. */
    private       float   startZoom;
    /** World point that stays fixed while zooming. */
    private final Vector2 zoomAnchor = new Vector2();

    @Override
    public final boolean contains(Vector2 touch) {
        // Always claims the touch and records where it went down.
        lastTouch.set(touch);
        dragStart.set(touch);
        return true;
    }

    @Override
    public final void cancel() {
    }

    @Override
	public final boolean onDrag(Vector2 touch) {
        // Screen movement divided by zoom gives world movement: at zoom 2, a 10-pixel drag moves 5
        // units.
        dragCenter.setDifference(touch, dragStart).scale(1f / Engine.camera.zoom);
        Engine.camera.moveBy(dragCenter);
        dragStart.set(touch);
        return true;
    }

    @Override
    public final void release(Vector2 screenP) {
        // Uses the current zoom, so only the pan part of the release takes effect.
        applyZoom(screenP, Engine.camera.zoom);

        long now = SystemClock.uptimeMillis();
        if (screenP.distance(lastTouch) < maxZoomDistance) {
            // A double tap toggles between the minimum zoom and 1.6.
            if (now - lastTapTime < 300 && previousTouch.distance(lastTouch) < maxZoomDistance) {
                // Cleared so that a third tap starts a new pair instead of a second double tap.
                lastTapTime = 0;
                float zoom = Engine.camera.zoom;
                float minZoom = Engine.camera.minZoom();
                // Switches at the midpoint: with a minimum of 0.6 the split is at 1.1. Above it
                // the zoom goes to the minimum, otherwise to 1.6.
                float targetZoom = zoom > (minZoom + 1.6f) / 2 ? minZoom : 1.6f;
                Engine.camera.screenToWorld(screenP, zoomAnchor);
                Engine.camera.zoomAt(Vector2.ZERO, targetZoom, zoomAnchor);
            } else {
                lastTapTime = now;
                previousTouch.set(lastTouch);
            }
        } else {
            // A touch that moved too far breaks any pending double tap.
            lastTapTime = 0;
        }
    }

    /**
     * Must run before zoomTo with a nonzero trend, because zoomTo divides by it.
     */
    public final void beginZoom(Vector2 p1, float trend) {
        startZoom = Engine.camera.zoom;
        currentZoom = trend;
        dragStart.set(p1);
    }

    public final void zoomTo(Vector2 midScreenPos, float zoomLevel) {
        // Damped: a pinch growing from 100 to 150 gives (1.5 - 1) * 0.5 * 1.6 + 1, which scales
        // startZoom by 1.4.
        applyZoom(midScreenPos, ((zoomLevel / currentZoom - 1) * 0.5f * 1.6f + 1) * startZoom);
        // Rebases on this event so the next zoomTo is relative to it.
        startZoom = Engine.camera.zoom;
        currentZoom = zoomLevel;
        dragStart.set(midScreenPos);
    }

    private void applyZoom(Vector2 midScreenPos, float zoomLevel) {
        Assertions.assertFinite(zoomLevel, "zoomLevel");
        dragStart.check("dragStart");
        dragCenter.check("dragC");
        midScreenPos.check("touchLocation");
        // Pan in world units at the new zoom.
        dragCenter.setDifference(midScreenPos, dragStart).scale(1f / zoomLevel);
        // The fixed world point is taken from the previous touch position before the zoom changes.
        Engine.camera.screenToWorld(dragStart, zoomAnchor);
        Engine.camera.zoomAt(dragCenter, zoomLevel, zoomAnchor);
        dragStart.set(midScreenPos);
    }
}
