/*
 * Decides which UI panel sits over the game's GL surface and starts, pauses and stops games
 * through the shared GameSurfaceController. The constructor must be followed by initViews, which
 * finds the views, builds every ViewSlot, makes the main menu current and stops the surface. After
 * that, calls from the activity (pause, resume, onRequestResult, onKeyDown) and game events
 * through onResult switch panels and drive the host. Shop and preference trips leave through
 * startActivityForResult and come back as request codes. Work that must wait is held in
 * pendingShopAction and pendingRunnable. Ad state is shared through the banner, the interstitial
 * controller, deferringAction and showingInGameAds.
 */
package com.privemex.tdfull2.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ViewAnimator;

import app.gameplay.AdBanner2;
import app.gameplay.AdController;
import app.gameplay.AdLifecycle;
import app.gameplay.AdsCheckTask;
import app.gameplay.Assertions;
import app.gameplay.CampaignMenu;
import app.gameplay.CrashHandler;
import app.gameplay.DebugFlags;
import app.gameplay.DialogBuilder;
import app.gameplay.DiamondInventory;
import app.gameplay.DismissAndFinishListener;
import app.gameplay.Engine;
import app.gameplay.EmptyScreen;
import app.gameplay.EventReporter;
import app.gameplay.ExitDialogListener;
import app.gameplay.GameConstants;
import app.gameplay.GameOverScreen;
import app.gameplay.GameStartTask;
import app.gameplay.GameSurfaceController;
import app.gameplay.InGameMenuScreen;
import app.gameplay.InterstitialController;
import app.gameplay.InterstitialState;
import app.gameplay.LevelResult;
import app.gameplay.Scenario;
import app.gameplay.LicenseManager;
import app.gameplay.MainMenuScreen;
import app.gameplay.MathUtils;
import app.gameplay.MazeCallbackNoop;
import app.gameplay.MazeCancelRunnable;
import app.gameplay.MazeDialogCancelListener;
import app.gameplay.MazeDownloadCallback;
import app.gameplay.MazeDownloadTask;
import app.gameplay.MazeReadyRunnable;
import app.gameplay.MazeSelectScreen;
import app.gameplay.MemoryLogger;
import app.gameplay.OnlineProperties;
import app.gameplay.PreferenceStores;
import app.gameplay.ResultHandler;
import app.gameplay.ResumeGameTask;
import app.gameplay.ResumeSavedGameRunnable;
import app.gameplay.RunIfActiveTask;
import app.gameplay.SaveGameSerializer;
import app.gameplay.SaveState;
import app.gameplay.ScenarioCatalog;
import app.gameplay.ShowMainMenuRunnable;
import app.gameplay.ShowNextScreenTask;
import app.gameplay.SwitcherListener;
import app.gameplay.ScenarioLevels;
import app.gameplay.ThreadAssertions;
import app.gameplay.ToastHelper;
import app.gameplay.UrlFetchTask;
import app.gameplay.Vector2;
import app.gameplay.ViewSlot;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.game.saveresume.SavedGameBean;
import com.privemex.tdfull2.game.scenarios.ScenarioType;
import com.privemex.tdfull2.gamedefinition.GameDefinition;
import com.privemex.tdfull2.gamedefinition.GameDefinition.GameType;
import com.privemex.tdfull2.resources.ShopModel;
import com.privemex.tdfull2.shop.ShopActivity;
import com.privemex.tdfull2.sounds.MusicPlayer;
import com.google.common.base.Optional;

import dk.lantevik.ads.LargeAdViewHandler;
import dk.lantevik.gui.GamePreferenceActivity;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.views.ViewAnimatorCheckDrawn;

/**
 * Game events arrive through onResult from ResultHandler. The AdLifecycle methods pause, resume
 * and destroy follow the activity lifecycle.
 */
public final class MasterViewSwitcher
        extends ResultHandler
        implements AdLifecycle
{
    // ui views
    private ViewSlot currentPanel;
    public final TowerDefenseActivity activity;

    /**
     * Each panel is built once in initViews from a view type, a number, a background and a screen
     * controller, and is made current through its show method.
     */
    private ViewSlot keepLastPanel;
    private ViewSlot campaignPanel;
    private ViewSlot mainMenuPanel;
    private ViewSlot gameOverPanel;
    private ViewSlot ingameMenuPanel;
    private ViewSlot adsPanel;
    private ViewSlot hiddenPanel;
    private ViewSlot innerHiddenPanel;
    private ViewSlot inGameAdsPanel;
    
    /**
     * Animators holding the panels. Case 1 of onRequestResult sets their visibility from the
     * current panel's view type.
     */
    private ViewAnimatorCheckDrawn outerSwitcher;
    private ViewAnimator innerSwitcher;
    private SurfaceView glSurface;
    /** Set by the last shown panel: whether the game surface should be visible. */
    private boolean surfaceVisible;

    /**
     * The AdController's banner. It is replaced on each initAdsSession after the previous one is
     * hidden.
     */
    private AdBanner2 gameController;
    /** True while in-game ads are being shown */
    private boolean showingInGameAds;
    
    // misc
    /** The current level. */
    private Scenario currentLevel = null;

    /**
     * Set only through enableResume. Until then maybeShowInterstitialOnResume does nothing.
     */
    private boolean resumeAllowed = false;

    /** Action to run when returning from the shop. */
    private Optional<Runnable> pendingShopAction = Optional.absent();
    /** Action deferred until the activity resumes. */
    private Optional<Runnable> pendingRunnable = Optional.absent();

    /** Cached saved game, if any */
    private SavedGameBean savedGame = null;
    
    /**
     * Set in the constructor and only ever replaced, never cleared. showMainMenu and
     * loadSaveGameAsync can therefore always cancel it.
     */
    private GameStartTask saveLoadTask;
    private AdsCheckTask resumeTask;

    /** Set when we show an interstitial, and save the next action to defer til it's done.  */
    private boolean deferringAction;
    /**
     * Null when the session has no ads. maybeShowInterstitial and maybeShowInterstitialOnResume
     * then return without doing anything.
     */
    private InterstitialController interstitialManager;

    /**
     * Created in initViews. destroy starts it only when it exists, and GAME_OVER asks it to
     * recheck.
     */
    private LicenseManager licenseChecker;

    // unlicensed
    /** Games finished while unlicensed. Once this reaches 3, the unlicensed dialog is shown. */
    private int unlicensedGameCount;
    
    /**
     * Connect the current activity and game view.  Must be
     * followed by call to initViews.
     */
    public MasterViewSwitcher(Context context, View view, TowerDefenseActivity activity, GameSurfaceController gameHost)
    {
        this.activity = activity;
        this.gameHost = gameHost;
        // The activity gets this switcher before any panel exists. Panels, ads and the license
        // checker only appear once initViews runs.
        activity.setViewSwitcher(this);

        // Initial task, so the first cancel in showMainMenu or loadSaveGameAsync has something to
        // act on.
        saveLoadTask = new GameStartTask(this);
        resumeTask = new AdsCheckTask(this);
    }

    public final void initViews(View view)
    {
        // Ads are on only when the build is not the full version. This also creates the banner
        // and, with ads, the interstitial controller.
        initAdsSession(!GameConstants.fullVersion);
        licenseChecker = new LicenseManager(activity, this);

        // Each lookup is asserted non-null, so a layout missing one of these ids fails here
        // instead of on first use.
        Assertions.assertNotNull(outerSwitcher = (ViewAnimatorCheckDrawn) view.findViewById(R.id.mainOuterSwitcherAdless));
        Assertions.assertNotNull(innerSwitcher = (ViewAnimator) view.findViewById(R.id.mainInnerSwitcherWithAds));
        Assertions.assertNotNull(glSurface = (SurfaceView) view.findViewById(R.id.glsurfaceview));
        // The game over and in-game menu panels share the same color value and the same true flag.
        // The main menu and campaign use image backgrounds instead.
        gameOverPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, 2, MasterViewSwitcher.BackgroundType.Color, 0xb0000000, true,
                        new GameOverScreen(this, view.findViewById(R.id.view_gameover)));
        ingameMenuPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, 1, MasterViewSwitcher.BackgroundType.Color, 0xb0000000, true,
                                new InGameMenuScreen(this, view.findViewById(R.id.menu_ingame)));
        mainMenuPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, 0, MasterViewSwitcher.BackgroundType.Image, R.raw.loadingimage_480,
                        false, new MainMenuScreen(this, view.findViewById(R.id.view_menu_main)));
        campaignPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, 4, MasterViewSwitcher.BackgroundType.Image, R.drawable.menu_background,
                        false, new CampaignMenu(this, view.findViewById(R.id.view_menu_campaign)));
        // The KeepLast background reuses whatever background the previous panel had. The screen is
        // an EmptyScreen.
        keepLastPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, 3, MasterViewSwitcher.BackgroundType.KeepLast, 0,
                                true, new EmptyScreen());
        adsPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, 5, MasterViewSwitcher.BackgroundType.Color, 0xb0000000, false,
                new MazeDownloadCallback(this));

        // Hides the inner switcher when shown (see case 1 of onRequestResult). It is shown while
        // the shop activity is open.
        innerHiddenPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.InnerHidden, 0, MasterViewSwitcher.BackgroundType.Image, R.drawable.menu_background,
                                false, new MazeCallbackNoop(this));
        // The hidden panel and the in-game ads panel both use MazeSelectScreen. Only the ads one
        // has the Ads type and is animated, and SHOW_IN_GAME_ADS shows it.
        hiddenPanel = new ViewSlot(this, MasterViewSwitcher.ViewType.ViewHidden, new MazeSelectScreen(this));
        ViewSlot adsSlot = new ViewSlot(this, MasterViewSwitcher.ViewType.Ads, new MazeSelectScreen(this));
        adsSlot.animated = true;
        inGameAdsPanel = adsSlot;

        // The main menu is current before any show call, so key presses reach its controller from
        // the start.
        currentPanel = mainMenuPanel;
        
        //now start the surface view
        if (gameHost.surfaceView == null)
        {
            // The host's surface view must already exist. Without it, initialisation cannot go on.
            throw new IllegalStateException("GL Surface not created initialisation - createGlGame not called.");
        }

        gameHost.threadManager.requestUpdate();

        // Must be set before prepareSurface, which throws while surfaceReady is false.
        gameHost.surfaceReady = true;

        System.gc();

        // Stops any game thread work and clears gameRunning, so the first menu has no game running
        // behind it.
        prepareSurface();

        // In test mode with logging, adds 40 diamonds and raises the Lawn scenario to at least 3
        // stars. For example, 1 star becomes 3 and 5 stays 5.
        if (ScenarioCatalog.testModeEnabled && GameConstants.logging)
        {
            DiamondInventory.addDiamonds(40);
            ScenarioLevels.setStars(ScenarioType.Lawn, Math.max(3, ScenarioLevels.getStars(ScenarioType.Lawn)));
        }
    }

    /**
     * @param showAds  This must be called in ui thread
     */
    public final void initAdsSession(boolean showAds)
    {
        // Must run on the UI thread; the assertion checks this before any ad object is touched.
        ThreadAssertions.assertUiThread();

        Engine.setShowAds(showAds);

        // The old session's banner is hidden before AdController.instance is replaced. Otherwise
        // it would stay on screen next to the new one.
        if (gameController != null)
        {
            gameController.setVisible(false, false); //hide the previous banner
        }

        // A new controller replaces the static instance on every call, so ad queries elsewhere see
        // this session's settings.
        AdController.instance = new AdController(activity, showAds, false);

        if (showAds)
        {
            LargeAdViewHandler handler = AdController.instance.getLargeAdView();
            // Events from the large ad view are routed to this switcher through a
            // SwitcherListener.
            handler.adView.listener = new SwitcherListener(this);

            interstitialManager = new InterstitialController (activity, this, AdController.instance.getLargeAdView());
        }
        else
        {
            // Without ads there is no interstitial controller. This turns both interstitial paths
            // into no-ops.
            interstitialManager = null;
        }

        gameController = AdController.instance.bannerAd;
        // The new banner is always made visible here, with ads or without.
        gameController.setVisible(true, false); //add banner
    }

    public final boolean isInterstitialReady()
    {
        // Returns false whenever ads are disabled.
        if (AdController.isAdsEnabled())
        {
            AdController controller = AdController.instance;

            boolean readyOfferWallReady = controller.largeAdHandler.isPresent() && ((LargeAdViewHandler) controller.largeAdHandler.get()).isReady();

            // A ready large ad, or a banner already showing an ad, counts as ready straight away.
            if (readyOfferWallReady || controller.bannerAd.isShowingAd())
            {
                return true;
            }

            boolean loadingInterstitial = false;

            // Otherwise the result is true as soon as any interstitial state is still loading. It
            // is false when none are, including when there are no states.
            for (InterstitialState state : interstitialManager.states)
            {
                if (state.isLoading())
                {
                   loadingInterstitial = true;
                   break;
                }
            }

            return loadingInterstitial;
        }
        return false;
    }

    /**
     * Run a task through the game's thread manager.
     */
    public final void runOnGlThread(Runnable task)
    {
        GameSurfaceController host = gameHost;
        // The task goes to a RunIfActiveTask, executed with the host's activity and its
        // game-and-surface thread manager.
        new RunIfActiveTask(host, task).execute(host.activity, new GameAndSurfaceThreadManager[]{host.threadManager});
    }

    /** Must be called when this activity is paused */
    @Override
    public final void pause()
    {
        // Read before anything else, so a crash report records whether the activity was finishing.
        boolean isFinishing = activity.isFinishing();
        
        try
        {
            // Game and rendering stop first. A running game is then put behind the in-game menu,
            // unless a shop trip is pending or it is a maze replay. This way resume leaves it
            // paused.
            gameHost.pauseGame();
            gameHost.surfaceView.pauseRendering();

            if (gameHost.gameRunning && !pendingShopAction.isPresent()
                && gameHost.gameDefinition.gameType != GameDefinition.GameType.SHOW_PLAYER_MAZES)
            {
                startGameScreen();
            }
        }
        catch (Exception e)
        {
            // Exceptions here are reported with the finishing flag instead of leaving pause.
            CrashHandler.reportException(new RuntimeException("onActivityPause: isfinishing=" + isFinishing, e));
        }
    }

    @Override
    public final void resume()
    {
        // Rendering resumes in menus too, as pause stopped it there as well. Maze replays resume
        // by themselves. Other games stay paused behind the in-game menu opened in pause.
        gameHost.surfaceView.resumeRendering();

        if (gameHost.gameRunning)
        {
            if (gameHost.gameDefinition.gameType == GameDefinition.GameType.SHOW_PLAYER_MAZES)
            {    
                gameHost.resumeGame();
            }
        }

        // Requests a frame so the surface is redrawn after resuming, even when the game stays
        // paused.
        gameHost.surfaceView.requestRender();

        // Runs an action deferred by runAfterInterstitial while an interstitial was up, then
        // clears it so it runs only once.
        if (pendingRunnable.isPresent())
        {
            pendingRunnable.get().run();
            pendingRunnable = Optional.absent();
        }
    }

    @Override
    public final void destroy()
    {
        // Null when initViews never ran.
        if (licenseChecker != null)
        {
            licenseChecker.start();
        }
    }


    /*---------------------------------------------------------------
        Screen switchers
     ---------------------------------------------------------------*/
    
    /**
     * Activate the ingame menu and pause gameplay.
     */
    public final void startGameScreen()
    {
        // Precondition: a game must be running. Calling this from a menu throws.
        if (!gameHost.gameRunning)
        {
            throw new IllegalStateException("Game should be started when this is called");
        }
        
        gameHost.pauseGame();
        // The in-game menu panel receives the thread manager's stats.
        ingameMenuPanel.show(gameHost.threadManager.getStats());

        //show pause music
        MusicPlayer.getInstance().playMenu();
    }

    /** Begin the next action, showing interstitials, if applicable */
    public final void runAfterInterstitial()
    {
        // The action is built first. maybeShowInterstitial then sets deferringAction only when it
        // actually showed an interstitial.
        Runnable action = new ShowNextScreenTask(this);

        // While the activity is paused no interstitial is tried, and deferringAction keeps
        // whatever value it had.
        if (!activity.isPaused())
        {
            maybeShowInterstitial(true);
        }

        // When deferring, resume runs the action later. Otherwise it runs now.
        if (deferringAction)
        {
            pendingRunnable = Optional.of(action);
        }
        else
        {
            action.run();
        }
    }

    /** Activates the main menu. */
    public final void showMainMenu()
    {
        // The panel is shown before the start task is cancelled and the surface handled.
        mainMenuPanel.show(null);
        
        //main menu music.
        MusicPlayer.getInstance().playMenu();
        
        if (saveLoadTask == null)
        {
            throw new IllegalStateException("no async");
        }
        
        // Cancels the pending game start task so it does not carry on behind the main menu.
        saveLoadTask.cancel();
        
        // A menu-background game keeps running behind the menu. Any other game, or no definition,
        // goes through prepareSurface, which stops the surface.
        if (gameHost.gameDefinition != null &&
                gameHost.gameDefinition.gameType == GameDefinition.GameType.MENU_BACKGROUND)
        {
            gameHost.resumeGame();
        }
        else
        {
            prepareSurface();
        }
    }

    /** Stops the current game and shows the main menu.*/
    public final void returnToMenu()
    {
        gameHost.stopGame();
        showMainMenu();
    }

    /** Called when a replayed level has completed*/
    public final void onMazeDisplayFinished()
    {
        // Stops the replay and shows the campaign menu through hideCampaign.
        gameHost.stopGame();
        hideCampaign();
    }

    /** Used when the saved game will be used continue gameplay */
    public final void loadSavedGame(SavedGameBean game)
    {
        MusicPlayer.getInstance().stopAll();
        
        // A null save is reported, cleared from storage and announced to the player in a toast
        // instead of starting a game.
        if (game == null)
        {
            //this should never happen
            CrashHandler.reportException(new IllegalStateException("Savegame suddenly null"));
            clearSavedGame();
            ToastHelper.showMessage(Engine.activity, "Sorry, but we lost your save game. Issue has been reported", true);
        }
        else
        {
            GameDefinition gameDef = game.createGameDefinition();
            
            showingInGameAds = false;
            
            ThreadAssertions.assertUiThread();
            
            // Remembered so restartCurrentLevel replays the same scenario.
            currentLevel = gameDef.scenario;
            
            // The stored save is removed once its definition is built, so the same save is not
            // offered again.
            clearSavedGame();

            gameHost.startGame(gameDef);
            
            // The start task is replaced only after the host has received the definition.
            loadSaveGameAsync();
        }
    }
    


    public final void startMazeForPlayer(Scenario level, String mazeData)
    {
        // Keeps the highest difficulty seen under this scenario type's hint key; a missing key
        // reads as 0. For example, stored 1 with level 2 writes 2, and level 0 leaves 1.
        String key = MazeDownloadCallback.hintPrefKey(level.scenarioType);
        if (level.difficulty > PreferenceStores.getDefaultStore().getIntOrZero(key) )
        {
            PreferenceStores.getDefaultStore().putInt(key, level.difficulty);
        }

        // May show the blocking unlicensed dialog before the replay starts.
        showUnlicensedDialog();
        
        showingInGameAds = false;
        
        ThreadAssertions.assertUiThread();
        
        currentLevel = level;
        
        if (GameConstants.logging)
        {
            MemoryLogger.logMemoryUsage();
        }

        // A replay definition: the SHOW_PLAYER_MAZES type with the downloaded maze data, and null
        // in the third argument.
        GameDefinition gameDef = new GameDefinition(GameDefinition.GameType.SHOW_PLAYER_MAZES, level, null, mazeData);

        gameHost.startGame(gameDef);

        loadSaveGameAsync();
    }

    /**
     * Opens the shop before starting the given level; for tutorial levels
     * the shop is skipped when the spent budget allows it.
     */
    public final void showShopForLevel(Scenario scenario)
    {
        showUnlicensedDialog();

        ThreadAssertions.assertUiThread();

        this.currentLevel = scenario;
        
        if (GameConstants.logging)
        {
            MemoryLogger.logMemoryUsage();
        }
        
        // The action that starts the level afterwards. It runs from case 4 of onRequestResult, or
        // directly below when the shop is skipped.
        pendingShopAction = Optional.of(new ResumeGameTask(this, scenario));

        // Fixed to START_GAME, so the switch below always takes request code 4 on this path.
        MasterViewSwitcher.ShopReturnAction returnAction = MasterViewSwitcher.ShopReturnAction.START_GAME;
        
        scenario = this.currentLevel;

        gameHost.pauseGame();

        // Request codes match onRequestResult: 4 returns from the shop, 3 returns to the campaign,
        // and 2 has no case there.
        int requestCode;
        
        switch (returnAction)
        {
            case START_GAME:
                if (pendingShopAction.isPresent())
                {
                    requestCode = 4;
                }
                else
                {
                    throw new IllegalStateException("null pending @ showShop");
                }
            break;

            case RETURN_TO_CAMPAIGN_FIND_RECOMMENDED:
                requestCode = 3;
            break;

            default: //just return to menu
                requestCode = 2;
            break;
        }

        // A null scenario counts as not a tutorial.
        boolean isTutorial = scenario != null && scenario.isTutorial();

        //possibly skip the shop
        if (requestCode == 4 && isTutorial)
        {
            int totalSpent = ShopModel.getTotalSpent();

            // Tutorial levels skip the shop when total spent plus current diamonds is at most 25.
            // For example, 10 spent with 15 held gives 25 and skips, while 16 held opens the shop.
            // A total of Integer.MAX_VALUE short-circuits before the addition, so that sum is
            // never formed.
            if (totalSpent >= Integer.MAX_VALUE || totalSpent + DiamondInventory.getDiamonds() <= 25)
            {
                //execute pending action
                pendingShopAction.get().run();
                // Cleared so a later shop result cannot start the level a second time.
                pendingShopAction = Optional.absent();
                return;
            }
        }

        // The inner-hidden panel stays current while the shop activity is open.
        innerHiddenPanel.show(null);
        activity.startActivityForResult(new Intent(activity, ShopActivity.class), requestCode);
    }
    
    /**
     * Resets the game surface so that no game is running.
     */
    private void prepareSurface()
    {
        showingInGameAds = false;
        
        ThreadAssertions.assertUiThread();

        GameSurfaceController host = this.gameHost;

        ThreadAssertions.assertUiThread();

        // surfaceReady is set in initViews, so this throws only before initialisation.
        if (!host.surfaceReady)
        {
            throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
        }

        host.threadManager.requestStop();

        // With gameRunning false, pause, resume, onKeyDown and the interstitial-on-resume check
        // all treat the game as stopped.
        host.gameRunning = false;

        if (GameConstants.logging)
        {
            MemoryLogger.logMemoryUsage();
        }
    }

    /*
        Task starters
     */

    public final void restartCurrentLevel()
    {
        // Goes through the shop again, using the scenario stored by the last start.
        showShopForLevel(currentLevel);
    }

    /**
     * Cancels the running game start task and starts a new one.
     */
    private void loadSaveGameAsync()
    {
        // The old task is cancelled before it is replaced, so at most one start task is in flight
        // from here.
        saveLoadTask.cancel();

        saveLoadTask = new GameStartTask(this);

        saveLoadTask.execute(activity);
    }

    public final void showBackgroundMenu()
    {
        // The hidden panel is shown, the host's game resumes behind it, and all music stops.
        hiddenPanel.show(null);
        gameHost.resumeGame();
        MusicPlayer.getInstance().stopAll();
    }

    public final boolean isCurrentPanelShown()
    {
        // Delegates to the current panel's controller.
        return currentPanel.controller.isDone();
    }

    public final void openPreferences()
    {
        // Request code 0 comes back to onRequestResult, which reloads the sounds.
        activity.startActivityForResult(new Intent(activity, GamePreferenceActivity.class), 0);
    }

    public final void onRequestResult(int requestCode, int resultCode)
    {
        // Any returning activity ends an interstitial deferral.
        deferringAction = false;
        switch (requestCode)
        {
        case 0:
            MusicPlayer.getInstance().loadSounds();
            break;
            
            // Restores visibility from the current panel's view type. ViewHidden hides the outer
            // switcher. Any other type shows it and shows the banner only for Ads. The inner
            // switcher is hidden only for InnerHidden.
            case 1: //restore visibility
            {
                ViewSlot slot = currentPanel;
                boolean as = slot.viewType == MasterViewSwitcher.ViewType.Ads;

                if (slot.viewType == MasterViewSwitcher.ViewType.ViewHidden)
                {
                    slot.switcher.outerSwitcher.setVisibility(View.GONE);
                }
                else
                {
                    slot.switcher.gameController.setVisible(as, slot.animated);
                    slot.switcher.outerSwitcher.setVisibility(View.VISIBLE);
                    slot.switcher.innerSwitcher.setVisibility(slot.viewType == MasterViewSwitcher.ViewType.InnerHidden ? View.GONE : View.VISIBLE);
                }
                break;
            }
            
            case 3: //return to campaign
                showCampaign();
                break;
            
            case 4: //returning from the shop
                // Any result other than cancel runs the pending start. With none pending, it falls
                // back to the in-game menu when a game runs, or to the campaign otherwise.
                if (resultCode != Activity.RESULT_CANCELED)
                {
                	if (!pendingShopAction.isPresent())
        			{
                		if (DebugFlags.logEnabled)
                		{
                			Log.e("TdGame", "No pending game, ", new RuntimeException("a stacktrace"));
                		}
        				
                        if (gameHost.gameRunning)
                        {
                            startGameScreen();
                        }
                        else
                        {
                            hideCampaign();
                        }    	
        			}
        			else
        			{
        				pendingShopAction.get().run();
        				pendingShopAction = Optional.absent();
        			}
                }
                else //cancelled, e.g. back button pressed
                {
                    // Cancelling drops the pending start, so a later result cannot run it.
                    pendingShopAction = Optional.absent();

                    if (gameHost.gameRunning)
                    {
                        startGameScreen();
                    }
                    else
                    {
                        hideCampaign();
                    }
                }

                break;
        }
    }

    @Override
    public final void onResult(Enum event, SaveState data)
    {
        // The event must be a MasterViewSwitcher.UiEventCode, or the cast throws
        // ClassCastException. PAUSE and GAME_OVER data must be a LevelResult.
        switch ((MasterViewSwitcher.UiEventCode)event)
        {
        case FINISHED_MAZE_DISPLAY:
            onMazeDisplayFinished();
            break;
            case PAUSE:
            {
                // PAUSE data is cast to LevelResult and handed to the in-game menu. If no game is
                // running, nothing happens.
                LevelResult stats = (LevelResult) data;

                if (gameHost.gameRunning)
                {
                    gameHost.pauseGame();
                    ingameMenuPanel.show(stats);

                    //show pause music
                    MusicPlayer.getInstance().playMenu();
                }
                break;
            }
            case GAME_OVER:
            {
                // A game over first removes any in-game ad still on screen.
                if (showingInGameAds)
                {
                    gameController.hideInGameAd(); //hide
                    showingInGameAds = false;
                }

                LevelResult stats = (LevelResult)data;

                // Counts finished games. maybeShowInterstitial reads this count for both its start
                // and game-over rules.
                PreferenceStores.getDefaultStore().addInt("prefKeyNumberOfGamesPlayed", 1);

                // In the full version while unlicensed, each game over rechecks the license and
                // counts the game. From the third, showUnlicensedDialog blocks the next start.
                if (GameConstants.fullVersion && !Engine.isLicensed())
                {
                    licenseChecker.recheck();

                    unlicensedGameCount++;

                    new EventReporter().reportEvent("UNLIC_GAMEOVER", 5);
                }

                //also exits game
                gameHost.stopGame();

                // The game over panel is shown before the interstitial check. The check with false
                // counts this game toward the next interstitial.
                gameOverPanel.show(stats);
                maybeShowInterstitial(false);
                
                break;
            }
            case SHOW_IN_GAME_ADS:
                // The in-game ads panel is made current before the banner shows the in-game ad,
                // and the flag lets GAME_OVER hide it later.
                inGameAdsPanel.show(null);
                showingInGameAds = true;
                gameController.showInGameAd();
                break;
            case HIDE_IN_GAME_ADS:
                showingInGameAds = false;
                // Clears the flag and switches to the hidden panel. The in-game ad itself is only
                // hidden on GAME_OVER.
                hiddenPanel.show(null);
                break;
        }
    }

    /**
     * Used when on pre-game screen.
     * If player has saved game, offer to resume it.
     * Else get to the campaign screen.
     */
    public final void resumeOrNewGame()
    {
        // May deserialize the stored save on first use. See getSavedGame.
        SavedGameBean game = getSavedGame();
        
        if (game != null)
        {
            DialogBuilder builder = new DialogBuilder(activity)
                .setTitle("Resume Game?")
                .setMessage("You have a saved game. Do you want to resume this or delete it and start a new?");
            // New Game runs a ShowMainMenuRunnable, and Resume Saved runs a
            // ResumeSavedGameRunnable with this save.
            ShowMainMenuRunnable newGameListener = new ShowMainMenuRunnable(activity);
            Dialog dialog = builder
                .setPositiveButton("Resume Saved", new ResumeSavedGameRunnable(activity, game))
                .setNeutralButton("New Game", newGameListener)
                .getDialog();

            // Only the positive and neutral buttons are offered.
            builder.hideNegativeButton();

            dialog.show();
        }
        else
        {
            //just show campaign
            hideCampaign();
        }
    }

    public final void hideCampaign()
    {
        //main menu music.
        MusicPlayer.getInstance().playMenu();
        // Passes false to the campaign panel, where showCampaign passes true.
        campaignPanel.show(false);
    }

    public final void showOtherPlayersMazes(final Scenario level)
    {
        TowerDefenseActivity activity = this.activity;
        int diff = level.difficulty;

        MazeDownloadTask task = new MazeDownloadTask(level);
        // The download starts before the dialog appears, with the difficulty appended to the
        // address. OK, Cancel and cancelling the dialog all receive this same task.
        task.execute(activity, "http://mazes.example/td/mazes/bestMazes." + diff);

        // The difficulty is shown counting from one, so difficulty 0 reads as 1.
        String message = "Here you can see endgame maze from other players for " +
                "\"" + level.getDisplayName() + "\"" + " difficulty " + (diff + 1) + ".";

        DialogBuilder builder = 
            new DialogBuilder(activity)
                .setTitle("Other Players' Mazes")
                .setMessage(message);
        
        Dialog dialog = builder
                .setPositiveButton("OK", new MazeReadyRunnable(this, task))
                .setNegativeButton("Cancel", new MazeCancelRunnable(task))
                .setOnCancelListener(new MazeDialogCancelListener(task))
                .getDialog();
        
        builder.hideNeutralButton();

        dialog.show();
    }

    public final void showAdsOverlay(UrlFetchTask task)
    {
        // The ads panel receives the fetch task as its show argument.
        adsPanel.show(task);
    }

    /** Show the campaign menu */
    public final void showCampaign()
    {
        campaignPanel.show(true);
    }


    public final boolean onKeyDown(int keyCode)
    {
        // Play/pause in a running game opens the in-game menu. When only the host reports running,
        // it shows the background menu. Other keys go to the current panel, whose answer is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && gameHost.gameRunning)
        {
            startGameScreen();
        }
        else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && gameHost.isRunning())
        {
            showBackgroundMenu();
        }
        else
        {
            return currentPanel.controller.onKeyDown(keyCode);
        }

        // Both play/pause branches report the key as handled.
        return true;
    }


    private void showUnlicensedDialog()
    {
        // Once 3 games were finished while unlicensed, the unlicensed dialog is shown.
        if (GameConstants.fullVersion && !Engine.isLicensed() && unlicensedGameCount >= 3)
        {
            // The engine is told the license is off before the dialog shows.
            Engine.updateLicense(false, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.unlicensed_dialog_title);
            builder.setMessage(R.string.unlicensed_server_error_dialog_body);
            // Not cancelable, so one of the two buttons must be chosen.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.button_purchase, new ExitDialogListener(activity));
            builder.setNegativeButton(R.string.button_close, new DismissAndFinishListener(activity));
            builder.show();
        }
    }

    private void maybeShowInterstitial(boolean onStart)
    {
        boolean showInt = false;

        // Returns early without touching deferringAction, so an earlier value stays in place.
        if (interstitialManager == null || !Engine.isShowingAds())
        {
            return;
        }

        InterstitialController manager = interstitialManager;

        // Each game-over call counts one more game since the last interstitial.
        if (!onStart)
        {
            manager.shownCount++;
        }

        if (Engine.isShowingAds())
        {
            boolean due;

            if (onStart)
            {
                // On start it is due when showIntOnStart is above 0 and games played reach
                // showIntOnStartCnt; the defaults are 1 and 3. For example, 2 games played is not
                // due, and 3 is.
                boolean showOnStart = OnlineProperties.instance.getIntPropertyWithDefault("showIntOnStart", 1) > 0;
                int gamesPlayed = PreferenceStores.getDefaultStore().getIntOrZero("prefKeyNumberOfGamesPlayed");
                int minGames = OnlineProperties.instance.getIntPropertyWithDefault("showIntOnStartCnt", 3);
                due = showOnStart && gamesPlayed >= minGames;
            }
            else
            {
                int gamesSinceShown = manager.shownCount;
                boolean showOnGameOver = OnlineProperties.instance.getIntPropertyWithDefault("showIntOnGo", 1) > 0;
                int intervalStart = OnlineProperties.instance.getIntPropertyWithDefault("intIntvStart", 6);
                int interval = OnlineProperties.instance.getIntPropertyWithDefault("intIntv", 2);
                int gamesPlayed = PreferenceStores.getDefaultStore().getIntOrZero("prefKeyNumberOfGamesPlayed");
                // required games between interstitials, going from intervalStart at 10 games to interval at 30
                float requiredGames = MathUtils.interpolateClampedX(gamesPlayed,
                        new Vector2(10.0F, intervalStart), new Vector2(30.0F, interval));
                // Due only after more than 10 games played, with showIntOnGo above 0. It also
                // needs at least the interpolated number of games since the last shown
                // interstitial.
                due = showOnGameOver && gamesPlayed > 10 && gamesSinceShown >= requiredGames;
            }

            if (due)
            {
                if (Engine.isShowingAds())
                {
                    // show the first available interstitial, then reset all of them
                    for (InterstitialState state : manager.states)
                    {
                        if (state.isReady())
                        {
                            // Only the first ready state is asked to show. The result says whether
                            // it did.
                            showInt = state.showIfReady();
                            break;
                        }
                    }

                    // Every state retries afterwards, whether or not one was shown.
                    for (InterstitialState state : manager.states)
                    {
                        state.retry();
                    }
                }

                if (showInt)
                {
                    // Once set, maybeShowInterstitialOnResume stops trying.
                    manager.showAllowed = true;
                }

                if (showInt)
                {
                    // Restarts the game-over count only when an interstitial actually showed.
                    manager.shownCount = 0;
                }
            }
        }

        // True only when this call showed an interstitial. runAfterInterstitial then defers its
        // action until resume.
        deferringAction = showInt;
    }

    public final void maybeShowInterstitialOnResume()
    {
        // Tries the start rule only when ads exist, no game runs, resume was enabled and no
        // interstitial has been shown yet.
        if (interstitialManager != null && !gameHost.gameRunning && resumeAllowed &&
                        !interstitialManager.showAllowed)
        {
            maybeShowInterstitial(true);
        }
    }

    public final void clearSavedGame()
    {
        // Clears both the stored preference and the cached copy, so getSavedGame returns null
        // afterwards.
        PreferenceStores.getDefaultStore().remove("PREF_KEY_SAVED_GAME");
        savedGame = null;
    }

    public final SavedGameBean getSavedGame()
    {
        // Deserialized lazily and cached, so storage is read once per save. It stays null when the
        // key is missing.
        if (savedGame == null && PreferenceStores.getDefaultStore().contains("PREF_KEY_SAVED_GAME"))
        {
            savedGame = (SavedGameBean) SaveGameSerializer.deserialize(PreferenceStores.getDefaultStore()
                            .getStringOrEmpty("PREF_KEY_SAVED_GAME"));
        }

        return savedGame;
    }

    /**
     * Static accessors give other classes access to this switcher's private state: the current
     * panel, the animators, the banner, the surface and some of the panels.
     */
    public static ViewSlot getCurrentPanel(MasterViewSwitcher switcher)
    {
        return switcher.currentPanel;
    }

    public static void setCurrentPanel(MasterViewSwitcher switcher, ViewSlot panel)
    {
        switcher.currentPanel = panel;
    }

    public static ViewAnimatorCheckDrawn getOuterSwitcher(MasterViewSwitcher switcher)
    {
        return switcher.outerSwitcher;
    }

    public static ViewAnimator getInnerSwitcher(MasterViewSwitcher switcher)
    {
        return switcher.innerSwitcher;
    }

    public static AdBanner2 getGameController(MasterViewSwitcher switcher)
    {
        return switcher.gameController;
    }

    public static SurfaceView getGlSurface(MasterViewSwitcher switcher)
    {
        return switcher.glSurface;
    }

    /**
     * Writes the surfaceVisible field. isAdsLoaded reads it back.
     */
    public static void setAdsLoadedFlag(MasterViewSwitcher switcher, boolean surfaceVisible)
    {
        switcher.surfaceVisible = surfaceVisible;
    }

    public static boolean isAdsLoaded(MasterViewSwitcher switcher)
    {
        return switcher.surfaceVisible;
    }

    public static ViewSlot getHiddenPanel(MasterViewSwitcher switcher)
    {
        return switcher.hiddenPanel;
    }

    public static ViewSlot getKeepLastPanel(MasterViewSwitcher switcher)
    {
        return switcher.keepLastPanel;
    }

    public static ViewSlot getMainMenuPanel(MasterViewSwitcher switcher)
    {
        return switcher.mainMenuPanel;
    }

    /**
     * Turns on the resume check in maybeShowInterstitialOnResume.
     */
    public static void enableResume(MasterViewSwitcher switcher)
    {
        switcher.resumeAllowed = true;
    }

    public static void clearInGameAdsFlag(MasterViewSwitcher switcher)
    {
        switcher.showingInGameAds = false;
    }

    /**
     * Cancels and restarts the game start task.
     */
    public static void reloadSavedGame(MasterViewSwitcher switcher)
    {
        switcher.loadSaveGameAsync();
    }

    /**
     * Set in the constructor. Every game start, pause, resume and stop goes through this host.
     */
    public final GameSurfaceController gameHost;

    /**
     * The background for the current view.
     */
    public enum BackgroundType
    {
        Color,
        Image,
        KeepLast //Keep the same as the previous one
    }

    /**
     * showShopForLevel maps START_GAME to request code 4 and RETURN_TO_CAMPAIGN_FIND_RECOMMENDED
     * to request code 3.
     */
    public enum ShopReturnAction
        {
        RETURN_TO_CAMPAIGN_FIND_RECOMMENDED, START_GAME
        }

    /**
     * Codes used to determine event types for result reporting.
     */
    public enum UiEventCode
        {
        /**
         * onResult casts every event to this type.
         */
        GAME_OVER, SHOW_IN_GAME_ADS, HIDE_IN_GAME_ADS, PAUSE, FINISHED_MAZE_DISPLAY
        }

    /**
     * Read in case 1 of onRequestResult: Ads shows the banner, ViewHidden hides the outer
     * switcher, and InnerHidden hides the inner one.
     */
    public enum ViewType
    {
        Ads,
        Adless,
        ViewHidden,
        InnerHidden
    }
}
