package app.gameplay;

public final class Cfg
{
	/**
	 * Alpha builds send detailed statistics from the first play on.
	 */
	public static boolean alpha = false;
}
