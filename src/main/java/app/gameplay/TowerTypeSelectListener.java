package app.gameplay;

final class TowerTypeSelectListener extends ButtonAdapter {
    final TowerSelectionPanel panel;

    TowerTypeSelectListener(TowerSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void onClick(Clickable clickable, boolean pressed) {
        // The slot index must lie within towerTypes.
        int slotIndex = panel.upgradeButton.getSlotIndex();
        GameGlobals.scoreTracker.select(GameGlobals.gameDefinition.towerConfig.towerTypes[slotIndex]);
        GameGlobals.scoreTracker.setVisible(true);
        // Selecting a type turns the effect manager off, which lets the control panel open again.
        GameGlobals.effectManager.setActive(false);
        ButtonSounds.play(ButtonSounds.SELECT);
    }
}
