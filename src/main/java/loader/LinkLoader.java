/*
 * Fetches a JSON document from the configured server URL plus a path on a new thread, stores its
 * raw text under a key chosen by isExit, copies the optional "ac_link" and "privacy_link" values
 * into AppConfig and parses the "data" array into LinkItems. The list, or null on any IO or JSON
 * failure, is posted through a main-looper Handler, so the listener always runs on the main
 * thread.
 */
package loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import model.LinkItem;

/**
 * Fetches a list of links from the link server off the main thread, keeps the raw JSON for
 * offline use and hands the parsed links to the screen that asked, on the main thread.
 */
public class LinkLoader {
    private static final String TAG = "LinkLoader";

    public interface LoadListener {
        /** links is null when the fetch or the parse failed; isExit tells which list it is. */
        void onLinksLoaded(ArrayList<LinkItem> links, boolean isExit);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests base URL + path; context must be the LoadListener. The JSON is stored as
     * "exit_json" when isExit, else "splash_json".
     */
    public void load(Context context, final String path, final boolean isExit) {
        // The cast happens on the calling thread, so a context that does not implement
        // LoadListener throws ClassCastException here before any thread starts.
        final LoadListener listener = (LoadListener) context;
        final Context appContext = context.getApplicationContext();
        final String url = AppConfig.getServerUrl(appContext) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<LinkItem> links = null;
                try {
                    String json = fetch(url);
                    JSONObject jsonObject = new JSONObject(json);
                    // Stored only after the text parsed as a JSON object but before "data" is
                    // read, so a reply without a "data" array is still kept even though the
                    // listener gets null.
                    AppConfig.storeJson(appContext, isExit ? "exit_json" : "splash_json", json);
                    // optString gives "" for a missing key, so an absent or empty value leaves the
                    // current static link unchanged.
                    if (!TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppConfig.acLink = jsonObject.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppConfig.privacyLink = jsonObject.optString("privacy_link");
                    }
                    links = parseLinks(jsonObject.getJSONArray("data"));
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "load " + url + ": " + e);
                }
                final ArrayList<LinkItem> result = links;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLinksLoaded(result, isExit);
                    }
                });
            }
        }, TAG).start();
    }

    /** Each item is {"app_name", "app_icon", "app_link"}; entries that are not objects are skipped. */
    public ArrayList<LinkItem> parseLinks(JSONArray jsonArray) {
        ArrayList<LinkItem> links = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject returns null for entries that are numbers, strings or arrays, so [1,
            // {...}] gives one item.
            JSONObject item = jsonArray.optJSONObject(i);
            if (item == null) {
                continue;
            }
            links.add(new LinkItem(item.optString("app_name"), item.optString("app_icon"), item.optString("app_link")));
        }
        return links;
    }

    /**
     * Reads the whole body of a 200 reply into memory and decodes it as UTF-8; any other status
     * throws IOException carrying the code, e.g. "HTTP 404". Both timeouts are 10 seconds.
     */
    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
