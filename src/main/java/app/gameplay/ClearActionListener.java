package app.gameplay;

import com.privemex.tdfull2.game.components.buttons.ClearButtonHandler;

public final class ClearActionListener extends ButtonAdapter {
    final ClearButtonHandler handler;

    public ClearActionListener(ClearButtonHandler handler) {
        this.handler = handler;
    }

    @Override
	public final void onClick(Clickable clickable, boolean pressed) {
        ButtonSounds.play(ButtonSounds.CLICK);

        // With an empty history a click only plays the sound.
        if (handler.actions.isEmpty()) {
            return;
        }

        // Set while undoing, so ClearButtonListener does not record the changes this undo makes.
        handler.enabled = true;

        // Undo is last in, first out.
        ClearHistoryEntry record = (ClearHistoryEntry) handler.actions.remove(handler.actions.size() - 1);

        switch (record.action) {
            case ADDED: {
                Tower tower = GameGlobals.playerData.getTowerAt(record.towerId);
                // Only undo if the tile still holds the tower that was recorded.
                if (tower != null && tower.getCreatedAt() == record.level) {
                    // Refunds total cost minus sell price: a cost of 300 with a sell price of 200
                    // adds 100.
                    GameGlobals.gameState.addMoney(tower.getTotalCost() - tower.getSellPrice());
                    GameGlobals.playerData.removeTower(record.towerId);
                    if (GameGlobals.gameRecorder != null) {
                        GameGlobals.gameRecorder.notifyChanged(false);
                    }
                }
            } break;

            case UPGRADED: {
                Tower tower = GameGlobals.playerData.getTowerAt(record.towerId);
                tower.downgrade();
                if (GameGlobals.gameRecorder != null) {
                    GameGlobals.gameRecorder.notifyChanged(true);
                }
                if (GameGlobals.replaySystem != null) {
                    GameGlobals.replaySystem.refresh(tower);
                }
            } break;

            case REMOVED: {
                Tower tower = GameGlobals.playerData.buildTower(record.towerType, record.towerId);
                // Rebuild the tower and restore its upgrades.
                if (tower != null) {
                    tower.setCreatedAt(record.level);
                    // count is the upgrade level captured when the entry was recorded.
                    for (int i = 0; i < record.count; i++) {
                        tower.upgrade();
                    }
                }
                if (GameGlobals.gameRecorder != null) {
                    GameGlobals.gameRecorder.notifyChanged(false);
                }
            } break;

            case NONE: {
                // Clears every tower, but only while no wave is active.
                if (!GameGlobals.gameState.isWaveActive()) {
                    GameGlobals.playerData.clearTowers();
                    ButtonSounds.play(ButtonSounds.CLEAR);
                }
            } break;
        }

        if (handler.actions.isEmpty()) {
            // The buttons are disabled once nothing is left to undo.
            handler.buttons.setEnabled(false);
        }

        // Recording resumes only after the undo finishes.
        handler.enabled = false;
    }
}
