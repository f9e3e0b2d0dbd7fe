/*
 * execute starts one named thread that requests each URL in turn, so a slow or failing URL delays
 * the later ones but never the caller. fetch reads the status code, drains whichever body stream
 * exists, disconnects and logs the code. Any IOException is logged and the loop moves on to the
 * next URL.
 */
package download;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests each given URL once on a background thread; the answer is read and dropped.
 */
public class FetchTask {
    private static final String TAG = "FetchTask";
    private final Context context;

    public FetchTask(Context context) {
        this.context = context;
    }

    public void execute(final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    fetch(url);
                }
            }
        }, TAG).start();
    }

    private void fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits cap how long a single URL can hold the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            // getInputStream throws for status codes of 400 and above, so the error stream is read
            // for those instead; it can be null when there is no body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                while (in.read(buffer) != -1) {
                    // drained so the connection can be reused
                }
                in.close();
            }
            connection.disconnect();
            Log.i(TAG, context.getPackageName() + " fetched " + url + ": " + code);
        } catch (IOException e) {
            Log.w(TAG, "fetch " + url + ": " + e);
        }
    }
}
