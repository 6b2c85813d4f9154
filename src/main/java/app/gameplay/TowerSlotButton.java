package app.gameplay;

/**
 * Picks a wave slot from where the touch falls along the creep queue.
 */
public final class TowerSlotButton extends RangeButton {
  private int slotIndex;

  public TowerSlotButton() {
    super(false, GameGlobals.playerData.tileSize, Vector2.ZERO, "CommonTowerButton", true);
  }

  @Override
  public boolean hitTest(final Vector2 point) {
    //pick the slot from the touch position against the queued waves
    int slot;
    final float x = point.y;
    final CreepQueueView spawner = GameGlobals.waveTimer.spawner;
    final int waveIndex = CreepQueueView.getCurrentWave() - 1;
    final float edgeX = spawner.getCreepPosition(waveIndex, spawner.getProgress(), -1.0f);
    // Past the current wave's edge: beyond 340 picks the lowest value, otherwise the current wave.
    if (x > edgeX) {
      if (x > 340) {
        slot = GameGlobals.playerData.getWaveNumber();
      }
      else {
        slot = waveIndex;
      }
    }
    else {
      //walk back through the following waves until one covers the position
      float currentX = edgeX;
      for (int pathIndex = waveIndex + 1;
           pathIndex < GameGlobals.gameDefinition.scenario.waves.length;
           ++pathIndex) {
        // Each later wave's width plus a 15 gap is subtracted. For example, edge 300 and width 40
        // put the next start at 245.
        currentX = currentX - spawner.getCreepWidth(currentX, pathIndex, true, -1.0f) - 15.0f;

        if (x > currentX) {
          this.slotIndex = pathIndex;
          // A hit needs to be within 39 of the viewport height. slotIndex is set even when the
          // touch misses.
          return point.x >= Engine.settings.gameWidth - 39.0f;
        }
      }
      // Past every wave, fall back to the last wave index, or 0 when there are none.
      slot = Math.max(0, GameGlobals.gameDefinition.scenario.waves.length - 1);
    }
    this.slotIndex = slot;
    return point.x >= Engine.settings.gameWidth - 39.0f;
  }

  public int getSlotIndex() {
    final int index = slotIndex;
    // Clamped because waveIndex is -1 when getCurrentWave returns 0.
    return Math.max(0, index);
  }
}
