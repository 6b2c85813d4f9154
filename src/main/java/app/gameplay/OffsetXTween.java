/*
 * Tween that writes its current value into the parent AnimatedComponent's offsetX each frame.
 */
package app.gameplay;

public class OffsetXTween extends TweenComponent {
    @Override
    final void applyValue(float f) {
        ((AnimatedComponent) this.parent).offsetX = f;
    }
}
