/*
 * Derives the key that Signer.sign needs. It hashes a fixed input with MD5, renders the 16-byte
 * digest as 32 hex characters, XORs that text with a fixed string and stores the result in
 * Signer.key. init must run before any signing, or Signer.sign throws IllegalStateException.
 */
package app.gameplay;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyInitializer {
	public static void init()
	{
		byte[] bytes = null;
		String string= "";
		try
		{
			bytes= string.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			if (DebugFlags.logEnabled)
				Log.e("GameStudio","UTF-8 encoding not supported on this platform", e);

			throw new IllegalStateException("&error=UTF8_Not_Available");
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
		
		String keyStr = toHex(digest);
		// Only a full 32-character hex digest becomes the key; any other outcome makes init throw,
		// and Signer.key keeps its previous value.
		if (keyStr.length() == 32)
		{
			keyStr= xorStrings(keyStr,"");
			Signer.key= keyStr;
		}
		else
			throw new RuntimeException("computation!!"+keyStr.length());
	}
	
	/**
	 * XORs the strings character by character over the shorter length, then appends the rest of
	 * the longer one unchanged. For example, "ab" with "A" gives (char)(97^65) = ' ', then 'b'.
	 */
	private static String xorStrings(String a, String b)
	{
		StringBuilder buffer= new StringBuilder();
		int cnt= Math.min(a.length(), b.length());
		for(int i=0;i<cnt;i++)
			buffer.append((char) (a.charAt(i)^b.charAt(i)));
		for(int i=cnt;i<a.length();i++)
			buffer.append(a.charAt(i));
		for(int i=cnt;i<b.length();i++)
			buffer.append(b.charAt(i));
		
		return buffer.toString();
	}

	/**
	 * Same byte-to-hex rendering as in HighscoreRequest: two lowercase digits per byte, and null
	 * for null or empty input.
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
				byte1 = (byte) (byte1 & 0xF);
				buffer.append(hex[byte1]);
				byte byte2 = (byte) (bytes[i] & 0xF);
				buffer.append(hex[byte2]);
			}

			bufferString = new String(buffer);
		}
		return bufferString;
	}

}
