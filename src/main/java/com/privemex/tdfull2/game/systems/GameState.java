/*
 * Holds one game's running state: lives, cash, wave counter, phase and input flags, all seeded
 * from a GameDefinition by the constructor. Each update checks for the end: lives at zero, or no
 * waves left while GameGlobals.playerData is empty. endGame then moves PLAYING to
 * GAMEOVER_ANIMATING, sets a deadline, plays win or loss music and shows a banner. Later updates
 * switch to GAMEOVER_STOPPED once GameGlobals.coinWallet.totalTime passes that deadline. Several
 * checks compare GamePhase ordinals, so the enum's declaration order is part of the logic.
 */
package com.privemex.tdfull2.game.systems;

import app.gameplay.DelayedActionRunnable;
import app.gameplay.AnimatedComponent;
import app.gameplay.BitmapDrawComponent;
import app.gameplay.Engine;
import app.gameplay.GameGlobals;
import app.gameplay.GameObject;
import app.gameplay.LostDialogRunnable;
import app.gameplay.MapScrollAnimation;
import app.gameplay.ObjectManager;
import app.gameplay.PanelSlideRunnable;
import app.gameplay.PreferenceStores;
import app.gameplay.ScaleYTween;
import app.gameplay.TweenComponent;
import app.gameplay.WaveTimer;
import app.gameplay.WaveStrength;

import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.sounds.MusicPlayer;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Container for game state.
 */
public final class GameState extends GameObject {

    public final ArrayList entities = Lists.newArrayList();
    public final ArrayList removedEntities = Lists.newArrayList();

    public int lives;
    public int cash;
    public GameDefinition definition;
    public int wave;

    public GamePhase phase;
    /**
     * Absolute deadline on the coinWallet.totalTime clock, set by endGame and read by update.
     */
    private float gameOverTimer;

    public WaveStrength board;

    public boolean ready;
    public boolean canStart;
    private boolean autoBuildEnabled;
    public boolean buildOpen;

    /**
     * Guards reportGameOver so its MapScrollAnimation is queued at most once per GameState.
     */
    private boolean gameOverHandled;
    public boolean resetRequested;

    public boolean paused;

    /** Flags that the tutorial hints set and the input handling reads. */
    public boolean selectable = true;
    public boolean dragEnabled = true;
    public boolean inputLocked;
    public boolean stickyMode;

    /**
     * Starts at wave 0 in AUTO_BUILDING, with the build, start and ready flags all true and the
     * entity list emptied.
     */
    public GameState(GameDefinition paramGameDefinition)
    {
        this.lives = paramGameDefinition.lives;
        this.cash = paramGameDefinition.startingCash;
        this.definition = paramGameDefinition;
        this.wave = 0;
        this.phase = GamePhase.AUTO_BUILDING;
        this.board = new WaveStrength(paramGameDefinition);
        this.autoBuildEnabled = true;
        this.buildOpen = true;
        this.canStart = true;
        this.ready = true;
        this.gameOverHandled = false;
        this.entities.clear();
        this.resetRequested = false;
        this.paused = false;
    }

    @Override
    public final void update(float paramFloat)
    {
        // Runs on every update; endGame ignores calls once the game is over but throws if the
        // phase is still before PLAYING, for example when lives reach 0 during BUILDING.
        if ((this.lives <= 0) || ((!hasMoreWaves()) && (GameGlobals.playerData.isEmpty())))
        {
            endGame();
        }

        // Strictly after the deadline the banner phase ends; isGameOver stays true in both phases.
        if ((this.phase == GamePhase.GAMEOVER_ANIMATING) && (this.gameOverTimer < GameGlobals.coinWallet.totalTime))
            this.phase = GamePhase.GAMEOVER_STOPPED;
    }

    public final boolean isGameOver()
    {
        return (this.phase == GamePhase.GAMEOVER_ANIMATING) || (this.phase == GamePhase.GAMEOVER_STOPPED);
    }

    public final boolean isGameOverStopped()
    {
        return this.phase == GamePhase.GAMEOVER_STOPPED;
    }

    public final void endGame()
    {
        if (this.phase == GamePhase.PLAYING)
        {
            // The deadline is the current time plus 4000 (1500 + 1000 + 1500); at totalTime 20000
            // the phase stops once totalTime exceeds 24000.
            this.gameOverTimer = (GameGlobals.coinWallet.totalTime + 1500.0F + 1000.0F + 1500.0F);
            this.phase = GamePhase.GAMEOVER_ANIMATING;

            // Any end with lives above zero counts as a win, whatever called endGame.
            boolean isWon = this.lives > 0;
            if(isWon){
                MusicPlayer.getInstance().playWonGame();
                showEndMessage(ScaledBitmapDefinitions.Drawable.youWin);
            } else {
                MusicPlayer.getInstance().playLostGame();
                showEndMessage(ScaledBitmapDefinitions.Drawable.youLoose);
                // The lost dialog shows only once per store, because the flag is written right
                // after the dialog is posted to the UI thread.
                if (!PreferenceStores.getDefaultStore().getBoolean("pref_KEY_HAS_SHOWN_YOU_LOST_NO_WORRIES3")) {
                    Engine.activity.runOnUiThread(new LostDialogRunnable(this));
                    PreferenceStores.getDefaultStore().putBoolean("pref_KEY_HAS_SHOWN_YOU_LOST_NO_WORRIES3", true);
                }
            }
        }
        else if (this.phase.ordinal() < GamePhase.PLAYING.ordinal())
        {
            throw new IllegalStateException(this.phase.toString());
        }
    }

    /**
     * Adds an object centred on the game area to the pending screen; its bitmap scales on Y from
     * 15 down to 1 over 1500, then on finish hands the object to a delayed panel-slide runnable.
     */
    private static void showEndMessage(ScaledBitmapDefinitions.Drawable drawable) {
        ObjectManager screen = GameGlobals.pendingScreen;
        AnimatedComponent obj = new AnimatedComponent();
        screen.add(obj);

        obj.anchor.set(Engine.settings.gameWidth / 2.0F, Engine.settings.gameHeight / 2.0F);
        obj.add(new BitmapDrawComponent().setDrawableWithFlags(drawable, 4005, false).setVisible(true));
        TweenComponent scaleBack = new ScaleYTween().setRange(15F, 1.0F).setDuration(1500);
        scaleBack.setOnFinished(new DelayedActionRunnable(obj, new PanelSlideRunnable(obj) ));
        obj.add(scaleBack);
    }

    /**
     * Currently available cash.
     */
    public final int getCash()
    {
        return cash;
    }

    /**
     * No bounds are applied; a negative amount lowers cash and can take it below zero.
     */
    public final void addCash(int paramInt)
    {
        this.cash += paramInt;
    }

    public final int getLives() {
        return lives;
    }

    public final void setLives(int paramInt) {
        this.lives = paramInt;
    }

    public final void setCash(int paramInt) {
        this.cash = paramInt;
    }

    public final GamePhase getPhase() {
        return phase;
    }

    public final void setPhase(GamePhase paramGamePhase) {
        this.phase = paramGamePhase;
    }

    public final WaveStrength getBoard() {
        return board;
    }

    /**
     * Relies on GamePhase order: PLAYING and both game-over phases count as started.
     */
    public final boolean hasStarted()
    {
        return this.phase.ordinal() >= GamePhase.PLAYING.ordinal();
    }

    /**
     * Marks {@link #gameOverHandled} as true and queues a {@link MapScrollAnimation}, only once.
     */
    public final void reportGameOver()
    {
        if (!gameOverHandled)
        {
            gameOverHandled = true;
            GameGlobals.activeScreen.add(new MapScrollAnimation(this));
        }
    }


    public final void setWave(int paramInt) {
        this.wave = paramInt;
    }

    public final int getWave() {
        return this.wave;
    }

    /**
     * Brings the next wave to at most the given number of seconds away.
     */
    public final void advanceBy(int seconds) {
        // Taking the minimum means it only ever shortens the wait; seconds are multiplied by 1000
        // to match the timer, so a cooldown of 12000 with seconds 5 becomes 5000, while 3000 stays
        // 3000.
        WaveTimer waveTimer = GameGlobals.waveTimer;
        waveTimer.setCooldown(Math.min(waveTimer.getCooldown(), seconds * 1000.0F));
    }

    public final void clearSelection() {
        GameGlobals.eventQueue.unregister();
    }

    public final void stopBuilding() {
        this.buildOpen = false;
    }


    public final boolean isAutoBuildEnabled() {
        return autoBuildEnabled;
    }


    public final boolean isReady() {
        return ready;
    }

    public final void markReady() {
        this.ready = true;
    }

    public final boolean isStartable() {
        return canStart;
    }

    public final boolean hasMoreWaves() {
        // With a scenario of 10 waves, wave 10 means none remain.
        return this.wave < this.definition.scenario.waves.length;
    }

    /**
     * hasStarted and endGame compare ordinals, so inserting or reordering constants before PLAYING
     * changes both.
     */
    public enum GamePhase {
        AUTO_BUILDING,
        BUILDING,
        PLAYING,
        GAMEOVER_ANIMATING,
        GAMEOVER_STOPPED
    }

}
