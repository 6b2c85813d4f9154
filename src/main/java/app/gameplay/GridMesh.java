package app.gameplay;

import dk.lantevik.opengl.TextureLibrary;

import java.nio.CharBuffer;
import java.nio.FloatBuffer;

/**
 * A grid of quadsX by quadsY quads drawn as two triangles each, with 16-bit indices.
 */
public final class GridMesh extends MeshBuffer {
	private final int indexCount2;
	private final int vertsAcross, vertsDown;
	private final boolean compact;
	private final int quadsX;
	private final int quadsY;

	public GridMesh(int width, int height, boolean compact, boolean ht,
			boolean ho) {
		this(width, height, compact, ht, ho, null, false, false, false);
	}

	/**
	 * Builds its own index buffer; ho also creates a color buffer.
	 */
	public GridMesh(int width, int height, boolean compact, boolean ht,
			boolean ho, RenderableSet buffers, boolean vertexVBO, boolean textureVBO,
			boolean indexVTO) {
		this(width, height, compact, ht, ho, null, null, buffers, vertexVBO, textureVBO,
				indexVTO);

		if(ho){
			createColorBuffer();
		}
		
		// setup indices
		{
			final CharBuffer i = createElementBuffer();

			final int vertsAcross = this.vertsAcross;
			final int quadsY = this.quadsY;
			final int quadsX = this.quadsX;

			int index = 0;
			for (int y = 0; y < quadsY; ++y) {
				// In non-compact mode each quad owns a 2x2 block of vertices, so quad (x, y)
				// starts at column 2x, row 2y; compact quads share edges.
				final int dy = compact ? y : y * 2;
				for (int x = 0; x < quadsX; ++x) {
					final int dx = compact ? x : x * 2;
					// Non-compact, two quads across: vertsAcross is 4, so quad 1 uses a 2, b 3, c
					// 6, d 7.
					final char a = (char) (dx + dy * vertsAcross); // top left
					final char b = (char) (dx + 1 + dy * vertsAcross); // top
																		// right
					final char c = (char) (dx + (dy + 1) * vertsAcross); // bottom
																			// left
					final char d = (char) (dx + 1 + (dy + 1) * vertsAcross); // bottom
																				// right
					i.put(index++, a);
					i.put(index++, b);
					i.put(index++, c);
					i.put(index++, b);
					i.put(index++, c);
					i.put(index++, d);
				}
			}
		}
	}

	/**
	 * Constructor
	 * 
	 * @param quadsX
	 *            the number of quads X
	 * @param quadsY
	 *            the number of quads Y
	 * @param compact
	 *            whether compact mode is used for vertices
	 * @param ht
	 *            use textures
	 * @param ho
	 *            use colors
	 */
	public GridMesh(int quadsX, int quadsY, boolean compact,
			boolean ht, boolean ho, CharBuffer elements, FloatBuffer colors) {
		this(quadsX, quadsY, compact, ht, ho, elements, colors,
				null, false, false, false);
	}

	/**
	 * Constructor
	 * 
	 * @param quadsX
	 *            the number of quads X
	 * @param quadsY
	 *            the number of quads Y
	 * @param compact
	 *            whether compact mode is used for vertices
	 * @param ht
	 *            use textures
	 * @param ho
	 *            use colors
	 */
	public GridMesh(int quadsX, int quadsY, boolean compact,
			boolean ht, boolean ho, CharBuffer elements, FloatBuffer colors,
			RenderableSet buffers, boolean vertexVBO, boolean textureVBO,
			boolean indexVTO) {
		// super constructor
		super(false, compact ? (quadsY + 1) * (quadsX + 1) : (quadsY * 2)
				* (quadsX * 2), quadsX * quadsY * 2, ht, ho, buffers, vertexVBO, textureVBO,
				vertexVBO, indexVTO);

		this.quadsX = quadsX;
		this.quadsY = quadsY;

		this.compact = compact;
		// Compact needs (quadsX + 1) by (quadsY + 1) vertices; non-compact needs 2 quadsX by 2
		// quadsY.
		this.vertsAcross = compact ? quadsX + 1 : quadsX * 2;
		this.vertsDown = compact ? quadsY + 1 : quadsY * 2;

		// sanity check
		if (vertsAcross < 0 || vertsAcross >= 65536) {
			throw new IllegalArgumentException("mVertsAcross");
		}
		if (vertsDown < 0 || vertsDown >= 65536) {
			throw new IllegalArgumentException("mVertsDown");
		}
		// Indices are 16-bit chars, so the total must stay below 65536; compact 255 by 255 quads
		// gives 256 * 256 and is rejected.
		if (vertsAcross * vertsDown >= 65536) {
			throw new IllegalArgumentException(
					"mVertsAcross * mVertsDown >= 65536");
		}

		if (elements != null) {
			setElementBuffer(elements);
		}
		if (colors != null) {
			setColorBuffer(colors);
		}
		createVertexBuffer();
		createTexCoordBuffer();

		// Six indices per quad, matching the loop that fills them.
		indexCount2 = quadsX * quadsY * 6;
	}

	/**
	 * Set the texture of this grid
	 * 
	 * @param t
	 *            the texture
	 */
	public final void setSprite(Texture t) {
		// The texture must be loaded; its crop size becomes the texture extent of the first quad.
		Assertions.assertTrue(t.loaded);
		setQuadSize(t.cropX, t.cropY);
	}

	/**
	 * Set the positions of the four corner vertices of the first quad
	 * 
	 * @param positions
	 *            the x and y position of each corner
	 */
	public final void setQuadPositions(float[][] positions) {
		// setup vertices
		if (quadsX <= 0) {
			throw new IllegalArgumentException("quadX:0");
		}
		if (quadsY <= 0) {
			throw new IllegalArgumentException("quadY: 0");
		}
		// Rows are top-left, top-right, bottom-left, bottom-right, each holding at least x and y.
		if (positions.length < 4) {
			throw new IllegalArgumentException("positions.length="
					+ positions.length);
		}
		final boolean compact = this.compact;
		final boolean compact2 = this.compact;
		final int vertsAcross = this.vertsAcross;

		// Only the first quad's corners are written; it spans columns 0 and 1 and rows 0 and 1 in
		// both vertex layouts, and index + vertsAcross is the vertex below.
		final int index = 0 * vertsAcross + 0;
		super.setVertex(index, positions[0][0], positions[0][1]);
		super.setVertex(index + 1, positions[1][0], positions[1][1]);
		super.setVertex(index + vertsAcross, positions[2][0], positions[2][1]);
		super.setVertex(index + 1 + vertsAcross, positions[3][0],
				positions[3][1]);
	}

	/**
	 * Set the texture coordinates of the four corner vertices of the first quad.
	 * 
	 * @param width
	 *            the horizontal texture extent
	 * @param height
	 *            the vertical texture extent
	 */
	public final void setQuadSize(float width, float height) {
		// setup vertices
		if (quadsX <= 0) {
			throw new IllegalArgumentException("quadX:0");
		}
		if (quadsY <= 0) {
			throw new IllegalArgumentException("quadY: 0");
		}
		final boolean compact = this.compact;
		final boolean compact2 = this.compact;
		final int vertsAcross = this.vertsAcross;

		final int ix = 0 * vertsAcross + 0;
		// Corners run from (0, 0) to (width, height) in the same order as the positions.
		super.setTexCoord(ix, 0, 0);
		super.setTexCoord(ix + 1, width, 0);
		super.setTexCoord(ix + vertsAcross, 0, height);
		super.setTexCoord(ix + 1 + vertsAcross, width, height);
	}

	/**
	 * Sets the first quad to the unit square with the given texture coordinates at its four
	 * corners; a sprite scales the grid to its size when drawing.
	 */
	public final void setTexCoords(float[][] uvs) {
		setQuadPositions(TextureLibrary.QUAD_UVS);
		final int vertsAcross = this.vertsAcross;
		super.setTexCoord(0, uvs[0][0], uvs[0][1]);
		super.setTexCoord(1, uvs[1][0], uvs[1][1]);
		super.setTexCoord(vertsAcross, uvs[2][0], uvs[2][1]);
		super.setTexCoord(1 + vertsAcross, uvs[3][0], uvs[3][1]);
	}

	/** Multiplies the texture coordinates of the first quad's corners. */
	public final void scaleTexCoords(float scaleX, float scaleY) {
		final int vertsAcross = this.vertsAcross;
		scaleTexCoord(0, scaleX, scaleY);
		scaleTexCoord(1, scaleX, scaleY);
		scaleTexCoord(vertsAcross, scaleX, scaleY);
		scaleTexCoord(1 + vertsAcross, scaleX, scaleY);
	}

	private void scaleTexCoord(int i, float scaleX, float scaleY) {
		super.setTexCoord(i, texCoordBuffer.get(i * 2) * scaleX, texCoordBuffer.get(i * 2 + 1) * scaleY);
	}

	/** Limits the texture coordinates to the part of a padded texture that holds the image. */
	public final void fitToTexture(Texture t) {
		scaleTexCoords(t.texCoordScaleX, t.texCoordScaleY);
	}
}
