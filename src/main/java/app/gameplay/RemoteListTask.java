/*
 * Downloads a line-based score list from a URL, parses it into ScoreEntry objects and hands the
 * list to the HighscoreRequest method that type selects (0 daily, 1 scores, 2 country). load does
 * blocking network I/O on the calling thread. Any failure calls markFailed instead of delivering a
 * list, and only errors other than IOException may also be logged.
 */
package app.gameplay;

import android.util.Log;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public final class RemoteListTask
{
  private final HighscoreRequest listener;
  private final URL url;
  private final int type;
  
  public RemoteListTask(HighscoreRequest l, URL u, int t)
  {
    // Only 0, 1 and 2 are accepted; any other type throws before a field is assigned.
    if ((t != 0) && (t != 2) && (t != 1)) {
      throw new IllegalArgumentException("received type: " + t);
    }
    this.listener = l;
    this.url = u;
    this.type = t;
  }
  
  public final void load()
  {
    try
    {
      String content = readUrl(this.url).toString();
      ArrayList<ScoreEntry> entries = Lists.newArrayList();
      String[] tokens = content.split("\n");
      int rank = 1;
      // Each entry spans four lines.
      for (int i = 0; i < tokens.length - 1;) {
        // The fields are read in order: a string, an integer, then two more strings, and rank
        // counts up from 1 in the list's order.
        entries.add(new ScoreEntry(tokens[i++], Integer.parseInt(tokens[i++]), tokens[i++], tokens[i++], rank++));
      }
      if (this.type == 0) {
        listener.setDailyScores(entries);
      } else if (this.type == 1) {
        listener.setScores(entries);
      } else {
        listener.setCountryScores(entries);
      }
    }
    catch (IOException e)
    {
      this.listener.markFailed();
    }
    catch (Exception e)
    {
      this.listener.markFailed();
      if (DebugFlags.logEnabled) {
        Log.e("GameStudio", "Url: " + this.url, e);
      }
    }
  }
  
  public static StringBuffer readUrl(URL url) throws IOException
  {
    // Reads through a 1024-character buffer, writes each line back with a newline, and closes the
    // reader in finally even when reading fails.
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()), 1024);
    StringBuffer sb = new StringBuffer();
    try
    {
      String line;
      while ((line = in.readLine()) != null)
      {
        sb.append(line);
        sb.append("\n");
      }
    }
    finally
    {
      in.close();
    }
    return sb;
  }
}
