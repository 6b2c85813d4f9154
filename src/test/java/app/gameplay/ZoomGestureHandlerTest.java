package app.gameplay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomGestureHandlerTest {

    @Test
    public void dragPansTheMapWithTheFingerAndDoubleTapZoomsOut() {
        Engine.settings = new GameSettings();
        Engine.configure(800, 480, 2);
        Engine.camera = new Camera();
        Engine.camera.setZoom(2);
        Engine.camera.cameraPosition.set(100, 60);
        ZoomGestureHandler gestures = new ZoomGestureHandler();

        // 20 px to the right at zoom 2: the map follows the finger, so the camera goes 10 units
        // left.
        gestures.contains(new Vector2(50, 50));
        gestures.onDrag(new Vector2(70, 50));
        gestures.release(new Vector2(70, 50));
        assertEquals(90, Engine.camera.cameraPosition.x, 0.001f);
        assertEquals(60, Engine.camera.cameraPosition.y, 0.001f);

        Vector2 tap = new Vector2(100, 100);
        gestures.contains(tap);
        gestures.release(tap);
        gestures.contains(tap);
        gestures.release(tap);
        // The whole 400 x 240 game fits the screen at zoom 1, the least zoom.
        assertEquals(1, Engine.camera.zoom, 0.001f);
        assertEquals(0, Engine.camera.cameraPosition.x, 0.001f);
        assertEquals(0, Engine.camera.cameraPosition.y, 0.001f);
    }
}
