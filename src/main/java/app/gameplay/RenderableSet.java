package app.gameplay;

import javax.microedition.khronos.opengles.GL10;

/**
 * Handles loading, unloading and/or hardware buffer allocations of arbitrary
 * MeshBuffers.
 */
public final class RenderableSet {

	private final ObjectList renderables;
	/**
	 * Set when meshes were added or their buffers released or reset since reloadAll last created
	 * hardware buffers.
	 */
	private boolean dirty = true;

    public RenderableSet() {
		this(256);
	}

	public RenderableSet(final int reservedCount) {
		renderables =
			new ObjectList(reservedCount, false, MeshBuffer.class);
	}

	/**
	 * Disables hardware buffers of all meshes and clears the list.
	 */
	public final void clearAll() {
		for (int idx = 0, cnt = renderables.count(); idx < cnt; ++idx) {
            ((MeshBuffer) renderables.get(idx)).setHardwareBuffersEnabled(false);
		}
		renderables.clear();
		// An empty set has nothing to create, so no reload is pending.
		dirty = false;
	}

	/**
	 * Releases all buffers and clears the list.
	 */
	public final void releaseAll(final GL10 gl) {
		unloadAll(gl);
		clearAll();
	}

	/**
	 * Removes the mesh and releases its buffers.
	 */
	public final void remove(final GL10 gl, final MeshBuffer mesh) {
		// Removed from the list first so later reloads skip it. Its buffers are released right
		// away.
		renderables.remove(mesh);
		mesh.setHardwareBuffersEnabled(false);
		mesh.releaseBuffers(gl);
	}

	/**
	 * Adds a new mesh to the list and marks the set for reloading.
	 */
	public final void add(final MeshBuffer mesh) {
		renderables.add(mesh);
		mesh.setHardwareBuffersEnabled(true);
		dirty = true;
	}

	public final void reloadAll(final GL10 gl) {
		ThreadAssertions.assertSurfaceThread();

		// With soundEnabled off nothing is created and dirty stays set, so a later call with it on
		// still reloads.
		if (!Engine.settings.vboSupported) {
			return;
		}

		if (dirty) {
			for (int idx = 0, cnt = renderables.count(); idx < cnt; ++idx) {
                MeshBuffer mesh = (MeshBuffer) renderables.get(idx);
				mesh.createHardwareBuffers(gl);
			}
			dirty = false;
		}
	}

	/**
	 * Releases the buffers of all meshes so that they are created again on
	 * the next reload.
	 */
	public final void unloadAll(final GL10 gl) {
		ThreadAssertions.assertSurfaceThread();

		if (!Engine.settings.vboSupported) {
			return;
		}
		for (int idx = 0, cnt = renderables.count(); idx < cnt; ++idx) {
            MeshBuffer mesh = (MeshBuffer) renderables.get(idx);
			mesh.releaseBuffers(gl);
		}
		// Forces the next reloadAll to recreate every buffer.
		dirty = true;
	}

	public final void resetAll() {

		if (!Engine.settings.vboSupported) {
			return;
		}

        {
            int cntC = renderables.count();
            for (int idx = 0; idx < cntC; ++idx) {
                MeshBuffer mesh = (MeshBuffer) renderables.get(idx);
                mesh.reset();
            }
        }

		dirty = true;
	}
}
