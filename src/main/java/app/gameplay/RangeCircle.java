/*
 * Draws, each frame, a circle sized to the parent ActionButton's range diameter and coloured by
 * its selected and enabled state. On top it draws a gray pie whose filled share follows
 * progressSource's cooldown ratio. The pie mesh is built once in the constructor as a centre
 * vertex and a ring of rim vertices. update only changes how many of its 64 triangles are drawn.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

/**
 * Draws the parent ActionButton's circle, tinted by its state, and a gray pie showing
 * progressSource's fill fraction.
 */
public final class RangeCircle extends GameComponent {
  /**
   * Unit quad corners spanning -1..1, set on the quad mesh.
   */
  private static final float[][] CORNERS = {{-1, -1}, {1, -1}, {-1, 1},{1, 1}};

  private final Texture sprite;
  private GridMesh mesh;
  private final Ability progressSource;
  private float alpha;

  private SlotRenderable circleMesh;

  public RangeCircle(final ScaledBitmapDefinitions.Drawable description, final Ability progressSource) {
    sprite = ScaledBitmapDefinitions.loadTexture(description);
    this.progressSource = progressSource;
    alpha = 1;
    Assertions.assertTrue(sprite != null);
    mesh = new GridMesh(1, 1, false, true, false, Engine.meshBufferLibrary, true, true, true);
    mesh.setQuadPositions(CORNERS);
    mesh.setQuadSize(1, 1);

    // 66 vertices: the centre plus 65 rim points, where the first and last both sit at the top so
    // the ring closes.
    final int triangles = 64;
    circleMesh = new SlotRenderable(true, triangles + 2, triangles, false, false, Engine.meshBufferLibrary,
      true, true, false, false);
    circleMesh.setVertex(0, 0f, 0f);
    for (int i = 0; i < triangles + 1; ++i) {
      // Angles start at π/2 and decrease, so successive rim points, and the pie's growth, run
      // clockwise from the top.
      final float angle = (float) ((float) Math.PI / 2 - i * Math.PI * 2 / triangles);
      circleMesh.setVertex(i + 1, (float) Math.cos(angle), (float) Math.sin(angle));
    }
    for (int i = 0; i < triangles; ++i) {
      circleMesh.setElement(i, i + 1, i + 2);
    }
  }

  @Override
  public void update(float delta) {
    // The parent must be an ActionButton, or the cast fails.
    final ActionButton button = (ActionButton) parent;
    final boolean selected = GameGlobals.eventQueue.getSelected() == button;
    final boolean enabled = button.isEnabled();
    final int color;

    // An enabled button that is also the selected event gets its own colour, any other enabled one
    // is white, and a disabled one gets a third colour.
    if (enabled) {
      if (selected) {
        color = 0xFF0000FF;
      }
      else {
        color = 0xFFFFFFFF;
      }

    }
    else {
      color = 0xFF888888;
    }
    final Vector2 position = button.anchor;
    final Sprite instance = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
    instance.setTexture(sprite);
    instance.setColor(color);
    instance.setCentered(true);
    // Range 40 on an 80-unit sprite gives scale 1 on that axis, so the circle spans the full range
    // diameter.
    instance.setScaleXY((button.range * 2) / (float) sprite.widthInModel, (button.range * 2) / (float) sprite.heightInModel);
    Engine.quadBatcher.addQuadAt(instance, position, 505, false);

    //bind progress bar
    final float progress = progressSource.getCooldownRatio();
    GridDrawable pieChart = (GridDrawable) Engine.drawableFactory.gridPool.acquire();
    pieChart.setGrid(circleMesh);
    pieChart.setColor(0xFF888888);
    final float xp = position.x;
    final float yp = position.y;
    // A ratio of 0.3 gives ceil(19.2) = 20 of 64 slots; 0 draws none.
    circleMesh.setFixedSlots((int) Math.ceil(progress * 64));
    // Layer 507 puts the pie above the circle at 505.
    Engine.quadBatcher.addQuad(pieChart, xp, yp, 507, false);
  }
}
