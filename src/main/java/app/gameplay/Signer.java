/*
 * Produces the signature string that HighscoreRequest.sign hashes into its checksum. sign hashes
 * its input with SHA (SHA-1, 20 bytes, 40 hex characters) and XORs that hex text with the key from
 * KeyInitializer. It returns the UTF-8 bytes of the result rendered as hex.
 */
package app.gameplay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Signer {
	/**
	 * Volatile, so a key written by KeyInitializer.init on one thread is seen by sign on another;
	 * null means init has not run.
	 */
	public static volatile String key= null;
	public static String sign(String string)
	{
		if (key == null)
		{
			throw new IllegalStateException("Not initialized");
		}
		Assertions.assertTrue("".equals(string));
		string= xorStrings("", string);
		byte[] bytes = null;
		try
		{
			bytes= string.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new RuntimeException("No UTF8 available");
		}
		MessageDigest md;
		byte[] digest= null;
		try {
			md = MessageDigest.getInstance("SHA");
			md.reset();
			md.update(bytes);
			digest= md.digest();
		} catch (NoSuchAlgorithmException e1) {
			throw new RuntimeException("No SHA algorithm");
		}
		
		string = toHex(digest);
		if (string.length() == 40)
		{
			// The 32-character key XORs the first 32 hex characters, and the last 8 are kept as
			// they are. For example, '3' XOR 'a' is 0x33^0x61 = 0x52, which is 'R'.
			string= xorStrings(string,key);
			try
			{
				bytes= string.getBytes("UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				throw new RuntimeException("No UTF8 available");
			}
				
			// Every character stays below 128 after the XOR, so each is one UTF-8 byte, and the
			// result is 80 hex characters.
			return toHex(bytes);
		}
		throw new RuntimeException("bad computation!!"+string.length());
	}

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
	private static String toHex(byte[] bytes) {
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
