/*
 * Animates one float from a start to an end value over a duration and hands each frame's value to
 * applyValue, which subclasses bind to a field. Setters chain for configuration before the tween
 * is added to a parent. When time runs out it wraps for another pass or finishes by writing the
 * end value, queuing its own removal and running onFinished. reset returns every setting to its
 * default so a pooled tween starts fresh.
 */
package app.gameplay;

import android.view.animation.Interpolator;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.components.GameComponent.ComponentPhases;

public abstract class TweenComponent extends GameComponent {
    float endValue;
    private int delayCount;
    public float duration = 250.0f;
    private float elapsed;
    public Interpolator interpolator;
    private Runnable onFinished;
    public boolean removeOnFinish;
    /**
     * A negative count repeats without end; a positive one counts down once per pass.
     */
    public int repeatCount;
    float startValue;
    public boolean useGlobalTime;

    abstract void applyValue(float f);

    public final TweenComponent setDuration(int i) {
        this.duration = (float) i;
        return this;
    }

    public final TweenComponent setRange(float f, float f2) {
        this.startValue = f;
        this.endValue = f2;
        return this;
    }

    public final TweenComponent sortByPhase() {
        this.removeOnFinish = true;
        return this;
    }

    public final TweenComponent setOnFinished(Runnable runnable) {
        this.onFinished = runnable;
        return this;
    }

    public final TweenComponent setInterpolator(Interpolator interpolator2) {
        this.interpolator = interpolator2;
        return this;
    }

    public TweenComponent() {
        this.phase = ComponentPhases.PRE_DRAW.ordinal();
        resetState();
    }

    @Override
    public final void update(float f) {
        // Uses frame time f only when useGlobalTime is set. Otherwise it uses
        // GameGlobals.coinWallet.lastDelta.
        float f2 = this.useGlobalTime ? f : GameGlobals.coinWallet.lastDelta;
        this.elapsed += f2;
        if (this.elapsed > this.duration) {
            if (this.delayCount != 0) {
                if (this.delayCount > 0) {
                    this.delayCount--;
                }
                // Twice the duration makes elapsed negative, and the absolute value then plays
                // backwards then forwards: duration 250 and elapsed 260 become -240, so progress
                // runs from 0.96 down to 0 and back up.
                this.elapsed -= this.duration * 2.0f;
            } else if (this.repeatCount != 0) {
                if (this.repeatCount > 0) {
                    this.repeatCount--;
                }
                // One duration wraps to the start: 260 becomes 10, which is progress 0.04.
                this.elapsed -= this.duration;
            } else {
                this.elapsed = this.duration;
                applyValue(this.endValue);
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
        // After finishing this still runs with progress 1, so the last value written is the
        // interpolated one; ParabolicInterpolator maps 1 to 0, leaving startValue.
        float abs = Math.abs(this.elapsed / this.duration);
        if (this.interpolator != null) {
            abs = this.interpolator.getInterpolation(abs);
        }
        // Linear mix of the range: start 0, end 100, duration 250 and elapsed 125 give 50.
        applyValue((abs * (this.endValue - this.startValue)) + this.startValue);
    }

    private void resetState() {
        this.duration = 250.0f;
        this.endValue = 1.0f;
        this.startValue = 0.0f;
        this.endValue = 1.0f;
        this.elapsed = 0.0f;
        this.removeOnFinish = false;
        this.interpolator = null;
        this.onFinished = null;
        this.delayCount = 0;
        this.repeatCount = 0;
        this.useGlobalTime = false;
    }

    @Override
    public final void reset() {
        super.reset();
        resetState();
    }
}
