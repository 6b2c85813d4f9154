package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

public class FrostPellet extends Rocket
{
	public float damage;
	public float lifetime;

	/**
	 * Frost rocket: slows and damages the creeps within its blast radius.
	 */
	public FrostPellet() {

		// Hits the creeps, projectiles and effects lists alike.
		super(true, true);
		drawable  = ScaledBitmapDefinitions.Drawable.frostEffect;
		// Smaller blast than the default rocket's 40.
		blastRadius = 25.0F;
	}

	/**
	 * Sets the slow applied to a creep that is hit.
	 *
	 * @param damage slow value passed on to the creep
	 */
	public final void setDamage(float damage) {

		this.damage = damage;
		// Every hit's effect lasts 5000, whatever the damage.
		lifetime = 5000;
	}

	@Override
	final void hit(Creep creep) {

		// The effect is applied before the damage.
		creep.applyEffects(this.damage, this.lifetime, this.effect);
		creep.takeDamage(this.power, this.effect);
	}

	@Override
	public final ScaledBitmapDefinitions.Drawable getDrawable() {
		return ScaledBitmapDefinitions.Drawable.frostPellet;
	}
}
