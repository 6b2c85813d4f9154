package app.gameplay;

/**
 * Drives scaleY of the parent, which must be an AnimatedComponent.
 */
public class ScaleYTween extends TweenComponent {
    @Override
    final void applyValue(float f) {
        ((AnimatedComponent) this.parent).scaleY = f;
    }
}
