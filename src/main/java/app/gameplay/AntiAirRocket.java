/*
 * Launches like the base projectile, then slows itself and draws as the anti-air rocket.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

public class AntiAirRocket extends Projectile
{
	@Override
	public final void launch(Creep target, int stat, Vector2 damage, TowerStats effect) {

		super.launch(target, stat, damage, effect);
		// Must follow super.launch, which sets speed to 0.2; this rocket then flies at 0.15.
		speed *= 0.75F;
	}

	@Override
	public final ScaledBitmapDefinitions.Drawable getDrawable() {
		return ScaledBitmapDefinitions.Drawable.aaRocket;
	}
}
