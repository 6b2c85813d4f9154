/*
 * On click, closes the owning tower info HUD, plays the close sound and calls detachTower on the
 * sound effects.
 */
package app.gameplay;

final class HudAllToggleListener extends ButtonAdapter {
	final TowerInfoHud owner;

	HudAllToggleListener(TowerInfoHud owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Clickable button, boolean confirmed) {
		owner.setOpen(false);
		ButtonSounds.play(ButtonSounds.CLOSE);
		GameGlobals.soundEffects.detachTower();
	}
}
