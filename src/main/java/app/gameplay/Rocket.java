/*
 * An area shot that flies like Projectile but hits every unit within the scaled blast radius plus
 * that unit's fullDistance. The two flags pick which managers are searched: creeps and projectiles
 * for affectsTowers, effects for affectsCreeps. addDamage does nothing here, so no pending damage
 * is recorded on the target.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

public class Rocket extends Projectile
{
	private final boolean affectsCreeps;
	private final boolean affectsTowers;
	protected ScaledBitmapDefinitions.Drawable drawable;
	/** Blast radius before scaling to the tiles of the board the rocket flies over. */
	protected float blastRadius;

	public Rocket() {
		// The default rocket searches the creeps and projectiles managers, not effects.
		this(true, false);
	}

	public Rocket(boolean affectsTowers, boolean affectsCreeps)
	{
		super();
		this.drawable = ScaledBitmapDefinitions.Drawable.fire;
		this.blastRadius = 40.0F;
		this.affectsCreeps = affectsCreeps;
		this.affectsTowers = affectsTowers;
		this.targetTile = ButtonSounds.explosion;
	}

	@Override
	public final void addDamage(int stat) {}

	@Override
	public final void detonate() {

		// Dust uses this rocket's drawable, fire unless a subclass sets another one.
		DustParticle.burst(anchor.x, anchor.y, this.drawable);

		if (this.affectsTowers) {
			this.hitUnitsIn(GameGlobals.playerData.creeps);
			this.hitUnitsIn(GameGlobals.playerData.projectiles);
		}

		if (this.affectsCreeps) {
			this.hitUnitsIn(GameGlobals.playerData.effects);
		}

		// Frost pellets play no explosion sound.
		if(!(this instanceof FrostPellet)) {
			ButtonSounds.play(ButtonSounds.explosion);
		}

		removeFromParent();
	}

	private void hitUnitsIn(CreepObjectManager objects) {
		GameObject[] objs = objects.getCreeps();
		int count = objects.getCount();

		for (int i = 0; i < count; i++) {
			Creep creep = (Creep) objs[i];
			// The unit's fullDistance is added to the radius, so larger units are caught from
			// farther away.
			if (this.anchor.distance(creep.anchor) < TowerTable.rangeScale(this.blastRadius) + creep.fullDistance) {
				this.hit(creep);
			}
		}
	}

	void hit(Creep creep) {
		creep.takeDamage(this.power, this.effect);
	}

	@Override
	public ScaledBitmapDefinitions.Drawable getDrawable() {
		return ScaledBitmapDefinitions.Drawable.rocket;
	}
}
