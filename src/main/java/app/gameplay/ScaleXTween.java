package app.gameplay;

/**
 * Drives scaleX of the parent, which must be an AnimatedComponent.
 */
public class ScaleXTween extends TweenComponent {
    @Override
    final void applyValue(float f) {
        ((AnimatedComponent) this.parent).scaleX = f;
    }
}
