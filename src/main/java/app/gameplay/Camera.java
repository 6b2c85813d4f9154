package app.gameplay;

/**
 * Implements the mapping from root coordinates to screen coordinates and
 * supports zooming and panning.
 */
public final class Camera extends GameObject {

    /**
     * Screen offset subtracted before mapping screen to world coordinates.
     */
    public final Vector2 scrollOffset = new Vector2();

    /**
     * Size of the viewport (aka window) in screen coordinates.
     */
    public final Vector2 viewportSize = new Vector2();

    /**
     * Size of the game world.
     */
    public final Vector2 gameSize = new Vector2();

    /**
     * Minimum allowed camera position; the camera is clamped against it.
     * 
     * Default 0,0.
     */
    public final Vector2 bounds = new Vector2();

    /**
     * Allocation-less scratch pad field
     */
    public final Vector2 scratch = new Vector2();

    /**
     * Lower-left corner of the camera in game coordinates.
     */
    public final Vector2 cameraPosition = new Vector2();

    /** Current zoom level. */
    public float zoom = 1.0f;

    /**
     * Upper zoom limit; the lower limit comes from minZoom().
     */
    private final static float maxZoom = 2.0f;

    /**
     * Unbounded camera object.
     * 
     * Viewport size is set init to game settings game size
     */
    public Camera() {
        final float gw = Engine.settings.gameWidth;
        final float gh = Engine.settings.gameHeight;
        // The sum catches an infinite or NaN value in either dimension in one test. Zero sizes
        // would make minZoom divide by zero.
        if (Float.isInfinite(gw + gh) || Float.isNaN(gw + gh) || gw == 0 || gh == 0) {
            throw new IllegalStateException("Invalid screen sizes: " + gw + "x" + gh);
        }
        viewportSize.set(gw, gh);
        scrollOffset.set(0, 0);
        gameSize.set(gw, gh);
    }

    /**
     * Nothing to update per frame.
     */
    @Override
    public final void update(float millisDelta) {
    }

    /**
     * Resets the scroll offset and clamps the camera.
     */
    public final void resetPosition() {
        GameSettings settings = Engine.settings;

        if (0 >= settings.gameWidth //
                || 0 >= settings.gameHeight //
                || Float.isNaN(0)) {

            throw new IllegalArgumentException("Invalid viewport: 0.0,0.0, game: "
                    + settings.getGameSize());
        }
        scrollOffset.set(0, 0);

        clampCamera();
    }

    final public Vector2 getViewportSize() {
        return new Vector2(viewportSize);
    }

    final public void setViewportSize(final float width, final float height) {
        GameSettings settings = Engine.settings;
        if (width <= 0 //
                || height <= 0 //
                || width > settings.gameWidth //
                || height > settings.gameHeight //
                || Float.isNaN(width + height)) {

            throw new IllegalArgumentException("Invalid viewport dims: " + width + "," + height
                    + ", game: " + settings.getGameSize());
        }
        viewportSize.set(width, height);
        clampCamera();
    }

    /**
     * The smallest zoom at which the visible area still fits inside the game size, and never below
     * 0.5. Example: viewport 800x480 on game 1600x480 gives max(0.5, max(0.5, 1.0)) = 1.0.
     */
    public final float minZoom() {
        float minZoom = Math.max(0.5f, Math.max(viewportSize.x / gameSize.x,
                viewportSize.y / gameSize.y));
        return minZoom;
    }

    public final void setZoom(final float z) {
        zoom = z;
        clampCamera();
    }

    public final void moveBy(Vector2 delta) {
        cameraPosition.add(delta);
        clampCamera();
    }

    public final void setPosition(final Vector2 p) {
        cameraPosition.set(p);
        clampCamera();
    }

    /**
     * Zooms at the specified point.
     * 
     * Make sure to pass in the current zoomLevel.
     * 
     * @param move Additional move requested.
     * @param zoomLevel New zoomlevel.
     * @param c point of zoom posistion in world coordinates.
     */
    public final void zoomAt(Vector2 move, final float zoomLevel, Vector2 c) {
        SimpleAssertions.requireFinite(zoomLevel, "zoomLevel");
        move.check("move");
        c.check("fixPoint");

        float z2 = zoomLevel;

        // The target zoom is clamped first, so the positions below use the zoom actually applied.
        z2 = MathUtils.clamp(z2, minZoom(), maxZoom);

        final float w = viewportSize.x / zoom;
        final float h = viewportSize.y / zoom;
        final float w2 = viewportSize.x / z2;
        final float h2 = viewportSize.y / z2;

        // The fraction of the visible width and height at which c lies. Keeping these fractions
        // across the zoom change keeps c at the same screen spot.
        final float fpx = (c.x - cameraPosition.x) / w;
        final float fpy = (c.y - cameraPosition.y) / h;

        zoom = z2;
        // Example: c.x = 100, camera x = 0, w = 400 gives fpx = 0.25. Doubling the zoom gives w2 =
        // 200, so the new x is 100 - 50 = 50.
        cameraPosition.set(c).add(-fpx * w2, -fpy * h2);
        cameraPosition.add(move);

        SimpleAssertions.requireFinite(zoomLevel, "zoomLevel");
        cameraPosition.check("llvc2");
        clampCamera();
    }

    /**
     * Clamps current position and zoomlevel to valid range.
     */
    final public void clampCamera() {
        SimpleAssertions.requireFinite(zoom, "zoomLevel");
        cameraPosition.check("llvc");
        gameSize.check("wD");
        bounds.check("wLLC");

        // Zoom is clamped first. With zoom at least minZoom, viewport divided by zoom never
        // exceeds gameSize, so each upper clamp bound below stays at or above its lower bound.
        zoom = MathUtils.clamp(zoom, minZoom(), maxZoom);
        SimpleAssertions.requireFinite(zoom, "zoomLevel");

        final float w = viewportSize.x / zoom;
        final float h = viewportSize.y / zoom;

        // Keeps the visible area inside the game area. Example: bounds 0, game width 1600 and
        // visible width 800 limit x to 0..800.
        final float x = MathUtils.clamp(cameraPosition.x, bounds.x, bounds.x
                + gameSize.x
                - w);
        final float y = MathUtils.clamp(cameraPosition.y, bounds.y, bounds.y
                + gameSize.y
                - h);

        cameraPosition.set(x, y);
    }

    /**
     * Allocation-less transformation
     */
    public final void screenToWorld(Vector2 screen, Vector2 world) {
        // x
        world.set(cameraPosition.x + (screen.x - scrollOffset.x) / zoom, // x
                cameraPosition.y + (screen.y - scrollOffset.y) / zoom); // y
    }

}
