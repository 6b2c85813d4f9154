/*
 * Copies saved preferences from another installed edition of the game into this app's default
 * preference store, and never in the Dev build. The Full, Lite and Beta editions are tried in that
 * order through their preference content providers. The first edition that yields rows ends the
 * chain and leaves its label in importSource. An analytics event records the outcome either way.
 */
package app.gameplay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.privemex.tdfull2.PreferenceProvider;
import com.privemex.tdfull2.PreferenceProvider.columnTypes;

public final class TdImporter {

    /**
     * Stays "none" until an import succeeds, then holds Full, Lite or Beta.
     */
    private static String importSource = "none";

    public static String getImportSource() {
        return importSource;
    }

    public static boolean importFromOtherApps(Activity srcActivity) {
        boolean success = false;

        if (!"Dev".equals(GameConstants.appName)) {
            final PreferenceStore defaultPrefs = PreferenceStores.getDefaultStore();
            if (!defaultPrefs.getBoolean("prefkeyhasReadfromOtherApp")) {
                // The flag is stored before trying, so a failed or crashing attempt is not
                // repeated on later launches.
                defaultPrefs.putBoolean("prefkeyhasReadfromOtherApp", true);
                success = tryImportFrom(srcActivity, false, "com.privemex.tdfull2", "Full");
                success = tryImportFrom(srcActivity, success, "com.privemex.td", "Lite");
                success = tryImportFrom(srcActivity, success, "com.privemex.tdbeta", "Beta");

                if (success) {
                    ImportTracker.record(TdSessionInfo.getInstance().getSessionId());

                    final String predata = TdSessionInfo.getInstance().getDescription();
                    final StringBuilder label = new StringBuilder("TDIMPORT");
                    // The label is TDIMPORT plus the best level plus one, padded to two digits. A
                    // best level of 4 gives TDIMPORT05, and 11 gives TDIMPORT12.
                    final int n = ScenarioLevels.getBestLevel() + 1;
                    label.append(n < 10 ? "0" : "");
                    label.append(n);
                    EventLogger.logEvent("td_import", label.toString(), predata);
                } else {
                    final String predata = "-";
                    EventLogger.logEvent("td_import", "TDNONIMPORT_NOTRIAL", predata);
                }
            }
        }

        return success;
    }

    private static boolean tryImportFrom(Activity srcActivity, boolean success, String importFrom, String name) {
        // Passes success through once an earlier edition worked. It also skips the package that is
        // this app, so the app never reads its own provider.
        if (!success && !importFrom.equals(srcActivity.getPackageName())) {
            final PreferenceStore defaultPrefs = PreferenceStores.getDefaultStore();
            success = copyPreferences(srcActivity, PreferenceProvider.buildPrefsUri(importFrom), defaultPrefs);
            if (success) {
                // Records which edition the data came from.
                importSource = name;
            }
        }
        return success;
    }

    private static boolean copyPreferences(Activity srcActivity, Uri preferencesUri, PreferenceStore defaultPrefs) {
        try {
            // managedQuery ties the cursor to the activity's lifecycle, which is why it is not
            // closed here.
            Cursor cursor = srcActivity.managedQuery(preferencesUri, PreferenceProvider.columnNames, null, null, null);
            if (cursor != null) {
                // A null or empty cursor counts as no data, so the next edition is tried.
                if (cursor.moveToFirst()) {
                    SharedPreferences.Editor editor = defaultPrefs.prefs.edit();

                    putPreference(cursor, editor);

                    while (cursor.moveToNext()) {
                        putPreference(cursor, editor);
                    }

                    editor.commit();
                    // The backup manager is told of the change only when backup is enabled for the
                    // store.
                    if (defaultPrefs.backupEnabled) defaultPrefs.backupManager.dataChanged();
                    return true;
                }
            }
        } catch (Exception e) {
            // The failure is reported as a handled exception and this edition counts as not
            // imported. reportException can rethrow when the crash reporter is not installed and
            // AppInfo.state is enabled.
            CrashHandler.reportException(new RuntimeException("Tried to read data from " + preferencesUri, e));
        }
        return false;
    }

    private static void putPreference(Cursor cursor, SharedPreferences.Editor editor) {
        // columns: 0 = key, 1 = value, 2 = type
        String key = cursor.getString(0);

        // The type column is an ordinal into columnTypes. An out-of-range value throws, and
        // copyPreferences catches it.
        columnTypes type = columnTypes.values()[cursor.getInt(2)];

        switch (type) {
            case String:
                editor.putString(key, cursor.getString(1));
                break;
            case Int:
                editor.putInt(key, cursor.getInt(1));
                break;
            case Float:
                editor.putFloat(key, cursor.getFloat(1));
                break;
            case Long:
                editor.putLong(key, cursor.getLong(1));
                break;
            case Boolean:
                // Booleans arrive as text, so anything other than "true", ignoring case, becomes
                // false.
                editor.putBoolean(key, Boolean.parseBoolean(cursor.getString(1)));
                break;
            default:
                // A type with no case here is reported, and that key is left out while the other
                // rows still copy.
                CrashHandler.reportException(new RuntimeException("errro: " + type));
                break;
        }
    }

}
