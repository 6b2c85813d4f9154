package app.gameplay;

public abstract class MovingCreep extends Creep
{
	/**
	 * Starts moving towards the given tile, set back along its flow direction by the delay.
	 * 
	 * @param tile the tile to move to
	 * @param delay the delay before the creep reaches its start
	 */
	protected final void startMove(int tile, float delay) {

		// Used only for ground creeps.
		Assertions.assertTrue(!isFlyingCreep());

		LabyrinthBoard board = GameGlobals.playerData;
		departureTile = -1;
		destinationTile = tile;

		if (departureTile == destinationTile) {
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}

		board.tileCenter(destinationTile, destinationPoint);

		destinationPoint.add(position2);
		board.flowDirection(tile, movement);
		departurePoint.set(destinationPoint)
		.addScaled(-0.06518905F * delay * 1000.0F, movement);
		this.progress = destinationPoint.distance(departurePoint);

		slowFactor = 0;
		departureX = movement.angle();

		if (!isFlying) {
			GameGlobals.playerData.addEntityAt(destinationTile, this);
		}
	}

	/**
	 * Called if the creep has reached its goal.
	 * Sends the creep on past its goal tile.
	 */
	protected final void retreat() {

		LabyrinthBoard board = GameGlobals.playerData;
		int dest = departureTile = destinationTile;
		destinationTile = -1;

		if (departureTile == destinationTile)
		{
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}
		departurePoint.set(anchor);

		board.exitDirection(dest, movement);

		float speed = GameGlobals.playerData.tileSize;
		// Aims 1.5 tile sizes plus the radius past the goal along its exit. A destinationTile of
		// -1 makes the next tick leak the creep.
		destinationPoint.set(destinationPoint).addScaled(speed * 1.5F + fullDistance, movement);
		progress = destinationPoint.distance(departurePoint);
		slowFactor = 0;
		departureX = movement.angle();
	}

	@Override
	protected void kill()
	{
		super.kill();

		LabyrinthBoard board = GameGlobals.playerData;

		// Flying creeps hold no tile registrations, because toggleFlight removed them.
		if (!isFlying)
		{
			if (departureTile != -1)
			{
				board.removeEntityAt(departureTile, this);
			}

			if (destinationTile != -1)
			{
				board.removeEntityAt(destinationTile, this);
			}
		}
	}

}
