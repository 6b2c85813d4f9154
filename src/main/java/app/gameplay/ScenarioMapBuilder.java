/*
 * Builds a tile map for each map type. It picks groups of spawn and entry tiles for the layout,
 * can lay a path trail with bridge tiles, and can mirror spawns and entries. Trail corners are
 * written once, with negative coordinates counting back from the far edge. resolvePoint fits them
 * to a given size, and buildTrail expands them into tiles. The result goes to a TileGrid named
 * after the type and size.
 */
package app.gameplay;

import android.util.Log;

import com.privemex.tdfull2.game.scenarios.MapType;
import com.google.common.collect.Lists;

import java.util.List;

public final class ScenarioMapBuilder {
	/**
	 * Corners of a loop; on a 10 by 8 map they become (0,6), (8,6), (8,1) and (0,1).
	 */
	public static Point[] trailAroundPath = {
			newPoint(0, -2),
			newPoint(-2, -2),
			newPoint(-2, 1),
			newPoint(0, 1), };
	/**
	 * Coordinates past the map edge are clamped, so the resolved shape depends on the map size.
	 */
	public static Point[] twistyTrailPath = {
            newPoint(0, 4),
			newPoint(8, 4),
			newPoint(8, 1),
            newPoint(16, 1),
            newPoint(16, 12),

            newPoint(7, 12),
            newPoint(7, -2),
            newPoint(21, -2),
            newPoint(21, 2),

            newPoint(-1, 2), };

	/**
	 * Each of these must land on the expanded twisty path once resolved, or buildTrail throws.
	 */
	public static Point[] twistyBridgePoints = {
            newPoint(1, 4),
            newPoint(8, 2),
            newPoint(9, 12),
            newPoint(7, 14),
            newPoint(7, -4),
            newPoint(21, -4),
            newPoint(21, 4),

            newPoint(-3, 2), };

    private static Point newPoint(int x, int y) {
        return new Point(x, y);
    }

	/**
	 * Consecutive resolved corners must share a row or column and must differ, otherwise it
	 * throws. Each segment adds tiles from its start up to but excluding its end, which begins the
	 * next segment, so each corner is added once. Every bridge must lie on the trail, and each
	 * missing one is logged before throwing. Every copy of a bridge tile is then removed from the
	 * trail.
	 */
	private static TrailPath buildTrail(Point[] input,
			Point[] bridgePointsInput, int width, int height) {
		Point p1 = new Point();
		Point p2 = new Point();
		Point current = new Point();
		List<Point> bridges = Lists.newArrayList();
		List<Point> trail = Lists.newArrayList();
		for (int i = 0; i < bridgePointsInput.length; ++i) {
			Point p = new Point();
			bridges.add(resolvePoint(p, bridgePointsInput[i], width, height));
		}
		for (int i = 0; i < input.length; ++i) {
			resolvePoint(p1, input[i], width, height);
			trail.add(new Point(p1));
			if (i == input.length - 1) {
				break;
			}
			resolvePoint(p2, input[i + 1], width, height);
			int dx = MathUtils.signum(p2.x - p1.x);
			int dy = MathUtils.signum(p2.y - p1.y);
			// Consecutive path points must lie on a horizontal or vertical line
			if (dx != 0 ^ dy != 0) {
				current.set(p1);
				current.step(dx, dy);
				while (!current.equals(p2)) {
					trail.add(new Point(current));
					current.step(dx, dy);
				}
			} else {
				throw new IllegalStateException("p1: " + p1 + ", p2: " + p2
						+ ",delta=(" + dx + ","
						+ dy + ")");
			}
		}
		if (!trail.containsAll(bridges)) {
			Log.e("GameLog", "Map dimensions:" + new Point(width, height));
			for (int i = 0; i < bridges.size(); ++i) {
				if (!trail.contains(bridges.get(i))) {
					Log.e("GameLog", "Bridge not in trail list:"
							+ bridges.get(i));
				}
			}
			throw new IllegalStateException(
					"Some bridges not found in TrailList, see logs above this");
		}

		trail.removeAll(bridges);
		return new TrailPath(trail.toArray(new Point[0]),
				bridges.toArray(new Point[0]));
	}

	/**
	 * Negative coordinates count from the far edge, then both are clamped into the map: x -2 on
	 * width 20 becomes 18, and x 21 becomes 19.
	 */
	private static Point resolvePoint(Point result, Point input, int width,
			int height) {
		int x = input.x;
		int y = input.y;
		if (x < 0) {
			x = width + x;
		}
		if (y < 0) {
			y = height + y;
		}
		result.set(MathUtils.clamp(x, 0, width - 1),
				MathUtils.clamp(y, 0, height - 1));
		return result;

	}

	public static TileMap buildLayout(int width, int height, MapType mapType,
			boolean dualSpawnPoints) {
		List<Point[]> spawnPoints = Lists.newArrayList();
		List<Point[]> entryPoints = Lists.newArrayList();
		Point[] bridgePoints = null;
		Point[] trailPoints = null;
		// Layouts without a trail pass null trail and bridge arrays on to the grid.
		TrailPath trailPath = new TrailPath(trailPoints, bridgePoints);
		switch (mapType) {
		case SingleMiddle:
			spawnPoints.add(columnPoints(0, height));
			entryPoints.add(columnPoints(width - 1, height));
			break;
		case DualMiddle:
			spawnPoints.add(columnPoints(0, height));
			entryPoints.add(columnPoints(width - 1, height));
			// Spans exclude their end: taller maps get six middle tiles at the top and bottom, and
			// others get five, from width/2-2 to width/2+2.
			if (height > 17) {
				entryPoints.add(horizontalSpan(0, width / 2 - 3, width / 2 + 3));
				spawnPoints.add(horizontalSpan(height - 1, width / 2 - 3, width
						/ 2 + 3));
			} else {
				entryPoints.add(horizontalSpan(0, width / 2 - 2, width / 2 + 3));
				spawnPoints.add(horizontalSpan(height - 1, width / 2 - 2, width
						/ 2 + 3));
			}
			break;
		case DualCorners:
			spawnPoints.add(verticalSpan(0, 1, 3));
			spawnPoints.add(verticalSpan(0, height - 3, height - 1));
			entryPoints.add(verticalSpan(width - 1, 1, 3));
			entryPoints.add(verticalSpan(width - 1, height - 3, height - 1));
			break;
		case DualCornersDiagonal:
			spawnPoints.add(crossPoints(0, 0, 1, 1));
			spawnPoints.add(crossPoints(0, height - 1, 1, -1));
			entryPoints.add(crossPoints(width - 1, height - 1, -1, -1));
			entryPoints.add(crossPoints(width - 1, 0, -1, 1));
			break;
		case TrailAllAround:
			spawnPoints.add(columnPoints(0, height));
			entryPoints.add(columnPoints(width - 1, height));
			// Bridges fill the column next to the entry, on the same rows as the spawn and entry
			// columns.
			bridgePoints = columnPoints(width - 2, height);
			trailPath = buildTrail(trailAroundPath, bridgePoints, width, height);
			break;
		case TwistyTrail:
			spawnPoints.add(verticalSpan(0, 5, 10));
			entryPoints.add(verticalSpan(width - 1, height - 8, height - 3));
			trailPath = buildTrail(twistyTrailPath, twistyBridgePoints, width,
					height);
			break;
		case DualCornersHorizontalMiddle:
			spawnPoints.add(verticalSpan(0, 1, 3));
			spawnPoints.add(verticalSpan(0, height - 3, height - 1));
			entryPoints.add(verticalSpan(width - 1, 1, 3));
			entryPoints.add(verticalSpan(width - 1, height - 3, height - 1));

			entryPoints.add(horizontalSpan(0, width / 2 - 3, width / 2 + 3));
			spawnPoints.add(horizontalSpan(height - 1, width / 2 - 3, width / 2
					+ 3));
			break;
		case DualHorizontalVerticalMiddle:
			spawnPoints.add(columnPoints(0, height));
			entryPoints.add(columnPoints(width - 1, height));

			// Two extra pairs sit at a third and two thirds of the width; on width 30 they cover x
			// 7–10 and x 19–22.
			spawnPoints.add(horizontalSpan(height - 1, width / 3 - 3,
					width / 3 + 1));
			entryPoints.add(horizontalSpan(0, width / 3 - 3, width / 3 + 1));
			spawnPoints.add(horizontalSpan(height - 1, width * 2 / 3 - 1,
					width * 2 / 3 + 3));
			entryPoints
					.add(horizontalSpan(0, width * 2 / 3 - 1, width * 2 / 3 + 3));

			break;
		}
		if (dualSpawnPoints) {
			// Every entry also becomes a spawn and every spawn an entry,
			// the first ones paired together, the rest in reverse order
			List<Point[]> tempList1 = Lists.newArrayList();
			tempList1.addAll(spawnPoints);
			List<Point[]> tempList2 = Lists.newArrayList();
			tempList2.addAll(entryPoints);

			// Both lists must have equal size, which holds for every layout above. With spawns S0,
			// S1, S2 and entries E0, E1, E2, spawns gain E0, E2, E1 and entries gain S0, S2, S1,
			// so position k still pairs across the two lists.
			spawnPoints.add(tempList2.get(0));
			entryPoints.add(tempList1.get(0));
			tempList2.remove(0);
			tempList1.remove(0);
			while (!tempList1.isEmpty()) {
				int index = tempList1.size() - 1;
				entryPoints.add(tempList1.get(index));
				spawnPoints.add(tempList2.get(index));
				tempList1.remove(index);
				tempList2.remove(index);
			}
		}
		TileMap map = new TileGrid(width, height, spawnPoints.toArray(new Point[0][]),
				entryPoints.toArray(new Point[0][]), null, trailPath.trailPoints,
				trailPath.bridgePoints);
		map.setName(mapType + "_" + width + "_" + height);
		return map;
	}

	/**
	 * Five tiles in an L shape: the corner, two more along x toward dx, and two along y toward dy.
	 */
	private static Point[] crossPoints(int x1, int y1, int dx, int dy) {
		Point[] tiles = new Point[] { newPoint(x1, y1), newPoint(x1 + dx, y1),
                newPoint(x1 + dx * 2, y1), newPoint(x1, y1 + dy),
                newPoint(x1, y1 + dy * 2), };
		return tiles;
	}

	/**
	 * Three tiles centred on the middle row, or five when height exceeds 15: height 12 gives rows
	 * 5–7, and height 20 gives rows 8–12.
	 */
	private static Point[] columnPoints(int x, int height) {
		int spawnCount = 3;
		if (height > 15) {
			spawnCount = 5;
		}
		Point[] middlePoints = new Point[spawnCount];
		for (int i = 0; i < middlePoints.length; ++i) {
			middlePoints[i] = newPoint(x, height / 2 - middlePoints.length / 2
					+ i);
		}
		return middlePoints;
	}

	/**
	 * Covers minY up to but not including maxY: verticalSpan(0, 1, 3) gives rows 1 and 2, and
	 * equal bounds give no tiles.
	 */
	private static Point[] verticalSpan(int x, int minY, int maxY) {
		Point[] tiles = new Point[Math.abs(maxY - minY)];
		int step = MathUtils.sign(maxY - minY);
		for (int i = 0; i < tiles.length; ++i) {
			tiles[i] = newPoint(x, minY + step * i);
		}
		return tiles;
	}

	private static Point[] horizontalSpan(int y, int minX, int maxX) {
		Point[] tiles = new Point[Math.abs(maxX - minX)];
		int step = MathUtils.sign(maxX - minX);
		for (int i = 0; i < tiles.length; ++i) {
			tiles[i] = newPoint(minX + step * i, y);
		}
		return tiles;
	}
}
