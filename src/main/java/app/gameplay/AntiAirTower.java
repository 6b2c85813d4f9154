/*
 * A tower that scans the creeps held in the board's effects manager, gathers up to four live ones
 * in range, and fires at one of them, moving to the next one on each scan. A shot starts a
 * cooldown during which update spins the tower. place resets the cycle to the start.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class AntiAirTower extends Tower
{
	/**
	 * Cooldown set after each shot, 2500 in the same time units as deltaTime.
	 */
	private static float retargetDelay = 2.5F*1000;

	private static float spinSpeed = 0.0006F;
	private float cooldown;
	private final ArrayList targets;

	private int targetIndex;

	public AntiAirTower()
	{
		super();
		this.targets = Lists.newArrayList();
		type = TowerType.AntiAir;
		projectileClass = AntiAirRocket.class;
		canTargetAir = true;
		canAttack = false;
		soundId = ButtonSounds.antiAirShot;
	}

	@Override
	public final void place(int tile, boolean showBuildFx)
	{
		super.place(tile, showBuildFx);
		targetIndex = 0;
	}

	@Override
	protected final float scanTarget(float deltaTime)
	{
		CreepObjectManager flying = GameGlobals.playerData.effects;
		GameObject[] objects = flying.getCreeps();
		int count = flying.getCount();

		targets.clear();
		// Stops at four candidates, so creeps later in the manager's array are not considered once
		// four are found.
		for (int i = 0; i < count && targets.size() < 4; ++i) {

			Creep creep = (Creep) objects[i];

			// Skips creeps whose life minus getStat is not above zero.
			if (creep.isAlive() && creep.life - creep.getStat() > 0.0F && this.inRange(creep)) {
				targets.add(creep);
			}
		}

		boolean found = !targets.isEmpty();

		if (found) {
			// Advances before shooting: with three targets and index 0 the shot goes to index 1;
			// the modulo keeps the index valid when the list shrinks.
			targetIndex = (targetIndex + 1) % targets.size();
			shoot((Creep) targets.get(targetIndex));

			cooldown = retargetDelay;
		}

		return computeNextTick(found, false);
	}

	@Override
	public final void update(float deltaTime)
	{
		super.update(deltaTime);

		if (cooldown > 0.0F) {
			cooldown -= deltaTime;
			// Spins only while the cooldown lasts: at 0.0006 per unit, a 2500 cooldown adds about
			// 1.5 in total.
			angle += spinSpeed * deltaTime % 360;
		}
	}

	@Override
	public final TowerType getType() {
		return TowerType.AntiAir;
	}
}
