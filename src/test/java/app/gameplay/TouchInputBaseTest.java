package app.gameplay;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchInputBaseTest {

    @Test
    public void aReplayedTouchKeepsItsPositionWhenTheNextTouchIsBuffered() {
        Engine.settings = new GameSettings();
        Engine.settings.screenHeight = 480;
        ThreadAssertions.surfaceThreadId = Thread.currentThread().getId();
        final List<Vector2> handled = new ArrayList<>();
        TouchInputBase input = new TouchInputBase() {
            @Override
            void handleTouch(int action, Vector2 point, float distance) {
                handled.add(point);
            }
        };

        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        input.update(16);
        // The UI thread buffers the next touch while the surface thread still holds the first.
        input.onTouchEvent(MotionEvent.obtain(0, 16, MotionEvent.ACTION_MOVE, 30, 40, 0));

        assertEquals(1, handled.size());
        assertEquals(10, handled.get(0).x, 0);
        // y is flipped so that 0 is the bottom of the screen.
        assertEquals(460, handled.get(0).y, 0);
    }
}
