/*
 * Converts a SaveGame to a Base64 string of its Java serialization and back. serialize turns any
 * failure into a RuntimeException. deserialize does not throw on bad input: it shows a toast if an
 * activity exists, reports the exception, may log it and returns null, so callers have to handle a
 * null game.
 */
package app.gameplay;

import android.util.Log;

import dk.lantevik.gameplatform.savegame.SaveGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SaveGameSerializer
{
  public static String serialize(SaveGame game)
  {
    ByteArrayOutputStream byteStream;
    try
    {
      byteStream = new ByteArrayOutputStream();
      ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
      objectStream.writeObject(game);
      // Closing the object stream flushes its buffered bytes; toByteArray without that could miss
      // the end of the data.
      objectStream.close();
      byteStream.close();
    }
    catch (Exception e)
    {
      throw new RuntimeException("error serializing: ", e);
    }
    return Base64Codec.encode(byteStream.toByteArray());
  }
  
  public static SaveGame deserialize(String encoded)
  {
    SaveGame game;
    try
    {
      byte[] bytes = Base64Codec.decode(encoded);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
      ObjectInputStream objectStream = new ObjectInputStream(byteStream);
      // If a different type was stored, the cast throws ClassCastException, which the same catch
      // handles.
      game = (SaveGame)objectStream.readObject();
      objectStream.close();
      byteStream.close();
    }
    catch (Exception e)
    {
      if (Engine.activity != null) {
        ToastHelper.showMessage(Engine.activity, "Sorry, but we lost your save game. Issue has been reported", true);
      }
      CrashHandler.reportException(e);
      if (DebugFlags.logEnabled) {
        Log.e("GameStudio", "Unable to deserialize game", e);
      }
      game = null;
    }
    return game;
  }
}
