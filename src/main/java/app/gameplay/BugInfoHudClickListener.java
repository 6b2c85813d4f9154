/*
 * On a click, closes the wave panel with setOpen(false), plays the click sound and calls
 * detachTower on the sound effects.
 */
package app.gameplay;

/** Closes the wave info panel. */
final class BugInfoHudClickListener extends ButtonAdapter {
    final BugInfoHud hud;

    BugInfoHudClickListener(BugInfoHud hud) {
        this.hud = hud;
    }

    @Override
    public void onClick(Clickable clickable, boolean eventTime) {
        hud.setOpen(false);
        ButtonSounds.play(ButtonSounds.CLICK);
        GameGlobals.soundEffects.detachTower();
    }
}
