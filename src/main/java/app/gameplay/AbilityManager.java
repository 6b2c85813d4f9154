package app.gameplay;

import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Updates every registered ability each frame and keeps one active ability that input listeners
 * aim. Aim points are converted from screen to world space and accepted only inside the board.
 * setActive must run before applyPoint, releasePoint or deactivate, because all three read the
 * active ability.
 */
public final class AbilityManager extends GameObject {
    public final ArrayList abilities = Lists.newArrayList();
    private final Vector2 scratchPoint = new Vector2();
    private Ability active;

    public final void setActive(Ability active) {
        this.active = active;
    }

    @Override
    public final void update(final float n) {
        for (int i = 0; i < this.abilities.size(); ++i) {
            ((Ability) this.abilities.get(i)).update(n);
        }
    }

    public final void deactivate() {
        this.active.remaining = -1.0f;
    }

    public final void applyPoint(final Vector2 vector2) {
        Engine.camera.screenToWorld(vector2, this.scratchPoint);
        // A point outside the board leaves the anchor where it was.
        if (GameGlobals.playerData.containsPoint(this.scratchPoint)) {
            this.active.anchor.set(this.scratchPoint);
        }
    }

    public final void releasePoint(final Vector2 vector2) {
        this.applyPoint(vector2);
        // refresh restarts the cooldown, and a negative remaining value stops the preview from
        // being drawn.
        this.active.refresh();
        this.active.remaining = -1.0f;
    }
}
