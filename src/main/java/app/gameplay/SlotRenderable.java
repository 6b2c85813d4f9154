/*
 * Mesh buffer that draws all elements except the first fixedSlots ones. draw binds the buffers,
 * draws elementCount - fixedSlots elements starting at offset fixedSlots, and then unbinds. For
 * example, 10 elements with the default of 3 slots draws 7 elements starting at index 3.
 */
package app.gameplay;

import javax.microedition.khronos.opengles.GL10;

public final class SlotRenderable extends MeshBuffer {

    /**
     * Number of fixed slots; only the remaining elements are drawn, starting
     * after these.
     */
    private int fixedSlots = 3;

    public SlotRenderable(
            final boolean indexed,
            final int elementCount,
            final int mainArraySize,
            final boolean anyBuffer,
            final boolean initialHardwareBuffersEnabled,
            final RenderableSet owner,
            final boolean useVBOs,
            final boolean useUVStore,
            final boolean useColorStore,
            final boolean useElementStore) {

        super(indexed, elementCount, mainArraySize, anyBuffer,
                initialHardwareBuffersEnabled, owner, useVBOs, useUVStore,
                useColorStore, useElementStore);
    }

    @Override
    final protected void draw(final GL10 gl, boolean doTranslate) {
        final int count = elementCount - fixedSlots;
        bindBuffers(gl, doTranslate);
        drawElements(gl, count, fixedSlots);
        unbindBuffers();
    }

    /**
     * See the description of the {@link #fixedSlots} field.
     */
    public final void setFixedSlots(int n) {
        // Read on every draw call, so a change takes effect the next time the mesh is drawn.
        fixedSlots = n;
    }
}
