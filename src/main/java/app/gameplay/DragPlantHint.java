/*
 * Points an arrow at the plant button, shows "Drag Plant Here" and turns off dragging from the
 * button. A DragPlantListener registered at construction ends the hint when a tower is placed.
 * Each update the hint polls the input handler to manage the pending tweens and redraws its
 * layout.
 */
package app.gameplay;

/**
 * Hint to drag a plant from its button.
 * @see GameState#dragEnabled
 */
public final class DragPlantHint extends TimedScreen {
    private final Texture hintText = AchievementTextures.createAchievementTexture("Drag Plant Here");
    protected boolean dismissed = false;

    public DragPlantHint() {
        layoutHints();
        activeEffect = new DragPlantListener(this);
        GameGlobals.musicController.addListener(activeEffect);
        // disable dragging from button
        GameGlobals.gameState.dragEnabled = false;
    }

    private void layoutHints() {
        float arrowX = Engine.settings.gameWidth - 210;
        float arrowY = 32;
        float arrowWidth = 45;
        float arrowHeight = 35;
        showArrow(arrowX, arrowY, arrowWidth, arrowHeight, false);

        float dragx = Engine.settings.gameWidth / 3f;
        float dragy = 240;
        showImage(hintText, dragx, dragy, true, false);
    }

    @Override
    public final void update(float dt) {
        // A drag that starts while tweens are pending finishes them at once.
        if (GameGlobals.inputHandler.isDragging() && pendingTweens.size() > 0) {
            finishTweens();
        }
        // With no tweens left, no drag going on and no tower placed yet, the arrow and text are
        // laid out again. The dismissed flag, set by DragPlantListener, stops this.
        if (pendingTweens.size() == 0 && !GameGlobals.inputHandler.isDragging() && !dismissed) {
            layoutHints();
        }
    }
}
