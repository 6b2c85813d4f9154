package app.gameplay;

/** 
 * Displays a centered message that is dismissed once the given check passes.
 */
public final class MessageDialog extends TimedScreen {
	/**
	 * Computed once at class load from the screen width at that time.
	 */
	private static final float centerX = Engine.settings.gameWidth / 2f;
	private final BooleanCheck condition;
	private final Texture text;

	public MessageDialog(String message, BooleanCheck condition) {
	    super();
	    // A null check is rejected, so callers must pass a constant check instead.
	    if (condition == null) {
	        throw new IllegalArgumentException("Use .FALSE");
	    }
	    this.condition = condition;
        this.text = AchievementTextures.createAchievementTexture(message);
        showImage(text, centerX, 380, true, false);
    }

    public MessageDialog() {
        this("Tap a button or tap anywhere to dismiss.", BooleanCheck.NONE);
    }

	@Override
	public final void update(float dt)
	{
		super.update(dt);
		// Stays open only while the tower editor is open and the check fails. Otherwise it dismisses
		// and lets the waves go on.
		if (GameGlobals.soundEffects.towerSelector.isActive() == true && condition.test() == false)
			return;
		finishAndRemove();
		GameGlobals.waveTimer.holdWaves = false;
	}
}
