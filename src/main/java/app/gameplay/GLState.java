package app.gameplay;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Caches GL state in static fields to skip redundant calls; the cache holds only while every
 * change goes through these methods.
 */
public class GLState {
	public static GL10 gl = null;
	public static GL11 gl11 = null;

	private GLState() {
	}

	/**
	 * The state of a new context is unknown, so every cached flag is reset and GL is forced to
	 * match it. gl11 is assigned only when gl implements GL11.
	 */
	public static final void setGL(GL10 gl) {
		if (gl == null) {
			throw new IllegalArgumentException("null gl, use clearGL");
		}
		GLState.gl = gl;
		if (gl instanceof GL11) {
			gl11 = (GL11) gl;
		}
		// After this, binding texture 0 is skipped until another name has been bound.
		boundTexture = 0;
		vertexBuffer = 0;
		colorBuffer = 0;
		indexBuffer = 0;
		normalBuffer = 0;
		textureEnabled = true;
		gl.glEnable(GL10.GL_TEXTURE_2D);

		vertexArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		texCoordArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		colorArrayEnabled = false;
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glShadeModel(GL10.GL_FLAT);
	}

	public static final void clearGL() {
		gl = null;
		gl11 = null;
		// Object.notify requires holding the GLState.class monitor, so callers must synchronize on
		// it or an IllegalMonitorStateException is thrown.
		GLState.class.notify();
	}

	public static final GL10 getGL() {
		return gl;
	}

	private static int boundTexture;

	/**
	 * setGL must have been called first; calls are skipped while the name is already bound.
	 */
	public static final void bindTexture(int name) {
		if (boundTexture != name) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, name);
			boundTexture = name;
		}
	}

	public static final void setCrop(GL10 gl, Texture t, int cropWidth,
			int cropHeight, int textureCropIndex, boolean force) {
		final int[] params = tempParams;
		params[0] = 0; // x
		params[1] = 0; // y
		params[2] = cropWidth;
		params[3] = cropHeight;

		// Packs x + y into the high 16 bits and width + height into the low bits; a 64x32 crop at
		// the origin gives 96.
		final int cropSignature = (params[0] + params[1]) << 16
				| (params[2] + params[3]);
		// The crop is re-sent only when forced or when this texture's signature at that index
		// changed; gl must be a GL11.
		if (force || (cropSignature != t.lastCropSignature[textureCropIndex])) {
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
					GL11Ext.GL_TEXTURE_CROP_RECT_OES, params, 0);
			t.lastCropSignature[textureCropIndex] = cropSignature;
		}
	}

	private static int vertexBuffer;
	private static int colorBuffer;
	private static int indexBuffer;
	private static int normalBuffer;

	private static boolean textureEnabled = false;
	private static boolean vertexArrayEnabled = false;
	private static boolean texCoordArrayEnabled = false;
	private static boolean colorArrayEnabled = false;

	/**
	 * Shared scratch array, so calls using it must not overlap.
	 */
	public static final int[] tempParams = new int[4];

	/** Set whether texture 2d state is enabled */
	public static void setTextureEnabled(boolean enabled) {
		if (enabled != textureEnabled) {
			if (enabled) {
				gl.glEnable(GL10.GL_TEXTURE_2D);
			} else {
				gl.glDisable(GL10.GL_TEXTURE_2D);
			}
			textureEnabled = enabled;
		}
	}

	/** Set whether vertex array state is enabled */
	public static void setVertexArrayEnabled(boolean enabled) {
		if (enabled != vertexArrayEnabled) {
			if (enabled) {
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			} else {
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			}
			vertexArrayEnabled = enabled;
		}
	}

	/** Set whether tex coord array is enabled */
	public static void setTexCoordArrayEnabled(boolean enabled) {
		if (enabled != texCoordArrayEnabled) {
			if (enabled) {
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			} else {
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
			texCoordArrayEnabled = enabled;
		}
	}

	/** Set whether color array is enabled */
	public static void setColorArrayEnabled(boolean enabled) {
		// Shading follows the color array: smooth with per-vertex colors, flat otherwise, matching
		// the flat model set in setGL.
		if (enabled != colorArrayEnabled) {
			if (enabled) {
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glShadeModel(GL10.GL_SMOOTH);
			} else {
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
				gl.glShadeModel(GL10.GL_FLAT);
			}
			colorArrayEnabled = enabled;
		}
	}

}
