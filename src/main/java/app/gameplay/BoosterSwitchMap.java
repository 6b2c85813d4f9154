package app.gameplay;

import com.privemex.tdfull2.game.boosters.BoosterData;

/**
 * Builds a table indexed by BoosterType ordinal that gives each of five named boosters a case
 * number from 1 to 5; every other ordinal stays 0.
 */
public final class BoosterSwitchMap {
  public static final int[] $SwitchMap$com$privemex$tdfull2$game$boosters$BoosterData$BoosterType = new int[BoosterData.BoosterType.values().length];

  static {
    // Each entry is set inside its own try, so a constant missing from the enum at run time raises
    // NoSuchFieldError and skips only that entry instead of failing class initialisation.
    try {
      $SwitchMap$com$privemex$tdfull2$game$boosters$BoosterData$BoosterType[BoosterData.BoosterType.Thunder.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {}
    try {
      $SwitchMap$com$privemex$tdfull2$game$boosters$BoosterData$BoosterType[BoosterData.BoosterType.Frost.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {}
    try {
      $SwitchMap$com$privemex$tdfull2$game$boosters$BoosterData$BoosterType[BoosterData.BoosterType.Nuke.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {}
    try {
      $SwitchMap$com$privemex$tdfull2$game$boosters$BoosterData$BoosterType[BoosterData.BoosterType.Snipe.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {}
    try {
      $SwitchMap$com$privemex$tdfull2$game$boosters$BoosterData$BoosterType[BoosterData.BoosterType.Stun.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {}
  }
}
