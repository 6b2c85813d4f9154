/*
 * Background task that downloads the text at a URL. runInBackground turns its first parameter into
 * a string, and fetchUrl reads the response line by line into a StringBuffer. Any failure produces
 * null, and null is what onResult then receives.
 */
package app.gameplay;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class UrlFetchTask extends BackgroundTask {
    @Override
    protected Object runInBackground(final Object... utl) {
        // execute passes its arguments as an Object[]; the first one is the URL.
        return fetchUrl(String.valueOf(utl[0]));
    }

    private static StringBuffer readUrl(URL url) throws IOException {
        BufferedReader in =
            new BufferedReader(new InputStreamReader(url.openStream()),
                1024);
        StringBuffer sb = new StringBuffer();
        try {
            String line = null;
            // readLine strips line endings and each line gets "\n" back, so CRLF becomes LF and a
            // last line without an ending gains one.
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            // The finally block closes the reader even when reading throws.
            in.close();
        }
        return sb;
    }

    public StringBuffer fetchUrl(final String... urls) {
        StringBuffer sb = null;
        final String urlS = urls[0];
        try {
            // MalformedURLException is an IOException, so a bad URL, including the text "null"
            // from a null parameter, returns null without logging.
            sb = readUrl(new URL(urlS));
        } catch (IOException exc) {
            // I/O errors leave the result null.
        } catch (Exception e) {
            // Non-I/O exceptions are logged only while logEnabled is true, and still return null.
            if (DebugFlags.logEnabled) {
                Log.e("GameLog", "Error ocurred fetching url " + urlS, e);
            }
        }
        return sb;
    }
}
