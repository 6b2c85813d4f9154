package app.gameplay;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo
{
	/** The run's flags, read by the crash and analytics reporting. */
	public static final AppInfo state = new AppInfo();

	/** Set: an exception reported before the crash reporter is installed is rethrown. */
	public boolean enabled;
	/** Set: no analytics events are logged. */
	public boolean debugMode;
	/** Set: reported events are not tracked by analytics. */
	public boolean trackingDisabled;

	private AppInfo() {
		//Private constructor for Utility class
	}

	public static int getVersionCode(final Context context) {
		try	{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
