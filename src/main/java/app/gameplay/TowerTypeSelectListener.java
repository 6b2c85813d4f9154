/*
 * On click, picks a scenario wave using the slot index of the panel's upgradeButton, shows it in
 * the opened score tracker, closes the effect manager and plays the select sound.
 */
package app.gameplay;

final class TowerTypeSelectListener extends ButtonAdapter {
    final TowerSelectionPanel panel;

    TowerTypeSelectListener(TowerSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onClick(Clickable clickable, boolean pressed) {
        // The slot index must lie within the waves.
        int slotIndex = panel.upgradeButton.getSlotIndex();
        GameGlobals.scoreTracker.setWave(GameGlobals.gameDefinition.scenario.waves[slotIndex]);
        GameGlobals.scoreTracker.setOpen(true);
        // Closing the effect manager removes the condition that always keeps the control panel
        // closed in TowerSelectionPanel.update.
        GameGlobals.effectManager.setOpen(false);
        ButtonSounds.play(ButtonSounds.SELECT);
    }
}
