package app.gameplay;

import android.os.SystemClock;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * A gesture target including buttons, drag targets etc.
 *
 */
public abstract class BaseButton extends AnimatedComponent implements Clickable, GestureTarget
{
    /** A list of listeners to notify of click events. */
    private final List listeners = Lists.newArrayListWithCapacity(3);

    /** This is only necessary for the debug rendering. */
    private final String name;
    /** Whether listeners should be notified of onHold() events when the touch is dragged. */
    private final boolean allowHold;
    /** Whether the button is enabled and checks for hit tests. */
    private boolean enabled = true;
    /** Whether the current touch is being dragged. */
    public boolean pressed;
    /** The time that the button was pressed down. */
    private long pressTime;
    /** The location at which the press began. */
    private final Vector2 pressStart = new Vector2();
    /** Whether the button is currently depressed. */
    private boolean down;
    private boolean acceptingTouch = true;

    public BaseButton(boolean allowHold, String name)
    {
        this.allowHold = allowHold;
        this.name = name;
    }

    @Override
	public void update(float dt)
    {
        super.update(dt);
        // Hold time is checked each frame only while the touch is down and not dragging.
        if (down && !pressed)
        {
            checkHold();
        }
    }

    /**
     * Fires onPress at most once per listener per touch. setEnabled(true) marks it as fired.
     */
    private void checkHold()
    {
        long diff = SystemClock.uptimeMillis() - pressTime;
        for (int i = listeners.size() - 1; i >= 0; i--)
        {
            ButtonListener b = (ButtonListener) listeners.get(i);
            int delay = b.getDelay();
            // A delay of 0 never fires. With 500, it fires on the first check more than 500 ms
            // after the press.
            if (0 < delay && !b.isEnabled() && diff > delay)
            {
                b.onPress(this);
                b.setEnabled(true);
            }
        }
    }

    @Override
    public final boolean contains(Vector2 touch) {
        // Reset on every new touch, even one that misses.
        pressed = false;
        // A disabled button never runs hitTest, so no listener state changes.
        boolean hit = enabled && hitTest(touch);
        if (hit) {
            // Reset the listeners' hold state for the new touch.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((ButtonListener) listeners.get(i)).setEnabled(false);
            }
            pressTime = SystemClock.uptimeMillis();
            down = true;
            pressStart.set(touch);
        }
        return hit;
    }

    @Override
    public final void cancel() {
        // onRelease is sent only if a drag had started.
        if (pressed) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((ButtonListener)listeners.get(i)).onRelease();
            }
        }
        down = false;
        pressed = false;
    }

    @Override
    public final boolean onDrag(Vector2 touch) {
        boolean consume;

        // Once the touch moves more than 15 units from the press, pressed stays set for the rest
        // of the touch on a holding button.
        if ((pressed) || pressStart.distance(touch) > 15) {
            if (allowHold) {
                pressed = true;
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    ((ButtonListener) listeners.get(i)).onHold(this, touch);
                }
                consume = true;
            } else {
                // A button without allowHold does not consume drags past the threshold, and
                // pressed stays false.
                consume = false;
            }
        } else {
            // A stationary touch also checks the hold, so onPress can fire between frames.
            checkHold();
            consume = true;
        }

        return consume;
    }

    @Override
    public final void release(Vector2 touch) {
        // A click needs no drag and a release inside the button.
        if (!pressed && hitTest(touch)) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ButtonListener b = (ButtonListener) listeners.get(i);
                if (!b.isEnabled()) {
                    b.onClick(this, hitTest(touch));
                }
            }
        } else {
            // A drag, or a release outside the button, reaches every listener as onDrag.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ((ButtonListener) listeners.get(i)).onDrag(touch);
            }
        }
        // Cleared so that update stops checking the hold.
        down = false;
        pressed = false;
    }

    public final void addListener(ButtonListener b) {
        listeners.add(b);
    }

    /** Performs a hit test for the button. */
    public abstract boolean hitTest(Vector2 touch);

    public final boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
	public String toString()
    {
        return "[Button: " + name + ']';
    }

    public final boolean isDown()
    {
        return down;
    }
}
