/*
 * Fetches the URL given as the first execute argument off the main thread and returns the body
 * text, or an error string with a decoded prefix. On the main thread, onPostExecute strips spaces
 * and newlines, decodes the body, parses it as JSON and compares its version field with
 * currentVersion. A newer server version goes to the listener's updateApp; otherwise a toast
 * appears only when the main activity has requested an update. currentVersion and callback must be
 * set before execute.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belnono.udp.MainActivity;
import com.belnono.udp.MainActivityUpdateListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONObject;

import static app.text.StringTable.decode;
import static app.text.StringTable.decodeValue;

public class VersionCheckTask extends AsyncTask<String, Void, String> {
    public interface UpdateCallback {
        void onVersionChecked(String newContent);
    }
    public String currentVersion;
    public String configUrl;
    public UpdateCallback callback;

    public VersionCheckTask(Context context) {
    }


    @Override
    public String doInBackground(String... params) {
        String theResult;
        StringBuilder builder;
        BufferedReader reader;
        char[] buffer;
        int read;
        HttpURLConnection conn = null;
        try {
            // A missing params[0] throws ArrayIndexOutOfBoundsException, which the catch turns
            // into an error string like any other failure.
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setRequestMethod(decode("", ""));
            conn.connect();
            builder = new StringBuilder();
            buffer = new char[1024];
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            read = reader.read(buffer, 0, 1024);
            // reader.read returns -1 at end of stream, ending the loop; each pass appends only the
            // count actually read, at most 1024 chars.
            while(read > 0) {
                builder.append(buffer, 0, read);
                read = reader.read(buffer, 0, 1024);
            }
            theResult = builder.toString();
        } catch (Exception e) {
            theResult = decode("", "") + e.getMessage();
        } finally {
            // conn stays null when the URL or openConnection throws, so disconnect runs only for
            // an opened connection.
            if (conn != null) conn.disconnect();
        }
        return theResult;
    }

    /**
     * Splits both strings on a decoded separator and compares part by part. Parts [1,4,2] against
     * [1,3,9]: pos stops at 1, 4 > 3, so true. Parts [1,2] against [1,2,0]: nothing differs and
     * the server has fewer parts, so false; equal strings also give false. A non-numeric differing
     * part makes Integer.valueOf throw NumberFormatException.
     */
    public final boolean isNewerVersion(String versionServer, String versionApp) {
        String[] arrayServer = versionServer.split(decode("", ""));
        String[] arrayApp = versionApp.split(decode("", ""));
        int pos = 0;
        while (pos < arrayServer.length && pos < arrayApp.length && arrayServer[pos].equals(arrayApp[pos])) { //Find diverging subversions
            pos++;
        }
        if (pos<arrayServer.length && pos<arrayApp.length) { //Diverging subversions found
            return Integer.signum(Integer.valueOf(arrayServer[pos]).compareTo(Integer.valueOf(arrayApp[pos]))) > 0;
        } else { //No diverging subversions
            return Integer.signum(arrayServer.length-arrayApp.length) > 0; //More version parts
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (result.startsWith(decode("", ""))) {
            Objects.requireNonNull(callback);
        } else {
            try {
                // updateApp later receives this stripped text, not the decoded JSON.
                String cleanResult = result.replace(" ", "");
                cleanResult = cleanResult.replace("\n", "");
                String decodedResult = decodeValue(cleanResult);
                JSONObject object = new JSONObject(decodedResult);
                String versionServerVersion = object.getString(decode("", ""));
                // A NumberFormatException here, a JSON error, or a callback that is not a
                // MainActivityUpdateListener all fall to the catch below.
                if (isNewerVersion(versionServerVersion, currentVersion)) { //check if new version is available
                    ((MainActivityUpdateListener) callback).updateApp(cleanResult);
                } else {
                    MainActivity mainActivity = ((MainActivityUpdateListener) callback).mainActivity;
                    if (mainActivity.updateRequested) {
                        Toast.makeText(mainActivity, decode("", ""), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Objects.requireNonNull(callback);
            }
        }
        super.onPostExecute(result);
    }
}
