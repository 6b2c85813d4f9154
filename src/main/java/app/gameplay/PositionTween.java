/*
 * Moves the parent AnimatedComponent's position from a start point to an end point over a
 * duration, recomputed each frame from elapsed time. Setters chain, so a tween is configured in
 * one expression before being added. When time runs out it either wraps for another pass or writes
 * the end point, queues its own removal and runs the finish callback.
 */
package app.gameplay;

import android.view.animation.Interpolator;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.components.GameComponent.ComponentPhases;

public class PositionTween extends GameComponent {
    private final Vector2 currentPosition = new Vector2();
    private int delayCount;
    /**
     * Duration and elapsed use the same units as the per-frame delta added in update.
     */
    private float duration = 250.0f;
    private final Vector2 endPosition = new Vector2(1.0f, 1.0f);
    private float elapsed;
    private Interpolator interpolator;
    private Runnable onFinished;
    private boolean removeOnFinish;
    private int repeatCount;
    private final Vector2 startPosition = new Vector2();

    @Override
    public final void reset() {
        super.reset();
        this.duration = 250.0f;
        this.elapsed = 0.0f;
        this.removeOnFinish = false;
        this.repeatCount = 0;
        this.delayCount = 0;
    }

    public PositionTween() {
        this.phase = ComponentPhases.PRE_DRAW.ordinal();
    }

    public final PositionTween setDuration(int i) {
        this.duration = (float) i;
        return this;
    }

    public final PositionTween setRange(Vector2 vector2, Vector2 vector22) {
        this.startPosition.set(vector2);
        this.endPosition.set(vector22);
        return this;
    }

    public final PositionTween sortByPhase() {
        this.removeOnFinish = true;
        return this;
    }

    public final PositionTween setInterpolator(Interpolator interpolator2) {
        this.interpolator = interpolator2;
        return this;
    }

    public final PositionTween setInfiniteRepeat() {
        // -1 repeats without end, since the count is only decremented while positive.
        this.repeatCount = -1;
        return this;
    }

    private void applyPosition(Vector2 vector2) {
        ((AnimatedComponent) this.parent).position.set(vector2);
    }

    @Override
    public final void update(float f) {
        // Always advances by coinWallet.lastDelta, and the frame time f is not used.
        this.elapsed += GameGlobals.coinWallet.lastDelta;
        if (this.elapsed > this.duration) {
            if (this.repeatCount != 0) {
                if (this.repeatCount > 0) {
                    this.repeatCount--;
                }
                // Subtracting twice the duration makes elapsed negative, and the absolute value
                // below then runs the motion backwards before forwards: with duration 250 and
                // elapsed 260, elapsed becomes -240, giving progress 0.96 that falls to 0 and
                // rises again.
                this.elapsed -= this.duration * 2.0f;
            } else if (this.delayCount != 0) {
                if (this.delayCount > 0) {
                    this.delayCount--;
                }
                // Subtracting one duration restarts from the start point and keeps the overshoot:
                // 260 becomes 10.
                this.elapsed -= this.duration;
            } else {
                this.elapsed = this.duration;
                applyPosition(this.endPosition);
                removeFromParent();
                if (this.removeOnFinish) {
                    // The removal above is only queued, so parent is still set here.
                    this.parent.removeFromParent();
                }
                if (this.onFinished != null) {
                    this.onFinished.run();
                }
            }
        }
        float abs = Math.abs(this.elapsed / this.duration);
        float interpolation = this.interpolator != null ? this.interpolator.getInterpolation(abs) : abs;
        // Position is start + t * (end - start); start (0,0), end (100,0) and t 0.5 give (50,0).
        this.currentPosition.setDifference(this.startPosition, this.endPosition).scale(interpolation).add(this.startPosition);
        applyPosition(this.currentPosition);
    }
}
