/*
 * A button whose hit area is a square of half-width range centred on anchor. anchor is dragOffset
 * plus bounds: dragOffset is set to the parent's anchor on each update, and bounds is an offset
 * from it. hitTest can map the touch to world space first, and isInRange measures how much of the
 * square is on camera.
 */
package app.gameplay;

public class RangeButton extends BaseButton {
    /** Range of the button. */
    public final  float range;
    public final Vector2          bounds;
    private final boolean         useScreenSpace;
    protected final Vector2       dragOffset = new Vector2();
    private final Vector2         touch = new Vector2();

    /**
     * Static scratch vectors shared by every instance; only isInRange uses them.
     */
    private static final Vector2 tmpA = new Vector2();
    private static final Vector2 tmpB = new Vector2();
    
    public RangeButton(boolean allowHold, float range, Vector2 bounds, String name, boolean useScreenSpace) {
        super(allowHold, name);
        this.range = range;
        this.useScreenSpace = useScreenSpace;
        this.bounds = new Vector2(bounds);
    }

    @Override
	public void update(float dt) {
        super.update(dt);

        if (parent instanceof AnimatedComponent) {
            setDragPosition(((AnimatedComponent) parent).anchor);
        }
    }

    public final void setTargetPosition(Vector2 p) {
        // bounds is the offset added to the anchor, not a size.
        bounds.set(p);
        applyDrag();
    }

    public final void setDragPosition(Vector2 p) {
        dragOffset.set(p);
        applyDrag();
    }
    
    private void applyDrag() {
        anchor.set(dragOffset).add(bounds);
    }

    @Override
    public boolean hitTest(Vector2 screenTouch) {
        if (useScreenSpace) {
            Engine.camera.screenToWorld(screenTouch, touch);
        } else {
            touch.set(screenTouch);
        }

        // With range 20 and anchor (100,100), the hit square covers 80 to 120 on both axes.
        return touch.isInside(anchor.x - range, anchor.y - range, anchor.x + range, anchor.y + range);
    }

    /** Whether at least 90% of the button's square is inside the camera view. */
    public final boolean isInRange() {
        float size = 2 * range;

        Vector2 cp = Engine.camera.cameraPosition;
        Camera cam = Engine.camera;
        // The visible world size is the viewport divided by zoom, so 800x480 at zoom 2 shows
        // 400x240 world units.
        float zx = cam.viewportSize.x / cam.zoom;
        float zy = cam.viewportSize.y / cam.zoom;
        // Writes the camera's own scratch vector, which ends up holding the far corner of the
        // view.
        cam.scratch.set(cam.cameraPosition).add(zx, zy);
        Vector2 cb = cam.scratch;
        tmpA.set(anchor).addScaled(-range, Vector2.UNIT);
        tmpB.set(anchor).addScaled(range, Vector2.UNIT);
        // Clamping both edges to the view leaves the visible width. A square from 90 to 110
        // against a view starting at 92 gives 18.
        float cw = MathUtils.clamp(tmpB.x, cp.x, cb.x) - MathUtils.clamp(tmpA.x, cp.x, cb.x);
        float ch = MathUtils.clamp(tmpB.y, cp.y, cb.y) - MathUtils.clamp(tmpA.y, cp.y, cb.y);
        float czx = cw * ch;

        // With range 10, the square's area is 400, so at least 360 must be visible. Visible sides
        // of 18 by 20 give exactly 360, which passes.
        return czx >= size * size * 9 / 10;
    }
}
