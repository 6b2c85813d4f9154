/*
 * Encodes bytes to Base64 text without line breaks and decodes Base64 text back to bytes.
 */
package app.gameplay;

import android.util.Base64;

public final class Base64Codec
{
  public static String encode(byte[] bytes)
  {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  public static byte[] decode(String encoded)
  {
    return Base64.decode(encoded, Base64.DEFAULT);
  }
}
