/*
 * Collects the quads drawn in a frame. addQuad wraps a drawable with its position and layer in a
 * pooled QuadItem and adds it to a phased object manager, which the renderer reads through
 * takeBatch. releaseQuads empties the batch and returns each item to the pool, which also returns
 * its drawable to that drawable's pool. It then checks that every drawable pool in the factory is
 * idle. All quads share one 1x1 grid mesh.
 */
package app.gameplay;

import android.util.Log;

import dk.lantevik.opengl.TextureLibrary;

public final class QuadBatcher extends AllocGuard {
    private final QuadPool pool;
    private final PhasedObjectManager batch;
    public final GridMesh quadMesh;

    public QuadBatcher() {
        pool = new QuadPool(this, 256);
        batch = new PhasedObjectManager(256, 256, 2, 2);
        quadMesh = new GridMesh(1, 1, false, false, false,
                Engine.bufferLibrary, true, true, true);
        // The shared mesh is the unit square; drawables scale it, as createQuad does with size.
        quadMesh.setQuadPositions(TextureLibrary.QUAD_UVS);
    }

    public final GridDrawable createQuad(int symbol, float x, float y, float size,
                                         int layerIndex) {

        final GridDrawable v = (GridDrawable) Engine.drawableFactory.gridPool.acquire();
        // The symbol value is passed as the quad's color.
        v.setColor(symbol);
        v.setGrid(quadMesh);
        v.setScaleX(size);
        addQuad(v, x, y, layerIndex, true);
        return v;
    }

    public final void addQuad(Drawable2 drawable, float x, float y, int layerIndex, boolean add) {
        // A sprite must already have a texture when it is queued; otherwise this throws at once,
        // not later during drawing.
        if (drawable instanceof Sprite) {
            final Sprite dtd = (Sprite) drawable;
            if (dtd.getTexture() == null) {
                throw new IllegalStateException("Texture null on allocation");
            }
        }
        final QuadItem i = (QuadItem) pool.acquire();
        i.init(drawable, x, y, layerIndex, add);
        batch.add(i);
    }

    public final void addQuadAt(Drawable2 d, Vector2 p, int layerIndex, boolean add) {
        addQuad(d, p.x, p.y, layerIndex, add);
    }

    public final ObjectManager takeBatch() {
        // Flushing moves recently added items into the active list the renderer reads.
        batch.flushPending();
        return batch;
    }

    public final void releaseQuads() {
        final int countBefore = Stats.counter;
        batch.flushPending();
        final ObjectList oa = batch.getActiveObjects();
        int count = oa.count();
        final Object[] objects = oa.getArray();
        final QuadPool pool = this.pool;
        // Walks from the end so each pop() removes the item just released.
        for (int i = count - 1; i >= 0; --i) {
            pool.release((QuadItem) objects[i]);
            oa.pop();
        }

        final DrawableFactory dl = Engine.drawableFactory;

        // This runs after the loop because releasing QuadItems is what returns their drawables to
        // the pools. Any pool left busy means a drawable was acquired but never queued or
        // released, so the counts are logged and an assertion fails.
        final boolean empty = dl.bitmapPool.isIdle() && dl.circlePool.isIdle()
                && dl.numberPool.isIdle() && dl.linesPool.isIdle()
                && dl.gridPool.isIdle() && dl.stringPool.isIdle();
        if (!empty) {
            Log.w("PriveMex", "bitmapPool: " + dl.bitmapPool.usedCount);
            Log.w("PriveMex", "circlePool: " + dl.circlePool.usedCount);
            Log.w("PriveMex", "numberPool: " + dl.numberPool.usedCount);
            Log.w("PriveMex", "linesPool: " + dl.linesPool.usedCount);
            Log.w("PriveMex", "gridPool: " + dl.gridPool.usedCount);
            Log.w("PriveMex", "stringPool: " + dl.stringPool.usedCount);
        }
        if (!empty) {
            Assertions.fail(Engine.drawableFactory.toString());
        }
        final int countAfter = Stats.counter;
    }
}
