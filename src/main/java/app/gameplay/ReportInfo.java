package app.gameplay;

/**
 * Device and app facts written at the top of each stacktrace file; filled by CrashReporter.
 */
public final class ReportInfo
{
	public static String appVersion;
	public static String versionCode;
	public static String packageName;
	public static String filesPath;
	public static String osRelease;
	public static String manufacturer;
	public static String deviceModel;
	public static String product;
	/** The OpenGL renderer string. */
	public static String buildType;
	public static boolean useOpenGl;
}
