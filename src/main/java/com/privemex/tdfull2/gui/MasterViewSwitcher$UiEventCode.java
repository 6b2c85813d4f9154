package com.privemex.tdfull2.gui;

/**
 * Codes used to determine event types for result reporting.
 */
public enum MasterViewSwitcher$UiEventCode
    {
    /**
     * onResult casts to this enum; PAUSE and GAME_OVER carry LevelResult.
     */
    GAME_OVER, SHOW_IN_GAME_ADS, HIDE_IN_GAME_ADS, PAUSE, FINISHED_MAZE_DISPLAY
    }
