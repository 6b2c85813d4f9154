/*
 * A ground creep that splits when killed. baseSpeed counts split generations: a spawned creep gets
 * 1 and each child gets one less, so only creeps with a positive count split. On kill it gathers
 * flow tiles within two tiles of its destination and departure and finds the one with the lowest
 * distance cost. Children then leave from its position toward that tile and toward random other
 * tiles, each with half or a quarter of its initial life.
 */
package app.gameplay;

import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;

public class SpawnCreep extends Creep2
{
	ArrayList candidateTiles = Lists.newArrayListWithCapacity(10);
	ArrayList uniqueTiles = Lists.newArrayListWithCapacity(10);
	ArrayList targetTiles = Lists.newArrayListWithCapacity(10);

	@Override
	public final void spawn(int pathGroup, float delay, boolean shieldActive, boolean hasTimer, int stat, float life, int maxLife, int cost)
	{
		baseSpeed = 1;

		// Life is divided by 2.5 when maxLife is at least 40, else by 1.75, and truncated: life
		// 100 with maxLife 40 starts at 40.
		super.spawnOnPath(pathGroup, -1, 1, delay, shieldActive, hasTimer, stat, (int) (life / (maxLife >= 40 ? 2.5F : 1.75F)), maxLife, cost);

		// maxLife 40 and up adds a second wave, so four children instead of two.
		spawnWave = maxLife >= 40 ? 2 : 1;
	}

	@Override
	protected final void kill()
	{
		if (baseSpeed > 0)
		{
			LabyrinthBoard board = GameGlobals.playerData;
			candidateTiles.clear();
			collectNearbyTiles(candidateTiles, destinationTile);
			collectNearbyTiles(candidateTiles, departureTile);

			// Sorting puts duplicates next to each other, so the loop can drop them by comparing
			// with the last tile kept.
			Collections.sort(candidateTiles);
			uniqueTiles.clear();
			int lastTile = -1;

			// keeps each tile once and leaves out the departure tile
			for (int i = 0; i < candidateTiles.size(); ++i)
			{
				int tile = (Integer) candidateTiles.get(i);

				if (tile != lastTile && departureTile != tile)
				{
					uniqueTiles.add(Integer.valueOf(tile));
					lastTile = tile;
				}
			}

			ArrayList selectedList = uniqueTiles;
			int selectedSize = selectedList.size();
			// The smallest cost wins; on ties the lower tile index, as the list is sorted.
			float bestVal = Float.MAX_VALUE;
			int selected = -1;

			for (int i = 0; i < selectedSize; ++i) {
				int tile = (Integer) selectedList.get(i);
				float cost = board.getDistanceCost(group, tile);

				if (bestVal > cost) {
					bestVal = cost;
					selected = tile;
				}
			}

			ArrayList tmpVecList = targetTiles;
			tmpVecList.clear();
			tmpVecList.addAll(selectedList);
			// The first child heads for the best tile at half life; the second picks at random
			// among the tiles left, at a quarter.
			this.spawnChild(tmpVecList, selectedList, tmpVecList.indexOf(Integer.valueOf(selected)), 0.5F);
			this.spawnChild(tmpVecList, selectedList, Globals.xorRandom.nextInt(tmpVecList.size()), 0.25F);

			for (int i = 1; i < spawnWave; ++i) {
				this.spawnChild(tmpVecList, selectedList, Globals.xorRandom.nextInt(tmpVecList.size()), 0.25F);
				this.spawnChild(tmpVecList, selectedList, Globals.xorRandom.nextInt(tmpVecList.size()), 0.5F);
			}

			ButtonSounds.play(ButtonSounds.creepSplit);
		}

		super.kill();
	}

	private void spawnChild(ArrayList list, ArrayList list2, int idx, float scale)
	{
		int tile = (Integer) list.get(idx);

		SpawnCreep child = (SpawnCreep) GameGlobals.uiRoot.acquire(SpawnCreep.class);

		// Calls the ten-argument spawn from Creep2, which does not set baseSpeed; the child starts
		// at this creep's anchor with this creep's departure tile.
		child.spawn(group, radius, isBoss, isQueen, initialLife * scale, departureTile, tile, anchor, wave, moveSpeed);

		child.randomizeOffset();

		GameGlobals.playerData.addEntity(child);

		// Set after spawn, so a first-generation parent gives its children 0 and they do not
		// split.
		child.baseSpeed = baseSpeed - 1;

		child.registerWithManager();

		// Each tile is used once per round; once all are taken, the list refills from the unique
		// tiles.
		list.remove(idx);

		if (list.isEmpty()) {
			list.addAll(list2);
		}

	}

	private void collectNearbyTiles(ArrayList list, int tile) {
		Labyrinth labyrinth = GameGlobals.playerData.occupancy;
		// Tiles are row-major: with width 10, tile 23 is x 3, y 2.
		int tileX = tile % labyrinth.width;
		int tileY = tile / labyrinth.width;

		for (int dx = -2; dx <= 2; ++dx) {
			for (int dy = -2; dy <= 2; ++dy) {
				int x = tileX + dx;
				int y = tileY + dy;

				// Scans a 5 by 5 block clipped to the board, keeping tiles on this group's flow.
				if (x >= 0 && x < labyrinth.width && y >= 0 && y < labyrinth.height) {
					int neighbour = labyrinth.toIndex(x, y);

					FlowField flow = GameGlobals.playerData.flowField;
					if (flow.flows[group].contains(neighbour)) {
						list.add(Integer.valueOf(neighbour));
					}
				}
			}
		}

	}

	@Override
	public final CreepType getType() {
		return CreepType.Spawn;
	}
}
