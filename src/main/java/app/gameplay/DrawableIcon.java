package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

/*
 * A single image drawn over the board, scaled from a reference size to the board's playable area.
 */
public final class DrawableIcon extends GameObject {
  final Vector2 position = new Vector2();
  float scaleX;
  float scaleY;
  final Texture sprite;

  public DrawableIcon(ScaledBitmapDefinitions.Drawable image,
                      final Vector2 demensions, final Vector2 activeSpace) {
    sprite = ScaledBitmapDefinitions.loadTexture(image);
    final LabyrinthBoard board = GameGlobals.playerData;
    // The board has a one-tile border. offset skips it, and boardSize removes it from both sides;
    // for example, 640 px with 32 px tiles gives 576.
    final Vector2 offset = new Vector2(board.tileSize, board.tileSize);
    final Vector2 boardSize = new Vector2(board.pixelWidth, board.pixelHeight).
      add(board.tileSize * -2, board.tileSize * -2);
    //assume the texture and board share a propotional coordinate space
    final Vector2 globalSize = activeSpace;
    // Maps activeSpace units to board pixels; for example, 576 / 288 gives 2. Both axes of
    // activeSpace must be nonzero.
    scaleX = boardSize.x / globalSize.x;
    scaleY = boardSize.y / globalSize.y;
    // Position is (tile + dimensions) × scale; for example, tile 32, dimensions (10, 20) and scale
    // 2 give (84, 104).
    position.set(offset).add(demensions).scale(scaleX, scaleY);
  }

  /*
   * Draws the image using a viewport which minimizes stretching
   */
  public void drawIn(final Camera camera, final Vector2 bounds) {
    final Vector2 graphicSize = new Vector2(sprite.widthInModel * scaleX, sprite.heightInModel * scaleY);
    final Vector2 graphicPosition = new Vector2(position);
    final float desired = bounds.x / bounds.y;
    final float base = graphicSize.x / graphicSize.y;
    final Vector2 excess = new Vector2();
    // Example: a 200×100 graphic in square bounds has desired 1 < base 2, so excess.y = (2 −
    // 1)·100 = 100. The height becomes 200 and the position shifts by −50.
    if (desired < base) {
      excess.setY((base / desired - 1) * graphicSize.y);
    }
    else {
      excess.setX((desired / base - 1) * graphicSize.x);
    }
    graphicSize.add(excess);
    graphicPosition.addScaled(-0.5f, excess);

    camera.gameSize.set(graphicSize);
    camera.clampCamera();
    camera.bounds.set(graphicPosition);
    camera.clampCamera();
  }

  @Override
  public void update(float delta) {
    // Drawn every frame from the sprite pool at layer -10, with the corner rather than the centre
    // at position.
    final Sprite instance = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
    instance.setTexture(sprite);
    instance.setCentered(false);
    instance.setScaleXY(scaleX, scaleY);
    Engine.quadBatcher.addQuadAt(instance, position, -10, true);
  }
}
