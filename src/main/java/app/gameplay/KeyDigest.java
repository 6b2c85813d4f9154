/*
 * Sets the static SaltedSha1.salt that SaltedSha1 and AbstractPreferenceStore.md5Hex depend on.
 * initSalt MD5-hashes a fixed input, hex-encodes the digest, passes it through xorStrings and
 * stores the result. It must run before either hashing path, since both throw while the salt is
 * null.
 */
package app.gameplay;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyDigest
{
	public static void initSalt()
	{
		String digOne = "";
		byte[] saltedBytes;
		try
		{
			saltedBytes = digOne.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("TowerGame", "UTF-8 encoding not supported on this platform", e);
			}
			// Unlike md5Hex, a missing UTF-8 encoding throws here instead of returning a marker,
			// so the salt stays unset.
			throw new IllegalStateException("&error=UTF8_Not_Available");
		}
		byte[]d1bytes = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(saltedBytes);
			d1bytes = digest.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		final String d1 = toHex(d1bytes);
		// The salt is assigned only after this 32-character check passes, so an incomplete digest
		// is not stored.
		if (d1.length() != 32)
		{
			throw new RuntimeException("computation!!" + d1.length());
		}
		SaltedSha1.salt = xorStrings(d1, "");
	}

	/**
	 * XORs the two strings char by char over their common length, then copies the rest of the
	 * longer one unchanged. For example, "ab" with "A" gives (char)(97^65) = (char)32, a space,
	 * followed by "b".
	 */
	private static String xorStrings(final String digest, final String salt)
	{
		final StringBuilder xored = new StringBuilder();
		final int minLength = Math.min(digest.length(), salt.length());
		for (int i = 0; i < minLength; i++)
		{
			xored.append((char) (digest.charAt(i) ^ salt.charAt(i)));
		}
		for (int i = minLength; i < digest.length(); i++)
		{//one is longer than shortest
			xored.append(digest.charAt(i));
		}
		for (int i = minLength; i < salt.length(); i++)
		{
			xored.append(salt.charAt(i));
		}
		return xored.toString();
	}

	private static String toHex(final byte[] digest)
	{
		String hs = null;
		if (digest != null && digest.length > 0)
		{
			byte high, low;
			final String[] hex =
			{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
					"e", "f" };
			final StringBuffer sb = new StringBuffer(digest.length * 2);
			for (int l = 0; l < digest.length; l++)
			{
				high = (byte) ((byte) (digest[l] & 0xF0) >>> 4);
				high = (byte) (high & 0x0F);
				sb.append(hex[high]);
				low = (byte) (digest[l] & 0x0F);
				sb.append(hex[low]);
			}
			hs = new String(sb);
		}
		return hs;
	}
}
