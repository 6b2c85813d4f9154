/*
 * Records each tower placement, upgrade and removal as a history entry on the shared handler,
 * which ClearActionListener pops to undo. Each entry also pushes the handler's cooldown forward
 * and enables the clear button.
 */
package app.gameplay;

import com.privemex.tdfull2.game.components.buttons.ClearButtonHandler;

public final class ClearButtonListener extends GameEventListenerAdapter {
    final ClearButtonHandler handler;

    private ClearButtonListener(ClearButtonHandler handler) {
        this.handler = handler;
    }

    public ClearButtonListener(ClearButtonHandler handler, ClearActionListener clear) {
        this(handler);
    }

    @Override
	public final void onTowerPlaced(Tower tower) {
        // Skipped while handler.enabled is set, which ClearActionListener does during an undo.
        // Placement is stored as ADDED, upgrade as UPGRADED, removal as REMOVED.
        if (!handler.enabled) {
            record(tower, ClearButtonHandler.Action.ADDED);
        }
    }
    @Override
	public final void onTowerUpgraded(Tower tower) {
        if (!handler.enabled) {
            record(tower, ClearButtonHandler.Action.UPGRADED);
        }
    }
    @Override
	public final void onTowerRemoved(Tower tower) {
        if (!handler.enabled) {
            record(tower, ClearButtonHandler.Action.REMOVED);
        }
    }

    private void record(Tower tower, ClearButtonHandler.Action action) {
        handler.actions.add(new ClearHistoryEntry(tower, action));
        // The cooldown is the wallet's total time plus 5000 scaled by game speed. With total time
        // 12000 and speed 2 it becomes 22000.
        handler.cooldown = GameGlobals.coinWallet.totalTime + 5000f * GameGlobals.gameSpeed;
        handler.buttons.setEnabled(true);
    }
}
