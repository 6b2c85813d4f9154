package app.gameplay;

import android.os.Build;

/** The platform's API level. */
public final class SdkVersion {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private SdkVersion() {
    }
}
