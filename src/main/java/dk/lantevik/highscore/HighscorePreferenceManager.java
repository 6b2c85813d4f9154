/*
 * Static wrapper around the app's default SharedPreferences. It holds the highscore player name,
 * the radius, cached rank strings per item with their save time, and a customer id. init must be
 * called before any other method, which otherwise fails on the null prefs or context.
 */
package dk.lantevik.highscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Calendar;
import java.util.Date;

public final class HighscorePreferenceManager {
	private static Context appContext;
	private static SharedPreferences prefs;

    public static void init(Context context) {
    	// Repeated calls with the same context keep the existing preferences object.
    	if (appContext == context) {
    	} else {
    		appContext = context;
    		prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	}	
	}

	public static String getCustomerId() {
		
        String id = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        // When the system id is null, an id is generated once, persisted, and returned from the
        // store on later calls.
        if (id == null) {
        	String key = "generatedCustomerId";
        	id = prefs.getString(key, "");
        	
        	if (id.length() == 0) {
        		id = "GENERATED" + Long.toString(System.nanoTime(), 36);
        		SharedPreferences.Editor edit = prefs.edit();
        		edit.putString(key, id);
        		edit.commit();
        	}
        }
        
        return id;
	}
	
	public static Date getCachedRanksDate(int itemId) {
		// An item that was never stored gives 0, which is a Date at the epoch.
		long date = prefs.getLong("dateOfCachedRanks" + itemId, 0);
		return new Date(date);
	}
	
	public static String getCachedRanks(int itemId) {
		return prefs.getString("cachedRanks" + itemId, "");
	}
	
	public static void setCachedRanks(int itemId, String data) {
		SharedPreferences.Editor edit = prefs.edit();
		// The save time is written with the data, so getCachedRanksDate can tell how old the cache
		// is.
		edit.putLong("dateOfCachedRanks" + itemId, Calendar.getInstance().getTimeInMillis());
		edit.putString("cachedRanks" + itemId, data);
		edit.commit();
	}
	
	public static String getHighscoreName(String defaultName) {
	    return prefs.getString("highscorename", defaultName);
	}
	
	public static void setHighscoreName(String name) {
	    SharedPreferences.Editor edit = prefs.edit();
	    edit.putString("highscorename", name);
	    edit.commit();
	}
	
	public static int getDefaultRank() {
		// Always 0; HighScoreViewController uses it as its rank lookup value.
		return 0;
	}

	public static int getHighScoreRank(int id) {
		return prefs.getInt("highScoreRank_" + id, 0);
	}

	public static final HighscorePreferenceManager.Radius defaultRadius = HighscorePreferenceManager.Radius.Global;
	
	public static HighscorePreferenceManager.Radius getRadius() {
		final int defaultValue = defaultRadius.ordinal();
		final String key = "prefkeyhighscoreradius";
		final int value = prefs.getInt(key, defaultValue);
		// A stored value outside the enum's range throws ArrayIndexOutOfBoundsException.
		return HighscorePreferenceManager.Radius.values()[value];
	}

	public static void setRadius(HighscorePreferenceManager.Radius r) {
		final int value = r.ordinal();
		final String key = "prefkeyhighscoreradius";
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * Stored by ordinal under "prefkeyhighscoreradius".
	 */
	public enum Radius {
		/**
		 * Reordering or inserting constants changes which radius existing stored ordinals map to.
		 */
		Global, Country, City, ZipCode
	}
}
