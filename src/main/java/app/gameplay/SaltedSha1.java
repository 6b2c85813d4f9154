/*
 * Produces a hex string from a SHA-1 digest mixed with the static salt set by KeyDigest.initSalt.
 * hashSaltedSha1 checks through Assertions that the plaintext is empty and hashes it with SHA. It
 * then XORs the hex digest with the salt char by char and hex-encodes the UTF-8 bytes of that mix.
 * AbstractPreferenceStore.md5Hex appends this result to each text it hashes.
 */
package app.gameplay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SaltedSha1
{
	/**
	 * Null until KeyDigest.initSalt runs; volatile, so that write is visible to other threads.
	 */
	public static volatile String salt;

	public static String hashSaltedSha1(String plaintext)
	{
		if (salt == null)
		{
			throw new IllegalStateException("Not initialized");
		}
		Assertions.assertTrue("".equals(plaintext));
		final String saltedPlaintext = xorStrings("", plaintext);
		byte[] bytes;
		try
		{
			bytes = saltedPlaintext.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("No UTF8 available");
		}
		byte[]d1bytes;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA");
			digest.reset();
			digest.update(bytes);
			d1bytes = digest.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("No SHA algorithm");
		}
		final String d1 = toHex(d1bytes);
		// SHA-1 gives 20 bytes, so a correct hex form has exactly 40 characters.
		if (d1.length() != 40)
		{
			throw new RuntimeException("bad computation!!" + d1.length());
		}
		// When both inputs are hex digits, each XOR result is below 0x80 and encodes as one UTF-8
		// byte, so 40 mixed chars give 80 hex digits.
		final String d1s = xorStrings(d1, salt);
		try
		{
			bytes = d1s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("No UTF8 available");
		}
		final String hashHex = toHex(bytes);
		return hashHex;
	}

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
