/*
 * Undoes the most recent recorded tower action when the clear button is clicked. handler.enabled
 * stays true during the undo, so ClearButtonListener does not record the tower events the undo
 * causes as new history. The button is disabled once the history is empty.
 */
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

        // With no history, only the click sound plays.
        if (handler.actions.isEmpty()) {
            return;
        }

        handler.enabled = true;

        // History is last-in first-out, so repeated clicks undo actions in reverse order.
        ClearHistoryEntry record = (ClearHistoryEntry) handler.actions.remove(handler.actions.size() - 1);

        switch (record.action) {
            case ADDED: {
                Tower tower = GameGlobals.playerData.getTowerAt(record.towerId);
                // Only undo if the tile still holds the tower that was recorded.
                if (tower != null && tower.getCreatedAt() == record.level) {
                    // Refunds the gap between price and sell price, e.g. 30 for a tower priced 100
                    // that sells for 70, and then sells it.
                    GameGlobals.gameState.addCash(tower.getPrice() - tower.getSellPrice());
                    GameGlobals.playerData.sell(record.towerId);
                    if (GameGlobals.gameRecorder != null) {
                        GameGlobals.gameRecorder.rollback(false);
                    }
                }
            } break;

            case UPGRADED: {
                Tower tower = GameGlobals.playerData.getTowerAt(record.towerId);
                // An upgrade entry is undone by a single downgrade step.
                tower.downgrade();
                if (GameGlobals.gameRecorder != null) {
                    GameGlobals.gameRecorder.rollback(true);
                }
                if (GameGlobals.replaySystem != null) {
                    GameGlobals.replaySystem.onTowerRemoved(tower);
                }
            } break;

            case REMOVED: {
                // Rebuilds the recorded type on the recorded tile, then restores its creation
                // marker. A count of 3 calls upgrade three times.
                Tower tower = GameGlobals.playerData.placeTower(record.towerType, record.towerId);
                // Rebuild the tower and restore its upgrades.
                if (tower != null) {
                    tower.setCreatedAt(record.level);
                    for (int i = 0; i < record.count; i++) {
                        tower.upgrade();
                    }
                }
                if (GameGlobals.gameRecorder != null) {
                    GameGlobals.gameRecorder.rollback(false);
                }
            } break;

            case NONE: {
                // Clears every tower, but only before the game has started.
                if (!GameGlobals.gameState.hasStarted()) {
                    GameGlobals.playerData.clearTowers();
                    ButtonSounds.play(ButtonSounds.CLEAR);
                }
            } break;
        }

        if (handler.actions.isEmpty()) {
            handler.buttons.setEnabled(false);
        }

        // Cleared so that later player actions are recorded again.
        handler.enabled = false;
    }
}
