/*
 * Extends GameActivity by forwarding lifecycle events to registered AdLifecycle listeners. pause
 * and resume are forwarded only while lifecycleEnabled is true, and onCreate resets it to false,
 * so a subclass must set it afterwards. destroy is forwarded on every onDestroy regardless of the
 * flag. Each dispatch iterates over a copy of the list, so a listener may add listeners during its
 * callback.
 */
package dk.lantevik.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.common.collect.Lists;

import app.gameplay.AdLifecycle;
import app.gameplay.SdkVersion;

import java.util.ArrayList;
import java.util.List;

public abstract class GameEventActivity extends GameActivity {

    public final List lifecycleListeners = Lists.newArrayList();
    public boolean lifecycleEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleEnabled = false;
        if (SdkVersion.apiLevel >= 10) {
            // On API 10 and above, a fixed landscape request is widened to sensor landscape, which
            // allows both landscape directions.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (lifecycleEnabled) {
            final ArrayList<AdLifecycle> listeners = Lists.newArrayList(lifecycleListeners);
            for (final AdLifecycle l : listeners) {
                l.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lifecycleEnabled) {
            final ArrayList<AdLifecycle> listeners = Lists.newArrayList(lifecycleListeners);
            for (final AdLifecycle l : listeners) {
                l.resume();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        final ArrayList<AdLifecycle> listeners = Lists.newArrayList(lifecycleListeners);
        for (final AdLifecycle l : listeners) {
            l.destroy();
        }
    }

    public final void addLifecycleListener(AdLifecycle adLifecycle) {
        lifecycleListeners.add(adLifecycle);
    }
}
