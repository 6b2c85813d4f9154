/*
 * Moves the camera from its current position and size toward a framing of the whole board over
 * 2000 time units, then removes itself. The constructor compares the board's aspect ratio with the
 * viewport's and widens the target size along one axis by f4. It sets the position offset to minus
 * half of that along the same axis. Each update eases the elapsed fraction, interpolates the
 * position into camera.bounds and the size into gameSize, and clamps after each.
 */
package app.gameplay;

import com.privemex.tdfull2.game.systems.GameState;

public final class MapScrollAnimation extends GameObject
{
    final GameState gameState;
    Vector2 startPos;
    Vector2 offset;
    Vector2 endPos;
    Vector2 targetPos;
    Vector2 tempPos;
    float duration;
    float elapsed;

    public MapScrollAnimation(GameState gamestate)
    {
        gameState = gamestate;
        startPos = new Vector2(Engine.camera.cameraPosition);
        offset = new Vector2(0.0F, -10F);
        endPos = new Vector2(Engine.camera.gameSize);
        targetPos = new Vector2(GameGlobals.playerData.pixelWidth, GameGlobals.playerData.pixelHeight);
        tempPos = new Vector2();
        duration = 2000F;
        elapsed = 0.0F;
        Vector2 vector2 = Engine.camera.getViewportSize();
        // f3 is the board height times the aspect difference. For a 1000 by 500 board in a 1.5
        // viewport, f3 = 500 * 0.5 = 250, so f4 = 125 along POSITIVE and the offset becomes -62.5
        // along it.
        float f = targetPos.x / targetPos.y;
        float f1 = f;
        f1 -= vector2.x / vector2.y;
        float f2 = f1;
        f2 = targetPos.y * f2;
        float f3 = f2;
        Vector2 vector21;
        float f4;
        if(f3 > 0.0F)
        {
            vector21 = Vector2.POSITIVE;
            f4 = f3 / f;
        } else
        {
            vector21 = Vector2.NEGATIVE;
            f4 = -f3;
        }
        // setScaled replaces the initial offset, so the offset depends only on f4.
        offset.setScaled(-f4 / 2.0F, vector21);
        targetPos.addScaled(f4, vector21);
    }

    @Override
    public final void update(float f)
    {
        elapsed += f;
        float f1 = elapsed / duration;
        f1 = EaseFunctions.easeInOut(0, 1, f1 * 500);
        float f2 = f1;
        float f3 = f2;
        // The position and size are interpolated with the same eased fraction, so both reach their
        // targets together.
        MathUtils.lerpInto(f3, startPos, offset, tempPos);
        Camera camera = Engine.camera;
        float f4 = tempPos.x;
        float f5 = tempPos.y;
        Vector2 vector2 = camera.bounds;
        float f6 = f4;
        float f7 = f5;
        vector2.set(f6, f7);
        camera.clampCamera();
        f1 = f2;
        f3 = f1;
        MathUtils.lerpInto(f3, endPos, targetPos, tempPos);
        Camera camera1 = Engine.camera;
        f4 = tempPos.x;
        f5 = tempPos.y;
        Vector2 vector21 = camera1.gameSize;
        f6 = f4;
        f7 = f5;
        vector21.set(f6, f7);
        camera1.clampCamera();
        float f8 = elapsed;
        float f9 = duration;
        // Removal happens on the first frame past the duration, after that frame's camera update.
        if(f8 > f9)
        {
            removeFromParent();
        }
    }
}
