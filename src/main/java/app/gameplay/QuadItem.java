/*
 * Holds one queued draw: the drawable, its position, the camera current when it was queued, and
 * addQuad's add flag; the layer index becomes the phase that groups items.
 */
package app.gameplay;

/**
 * Internal data structure of QuadBatcher
 *
 */
public class QuadItem extends SimplePhasedObject {
    // effect
    public Camera effect;
    public Drawable2 texture;

    public float x;
    public float y;
    public boolean flip;

    public final void init(Drawable2 texture2, float x2, float y2,
                           int layerIndex, boolean add) {
        texture = texture2;
        x = x2;
        y = y2;
        flip = add;
        phase = layerIndex;
        effect = Engine.camera;
    }

    @Override
    public final void update(float delta) {
    }

    @Override
    public final void reset() {
        super.reset();
        texture = null;
        x = 0;
        y = 0;
        flip = false;
    }
}
