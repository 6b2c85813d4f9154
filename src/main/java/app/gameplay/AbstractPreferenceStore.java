/*
 * Adds typed helpers on top of the abstract KeyValueStore operations, which a subclass supplies.
 * Keys are either plain strings or Android string resource ids resolved through
 * GameConstants.resources, so that field must be set before any resource-keyed method runs. Signed
 * integers are stored next to a second entry, key + "_signaturePostFix", holding md5Hex of
 * "key:value". getSignedInt recomputes that hash and returns 0 on a mismatch, and incrementSigned
 * reads and writes through this pair. md5Hex relies on SaltedSha1.salt, so KeyDigest.initSalt must
 * run first or the hash call throws.
 */
package app.gameplay;

import android.util.Log;

import com.privemex.tdfull2.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class AbstractPreferenceStore implements KeyValueStore 
{
	/**
	 * Writes true only when the key holds nothing yet, so an earlier choice of false is kept.
	 */
	public final synchronized void enableSoundByDefault()
	{
		final String key = GameConstants.resources.getString(R.string.prefKeySoundOn);
		setDefaultTrue(key);
	}

	private synchronized void setDefaultTrue(String key) {
		if (!contains(key)) {
			putBoolean(key, true);
		}
	}

	public final synchronized void setLastCachedOnlineProperties(String value)
	{
		final String key = GameConstants.resources.getString(R.string.prefKeyLastCachedOnlineProperties);
		putString(key, value);
	}

	public final synchronized void setLastMessageOfTheDay(int value)
	{
		final String key = GameConstants.resources.getString(R.string.prefKeyLastMessageOfTheDay);
		putInt(key, value);
	}

	public final synchronized void putBooleanByResId(int id, boolean value)
	{
		putBoolean(GameConstants.resources.getString(id), value);
	}

	public final synchronized String getLastCachedOnlineProperties()
	{
		return getString(GameConstants.resources.getString(R.string.prefKeyLastCachedOnlineProperties), "");
	}

	public final synchronized String getStringOrEmpty(String key)
	{
		return getString(key, "");
	}

	public final synchronized int getLastMessageOfTheDay()
	{
		return getInt(GameConstants.resources.getString(R.string.prefKeyLastMessageOfTheDay), 0);
	}

	public final synchronized int getIntOrZero(String key)
	{
		return getInt(key, 0);
	}

	/**
	 * A missing key counts as 0, so adding 5 to an absent key stores and returns 5. The read and
	 * the write sit under this object's lock, so two adds on the same store can't interleave. The
	 * sum wraps on int overflow.
	 */
	private synchronized int addToStoredInt(String key, int value)
	{
		final int updatedValue = getInt(key, 0) + value;
		putInt(key, updatedValue);
		return updatedValue;
	}

	/**
	 * Unlike addInt, this starts from getSignedInt. A value whose hash entry is missing or doesn't
	 * match is treated as 0 before delta is added, and the result is written back with a fresh
	 * hash.
	 */
	public final synchronized int incrementSigned(String key, int delta)
	{
		final int updatedValue = getSignedInt(key) + delta;
		setSignedInt(key, updatedValue);
		return updatedValue;
	}

	public final synchronized int addInt(String key, final int valueToAdd)
	{
		return addToStoredInt(key, valueToAdd);
	}

	public final synchronized boolean getBooleanByResId(int id)
	{
		return getBooleanRes(id);
	}

	private synchronized boolean getBooleanRes(int id)
	{
		return getBoolean(GameConstants.resources.getString(id));
	}

	@Override
	public final synchronized boolean isFlagSet(final String key)
	{
		return getBoolean(key);
	}

	
	/**
	 * Returns the id stored under "generatedCustomerId". On first use it creates one from
	 * System.nanoTime in base 36 (Character.MAX_RADIX) with a "GENERATED" prefix; later calls
	 * return the stored id.
	 */
	final synchronized String getOrCreateCustomerId()
	{
		final String customerIdKey = "generatedCustomerId";
		String customerId = getString(customerIdKey, "");
		if (customerId.length() == 0)
		{
			customerId = "GENERATED" + Long.toString(System.nanoTime(), Character.MAX_RADIX);
			putString(customerIdKey, customerId);
		}
		return customerId;
	}

	
	/**
	 * Appends the SaltedSha1 result to the text, MD5-hashes its UTF-8 bytes and returns lowercase
	 * hex. If UTF-8 is unavailable it returns an error marker string instead of a digest.
	 */
	public static String md5Hex(final String text)
	{
		final String plaintext = text + SaltedSha1.hashSaltedSha1("");
		byte[] bytes;
		try
		{
			bytes = plaintext.getBytes("UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			if (DebugFlags.logEnabled)
			{
				Log.e("TowerGame", "UTF-8 encoding not supported on this platform", e);
			}
			return "&error=UTF8_Not_Available";
		}
		byte[] d1bytes = null;
		try
		{
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(bytes);
			d1bytes = digest.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		final String d1 = toHex(d1bytes);
		// MD5 gives 16 bytes, so a correct hex form has exactly 32 characters; any other length
		// throws.
		if (d1.length() != 32)
		{
			throw new RuntimeException("computation, l=" + d1.length());
		}
		return d1;
	}

	/**
	 * Converts each byte to two hex digits, high nibble first. For byte 0xA7, the shift on the
	 * sign-extended value gives (byte)0xFA, and masking with 0x0F turns that into index 10, "a";
	 * then the low nibble gives "7". Without that mask, negative bytes would give negative
	 * indexes. Returns null for a null or empty array.
	 */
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

	
	// Returns the stored value, or 0 when its signature does not match
	public final synchronized int getSignedInt(final String key)
	{
		final int value = getInt(key, 0);
		// For key "gold" holding 50, the stored companion must equal md5Hex("gold:50") for the 50
		// to be returned.
		final String storedFix = getString(key + "_signaturePostFix", "");
		final String fix = md5Hex(key + ":" + value);
		int signedValue;
		if (!storedFix.equals(fix))
		{
			signedValue = 0;
		}
		else
		{
			signedValue = value;
		}
		return signedValue;
	}

	
	/**
	 * The value is written first and then its hash; getSignedInt returns the value only when both
	 * entries agree.
	 */
	public final synchronized void setSignedInt(final String key, final int value)
	{
		putInt(key, value);
		final String fix = md5Hex(key + ":" + value);
		putString(key + "_signaturePostFix", fix);
	}
}
