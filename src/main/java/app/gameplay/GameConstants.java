/*
 * Mutable static settings read across the app: scales, offsets, version and build info, and the
 * Android Resources used to resolve preference keys. OnlineProperties reads fullVersion,
 * versionCode and logging from here. Two helpers resolve the app's package name and map an integer
 * constant back to a field name by reflection.
 */
package app.gameplay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.privemex.tdfull2.TowerDefenseActivity;

import java.lang.reflect.Field;

public final class GameConstants
{
	private GameConstants() {
		//Private constructor for Utility class
	}

	/**
	 * Asks the PackageManager for this package's info. If that lookup fails, it falls back to the
	 * Java package of TowerDefenseActivity.
	 */
	public static String getAppPackageName(final Context context) {
		try	{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		}
		catch (PackageManager.NameNotFoundException e) {
			return TowerDefenseActivity.class.getPackage().getName();
		}
	}

	public static float scale;

	public static float densityScale;

	public static String storeName;

	public static int versionCode;

	public static String sdkName = null;

	public static String edition = null;

	public static String appName = null;

	public static boolean debug;

	public static boolean logging;

	public static int buildVariant;

	public static boolean fullVersion;

	public static float uiScale;

	public static float offsetX;

	public static float offsetY;

	/**
	 * AbstractPreferenceStore calls getString on this for every resource-keyed preference, so it
	 * must be set before those helpers run.
	 */
	public static Resources resources;

	public static void checkInitialized(Object result) {
		if (result == null) {
			throw new RuntimeException("Util initialization error");
		}
	}
	public static int layoutId;

	public static String[] rankTitles;

	// Searches the static int fields of the class and its nested classes for the given value
	public static String findConstantName(int id, Class classToSearch, boolean includeValue) {
		String result = "<UnknownId>";
		boolean found = false;

		// Only fields declared on this class are checked here. getInt(null) throws for instance
		// fields or non-int fields; those exceptions are printed and the field is skipped.
		Field[] fields = classToSearch.getDeclaredFields();
		for (Field field : fields) {
			try {
				if (field.getInt(null) == id) {
					result = field.getName();
					if (includeValue) {
						result += String.format("", id);
					}
					found = true;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!found) {
			// Nested classes are searched recursively only when no direct field matched. If
			// several match, the last one found wins, and "<UnknownId>" stays when none does.
			for (Class c : classToSearch.getDeclaredClasses()) {
				String tmp = findConstantName(id, c, includeValue);
				if(tmp.equals("<UnknownId>")) {
					continue;
				}
				result = tmp;
			}
		}
		return result;
	}
}
