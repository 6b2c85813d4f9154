/*
 * Tween that writes no value but still runs out its time, removes itself and runs onFinished.
 */
package app.gameplay;

public class NoopTween extends TweenComponent {
    @Override
    final void applyValue(float f) {
    }
}
