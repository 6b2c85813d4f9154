/*
 * A button whose hit area is a rectangle with its corner at anchor and its size in startPosition.
 * anchor is rebuilt as targetPosition plus dragPosition whenever either changes. Each update moves
 * the target to the parent's anchor when the parent is an AnimatedComponent.
 */
package app.gameplay;

public final class DragZoomButton extends BaseButton {
    private static final Vector2 sharedBounds = new Vector2();
    /** Whether touches are converted from screen to world space before the hit test. */
    private final boolean       clampToBounds;
    private final Vector2       dragOffset = new Vector2();
    /** Size of the hit rectangle. */
    public final  Vector2       startPosition = new Vector2();
    /** Offset added to the target position. */
    public final  Vector2       dragPosition = new Vector2();
    /** The target location of the button. */
    protected final Vector2     targetPosition = new Vector2();

    public DragZoomButton(boolean allowHold, Vector2 position, String name, boolean ignoreBounds) {
        super(allowHold, name);
        // When ignoreBounds is true, hitTest converts touches from screen space to world space.
        clampToBounds = ignoreBounds;
        startPosition.set(position);
        dragPosition.setZero();
    }

    @Override
	public final void update(float dt) {
        super.update(dt);

        if (parent instanceof AnimatedComponent) {
            setTargetPosition(((AnimatedComponent) parent).anchor);
        }
    }

    public final void setDragPosition(Vector2 p) {
        dragPosition.set(p);
        applyDrag();
    }

    public final void setTargetPosition(Vector2 p) {
        targetPosition.set(p);
        applyDrag();
    }

    private void applyDrag() {
        // For example, target (100,40) with offset (0,-10) gives an anchor of (100,30).
        anchor.set(targetPosition).add(dragPosition);
    }

    @Override
    public final boolean hitTest(Vector2 screenTouch) {
        if (clampToBounds) {
            // dragOffset is reused here as scratch space for the converted touch.
            Engine.camera.screenToWorld(screenTouch, dragOffset);
        } else {
            dragOffset.set(screenTouch);
        }
        // The rectangle runs from anchor to anchor plus startPosition. Anchor (100,30) with size
        // (50,20) covers x 100 to 150 and y 30 to 50.
        return dragOffset.isInside(anchor.x, anchor.y, anchor.x + startPosition.x, anchor.y + startPosition.y);
    }
}
