/*
 * A fixed map with one entry, key 1, holding a comma-separated rank table string.
 */
package dk.lantevik.highscore;

import java.util.HashMap;

public final class StaticRankCache$1 extends HashMap
{
	private static final long serialVersionUID = 1L;

	public StaticRankCache$1()
	{
		put(1, "0,0,4226,25,7029,50,8296,60,9711,70,11818,80,16581,90,22691,95,30735,98,35145,99,100000000");
	}
}
