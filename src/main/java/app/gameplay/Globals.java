/*
 * Shared static instances: two timestamp formatters with the same pattern and the German locale,
 * an xorshift generator, and a Mersenne Twister generator seeded from System.nanoTime.
 */
package app.gameplay;

import dk.lantevik.util.MersenneTwisterRandom;
import dk.lantevik.util.XorShiftRandom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Globals {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.GERMAN);
    public static DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.GERMAN);
    public static XorShiftRandom xorRandom = new XorShiftRandom();
    public static MersenneTwisterRandom mersenneRandom = new MersenneTwisterRandom(System.nanoTime());
}
