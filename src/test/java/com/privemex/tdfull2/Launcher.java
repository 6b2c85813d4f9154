package com.privemex.tdfull2;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.gameplay.StandInServerRule;
import stubs.gl.HeadlessGlHost;

/**
 * The start command of the README (not part of the test run: run it with -Dtest=Launcher). It
 * starts TowerDefenseActivity under Robolectric with the stand-ins of stubs/ in place (the stand-in
 * server on this machine answers the game's hosts), lets the main
 * looper and the render thread run until the main menu shows, prints what the screen shows and
 * writes a PNG of the window to target/main-menu.png. Like a display, it draws the window now and
 * then, since the activity shows its main menu after the first draw of its loading image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void start() throws Exception
    {
        HeadlessGlHost.install();
        TowerDefenseActivity activity = Robolectric.buildActivity(TowerDefenseActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        View mainMenu = activity.findViewById(R.id.view_menu_main);

        long deadline = System.currentTimeMillis() + 60000;
        while (!mainMenu.isShown())
        {
            if (System.currentTimeMillis() > deadline)
            {
                throw new AssertionError("the main menu did not show within 60 s");
            }
            draw(window);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("Screen " + window.getWidth() + "x" + window.getHeight() + " shows:");
        print(window, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            System.out.println("and above it a dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }

        File png = new File("target/main-menu.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png))
        {
            draw(window).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    private static Bitmap draw(View window)
    {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void print(View view, String indent)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
