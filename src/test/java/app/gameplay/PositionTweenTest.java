/*
 * Checks that a position tween on an AnimatedComponent follows the game clock and removes itself
 * at its end.
 */
package app.gameplay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PositionTweenTest {

    @Test
    public void tweenMovesItsComponentOnTheGameClockAndStopsAtTheEnd() {
        // A fresh clock, advanced before the component on each step.
        GameGlobals.coinWallet = new ScaledTimer();
        AnimatedComponent stage = new AnimatedComponent();
        stage.add(new PositionTween().setDuration(1000).setRange(new Vector2(0, 0), new Vector2(0, -350)));

        GameGlobals.coinWallet.update(250);
        stage.update(250);
        assertEquals(0, stage.position.x, 0.001f);
        // A quarter of 1000 ms gives -350 × 0.25 = -87.5, so the motion is linear.
        assertEquals(-87.5f, stage.position.y, 0.001f);

        for (int i = 0; i < 4; i++) {
            GameGlobals.coinWallet.update(250);
            stage.update(250);
        }
        assertEquals(-350, stage.position.y, 0.001f);
        // After 1250 ms the tween rests at its end; one more update with zero time removes it.
        stage.update(0);
        assertEquals(0, stage.getActiveCount());
    }
}
