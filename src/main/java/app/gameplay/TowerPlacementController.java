/*
 * Runs the drag-to-place preview of a new tower. setTowerType builds a preview tower with a range
 * view, and onTouch starts a drag and moves the preview to the tile under the touch. While
 * dragging, update tints the preview each frame, and release checks the target tile, asks
 * playerData to place the real tower and reports failures to the music controller. The preview is
 * owned here and recycled by clearPreview on release, cancel and reset, so setTowerType must run
 * before onTouch.
 */
package app.gameplay;

import android.graphics.Color;
import android.os.SystemClock;

import com.privemex.tdfull2.game.GameEventListener;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

public final class TowerPlacementController extends GameObject {
	private Tower tower;
	private boolean dragging = false;
	private TowerType towerType;
	private long lastPressTime;
	private long lastMoveDuration;
	private final Vector2 touchPoint = new Vector2();
	private int lastIndex;

	private static int tapTimeoutMillis = 100;
	private static int velocityRatio = 3;
	/**
	 * The touch point is shifted by -1 tile in x and -0.25 tile in y before the tile lookup.
	 */
	private static float dragScaleX = -1.0f;
	private static float dragScaleY = -0.25f;
	
	

	@Override
	public void update(float delta) {
		if (!dragging) {
			return;
		}
		boolean buildable = GameGlobals.playerData.isTileBuildable(tower.tile);
		// The range turns red when the tile can't be built on, 0xFF4500 when it can but cash is
		// short, and white otherwise; the tower tint turns gray on an unbuildable tile.
		boolean affordable = GameGlobals.gameState.cash >= tower
				.getPrice();
		((TowerView) tower.findObject(TowerView.class)).setTint(
				buildable ? Color.WHITE : Color.GRAY);
		((TowerRangeView) tower.findObject(TowerRangeView.class)).setColor(
				buildable ? affordable ? Color.WHITE : 0xFF4500 : Color.RED);
		tower.update(0);

	}

	public void setTowerType(TowerType type) {
		// The same type keeps its preview; another type recycles the old preview first.
		if (tower != null && tower.type == type) {
			return;
		}
		if (tower != null) {
			clearPreview();
		}
		towerType = type;
		tower = TowerFactory.create(type, false);
		TowerRangeView rangeView = (TowerRangeView) GameGlobals.uiRoot.acquire(TowerRangeView.class);
		tower.add(rangeView.init());
	}

	public void cancelPlacement() {
		dragging = false;
		clearPreview();
	}

	public void onTouch(Vector2 touchPoint) {
		int tileIndex = tileIndexAt(touchPoint);
		if (!dragging) {
			this.dragging = true;
			this.lastIndex = tileIndex;
			this.lastMoveDuration = 0;
			this.lastPressTime = SystemClock.uptimeMillis();
			this.tower.place(tileIndex, false);
		} else if (tower.tile != tileIndex) {
			this.lastIndex = tower.tile;
			this.lastMoveDuration = SystemClock.uptimeMillis() - lastPressTime;
			this.lastPressTime = SystemClock.uptimeMillis();
			this.tower.place(tileIndex, false);
		}
	}

	private int tileIndexAt(Vector2 touchPoint) {
		Engine.camera.screenToWorld(touchPoint, this.touchPoint);
		final float tileSize = GameGlobals.playerData.tileSize;
		this.touchPoint.add(dragScaleX * tileSize, dragScaleY * tileSize);
		return GameGlobals.playerData.tileAt(this.touchPoint);
	}

	public boolean containsTouch(Vector2 touchPoint) {
		Engine.camera.screenToWorld(touchPoint, this.touchPoint);
		return GameGlobals.playerData.containsPoint(this.touchPoint);
	}

	public void release(Vector2 touchPoint) {
		this.dragging = false;
		long touchDuration = SystemClock.uptimeMillis() - lastPressTime;
		int tileIndex;
		// a quick release right after a fast move keeps the tile from before that move
		if (touchDuration < tapTimeoutMillis
				&& lastMoveDuration > touchDuration * velocityRatio
				&& lastMoveDuration > 0) {
			// Example: a touch held 400 ms on one tile, then moved and released 50 ms later, gives
			// 50 < 100 and 400 > 150, so the earlier tile wins.
			tileIndex = lastIndex;
		} else {
			tileIndex = tileIndexAt(touchPoint);
		}
		clearPreview();
		Labyrinth grid = GameGlobals.playerData.occupancy;
		// Tile indices are row-major, so with width 12, tile 30 is column 6, row 2.
		int column = tileIndex % grid.width;
		int row = tileIndex / grid.width;
		// the outer ring of tiles lies outside the labyrinth
		boolean insideLabyrinth = column > 0 && column < grid.width - 1
				&& row > 0 && row < grid.height - 1;
		if (!insideLabyrinth) {
			GameGlobals.musicController
					.notifyPlacementFailed(GameEventListener.TowerPlacementFailed.OUTSIDE_LABYRINTH);
		} else if (!GameGlobals.playerData.isTileBuildable(tileIndex)) {
			GameGlobals.musicController
					.notifyPlacementFailed(GameEventListener.TowerPlacementFailed.OCCUPIED);
		} else if (!LabyrinthBoard.canAfford(towerType)) {
			GameGlobals.musicController
					.notifyPlacementFailed(GameEventListener.TowerPlacementFailed.NOT_ENOUGH_GOLD);
		} else {
			// A null here means the tile was buildable and affordable but the placement was
			// refused anyway, and it is reported as blocked by creeps.
			if (GameGlobals.playerData.placeTower(towerType, tileIndex) != null) {
				ButtonSounds.play(ButtonSounds.TOWER_PLACED);
			} else {
				GameGlobals.musicController
						.notifyPlacementFailed(GameEventListener.TowerPlacementFailed.CREEP_BLOCKED);
			}
		}
	}

	private void clearPreview() {
		if (tower != null) {
			tower.recycle();
			tower = null;
		}
	}

	@Override
	public void reset() {
		super.reset();
		clearPreview();
	}

	public boolean isDragging() {
		return dragging;
	}

}
