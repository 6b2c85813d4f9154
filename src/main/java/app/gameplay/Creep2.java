/*
 * A ground creep that walks tile by tile along the board's flow field for its path group. It is
 * placed on a path tile through spawnOnPath or at an arbitrary point through spawn. After that,
 * tick removes it from the tile it left and calls advance, calls retreat on a goal tile, or calls
 * leak once no destination remains. Each move sets the departure and destination points, a unit
 * movement vector and the distance to cover in progress. It also clears slowFactor and turns
 * departureX along the movement. While moving, the creep is registered on both its departure and
 * destination tiles.
 */
package app.gameplay;

import dk.lantevik.util.XorShiftRandom;

public abstract class Creep2 extends MovingCreep
{
	protected final void spawnOnPath(int pathGroup, int specialTile, float speed, float delay, 
			boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost) {
		super.initCreep(speed, shieldActive, hasTimer, stat, life, maxLife, cost);

		isFlying = false;

		int tile;

		// -1 asks for a random start: randomIdx indexes the path array, so for an 8-tile path it
		// is 0 to 7 and the creep starts at getPath(pathGroup)[randomIdx].
		if (specialTile == -1) { 
			int[] tiles = GameGlobals.playerData.grid.getPath(pathGroup);
			int randomIdx = XorShiftRandom.a.nextInt(tiles.length); 
			tile = randomIdx; 
			
		} else {
			tile = specialTile;
		}

		setupNodes();
		startMove( GameGlobals.playerData.grid.getPath(pathGroup)[tile], delay);
		anchor.set(departurePoint);
		this.group = pathGroup;
	}

	public final void spawn(int pathGroup, float speed, boolean shieldActive, boolean hasTimer, float life, int departureTile, int destinationTile, Vector2 spawnPoint, int maxLife, int cost) {
		super.initCreep(speed, shieldActive, hasTimer, 0, life, maxLife, cost);

		setupComponents();

		EaseMover easeMover = (EaseMover) GameGlobals.uiRoot.acquire(EaseMover.class);
		EaseMover.prepare();
		add(easeMover);

		anchor.set(spawnPoint);

		this.departureTile = departureTile;
		this.destinationTile = destinationTile;

		if (departureTile == destinationTile) {
			Assertions.fail(departureTile + "==" + destinationTile);
		}

		LabyrinthBoard board = GameGlobals.playerData;

		// -1 means there is no departure tile to occupy, so only the destination is registered.
		if (departureTile != -1) {
			board.addEntityAt(departureTile, this);
		}
		board.addEntityAt(destinationTile, this);
		departurePoint.set(spawnPoint);
		board.tileCenter(destinationTile, destinationPoint);

		// position2 offsets the target from the tile center, the same offset advance adds.
		destinationPoint.add(position2);

		if (departurePoint.equals(destinationPoint)) {
			Assertions.fail(departureTile + "!=" + destinationTile + ",but dest=dep: "
					+ destinationPoint + ", info: " + board.tileCenter(departureTile, new Vector2()));
		}

		movement.setDifference(departurePoint, destinationPoint).normalize();

		// progress starts as the full straight-line distance to cover, for example 30 when the two
		// points are 30 apart.
		progress = destinationPoint.distance(departurePoint);

		slowFactor = 0;

		// The heading turns towards the direction of the movement.
		departureX = movement.angle();
		group = pathGroup;
	}

	/**
	 * Moves the creep on to the next tile of its flow path.
	 */
	final void advance() {

		LabyrinthBoard board = GameGlobals.playerData;

		Assertions.assertTrue(!isFlying);
		// The creep must stand on its destination tile when advance runs, because that tile
		// becomes the new departure.
		Assertions.assertEquals(destinationTile, board.tileAt(anchor), "");

		departureTile = destinationTile;

		departurePoint.set(anchor);

		// The next tile comes from the flow for this creep's group, so a change to the flow field
		// reroutes the creep at its next step.
		destinationTile = board.flowField.flows[group].nextTile(departureTile);

		if (departureTile == destinationTile) {
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}

		board.addEntityAt(destinationTile, this);

		board.tileCenter(destinationTile, destinationPoint);
		destinationPoint.add(position2);
		movement.setDifference(departurePoint, destinationPoint).normalize();

		progress = destinationPoint.distance(departurePoint);

		slowFactor = 0;

		// Guards against a zero-length move, which would leave no direction to face.
		if (movement.equals(Vector2.ZERO)) {
			throw new IllegalStateException("Destination and departure point of creep was identical");
		}

		departureX = movement.angle();
	}

	@Override
	public float computeRemainingDistance() {

		LabyrinthBoard board = GameGlobals.playerData;
		float distance;

		if (destinationTile != -1) {
			// The board's cost from the destination tile for this group plus getProgressDistance
			// for the current leg; with no destination the result is 0.
			distance = board.getDistanceCost(group, destinationTile) + getProgressDistance();
		} else {
			distance = 0;
		}

		return distance;
	}

	@Override
	public final void tick() {

		if (isAlive) {
			if (isFlying) {
				// A flying creep with no destination has flown past its goal and leaks; otherwise
				// the cast requires it to be a HalfFlyingCreep, whose toggleFlight sends it on.
				if (destinationTile == -1) {
					leak();
				} else {
					((HalfFlyingCreep) this).toggleFlight();
				}
			} else {
				LabyrinthBoard lb = GameGlobals.playerData;

				int tile = destinationTile;

				if (departureTile != -1) {
					if (!isFlying) {
						lb.removeEntityAt(departureTile, this);
					}
				}

				if (tile != -1) {
					// Reaching a goal tile sends the creep past it through retreat instead of
					// another advance.
					if (lb.isGoalTile(group, tile)) {
						retreat();
					} else {
						advance();
					}
				} else {
					leak();
				}
			}
		}
	}

	/**
	 * Turns the creep from where it stands straight toward the given tile and moves its
	 * destination registration there; the departure registration is left as it was, and no
	 * position2 offset is added.
	 */
	public final void redirect(int tile)
	{
		Assertions.assertTrue(!isFlying);

		LabyrinthBoard board = GameGlobals.playerData;
		board.removeEntityAt(destinationTile, this);
		board.addEntityAt(tile, this);
		destinationTile = tile;

		board.tileCenter(destinationTile, destinationPoint);

		departurePoint.set(anchor);
		movement.setDifference(anchor, destinationPoint).normalize();

		progress = destinationPoint.distance(departurePoint);

		slowFactor = 0;
		departureX = movement.angle();
	}

	@Override
	public final boolean isFlyingCreep() {
		return isFlying;
	}
}
