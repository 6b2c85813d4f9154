/*
 * A short-lived dust puff. burst pulls burstCount particles from the uiRoot pool, gives each a
 * random direction, speed and rotation plus the given texture, and adds them to
 * GameGlobals.previousScreen. Each update slows the particle by drag and fades alpha from 0.25 to
 * 0. It also grows scale from 0.3 to 0.5 over the particle's life, then lets the base class move
 * and draw it.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import dk.lantevik.util.XorShiftRandom;

public class DustParticle extends Particle
{
	private int totalLife;

	@Override
	public final void reset() {

		super.reset();
		// Drops the texture so a pooled particle does not keep an earlier burst's sprite.
		sprite = null;
	}

	/**
	 * Spawns a number of dust particles at the given position.
	 */
	public static void burst(float x, float y, ScaledBitmapDefinitions.Drawable drawable)
	{
		for(int i = 0; i < burstCount; i++) {
			DustParticle particle = (DustParticle) GameGlobals.uiRoot.acquire(DustParticle.class);
			float angle = (float) (XorShiftRandom.a.nextFloat() * 3.141592653589793D * 2.0D);
			DustParticle.scratch.setAngle(angle);

			DustParticle.scratch.scale(DustParticle.initialSpeed);
			DustParticle.scratch.setLength(0.0088F);
			// This last length sets the speed: 0.25 minus up to 0.2, so between 0.05 and 0.25.
			DustParticle.scratch.setLength(0.25F - 0.2F * XorShiftRandom.a.nextFloat());

			float momX = DustParticle.scratch.x;
			float momY = DustParticle.scratch.y;
			particle.location.set(x, y);
			particle.momentum.set(momX, momY);

			particle.ttl = DustParticle.lifeTicks;
			// Kept so update can tell how far through its 300-tick life the particle is.
			particle.totalLife = particle.ttl;


			particle.frame = -1;
			particle.layer = 150;
			particle.rotation = (float) (XorShiftRandom.a.nextFloat() * 3.141592653589793D);
			particle.sprite = ScaledBitmapDefinitions.loadTexture(drawable);
			GameGlobals.previousScreen.add(particle);
		}
	}

	@Override
	public String toString()
	{
		String dustInfo = "DustParticle.location: " + location + " momentum:" + momentum + " TimeTolive: " + ttl;
		return dustInfo;
	}


	@Override
	public final void update(float gameDeltaS)
	{
		// Drag grows with the square of speed: at 0.25 it is 0.08 * 0.0625 = 0.005, leaving 0.245.
		float drag = 0.08F * momentum.lengthSquared();
		momentum.setLength(momentum.length() - drag);

		rotation += drift * gameDeltaS;

		// Fraction of life used: 0 at birth, 0.5 after 150 of 300 ticks.
		float inverseProgress = (float)(totalLife - ttl) / totalLife;
		alpha = startAlpha - startAlpha * inverseProgress;
		scale = inverseProgress * scaleGrowth + baseScale;

		super.update(gameDeltaS);
	}

	private static int burstCount = 5;
	private static float baseScale = 0.3F;
	private static float startAlpha = 0.25F;
	private static float scaleGrowth = 0.2F;
	private static float initialSpeed = 2.0F;
	private static int lifeTicks = 300;
	private static float drift = 0.001F;
	private static Vector2 scratch = new Vector2();
}
