/*
 * Holds a 2D triangle mesh: x,y vertex positions, optional texture coordinates and RGBA colors,
 * and 16-bit triangle indices, kept in client-side buffers and optionally mirrored in GL buffer
 * objects. Callers fill it through setVertex, setTexCoord and setElement, which mark data dirty,
 * with setVertex also widening a float range. createHardwareBuffers uploads each requested
 * attribute once when hardware buffering is on and VBOs are supported. Drawing runs bindBuffers,
 * then drawElements, then unbindBuffers. bindBuffers re-uploads dirty data, using a partial upload
 * for small vertex changes. releaseBuffers deletes the GL buffers, while reset only forgets them.
 */
package app.gameplay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MeshBuffer {
	
	/**
	 * Shared by all instances: bindBuffers sets it to whether the mesh bound last has colors.
	 */
	public static boolean colorsActiveFlag = false;
	
	/**
	 * Each flag is set only while a GL buffer object exists for that attribute; while it is false,
	 * bindBuffers passes client-side pointers instead.
	 */
	protected boolean vertexBufferCreated, texCoordBufferCreated, colorBufferCreated, elementBufferCreated;
	protected int colorBufferId;
	/**
	 * The dirty flags make bindBuffers re-upload an attribute; they matter only once that
	 * attribute's GL buffer exists.
	 */
	protected boolean verticesDirty;
	protected boolean texCoordsDirty;
	protected boolean colorsDirty;
	protected boolean elementsDirty;
	/**
	 * Set through setHardwareBuffersEnabled; createHardwareBuffers does nothing while it is false.
	 */
	protected boolean hardwareBuffersEnabled;
	private CharBuffer elementBuffer;
	private FloatBuffer vertexBuffer;
	/** Set to null once copied into a direct buffer */
	private float[] vertexArray;
	private int elementBufferId;
	private int vertexBufferId;
	protected FloatBuffer texCoordBuffer;
	private FloatBuffer colorBuffer;
	/**
	 * Scratch space for partial vertex uploads of up to 32 floats, that is 16 vertices;
	 * tmpFloatBuffer is backed by this array, so filling tmpFloats fills the buffer without a
	 * copy.
	 */
	private final float[] tmpFloats = new float[32];
	private final FloatBuffer tmpFloatBuffer = FloatBuffer.wrap(tmpFloats);
	private int texCoordBufferId;
	private final int vertexCount;
	private final boolean texturesEnabled;
	private final boolean colorsEnabled;
	private final int indexCount; 
	private final int vertexFloatCount;
	private final int texCoordFloatCount;
	private final int colorFloatCount;
	private final RenderableSet bufferLibrary;
	protected final int elementCount;
	/**
	 * Per-attribute requests for GL buffer objects, fixed in the constructor.
	 */
	private boolean vertexHardwareEnabled = false;
	private boolean texCoordHardwareEnabled = false;
	protected boolean colorHardwareEnabled = false;
	private boolean elementHardwareEnabled = false;
	/**
	 * One-slot scratch array for the ids passed to glGenBuffers and glDeleteBuffers.
	 */
	protected int bufferNames[] = new int[1];
	/** Starting position in floats as coordinate pair */
	private int dirtyVertexStart = Integer.MAX_VALUE;
	/** Ending position in floats as coordinate pair - this will be one past end */
	private int dirtyVertexEnd = Integer.MIN_VALUE;
	
	/**
	 * No buffer library and every hardware flag off, so such a mesh draws from client-side
	 * buffers.
	 */
	public MeshBuffer(boolean createBuffers, int vertexCount, int elementCount, boolean useTextures, boolean useColors) {
		this(createBuffers, vertexCount, elementCount, useTextures, useColors, null, false, false, false, false);
	}
	
	/**
	 * Registers with the library and requests GL buffers for all four attributes; the texture and
	 * color requests still depend on useTextures and useColors.
	 */
	public MeshBuffer(boolean createBuffers, int vertexCount, int elementCount, boolean useTextures, boolean useColors,
			RenderableSet bufferLibrary) {
		this(createBuffers, vertexCount, elementCount, useTextures, useColors, bufferLibrary, 
				true, true, true, true);
	}
	
	/**
	 * 
	 * @param hardwareBuffered Whether to allocate the client-side buffers right away.
	 * @param vertexCount Max vertices the grid can use
	 * @param elementCount Max drawable triangles
	 * @param bufferLibrary Non-null parameter adds the buffer to the give buffer array
	 * @param hardwareElements Tell the buffer whether to try and put the triangle indexes to GPU memory as well.
	 * @param hardwareVertices Tell the buffer whether to put the vertex locations to GPU memory. Ignored unless hardware buffers are enabled.
	 * @param hardwareTex Tell the buffer whether to put the texture coordinates to GPU memory. Ignored unless hardware buffers are enabled.
	 * @param hardwareColors Tell the buffer whether to put the vertex colors to GPU memory. Ignored unless hardware buffers are enabled.
	 */
	public MeshBuffer(boolean hardwareBuffered, int vertexCount, int elementCount, 
			boolean useTextures, boolean colorsEnabled,
			RenderableSet bufferLibrary,
			boolean hardwareElements, boolean hardwareVertices, boolean hardwareTex, boolean hardwareColors) {
		// Indices are stored as 16-bit chars and drawn as GL_UNSIGNED_SHORT, so both counts must
		// stay below 65536.
		if (vertexCount >= 65536 || vertexCount < 0)
			throw new IllegalArgumentException("vertexCount: " + vertexCount + ", max allowed: 65536");
		if (elementCount >= 65536 || elementCount < 0)
			throw new IllegalArgumentException("elementCount: " + elementCount + ", max allowed: 65536");
		
		this.elementCount = elementCount;
		this.vertexCount = vertexCount;		
		texturesEnabled = useTextures;
		this.colorsEnabled = colorsEnabled;

		elementHardwareEnabled = hardwareElements;
		vertexHardwareEnabled = hardwareVertices;
		// A GL buffer is never requested for an attribute the mesh does not have.
		texCoordHardwareEnabled = hardwareTex && useTextures;
		colorHardwareEnabled = hardwareColors && colorsEnabled;
		
		// Three indices per triangle, two floats per vertex for positions and texture coordinates,
		// four per color; e.g. 100 vertices give 200 position floats and 400 color floats.
		indexCount = elementCount * 3;
		vertexFloatCount = vertexCount * 2;
		
		texCoordFloatCount = vertexCount * 2;
		colorFloatCount = vertexCount * 4;
		// When false, no client buffers are made here, and they must come from the protected
		// create methods before anything is set or drawn.
		if (hardwareBuffered) {
			createElementBuffer();
			createVertexBuffer();
			if (useTextures) {
				createTexCoordBuffer();
			}
			if (colorsEnabled) {
				createColorBuffer();
			}
		}
		// Registration happens before this.bufferLibrary is assigned, so the library receives the
		// instance while that field is still null.
		if (bufferLibrary != null) {
			bufferLibrary.add(this);
		}
		this.bufferLibrary = bufferLibrary;
	}
	
	public final boolean isColorsEnabled() {
		return colorsEnabled;
	}

	protected final CharBuffer createElementBuffer() {
		elementsDirty = true;
		// Two bytes per index in native byte order, the layout GL reads for GL_UNSIGNED_SHORT.
		this.elementBuffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asCharBuffer();
		return elementBuffer;
	}

	protected final void createVertexBuffer() {
		// With hardware vertices, positions live in a plain heap array so bindBuffers can copy
		// small dirty ranges out of it; other meshes write straight into a direct buffer.
		if (vertexHardwareEnabled) {
			vertexArray = new float[vertexCount * 2];
			vertexBuffer = FloatBuffer.wrap(vertexArray);
		} else {
			vertexBuffer = ByteBuffer.allocateDirect(vertexFloatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
	}

	protected final void createTexCoordBuffer() {
		// Does nothing when textures are off, leaving texCoordBuffer null.
		if (texturesEnabled)
			texCoordBuffer = ByteBuffer.allocateDirect(texCoordFloatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	protected final FloatBuffer createColorBuffer() {
		colorsDirty = true;
		colorBuffer = ByteBuffer.allocateDirect(colorFloatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		return colorBuffer;
	}

	/**
	 * Every triangle uses vertex 0 as its first corner, so the mesh is a fan around vertex 0; e.g.
	 * setElement(2, 5, 6) writes 0, 5, 6 into indices 6 to 8.
	 */
	public final void setElement(int i, int v1, int v2) {
		if (i < 0 || i >= elementCount)
			throw new IllegalArgumentException("i=" + i + ", count=" + elementCount);
		// With no vertices no index is valid, so this fails before the range checks.
		if (vertexCount <= 0)
			throw new IllegalArgumentException("v1=0, count=" + vertexCount);
		if (v1 < 0 || v1 >= vertexCount)
			throw new IllegalArgumentException("v2=" + v1 + ", count=" + vertexCount);
		if (v2 < 0 || v2 >= vertexCount)
			throw new IllegalArgumentException("v3=" + v2 + ", count=" + vertexCount);
		i *= 3;		
		CharBuffer buf = elementBuffer;
		buf.put(i + 0, (char)0);
		buf.put(i + 1, (char)v1);
		buf.put(i + 2, (char)v2);
		elementsDirty = true;
	}

	public final void setVertex(int i, float x, float y) {
		if (i < 0 || i >= vertexCount)
			throw new IllegalArgumentException("i=" + i + ", count=" + vertexCount);
		// From here on, offsets are in floats, two per vertex.
		i *= 2;
		float[] array = vertexArray;
		// vertexArray is non-null only while hardware vertices keep a heap copy; once bindBuffers
		// drops it, writes go to the direct buffer.
		if (array != null) {
			array[i + 0] = x;
			array[i + 1] = y;
		} else {
			FloatBuffer buf = vertexBuffer;
			buf.put(i + 0, x);
			buf.put(i + 1, y);
		}
		
		// Widens the dirty range to cover this vertex; e.g. setVertex(3) then setVertex(1) gives
		// start 2 and end 8, covering floats 2 to 7.
		dirtyVertexStart = Math.min(i, dirtyVertexStart);
		i += 2;
		dirtyVertexEnd = Math.max(i, dirtyVertexEnd);
		verticesDirty = true;
	}

	public final void setTexCoord(int i, float u, float v) {
		if (i < 0 || i >= vertexCount)
			throw new IllegalArgumentException("i: " + i + ", count: " + vertexCount);		
		i *= 2;

		// Needs texCoordBuffer allocated, which happens only for textured meshes; the whole buffer
		// is marked dirty, with no range kept.
		texCoordBuffer.put(i + 0, u);
		texCoordBuffer.put(i + 1, v);
		
		texCoordsDirty = true;
	}

	/***
	 * Sets the internal buffer of the grid.
	 * @param buffer The buffer to operate from now on. 
	 */
	protected final void setElementBuffer(CharBuffer buffer) {
		Assertions.assertTrue(buffer != null);
		// Capacity is counted in chars, one per index, so it must equal elementCount * 3.
		Assertions.assertTrue(buffer.capacity() == indexCount);
		elementBuffer = buffer;
		elementBufferId = 0;
		elementsDirty = true;
	}	

	/***
	 * Sets the internal buffer of the grid.
	 * @param buffer The buffer to operate from now on. 
	 */
	protected final void setColorBuffer(FloatBuffer buffer) {
		Assertions.assertTrue(buffer != null);
		Assertions.assertTrue(buffer.capacity() == colorFloatCount);
		colorBuffer = buffer;
		colorBufferId = 0;
		colorsDirty = true;
	}

	/**
	 * Vertex arrays are always on, while texture coordinate arrays and texturing switch together.
	 */
	protected static void enableClientStates(boolean textured) {
		GLState.setVertexArrayEnabled(true);
		GLState.setTexCoordArrayEnabled(textured);
		GLState.setTextureEnabled(textured);
	}

	protected final void bindBuffers(GL10 gl, boolean texCoords) {
		// The color array state is shared GL state, so it is set to match this mesh on every bind.
		GLState.setColorArrayEnabled(colorsEnabled);
		GL11 gl11 = GLState.gl11;
		// Without a vertex VBO, the first bind moves any heap array into a direct buffer and drops
		// the array, so later setVertex calls write the direct buffer.
		if (!vertexBufferCreated) {
			if (vertexArray != null) {
				vertexBuffer = ByteBuffer.allocateDirect(vertexFloatCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
				vertexBuffer.put(vertexArray);
				vertexBuffer.position(0);
				vertexArray = null;
			}
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer.position(0));
		} else {
			// The VBO is bound first because glBufferSubData writes to whatever buffer is bound to
			// GL_ARRAY_BUFFER.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);			
			if (verticesDirty) {
				
				int length = dirtyVertexEnd - dirtyVertexStart;
				float[] array = vertexArray; 
				// A partial upload happens only when the heap array is present and the range fits
				// tmpFloats; e.g. start 2 and end 8 give length 6, so floats 2 to 7 go to byte
				// offset 8 as 24 bytes.
				if (array != null && length <= tmpFloats.length) {
					float[] tmp = tmpFloats;
					
					int start = dirtyVertexStart;
					for (int i = 0; i < length; i++) {
						tmp[i] = array[i + start];
					}					
					gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, dirtyVertexStart * 4, length * 4, tmpFloatBuffer);
				} else {					
					// Otherwise uploads everything from float 0 up to dirtyVertexEnd, a prefix
					// that covers the dirty range.
					gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, dirtyVertexEnd * 4, vertexBuffer.position(0));
				}
				verticesDirty = false;
				// Resets to the sentinels so the next setVertex min and max start the range
				// afresh.
				dirtyVertexEnd = Integer.MIN_VALUE;
				dirtyVertexStart = Integer.MAX_VALUE;
			}
			// With a buffer bound, the last pointer argument is a byte offset into it, here 0.
			gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
		}

		if (colorsEnabled) {
			MeshBuffer.colorsActiveFlag = true;
			if (!colorBufferCreated) {
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer.position(0));
			} else {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, colorBufferId);
				if (colorsDirty) {
					gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, colorFloatCount * 4, colorBuffer.position(0));
					colorsDirty = false;
				}
				gl11.glColorPointer(4, GL10.GL_FLOAT, 0, 0);
			} 
		} else {
			MeshBuffer.colorsActiveFlag = false;
		}		
		if (texCoords) {
			// Texture coordinates can only be drawn from a mesh built with textures and holding a
			// texture buffer.
			Assertions.assertMessage(texturesEnabled, "textures not enabled in grid");
			Assertions.assertMessage(texCoordBuffer != null, "no buffer");
			if (!texCoordBufferCreated) {
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer.position(0));
			} else {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
				if (texCoordsDirty) {
					gl11.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, texCoordFloatCount * 4, texCoordBuffer.position(0));
					texCoordsDirty = false;
				}
				gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			}
		}

		// The element buffer stays bound after this so drawElements can pass an offset;
		// unbindBuffers releases it.
		if (elementBufferCreated) {
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, elementBufferId);
			if (elementsDirty) {
				gl11.glBufferSubData(GL11.GL_ELEMENT_ARRAY_BUFFER, 0, indexCount * 2, elementBuffer.position(0));
				elementsDirty = false;
			}
		}
	}

	/** Just draws elements with VBOS or ordinary buffers */
	protected final void drawElements(GL10 gl, int startElement, int elementCount) {
		// Index offsets use three indices per triangle; the VBO path turns them into byte offsets
		// at two bytes each.
		int firstIndex = startElement * 3;
		int drawIndexCount = elementCount * 3;
		// An oversized request is reported and, if Assertions.fail returns, clamped; e.g. 10
		// elements, start 8 and count 4 draw (10 - 8) * 3 = 6 indices.
		if (startElement + elementCount > this.elementCount) {
			Assertions.fail("Requested draw of too many elements, startElement=" + startElement + ", elementCount=" + this.elementCount + 
					", requested count=" + elementCount + ", count=" + this.elementCount);
			drawIndexCount = (this.elementCount - startElement) * 3;
		}
		if (!elementBufferCreated) {			
			// Positioning the client buffer at firstIndex makes GL start reading there.
			gl.glDrawElements(GL10.GL_TRIANGLES, drawIndexCount, GL10.GL_UNSIGNED_SHORT, elementBuffer.position(firstIndex));
		} else {
			((GL11)gl).glDrawElements(GL10.GL_TRIANGLES, drawIndexCount, GL10.GL_UNSIGNED_SHORT, firstIndex * 2);
		}
	}

	protected void draw(GL10 gl, boolean texCoords) {
		// Bind, draw and unbind must run in this order; without the unbind, later draws that pass
		// client pointers would have them read as offsets into still-bound buffers.
		bindBuffers(gl, texCoords);
		drawElements(gl, 0, elementCount);				
		unbindBuffers();
	}

	protected final void unbindBuffers() {
		GL11 gl11 = GLState.gl11;
		if (elementBufferCreated)
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		// Binding 0 makes GL read pointer arguments as client memory again.
		if (vertexBufferCreated || texCoordBufferCreated || colorBufferCreated)
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	/** Resets the state of this MeshBuffer, but does not release the hardware buffers. */
	protected final void reset() {
		// Forgets ids without calling glDeleteBuffers, so the next createHardwareBuffers generates
		// and uploads fresh buffers, and until then bindBuffers uses client pointers.
		elementBufferCreated = false;
		vertexBufferCreated = false;
		texCoordBufferCreated = false;
		colorBufferCreated = false;
		elementBufferId = 0;
		vertexBufferId = 0;
		texCoordBufferId = 0;
		colorBufferId = 0;
	}

	/***
	 * Frees together associated hardware buffers used by this instance.
	 * No effect if hardware buffers have not been allocated.
	 * @param gl Context; ignored unless it is GL11
	 */
	protected final void releaseBuffers(GL10 gl) {		
		// Deleting needs GL11; with a plain GL10 context nothing happens and the flags stay set.
		if (gl instanceof GL11) {
			GL11 gl11 = (GL11)gl;
			if (vertexBufferCreated) {
				// Each id is deleted through the one-slot bufferNames array and then cleared, so a
				// repeat call skips it.
				bufferNames[0] = vertexBufferId;
				gl11.glDeleteBuffers(1, bufferNames, 0);
				vertexBufferId = 0;
				vertexBufferCreated = false;
			}
			if (texCoordBufferCreated) {
				bufferNames[0] = texCoordBufferId;
				gl11.glDeleteBuffers(1, bufferNames, 0);
				texCoordBufferId = 0;
				texCoordBufferCreated = false;
			}
			if (colorBufferCreated) {
				bufferNames[0] = colorBufferId;
				gl11.glDeleteBuffers(1, bufferNames, 0);
				colorBufferId = 0;
				colorBufferCreated = false;
			}
			if (elementBufferCreated) {
				bufferNames[0] = elementBufferId;
				gl11.glDeleteBuffers(1, bufferNames, 0);
				elementBufferId = 0;
				elementBufferCreated = false;
			}
		}
	}

	protected final void createHardwareBuffers(GL10 gl) {
		// Runs only after setHardwareBuffersEnabled(true) and when settings report VBO support;
		// the cast then assumes the context is GL11.
		if (hardwareBuffersEnabled && Engine.settings.vboSupported) {
			GL11 gl11 = (GL11)gl;
			// Each kind is made once; the created-flag check stops later calls from generating a
			// second buffer until release or reset.
			if (elementHardwareEnabled && !elementBufferCreated) {
				gl11.glGenBuffers(1, bufferNames, 0);
				elementBufferId = bufferNames[0];
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, elementBufferId);
				// The whole client buffer is uploaded, which is why its dirty flag is cleared
				// right after.
				gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexCount * 2, elementBuffer.position(0), GL11.GL_STATIC_DRAW);
				gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
				elementBufferCreated = true;
				elementsDirty = false;
				Assertions.assertTrue(elementBufferId != 0);
			}
			if (vertexHardwareEnabled && !vertexBufferCreated) {
				gl11.glGenBuffers(1, bufferNames, 0);
				vertexBufferId = bufferNames[0];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
				// Vertices use GL_DYNAMIC_DRAW because setVertex updates them through
				// glBufferSubData; the other kinds use GL_STATIC_DRAW.
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertexFloatCount * 4, vertexBuffer.position(0), GL11.GL_DYNAMIC_DRAW);
				vertexBufferCreated = true;
				// Clean dirty variables
				verticesDirty = false;
				dirtyVertexEnd = Integer.MIN_VALUE;
				dirtyVertexStart = Integer.MAX_VALUE;				
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				Assertions.assertTrue(vertexBufferId != 0);
			}
			if (texCoordHardwareEnabled && !texCoordBufferCreated) {
				gl11.glGenBuffers(1, bufferNames, 0);
				texCoordBufferId = bufferNames[0];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, texCoordFloatCount * 4, texCoordBuffer.position(0), GL11.GL_STATIC_DRAW);
				Assertions.assertTrue(texCoordBufferId != 0);
				texCoordsDirty = false;
				texCoordBufferCreated = true;
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				Assertions.assertTrue(texCoordBufferId != 0);
			}
			if (colorHardwareEnabled && !colorBufferCreated) {
			 	gl11.glGenBuffers(1, bufferNames, 0);
				colorBufferId = bufferNames[0];
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, colorBufferId);
				gl11.glBufferData(GL11.GL_ARRAY_BUFFER, colorFloatCount * 4, colorBuffer.position(0), GL11.GL_STATIC_DRAW);
				colorBufferCreated = true;
				colorsDirty = false;
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
				Assertions.assertTrue(colorBufferId != 0);
			}
		}
	}

	/***
	 * Set whether hardware buffering is enabled
	 */
	protected final void setHardwareBuffersEnabled(boolean enabled) {
		// The field is assigned before the check, and the check runs whether enabled is true or
		// false, so a mesh made by the first constructor throws here either way.
		hardwareBuffersEnabled = enabled;
		
		// At least one hardware buffer must be enabled
		if (!elementHardwareEnabled && !vertexHardwareEnabled && !texCoordHardwareEnabled && !colorHardwareEnabled)
			throw new IllegalStateException("All hardware buffers are disabled in this grid, yet it is added to a buffer library.");
	}

	public final void release() {
		// Without a library nothing happens; otherwise the library removal is given the current GL
		// context.
		if (bufferLibrary != null)
			bufferLibrary.remove(GLState.gl, this);
	}
}
