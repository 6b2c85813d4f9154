/*
 * Hint about seeds from kills. The constructor registers a SeedsListener on the music controller,
 * which shows the arrow and text on a creep kill.
 */
package app.gameplay;

final public class SeedsHint extends TimedScreen {
    boolean shown = false;
    Texture hintText = AchievementTextures.createAchievementTexture("Killing bugs gives seeds to buy more plants");

    public SeedsHint() {
        activeEffect = new SeedsListener(this);
        GameGlobals.musicController.addListener(activeEffect);
    }
}
