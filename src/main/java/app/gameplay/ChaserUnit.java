/*
 * A projectile that hops between creeps. launch places it at a point and picks the nearest living
 * creep from the creeps, projectiles and effects managers. Each detonate damages that creep,
 * subtracts the damage the creep reports from the remaining power, and picks a new target near its
 * own anchor. It removes itself once power is used up or no living creep is within 60 units.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

/** A projectile that keeps jumping to the nearest living creep until its power is used up. */
public class ChaserUnit extends Projectile {

    @Override
	public final void launch(Creep c, int power, Vector2 target, TowerStats params) {
        throw new RuntimeException("dont use this init method on the thunderborlt");
    }

    public final void launch(int power, Vector2 target) {
        anchor.set(target);
        this.power = power;
        retarget();
        // retarget runs first, so owner is already the chosen creep when it is handed to the base
        // launch.
        super.launch(owner, power, target, new TowerStats());
    }

    @Override
    public final void addDamage(int amount) {
    }

    @Override
	public final void detonate() {
        if (owner != null) {
            // The value returned by takeDamage is used as the damage absorbed. With power 500 and
            // 200 absorbed, 300 carries on to the next target.
            power -= owner.takeDamage(power, effect);
        }
        if (power <= 0) {
            removeFromParent();
        } else {
            retarget();
        }
    }

    private void retarget() {
        Creep front = findNearest(GameGlobals.playerData.creeps);
        Creep mid   = findNearest(GameGlobals.playerData.projectiles);
        Creep back  = findNearest(GameGlobals.playerData.effects);

        // Keeps the closest of the three candidates and skips null ones.
        front = closer(front, closer(back, mid));

        // A nearest creep 60 or more units away ends the chain just as no creep at all does.
        if (front != null && front.anchor.distance(anchor) < 60) {
            owner = front;
            targetPos.set(front.anchor);
        } else {
            removeFromParent();
        }
    }

    /** Returns whichever of the two targets is closer to this projectile if both are non-null, else the non-null target. */
    private Creep closer(Creep a, Creep b) {
        if (a == null && b == null) {
            return null;
        }
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return (a.anchor.distance(anchor) < b.anchor.distance(anchor)) ? a : b;
    }

    private Creep findNearest(CreepObjectManager creeps) {
        Creep nearest = null;
        GameObject[] list = creeps.getCreeps();
        for (int i = 0, n = creeps.getCount(); i < n; i++) {
            Creep c = (Creep) list[i];
            // Squared distances give the same ordering without square roots. On a tie the earlier
            // creep is kept.
            if (c.isAlive() && (nearest == null || nearest.anchor.distanceSquared(anchor) > c.anchor.distanceSquared(anchor))) {
                nearest = c;
            }
        }
        return nearest;
    }

    @Override
	public final ScaledBitmapDefinitions.Drawable getDrawable() {
        return null;
    }
}
