/*
 * Flips the owning tower HUD's damage-stats flag on each click and plays the toggle sound.
 */
package app.gameplay;

final class DamageStatsToggleListener extends ButtonAdapter {

	final TowerInfoHud owner;

	DamageStatsToggleListener(TowerInfoHud owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(Clickable button, boolean confirmed) {
		owner.showDamageStats = !owner.showDamageStats;
		ButtonSounds.play(ButtonSounds.TOGGLE);
	}
}
