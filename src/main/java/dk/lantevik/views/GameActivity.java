/*
 * Base activity for game screens that can override the display density the UI is laid out with,
 * and keeps the activity's Resources in step with it. computeDisplayMetrics derives the metrics
 * and writes the density and the screen size in dp into the Resources configuration.
 * updateDisplayMetrics reruns it from setDensityConfig, onResume, onActivityResult,
 * getLayoutInflater and the dialog callbacks, so inflation sees the chosen density. The class also
 * tracks pause state and replays runnables queued with postOnResume on the next resume. While the
 * static transitionsEnabled is set, it calls overridePendingTransition with both animation ids 0
 * after finish and startActivityForResult.
 */
package dk.lantevik.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import app.gameplay.AppInfo;
import app.gameplay.CrashReporter;
import app.gameplay.FontProvider;
import app.gameplay.MathUtils;
import app.gameplay.SdkVersion;
import app.gameplay.ThreadAssertions;

import dk.lantevik.androidapi13.ConfigurationSdk13;
import dk.lantevik.androidapi17.ConfigurationSdk17;
import dk.lantevik.androidapi4.DisplayMetricsSdk4;
import dk.lantevik.androidapi5.ActivitySdk5;

import java.util.ArrayList;
import java.util.Set;

public abstract class GameActivity extends Activity implements FontProvider {
    public static String prefKeyFirstVersion = "prefKeyFirstVersioncodeOfThisAppSeen";
    /**
     * Static, so it is shared by every GameActivity instance; finish and startActivityForResult
     * read it.
     */
    public static boolean transitionsEnabled = false;

    private static final float standardDPI = 160;
    /**
     * Density buckets in dpi, ascending: 120, 160, 240, 320 and 480. DENSITY_BY_RESOLUTION passes
     * its computed dpi together with this array to MathUtils.nearest.
     */
    public static final float[] densityBuckets = new float[]{
            standardDPI * (3f / 4f),
            standardDPI,
            standardDPI * (3f / 2f),
            standardDPI * (2f),
            standardDPI * (3f)
    };

    /**
     * Only setDensityConfig changes this, and the change applies at once because that method
     * recomputes the metrics.
     */
    private GameActivity.DensityConfig densityConfig = GameActivity.DensityConfig.DENSITY_BY_RESOLUTION;
    /**
     * Stays null until updateDisplayMetrics first runs, and getDensity throws until then.
     */
    private DisplayMetrics displayMetrics;
    public boolean paused;
    /**
     * Filled by postOnResume. Because it is a set, posting the same Runnable instance twice before
     * a resume runs it once, and the run order is not the posting order.
     */
    private final Set pendingRunnables = Sets.newHashSet();

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Crash reporting is installed only when AppInfo reports a version code above zero.
        if (AppInfo.getVersionCode(this) > 0) {
            CrashReporter.install(this);
        }
        ThreadAssertions.uiThreadId = Thread.currentThread().getId();
        super.onCreate(savedInstance);
    }

    public final void setDensityConfig(GameActivity.DensityConfig densityConfig) {
        this.densityConfig = densityConfig;
        updateDisplayMetrics();
    }

    public final void updateDisplayMetrics() {
        displayMetrics = computeDisplayMetrics(getResources(), densityConfig, getWindowManager().getDefaultDisplay());
    }

    /**
     * Starts from the display's real metrics. On API 11 and above it may replace the density and
     * then pushes the result into the given Resources' configuration, changing that shared object
     * and not only the returned metrics. Below API 11 the metrics are returned as read and
     * resources is left untouched.
     */
    public static DisplayMetrics computeDisplayMetrics(final Resources resources, GameActivity.DensityConfig densityConfig, final Display display) {

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        if (SdkVersion.apiLevel >= 11) {
            switch (densityConfig) {
                case DENSITY_BY_RESOLUTION: {
                    float minDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    float neutralDensity = 320;
                    // The smaller side is scaled so that 320 px maps to 160 dpi. A 480x800 display
                    // gives 480 / 320 * 160 = 240, and a 720x1280 display gives 360 before the
                    // bucket lookup.
                    float dpi = (minDimension / neutralDensity) * standardDPI;
                    // The value returned by MathUtils.nearest is truncated to an int and becomes
                    // densityDpi, xdpi and ydpi alike.
                    dpi = (int) MathUtils.nearest(dpi, densityBuckets);
                    DisplayMetricsSdk4.setDensityDpi(displayMetrics, (int) dpi);
                    displayMetrics.xdpi = dpi;
                    displayMetrics.ydpi = dpi;
                    // calculate and set density and set scaledDensity to the same value
                    float density = dpi / standardDPI;
                    // density is dpi / 160, so 240 dpi gives 1.5. Setting scaledDensity to the
                    // same value makes sp units the same size as dp units under these metrics.
                    displayMetrics.scaledDensity = displayMetrics.density = density;
                    break;
                }
            }

            // update densitydpi of the resources configuration to match the changed setting
            int densityDpi = DisplayMetricsSdk4.getDensityDpi(displayMetrics);
            // This also runs for DENSITY_DEFAULT, in which case the configuration receives the
            // display's own densityDpi.
            Configuration conf = resources.getConfiguration();
            ConfigurationSdk17.setDensityDpi(conf, densityDpi);
            // Screen size in dp is pixels divided by the final density, truncated. For 480x800 at
            // density 1.5 that gives 320 x 533.
            ConfigurationSdk13.setScreenWidthDp(conf, (int) (displayMetrics.widthPixels / displayMetrics.density));
            ConfigurationSdk13.setScreenHeightDp(conf, (int) (displayMetrics.heightPixels / displayMetrics.density));
            resources.updateConfiguration(conf, displayMetrics);
        }

        return displayMetrics;
    }

    public final float getDensity() {
        if (displayMetrics == null) {
            // Thrown when called before updateDisplayMetrics has run, for example before
            // setDensityConfig, onResume or getLayoutInflater.
            throw new IllegalStateException("not initialized yet");
        }
        return displayMetrics.density;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // ensure we have used the correct DisplayMetrics
        updateDisplayMetrics();
        return super.getLayoutInflater();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // ensure we have used the correct DisplayMetrics
        updateDisplayMetrics();
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // ensure we have used the correct DisplayMetrics
        updateDisplayMetrics();
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ensure we have used the correct DisplayMetrics
        updateDisplayMetrics();
        paused = false;

        if (pendingRunnables.size() > 0) {
            // The set is copied and cleared before running, so a runnable that posts again is
            // queued for the next resume instead of running in this loop.
            final ArrayList<Runnable> runnables = Lists.newArrayList(pendingRunnables);
            pendingRunnables.clear();

            for (final Runnable r : runnables) {
                r.run();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ensure we have used the correct DisplayMetrics
        updateDisplayMetrics();
    }

    @Override
    public void finish() {
        super.finish();
        if (transitionsEnabled) {
            // overridePendingTransition has to follow finish to affect the closing animation.
            ActivitySdk5.overridePendingTransition(this, 0, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (transitionsEnabled) {
            ActivitySdk5.overridePendingTransition(this, 0, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A dummy entry is put into outState on API 11 to 16 only, ahead of super, so the bundle
        // is never empty there.
        if (SdkVersion.apiLevel >= 11 && SdkVersion.apiLevel < 17) {
            // workaround for bug 19917 on API levels 11 to 16
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        }
        super.onSaveInstanceState(outState);
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void postOnResume(Runnable runnable) {
        // This only queues the runnable. Nothing runs until the next onResume, even if the
        // activity is already resumed.
        pendingRunnables.add(runnable);
    }

    /**
     * computeDisplayMetrics handles only DENSITY_BY_RESOLUTION; DENSITY_DEFAULT keeps the
     * display's reported metrics.
     */
    public enum DensityConfig {
        // use the regular resources folder to determine the density and layout base on.
        DENSITY_DEFAULT,
        // select based on a approximately 160pixel/inch equivalent scaling of the smaller of width/height.
        DENSITY_BY_RESOLUTION,
    }
}
