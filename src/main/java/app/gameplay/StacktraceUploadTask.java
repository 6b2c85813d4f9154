/*
 * Uploads crash report files from a folder to a report server on a background thread, then stops
 * the owning ExceptionHandlerService by its start id. Each listed file is read line by line: the
 * first seven lines fill header fields, and the rest becomes the stack trace. These are posted as
 * a URL-encoded form. A file is deleted only after its POST returns without an exception, so
 * undelivered reports stay on disk.
 */
package app.gameplay;

import android.os.AsyncTask;
import android.util.Log;

import com.google.common.collect.Lists;

import dk.lantevik.trace.ExceptionHandlerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ProxySelector;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;

public final class StacktraceUploadTask extends AsyncTask {
    final ExceptionHandlerService service;
    final String filesPath;
    final String[] fileNames;
    final String appPackage;
    /**
     * Handed back to stopSelf when the task ends. Android's stopSelf(int) stops the service only
     * if no later start request has arrived.
     */
    final int startId;

    public StacktraceUploadTask(ExceptionHandlerService service, String filesPath, String[] fileNames, String appPackage, int startId) {
        super();
        this.service = service;
        this.filesPath = filesPath;
        this.fileNames = fileNames;
        this.appPackage = appPackage;
        this.startId = startId;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Runs on a worker thread, and the result is always null.
        return uploadStacktraces();
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Runs on the UI thread after the upload loop, whether or not any file was sent.
        service.stopSelf(startId);
    }

    private Void uploadStacktraces() {
        String filesPath = this.filesPath;
        String[] fileNames = this.fileNames;
        String appPackage = this.appPackage;

        try {

            // A null list is treated as empty, so nothing is read and only the stop in
            // onPostExecute follows.
            if (fileNames == null) {
                fileNames = new String[0];
            }

            if (fileNames.length > 0) {
                for (int i = 0; i < fileNames.length; i++) {
                    // build filename
                    String fileName = filesPath + "/" + fileNames[i];

                    /**
                     * filename format is "VersionCode-Random.stacktrace"
                     * example: 1111-1111.stacktrace
                     */
                    fileNames[i].split("-");

                    // open the file for input
                    BufferedReader reader = new BufferedReader(new FileReader(fileName));

                    // use a string buffer for the stack trace
                    StringBuilder stackTrace = new StringBuilder();

                    // define readLine() return value as an individual line in the stack trace file
                    String line;

                    // individual variables to hold values.
                    String game_render = null; // renderer used by the game (OpenGL or Canvas)
                    String android_version = null; // android version put into report
                    String package_version = null; // Version of the app sending stacktrace
                    String device_model = null; // Device model put into report
                    String device_manufacturer = null; // Device manufacturer
                    String device_product = null; // Device product name
                    String opengl_renderer = null; // OpenGL renderer string.

                    // Each header field takes the next line while it is still null, in the order
                    // of these checks. For a nine-line file, lines one to seven fill
                    // android_version through game_render and lines eight and nine form the trace.
                    // An empty line still fills a field, because readLine returns an empty string
                    // rather than null. A file shorter than seven lines leaves the later fields
                    // null and the trace empty.
                    while ((line = reader.readLine()) != null) {
                        if (android_version == null) {
                            android_version = line;
                            continue;
                        }
                        if (package_version == null) {
                            package_version = line;
                            continue;
                        }
                        if (device_manufacturer == null) {
                            device_manufacturer = line;
                            continue;
                        }
                        if (device_model == null) {
                            device_model = line;
                            continue;
                        }
                        if (device_product == null) {
                            device_product = line;
                            continue;
                        }
                        if (opengl_renderer == null) {
                            opengl_renderer = line;
                            continue;
                        }
                        if (game_render == null) {
                            game_render = line;
                            continue;
                        }

                        stackTrace.append(line);
                        // readLine strips line ends, so lines are rejoined with the platform
                        // separator.
                        stackTrace.append(System.getProperty("line.separator"));
                    }
                    reader.close();

                    // collect all data in a data container to be transmitted via HTTPPost
                    String data = stackTrace.toString();

                    // send the POST message to the server
                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    // Takes the system's proxy setting, as the URL fetches of the game do.
                    httpclient.setRoutePlanner(new ProxySelectorRoutePlanner(
                        httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
                    HttpPost httppost = new HttpPost("http://crashreports.example/stacktraces/server.php");

                    // Add key-value parameters to the POST
                    List<NameValuePair> nameValuePairs = Lists.newArrayList();
                    // Header values go out under these form keys. package_name comes from the
                    // constructor argument and stacktrace holds every line after the header.
                    nameValuePairs.add(new BasicNameValuePair("package_name", appPackage));
                    nameValuePairs.add(new BasicNameValuePair("package_version", package_version));
                    nameValuePairs.add(new BasicNameValuePair("phone_manuf", device_manufacturer));
                    nameValuePairs.add(new BasicNameValuePair("phone_model", device_model));
                    nameValuePairs.add(new BasicNameValuePair("phone_product", device_product));
                    nameValuePairs.add(new BasicNameValuePair("phone_glrend", opengl_renderer));
                    nameValuePairs.add(new BasicNameValuePair("game_render", game_render));
                    nameValuePairs.add(new BasicNameValuePair("android_version", android_version));
                    nameValuePairs.add(new BasicNameValuePair("stacktrace", data));

                    // send POST
                    try {
                        // Any exception from encoding or sending skips the delete below. The file
                        // therefore stays in the folder and is picked up by a later upload.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                        // The response is not inspected, so any reply that arrives without an
                        // exception counts as delivered.
                        httpclient.execute(httppost);

                        // If no exceptions in the try block above, the file was delivered
                        // and thus should be removed.
                        try {
                            // File.delete signals failure by returning false, so the catch sees
                            // only thrown exceptions such as SecurityException.
                            new File(fileName).delete();
                        } catch (Exception e) {
                            if (DebugFlags.logEnabled) Log.e("GameLog", "Error removing file: " + fileName, e);
                        }

                    } catch (Exception e) {
                        if (DebugFlags.logEnabled) Log.e("GameLog", "Failed to transmit stacktrace from file: " + fileName, e);
                    } finally {
                        // A new client is built per file, so its connections are shut down in
                        // finally after each file, sent or not.
                        httpclient.getConnectionManager().shutdown();
                    }
                }
            }
        } catch (IOException e) {
            // An IOException from opening or reading a file leaves the whole loop, so later files
            // in the list are not tried in this run.
            e.printStackTrace();
        }
        return null;
    }
}
