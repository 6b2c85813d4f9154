/*
 * A homing shot. launch locks onto a creep, records the start point and adds the shot's power
 * through addDamage. Each update re-aims at the creep's current anchor and moves speed * deltaTime
 * toward it. When the gap is shorter than one step, the shot snaps onto the target and detonate
 * deals the damage, subtracts the recorded amount and removes the shot. If the target dies first,
 * the amount is subtracted and the shot flies on to the last known position.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

public class Projectile extends AnimatedComponent
{
	public final Vector2 velocity;
	protected Creep owner;
	protected Vector2 targetPos;
	float speed;
	protected int power;
	protected TowerStats effect;
	private boolean alive;

	private int pendingHits;
	private float travelled;
	private boolean achievementSent;
	private final Vector2 accel;
	private final Vector2 tmpB;
	private final Vector2 startPos;
	int targetTile;

	public Projectile() {

		super();
		velocity = new Vector2();
		targetPos = new Vector2();
		accel = new Vector2();
		tmpB = new Vector2();
		startPos = new Vector2();
		targetTile = -1;
	}

	public void launch(Creep target, int stat, Vector2 damage, TowerStats effect) {

		this.owner = target;
		this.effect = effect;
		targetPos.set(target.anchor);
		this.power = stat;
		anchor.set(damage);
		this.startPos.set(damage);
		alive = true;
		speed = 0.2F;
		pendingHits = 0;
		travelled = 0;
		achievementSent = false;
		// Adds power to pendingHits and the target's stat; the same amount is subtracted on
		// detonate, on the target's death or on reset.
		addDamage(stat);
	}

	@Override
	public final void update(final float deltaTime) {

		super.update(deltaTime);
		// Once false, alive stays false for the rest of this flight.
		alive = alive && owner.isAlive();

		if (alive)
		{
			targetPos.set(owner.anchor);
		} else
		{
			// owner is still set only the first time the target is seen dead, so the amount is
			// subtracted once.
			if (owner != null)
			{
				addDamage(-power);
			}
			owner = null;
		}

		float distSq = anchor.distanceSquared(targetPos);
		float travelDist = speed * deltaTime;

		// Compares squared values: at speed 0.2 and deltaTime 16 the step is 3.2, so the shot
		// lands when under 3.2 away.
		if (distSq < travelDist * travelDist)
		{
			anchor.set(targetPos);
			detonate();
		} else
		{
			velocity.setDifference(anchor, targetPos).normalize();
			anchor.addScaled(travelDist, velocity);
		}

		travelled += travelDist;

		// After the shot has travelled one tile, the draw component's flags are set, once per
		// flight.
		if (!achievementSent && travelled > GameGlobals.playerData.tileSize)
		{
			((BitmapDrawComponent) findObject(BitmapDrawComponent.class)).setFlags(155);
			achievementSent = true;
		}

		rotation = velocity.angle();
	}

	public void addDamage(int stat) {

		pendingHits += stat;
		owner.addStat(stat);
	}

	public void detonate() {
		if (this.alive)
		{
			float a = owner.takeDamage(this.power, this.effect);
			this.addDamage(-this.power);

			// When the damage dealt equals the full power, a star spawns behind the impact, at the
			// anchor minus ten times the start-to-impact vector.
			if (a == this.power)
			{
				this.accel.set(anchor);
				this.accel.subtract(this.startPos);
				this.accel.scale(10.0F);
				this.tmpB.set(anchor);
				this.tmpB.subtract(this.accel);
				SpawnEffect.spawn(this.tmpB, ScaledBitmapDefinitions.Drawable.star, 0.75F, 1.5F);
			}
		}

		// targetTile holds a sound id here; -1 plays nothing.
		if (targetTile != -1)
		{
			ButtonSounds.play(targetTile);
		}

		removeFromParent();
	}

	public ScaledBitmapDefinitions.Drawable getDrawable() {

		return ScaledBitmapDefinitions.Drawable.pellet;
	}

	@Override
	public final void reset() {

		super.reset();

		if (pendingHits != 0)
		{
			if (owner != null && owner.isAlive())
			{
				addDamage(-pendingHits);
			}
		}
	}
}
