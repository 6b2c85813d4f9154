/*
 * Exposes a single static Map, created once when the class loads and shared by all callers.
 */
package dk.lantevik.highscore;

import java.util.Map;

public final class StaticRankCache
{
	public static final Map rankCache = new StaticRankCache$1();
}
