/*
 * Shows the winding-path text above a demonstration layout of tower sprites on a zigzag of grid
 * cells. It ends when the game starts or a drag begins. The constructor builds the waypoint list,
 * then places one AnimatedComponent at each cell centre, holding a base bitmap and a gun bitmap.
 * Each of these is added to the hint as a child.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class WindingPathHint extends TimedScreen {
	Vector2 tower = new Vector2();
	boolean shown = false;
	Texture hintText = AchievementTextures.createAchievementTexture("Hint: Build a winding path to force the insects to run longer.");
	Waypoint waypoints[];

	public WindingPathHint() {
		ArrayList<Waypoint> points = Lists.newArrayList();
		// Eighteen waypoints: column 2 at rows 1 to 11, column 5 at rows 13 down to 3, and column
		// 8 at rows 1 to 11, on odd rows only. The middle column runs in reverse, which gives the
		// zigzag order.
		for (int i = 1; i < 12; i += 2) {
            points.add(makeWaypoint(2, i));
	    }
        for (int i = 13; i > 1; i -= 2) {
            points.add(makeWaypoint(5, i));
        }
        for (int i = 1; i < 12; i += 2) {
            points.add(makeWaypoint(8, i));
        }
        waypoints = points.toArray(new Waypoint[0]);

        showImage(hintText, Engine.settings.gameWidth / 2f, 230, true, false);

        // Each sprite is scaled to twice the tile width. For example, a tileSize of 32 and a
        // texture width of 64 give 32 / 64 × 2 = 1.
        float baseScale = GameGlobals.playerData.tileSize / ScaledBitmapDefinitions.loadTexture(Drawable.tower1Base).widthInModel * 2f;
        
        float gunScale = GameGlobals.playerData.tileSize / ScaledBitmapDefinitions.loadTexture(Drawable.tower1Gun).widthInModel * 2f;
        
        for (int i = 0; i < waypoints.length; i++)
        {
        	// The tower vector is reused as scratch for every cell, and the anchor takes its
        	// coordinates below.
        	GameGlobals.playerData.placeAt(GameGlobals.playerData.grid.cellCenter(waypoints[i].column, waypoints[i].row), tower);
            AnimatedComponent tc = (AnimatedComponent) GameGlobals.uiRoot.acquire(AnimatedComponent.class);

            BitmapDrawComponent g = BitmapDrawComponent.create(Drawable.tower1Gun, 20, true)
                .sortByPhase();
            BitmapDrawComponent b = BitmapDrawComponent.create(Drawable.tower1Base, 10, true)
                .sortByPhase();
            
            tc.add(b);
            tc.add(g);

            g.withScale(gunScale);
            b.withScale(baseScale);

            tc.anchor.set(tower);
            add(tc);
        }
    }

	private static Waypoint makeWaypoint(int column, int row) {
		return new Waypoint(column, row);
	}

    @Override
	public final void update(float dt) {
        super.update(dt);
        // A drag ends the hint as well, so the demonstration goes away as soon as the player
        // starts placing plants.
        if (GameGlobals.gameState.hasStarted() || GameGlobals.inputHandler.isDragging()) {
            finishAndRemove();
        }
    }
}
