/*
 * Reacts at wave 4 with two arrows, one at the spawner queue and one at a top button. It shows the
 * Mortar text beside the queue, advances the game state by 30 and pauses long. No listener is
 * involved: update polls the wave on every frame.
 */
package app.gameplay;

final public class GroupBugHint extends TimedScreen {
    boolean shown = false;
    boolean done = false;
    Texture hintText = AchievementTextures.createAchievementTexture("Group bug approaching. The Mortar rules!");

    @Override
    public final void update(float dt) {
        super.update(dt);
        // Runs once, on the first update at wave 4. The done flag blocks repeats.
        if (done == true || GameGlobals.gameState.wave != 4) {
            return;
        }
        done = true;
        float bx = Engine.settings.gameWidth - 30;
        // The arrow and the text share a y taken from the spawner's queueOffset less 60, so they
        // follow where the queue is drawn.
        float by = GameGlobals.waveTimer.spawner.queueOffset - 60;
        showArrow(bx, by, 0, 20, false);
        // The second arrow reuses bx and by and points at a fixed spot 83 in from the right edge
        // at y 38.
        bx = Engine.settings.gameWidth - 83;
        by = 38;
        showArrow(bx, by, 45, 30, false);
        float tx = Engine.settings.gameWidth - 400;
        float ty = GameGlobals.waveTimer.spawner.queueOffset - 60;
        showImage(hintText, tx, ty, true, false);
        GameGlobals.gameState.advanceBy(30);
        pauseLong();
    }
}
