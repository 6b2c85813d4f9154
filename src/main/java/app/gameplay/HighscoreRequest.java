/*
 * Builds and issues one highscore query for a map and screen size, and holds three score lists
 * plus done and failed flags. fetch assembles the URL from buildParams, the saved rank and name,
 * and the chosen radius. It appends a checksum from sign and passes the URL to RemoteListTask. The
 * list setters are package-private, and every list and flag accessor is synchronized, so tasks on
 * other threads read consistent state.
 */
package app.gameplay;

import android.util.Log;

import com.google.common.collect.Lists;

import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.HighscorePreferenceManager.Radius;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class HighscoreRequest {
	/**
	 * Per-process token fixed once at class load and sent as sessionid by every buildParams call.
	 */
	private static final String sessionToken;
	private final ArrayList dailyScores;
	private final int mapId;
	private final int width;

	private final int height;
	private final ArrayList scores;
	private final ArrayList countryScores;
	private boolean failed;
	private boolean done;
	
	static
	{
		// Rendered in base 36, so for example a nanoTime of 1295 (35*36+35) becomes "zz".
		long time= System.nanoTime();
		String toS= Long.toString(time, 36);
		sessionToken = toS;
	}
	
	public HighscoreRequest(int mapId, int width, int height) {
		dailyScores = Lists.newArrayList();
		scores = Lists.newArrayList();
		countryScores = Lists.newArrayList();
		this.mapId= mapId;
		this.width= width;
		this.height= height;
	}
	
	public final void fetch() {
			String params = buildParams(mapId, width, height);
			// The saved rank and name go out as score and name; when no name is saved,
			// getHighscoreName returns the empty default passed here.
			int score = HighscorePreferenceManager.getDefaultRank();
			String scoreName= HighscorePreferenceManager.getHighscoreName("");
			String url = "http://scores.example/highscore/php/getHighscores.php?" + params + "&score=" + score
					+ "&name=" + urlEncode(scoreName);
			Radius radius = HighscorePreferenceManager.getRadius();
			String suffix;
			// Each radius maps to one type value, and an enum constant not listed here makes fetch
			// throw instead of sending a query without a type.
			switch (radius) {
			case City:
				suffix = "city";
				break;
			case Country:
				suffix = "country";
				break;
			case ZipCode:
				suffix = "zipcode";
				break;
			case Global:
				suffix = "global";
				break;
			default:
				throw new RuntimeException("" + radius);
			}
			url = url + "&type=" + suffix;
			// The checksum covers the whole URL including type, so it must be appended last; any
			// parameter added after it would not be covered.
			url = url + sign(url);
			try {
				// markDone runs only when the URL parses and load returns. A malformed URL marks
				// the request failed instead, which makes HighscoreFetchTask build a fresh request
				// on its next call.
				new RemoteListTask(this, new URL(url), 0).load();
				markDone();
				
			} catch (MalformedURLException e) {
				markFailed();
				if (DebugFlags.logEnabled)
					Log.e("GameStudio", "Url: url", e);
			}
	}
	
	public final synchronized ArrayList getScores() {
		return scores;
	}

	/**
	 * Returns a fragment that starts with '&'. It carries map, api level, a fixed game value,
	 * width, height, session, device, country, city, zip code and build variant, with map and
	 * free-text values URL-encoded. RankCache uses it for rank queries as well.
	 */
	public static String buildParams(int mapId, int width, int height) {
		String map= urlEncode(mapId+"");
		final int api= SdkVersion.apiLevel;
		final String sessionId= sessionToken;
		final String deviceId= HighscorePreferenceManager.getCustomerId();
		final String country= UserLocation.get().country;
		final String city= UserLocation.get().city;
		final String zipCode= UserLocation.get().postalCode;
		
		String versionCodeParam= "&versioncode=" + GameConstants.buildVariant;
		String params= "&map="+map+ "&api="+api + "&game="+8+"&width="+width+"&height="+height
				+ "&sessionid="+sessionId +"&deviceid="+urlEncode(deviceId)
				+"&country="+urlEncode(country) + "&city="+urlEncode(city)
				+"&zipcode="+urlEncode(zipCode)
				+versionCodeParam;
		return params;
	}

	/**
	 * Form-encodes as UTF-8, for example "a b&c" becomes "a+b%26c".
	 */
	public static String urlEncode(String string) {
		try {
			return URLEncoder.encode(string, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			if (DebugFlags.logEnabled)
				Log.e("GameStudio","UTF-8 encoding not supported on this platform", e);

			// Without UTF-8 the raw text is returned with an error parameter appended, so the
			// query still goes out.
			return string + "&error=UTF8_Not_Available";
		}
	}

	/**
	 * Clears and refills the list that getScores returns, in place, so a reference already handed
	 * out sees the new entries; the argument list itself is not kept.
	 */
	final synchronized void setDailyScores(ArrayList scores) {
		this.scores.clear();
		this.scores.addAll(scores);
	}
	final synchronized void setCountryScores(ArrayList scores) {
		this.countryScores.clear();
		this.countryScores.addAll(scores);
	}

	final synchronized void setScores(ArrayList dailyScores) {
		this.dailyScores.clear();
		this.dailyScores.addAll(dailyScores);
	}

	/**
	 * Hashes the URL text plus the Signer output with MD5 and returns "&checksum=" followed by 32
	 * lowercase hex characters, since the 16 digest bytes give two characters each.
	 */
	static String sign(String string) {
		byte[] bytes = null;
		// Signer.key must already be set by KeyInitializer.init, or Signer.sign throws
		// IllegalStateException.
		string= string+Signer.sign("");
		try
		{
			bytes= string.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			if (DebugFlags.logEnabled)
				Log.e("GameStudio","UTF-8 encoding not supported on this platform", e);

			return "&error=UTF8_Not_Available";
		}
		MessageDigest md;
		byte[] digest= null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bytes);
			digest= md.digest();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		
		String resultString = toHex(digest);
		// Only a full 32-character digest is accepted; any other length throws instead of sending
		// a short checksum.
		if (resultString.length() == 32)
			return "&checksum=" + resultString; 
		throw new RuntimeException("computation, l="+resultString.length());
	}
	
	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; it returns null for null or
	 * empty input.
	 */
	private static String toHex(byte[] bytes)
	{
		String bufferString = null;
		if (bytes != null && bytes.length > 0) {
			String hex[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
					"9", "a", "b", "c", "d", "e", "f" };
			StringBuffer buffer = new StringBuffer(bytes.length * 2);

			for (int i = 0; i < bytes.length; ++i) {
				byte byte1 = (byte) (bytes[i] & 0xF0);
				byte1 = (byte) (byte1 >>> 4);
				// This mask is needed because the byte is sign-extended before the shift. For
				// 0xA7, the masked high part 0xA0 becomes -96, >>> 4 then gives -6, and masking
				// with 0xF leaves 10, which is "a".
				byte1 = (byte) (byte1 & 0xF);
				buffer.append(hex[byte1]);
				byte byte2 = (byte) (bytes[i] & 0xF);
				buffer.append(hex[byte2]);
			}

			bufferString = new String(buffer);
		}
		return bufferString;
	}

	public final synchronized void markFailed() {
		this.failed= true;
	}

	public final synchronized boolean isFailed()
	{
		return failed;
	}

	public final synchronized boolean isDone() {
		return done;
	}

	private synchronized void markDone() {
		this.done= true;
	}

}
