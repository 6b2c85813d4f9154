/*
 * Hint for a leaked bug. The constructor registers a BugEscapedListener, which shows the arrow and
 * text on a leak.
 */
package app.gameplay;

public final class BugEscapedHint extends TimedScreen {
	boolean shown = false;
	Texture hintText = AchievementTextures.createAchievementTexture("Bug escaped, life lost");

	public BugEscapedHint() {
		activeEffect = new BugEscapedListener(this);
        GameGlobals.musicController.addListener(activeEffect);
    }
}
