/*
 * Builds the tower editor, a tower-picking button and a slot button, each with a listener that
 * reads back through this panel. It registers the buttons and editor on the shared event queue and
 * adds all of them as children. Each update decides whether the control panel is open, and
 * dismisses the editor while the tower button is held.
 */
package app.gameplay;

/**
 * Holds the tower editor, the tower buttons and the control panel.
 *
 */
public final class TowerSelectionPanel extends ObjectManager {
    private final ControlPanel controlPanel = new ControlPanel();
    public final TowerEditor towerSelector;
    final CommonTowerButton commonButton;
    final TowerSlotButton upgradeButton;

    public TowerSelectionPanel(int[] screenGestureDispatcher) {
        this.towerSelector = new TowerEditor(screenGestureDispatcher);
        // Starts with no tower attached to the editor.
        towerSelector.detachTower();

        commonButton = new CommonTowerButton();
        commonButton.addListener(new SelectTowerListener(this));
        upgradeButton = new TowerSlotButton();
        upgradeButton.addListener(new TowerTypeSelectListener(this));

        TouchGestureHandler eventQueue = GameGlobals.eventQueue;
        eventQueue.register(commonButton, 5);
        eventQueue.register(upgradeButton, 10);
        towerSelector.addToLayer(eventQueue);

        controlPanel.applyToEntries(GameGlobals.eventQueue);

        add(controlPanel);
        add(towerSelector);
        add(commonButton);
        add(upgradeButton);
    }

    @Override
	public final void update(float dt) {
        super.update(dt);

        boolean open;
        ControlPanel controlPanel = this.controlPanel;
        // An open effect manager always keeps the control panel closed.
        if (GameGlobals.effectManager.isOpen()) {
            open = false;
        } else if (towerSelector.getTower() != null) {
            Labyrinth labyrinth = GameGlobals.playerData.occupancy;
            // Dividing the tile by the labyrinth width gives the row. With width 10, tile 25 is in
            // row 2, so the panel stays closed.
            if (towerSelector.getTower().tile / labyrinth.width <= 2) {
                // A tower in the top rows keeps the control panel closed.
                open = false;
            } else {
                // Otherwise the panel opens unless controlPanel.sortByPhase() reports true.
                boolean equipment = !GameGlobals.effectManager.isOpen() && !controlPanel.sortByPhase();
                open = equipment;
            }
        } else {
            boolean equipment2 = !GameGlobals.effectManager.isOpen() && !controlPanel.sortByPhase();
            open = equipment2;
        }
        controlPanel.setOpen(open);

        // The editor stays dismissed for as long as the tower button is pressed.
        towerSelector.setDismissed(commonButton.isDown());
    }

    public final void detachTower() {
        towerSelector.detachTower();
    }
}
