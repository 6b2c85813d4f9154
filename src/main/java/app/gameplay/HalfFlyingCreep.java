/*
 * A creep that switches between walking and flying on a random timer kept in speedScale. When the
 * timer runs out on a tile that is not a goal, a grounded creep lifts off through toggleFlight.
 * That moves it from the board's creeps manager to effects and aims it one tile back along the
 * closest tile's exit direction. A flying creep lands once it is over a tile with an exit for its
 * group, rejoining creeps and the flow through advance. While flying it takes 1.5 times the
 * damage.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;

import dk.lantevik.util.XorShiftRandom;

public class HalfFlyingCreep extends Creep2
{
	private final int flyTicksMin = 6000;
	private final int flyTicksMax = 12*1000;
	private final float groundDelayMin = 1.5F*1000;
	private final float groundDelayMax = 4 * 3000;
	private final float flyDelayMin = 500;
	private final float flyDelayMax = 3.0F*1000;

	@Override
	public final void spawn(int pathGroup, float delay, boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost) {

		super.spawnOnPath(pathGroup, -1, 1, delay, shieldActive, hasTimer, stat, life, maxLife, cost);

		// First timer is 6000 to 11999.
		speedScale = XorShiftRandom.a.nextInt(6000) + 6000;
	}

	private float randomDelay() {
		float min;
		float max;

		if (isFlying) {
			min = flyDelayMin;
			max = flyDelayMax;
		} else {
			min = groundDelayMin;
			max = groundDelayMax;
		}

		// Uniform in [min, max): on the ground 1500 to 12000, in the air 500 to 3000.
		return (max - min) * XorShiftRandom.a.nextFloat() + min;
	}

	@Override
	public final CreepType getType() {
		return CreepType.HalfFlying;
	}

	/**
	 * Lifts the creep into the air, or, when already flying, sends it on past the closest tile.
	 */
	public final void toggleFlight() {
		boolean wasGrounded = !isFlying;
		isFlying = true;
		LabyrinthBoard board = GameGlobals.playerData;

		// On lift-off the creep leaves its tiles and the creeps manager and joins effects, which
		// AntiAirTower and creep-affecting rockets search.
		if (wasGrounded) {
			if (destinationTile != -1) {
				board.removeEntityAt(destinationTile, this);
			}

			if (departureTile != -1) {
				board.removeEntityAt(departureTile, this);
			}

			board.creeps.detach(this);
			board.effects.add(this);
		}

		int tile = findClosestTile(board, group);

		departureTile = -1;

		GameGlobals.playerData.tileCenter(tile, destinationPoint);
		destinationPoint.add(position2);

		departurePoint.set(anchor);
		movement.setDifference(anchor, destinationPoint).normalize();
		float tileSize = GameGlobals.playerData.tileSize;
		board.exitDirection(tile, tmpVector);

		// Called while already flying (from tick, once the destination is reached), it sets the
		// point 1.5 tiles plus fullDistance past the closest tile and clears the destination, so
		// the next tick leaks the creep.
		if (!wasGrounded) {
			destinationPoint.addScaled(fullDistance + 1.5F * tileSize, tmpVector);
			destinationTile = -1;
		} else {
			// On lift-off the point is one tile back against the exit direction, and
			// destinationTile becomes whatever tile lies there.
			destinationPoint.addScaled(-tileSize, tmpVector);
			destinationTile = board.tileAt(destinationPoint);
		}

		progress = destinationPoint.distance(departurePoint);
		slowFactor = 0;
		departureX = movement.angle();
		registerWithManager();
	}

	@Override
	public final void update(float deltaTime)
	{
		boolean landed = false;
		super.update(deltaTime);

		// The timer runs only while maxLife is above zero.
		if (maxLife > 0.0F) {
			speedScale -= deltaTime;
		}

		if (speedScale <= 0.0F) {
			int tile = GameGlobals.playerData.tileAt(anchor);

			// No switch happens after the creep has passed its goal (no destination) or while it
			// is on a goal tile.
			if (destinationTile != -1 && !GameGlobals.playerData.isGoalTile(group, tile)) {
				if (!isFlying) {
					toggleFlight();
					speedScale = randomDelay();
				} else {
					// Lands only over a tile with an exit for its group; otherwise the timer stays
					// at or below zero and the check repeats on the next update.
					if (GameGlobals.playerData.hasExitFrom(group, tile)) {
						isFlying = false;

						LabyrinthBoard board = GameGlobals.playerData;
						board.effects.detach(this);
						board.creeps.add(this);
						board.addEntityAt(tile, this);

						// Making the current tile the destination lets advance pass its tile check
						// and pick the next flow tile.
						departureTile = -1;
						destinationTile = tile;
						advance();

						((CreepView) findObject(CreepView.class)).setCreep(this);

						landed = true;
					}

					if (landed) {
						speedScale = randomDelay();
					}
				}
			}
		}
	}

	@Override
	public final float computeRemainingDistance()
	{
		LabyrinthBoard board = GameGlobals.playerData;

		if (isFlying && destinationTile != -1)
		{
			boolean exitExists = board.hasExitFrom(group, destinationTile);
			// In flight the distance counts from destinationTile: the board's cost if that tile
			// has an exit, else one tile size.
			float dist = exitExists ? board.getDistanceCost(group, destinationTile) : GameGlobals.playerData.tileSize;

			dist = getProgressDistance() + dist;

			return dist;
		}

		return super.computeRemainingDistance();
	}

	@Override
	public final float takeDamage(float damage, TowerStats towerStats)
	{
		float dmgMult = isFlying ? 1.5F : 1F;

		return super.takeDamage(dmgMult * damage, towerStats);
	}
}
