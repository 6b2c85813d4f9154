package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class FrostTrail
{
	/**
	 * A scratch list shared by all trails and emptied at the end of every update.
	 */
	static final ArrayList expiredParticles = Lists.newArrayList();
	FrostParticle nearest;
	private float angle;
	final ArrayList particles;
	private final Creep tower;
	private final Texture sprite;

	public FrostTrail(Creep tower)
	{
		super();
		this.particles = Lists.newArrayList();
		this.tower = tower;
		sprite = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.frostPellet);
	}

	/**
	 * Adds a frost effect to the creep.
	 *
	 * @param life     remaining time of the effect
	 * @param position factor applied to the creep's speed
	 * @param type     tower that caused the effect
	 */
	public final void addParticle(float life, float position, TowerStats type)
	{
		FrostParticle particle = (FrostParticle) GameGlobals.uiRoot.acquire(FrostParticle.class);
		particle.life = life;
		particle.position = position;
		particle.type = type;
		this.particles.add(particle);
	}

	/**
	 * Ages the effects, applies the strongest one to the creep's speed and draws the frost sprite.
	 *
	 * @param deltaTime elapsed time
	 */
	public final void updateParticles(float deltaTime)
	{
		// Rotates by -0.1 per unit of time. The modulo keeps the angle within (-360, 360).
		this.angle = (this.angle - 0.1F * deltaTime) % 360;    // update the rotation angle
		this.nearest = null;
		// Starting at 1 means only factors below 1 count. A factor of 1 or more never raises
		// speed.
		float closest = 1;
		int i;

		for (i = this.particles.size() - 1; i >= 0; i--)
		{
			FrostParticle particle = (FrostParticle) this.particles.get(i);

			if (particle.position < closest)
			{
				closest = particle.position;
				this.nearest = particle;
			}
			// A record that expires in this update still sets the speed once.
			particle.life -= deltaTime;

			if (particle.life <= 0)
			{
				expiredParticles.add(particle);
			}
		}

		// Removal waits until after the scan so indices do not shift mid-loop.
		for (i = expiredParticles.size() - 1; i >= 0; i--)
		{
			FrostParticle particle = (FrostParticle) expiredParticles.get(i);
			GameGlobals.uiRoot.release(particle);
			this.particles.remove(particle);
		}

		expiredParticles.clear();
		// Slows do not stack, because only the strongest applies, e.g. 0.5 and 0.7 give half
		// speed.
		this.tower.maxLife = this.tower.radius;

		if (closest < 1)
		{
			this.tower.maxLife *= closest;

			// A factor of 0 stops the creep but draws no sprite.
			if (closest != 0)
			{
				Sprite sprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
				sprite.setTexture(this.sprite);
				sprite.setCentered(true);
				sprite.setOpacity(0.7F);
				sprite.setRotation(this.angle);
				sprite.setScale(2F * ScenarioCatalog.getHalfMapWidth() / this.sprite.widthInModel);
				Engine.quadBatcher.addQuad(sprite, tower.anchor.x, tower.anchor.y, 131, true);
			}
		}
	}

	/**
	 * Releases all effects of the trail.
	 */
	public final void clear()
	{
		// Returns every record to the pool before dropping it.
		int length = this.particles.size();
		for (int i = 0; i < length; ++i)
		{
			FrostParticle particle = (FrostParticle) this.particles.get(i);
			GameGlobals.uiRoot.release(particle);
		}
		this.particles.clear();
	}

	/**
	 * Returns the effect with the lowest speed factor found in the last update.
	 *
	 * @return that effect, or null if none slowed the creep
	 */
	public final FrostParticle getNearest()
	{
		return this.nearest;
	}

	/**
	 * Returns the longest remaining time among the effects whose speed factor is at most the given one.
	 *
	 * @param position speed factor to compare with
	 * @return remaining time, or 0 if there is no such effect
	 */
	public final float getMaxRangeAt(float position)
	{
		float range = 0;

		for (int i = this.particles.size() - 1; i >= 0; --i)
		{
			FrostParticle particle = (FrostParticle) this.particles.get(i);

			if (particle.position <= position && range < particle.life)
			{
				range = particle.life;
			}
		}
		return range;
	}
}
