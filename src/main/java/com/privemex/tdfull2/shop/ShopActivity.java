/*
 * Android screen for the diamond shop, which opens only while an engine activity exists. It first
 * shows a loading placeholder whose post-draw action is a ShopRefreshTask. setupShopView then
 * swaps that placeholder for the inflated shop layout and a ShopPresentation that runs the shop
 * controls. Leaving by back press reports a cancelled result, while other exits keep the OK result
 * set at creation. Music pauses and resumes with the activity, and the activity is registered with
 * ActivityTracker while it is started.
 */
package com.privemex.tdfull2.shop;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.sounds.MusicPlayer;

import app.gameplay.ActivityTracker;
import app.gameplay.Constants;
import app.gameplay.DebugProgressDialog;
import app.gameplay.DiamondInventory;
import app.gameplay.Engine;
import app.gameplay.FontApplier;
import app.gameplay.FontProvider;
import app.gameplay.GameConstants;
import app.gameplay.LoadingImageView;
import app.gameplay.ProgressStore;
import app.gameplay.ShopAutoPurchaser;
import app.gameplay.ShopCloseListener;
import app.gameplay.ShopPresentation;
import app.gameplay.ShopRefreshTask;

import dk.lantevik.views.GameActivity;
import dk.lantevik.views.GameActivity.DensityConfig;

public class ShopActivity extends GameActivity implements FontProvider {

    public enum MenuItems {
        CLEAR_PROGRESS, DEBUG_GOTO_PROGRESS, DEBUG_GRANT_MONEY
    }

    private Typeface typeface;
    public ShopPresentation shopView;

    /**
     * Must run after onCreate has set the shop_mainview content, because it looks up the container
     * and its waiting view there. Inflating with mainview as root attaches the shop layout to it
     * and returns mainview itself, which is then searched for the play button.
     */
    public static void setupShopView(ShopActivity shopActivity) {
        int token = Constants.TRACE_SETUP;
        ViewGroup mainview = (ViewGroup) shopActivity.findViewById(R.id.shop_mainview);
        View loadingView = mainview.findViewById(R.id.waiting);
        mainview.removeView(loadingView);
        View shopView = View.inflate(shopActivity, R.layout.shop, mainview);
        shopActivity.shopView = new ShopPresentation(shopActivity, shopView);
        shopView.findViewById(R.id.shop_play_button).setOnClickListener(new ShopCloseListener(shopActivity));
        int end = Constants.TRACE_SETUP;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a running engine activity the shop finishes before setting any content.
        if (Engine.activity == null) {
            finish();
            return;
        }

        int token = Constants.TRACE_CREATE;
        setDensityConfig(DensityConfig.DENSITY_BY_RESOLUTION);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        int end = Constants.TRACE_CREATE;

        ViewGroup mainLayout = (ViewGroup) View.inflate(this, R.layout.shop_mainview, null);

        // Fonts are applied to the whole view tree before it becomes the content view.
        FontApplier.apply(mainLayout, getTypeface());
        setContentView(mainLayout);

        ((LoadingImageView) findViewById(R.id.loadingImage)).setPostDrawAction(new ShopRefreshTask(this));
        // OK is the default result; only onBackPressed replaces it with cancelled.
        setResult(Activity.RESULT_OK);

        MusicPlayer.init(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The debug entries exist only when logging is on. Their item ids are MenuItems ordinals,
        // which onOptionsItemSelected maps back through values().
        if (GameConstants.logging) {
            menu.add(0, MenuItems.CLEAR_PROGRESS.ordinal(), 0, "Reset progress");
            menu.add(0, MenuItems.DEBUG_GOTO_PROGRESS.ordinal(), 0, "Goto progress");
            menu.add(0, MenuItems.DEBUG_GRANT_MONEY.ordinal(), 0, "Add money");
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (MenuItems.values()[item.getItemId()]) {
        case CLEAR_PROGRESS:
            // Each branch checks the logging flag again, then calls populateMenu so the shop shows
            // the changed progress or balance.
            if (GameConstants.logging) {
                ProgressStore.resetProgress();
                shopView.populateMenu();
            }
            break;
        case DEBUG_GRANT_MONEY:
            if (GameConstants.logging) {
                DiamondInventory.addDiamonds(200000000);
                shopView.populateMenu();
            }
            break;
        case DEBUG_GOTO_PROGRESS:
            if (GameConstants.logging) {
                getApplicationContext();
                new DebugProgressDialog().show(this, new ShopAutoPurchaser(this));
            }
            break;
        default:
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayer.getInstance().unpause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.getInstance().pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityTracker.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.getInstance().unregister(this);
    }

    @Override
    public final Typeface getTypeface() {
        // The font asset is loaded once and reused on every later call.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), TowerDefenseActivity.fontFileName);
        }
        return typeface;
    }

    @Override
    public final Typeface getSecondaryTypeface() {
        return null;
    }
}
