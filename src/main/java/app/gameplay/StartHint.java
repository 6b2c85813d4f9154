/*
 * Press-Play hint. StartListener shows it on a tower placement, using these static coordinates.
 * Once the game has started, update ends it and queues a PlantMoreHint on previousScreen.
 */
package app.gameplay;

final public class StartHint extends TimedScreen {
	static int hintX = 20;
    static int hintY = 150;
    static int buttonSize = 20;
    static int buttonY = 35;
    static int buttonX = 97;
    
    boolean shown = false;
	Texture hintText = AchievementTextures.createAchievementTexture("Press Play to Start");
	
	public StartHint() {
	    activeEffect = new StartListener(this);
	    GameGlobals.musicController.addListener(activeEffect);
	}
	
    @Override
	public final void update(float dt) {
		super.update(dt);
		// A game started before any tower is placed leaves the hint waiting until the listener has
		// shown it.
		if (shown == true && GameGlobals.gameState.hasStarted()) {
            finishAndRemove();
            GameGlobals.previousScreen.add(new PlantMoreHint());
        }
    }
}
