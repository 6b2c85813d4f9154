package com.privemex.tdfull2;

import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privemex.tdfull2.shop.ShopActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.gameplay.Engine;

import stubs.gl.HeadlessGlHost;

/**
 * TowerDefenseActivity as the tests run it, from the main menu on: with the GL stand-in of stubs/
 * and media the player can load. Like a display it draws the window while the main looper and the
 * render thread run.
 */
final class GameRun extends ExternalResource
{
    ActivityController<TowerDefenseActivity> controller;
    TowerDefenseActivity activity;

    /** Starts the activity and runs it until the main menu shows. */
    @Override
    protected void before()
    {
        HeadlessGlHost.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(TowerDefenseActivity.class).setup();
        activity = controller.get();
        until("the main menu shows", () -> shown(R.id.view_menu_main));
    }

    @Override
    protected void after()
    {
        controller.pause().stop().destroy();
    }

    View view(int id)
    {
        return activity.findViewById(id);
    }

    boolean shown(int id)
    {
        View view = view(id);
        return view != null && view.isShown();
    }

    void click(int id)
    {
        view(id).performClick();
        idle();
    }

    void pressBack()
    {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps the game view at a point given in game units, 0 at the bottom. */
    void tapGame(float x, float y)
    {
        float scale = Engine.settings.gameScale;
        float px = x * scale;
        float py = Engine.settings.screenHeight - y * scale;
        long now = SystemClock.uptimeMillis();
        View gameView = view(R.id.glsurfaceview);
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    void idle()
    {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Runs the activity until done holds, for at most 30 s. */
    void until(String what, BooleanSupplier done)
    {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() > deadline)
            {
                fail(what + ": not within 30 s");
            }
            drawWindow(activity.getWindow().getDecorView());
            idle();
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the shop that the activity started, presses its Play button and hands its result back
     * to the activity, as Android does.
     */
    void playShop(ShadowActivity.IntentForResult started)
    {
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class, started.intent).setup();
        until("the shop shows", () -> shop.get().findViewById(R.id.shop_play_button) != null
                || drawWindow(shop.get().getWindow().getDecorView()));
        shop.get().findViewById(R.id.shop_play_button).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(shop.get()).getResultCode(), shadowOf(shop.get()).getResultIntent());
        shop.pause().stop().destroy();
        idle();
    }

    /** The dialog shown last that holds the view with the given id, or null. */
    static Dialog dialogWith(int id)
    {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (dialog.isShowing() && dialog.findViewById(id) != null)
            {
                found = dialog;
            }
        }
        return found;
    }

    /** Draws the window as a display does; false, to be used in conditions. */
    private static boolean drawWindow(View window)
    {
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return false;
    }

}
