/*
 * Carries the transform state of a drawn component (anchor, x offset, position, rotation and
 * scale) that tween components write into each frame, and runs in the child-game-object phase.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.GameComponent;
import com.privemex.tdfull2.game.components.GameComponent.ComponentPhases;

public class AnimatedComponent extends GameComponent {
    public Vector2 anchor = new Vector2();
    public float offsetX = 0.0f;
    public Vector2 position = new Vector2();
    public float rotation;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public AnimatedComponent() {
        this.phase = ComponentPhases.CHILD_GAME_OBJECT.ordinal();
    }

    /**
     * Restores identity values so a pooled instance starts with no transform left over from its
     * previous use.
     */
    @Override
    public void reset() {
        super.reset();
        this.offsetX = 0.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.rotation = 0.0f;
        this.anchor.set(0.0f, 0.0f);
        this.position.set(0.0f, 0.0f);
    }
}
