package app.gameplay;

import dk.lantevik.highscore.StaticRankCache$1;

import java.util.Map;

public final class RankCache2
{
	/**
	 * One static instance shared by every user of this class.
	 */
	public static final Map rankCache = new StaticRankCache$1();
}
