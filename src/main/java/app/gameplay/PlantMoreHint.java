/*
 * Shows the plant-more text once coinWallet.scaledTime has grown by more than triggerDistance
 * since construction, then pauses long. Its PlantCountTrigger child ends the hint sooner if 3
 * towers are active.
 */
package app.gameplay;

public final class PlantMoreHint extends TimedScreen {
	private static int hintX = 250;
    private static int hintY = 80;
    private static float triggerDistance = 10000;
    static int plantThreshold = 3;

    private final Texture hintText = AchievementTextures.createAchievementTexture("Plant more plants to prevent bugs from crossing.");

    private boolean shown = false;
	float startDistance;
	
	public PlantMoreHint() {
		add(new PlantCountTrigger(this));
	    // The baseline is taken at construction. For example, a start of 2500 shows the text once
	    // scaledTime passes 12500.
	    startDistance = GameGlobals.coinWallet.scaledTime;
	}

    @Override
    public final void update(float dt) {
        super.update(dt);
        if (shown == false && shown == false &&
                GameGlobals.coinWallet.scaledTime > startDistance + triggerDistance) {
            // Setting shown first keeps later updates from showing the text and pausing again.
            shown = true;
            showImage(hintText, hintX, hintY, true, false);
            pauseLong();
        }
    }
}
