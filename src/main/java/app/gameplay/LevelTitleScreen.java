package app.gameplay;

/**
 * Shows the level's name, number and wave count over the map when the level starts, then shrinks
 * it away.
 */
public final class LevelTitleScreen extends TimedScreen {
    private final String title;
    private boolean shown;

    public LevelTitleScreen(String name, int level, int waveCount, int difficulty) {
        this.title = "Level " + (difficulty + 1) + ": " + name + " " + (level + 1) + ", " + waveCount + " waves";
    }

    @Override
    public final void update(float dt) {
        super.update(dt);
        if (!this.shown) {
            this.shown = true;
            showImage(AchievementTextures.createAchievementTexture(this.title), Engine.settings.gameWidth / 2f, Engine.settings.gameHeight * 2f / 3f, true, false);
            pause(3000);
        }
    }
}
