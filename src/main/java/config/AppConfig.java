/*
 * Static holder for the two link lists and two link strings shared across screens. It also has
 * helpers for the server URL, a connectivity check, and reading and writing raw JSON per key in
 * one private preferences file.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import just.caller.OneS10Camera.R;
import model.LinkItem;

/**
 * Links and settings shared by the splash and exit screens. The lists are never null.
 */
public class AppConfig {
    /** Preferences file that keeps the last JSON of each list ("splash_json", "exit_json"). */
    public static final String PREFS_NAME = "link_json";

    /**
     * Both start as empty strings rather than null until something assigns them.
     */
    public static String acLink = "";
    public static String privacyLink = "";
    public static ArrayList<LinkItem> splashLinks = new ArrayList<>();
    public static ArrayList<LinkItem> exitLinks = new ArrayList<>();

    /** The link server's base URL (no trailing slash), from the link_server_url setting. */
    public static String getServerUrl(Context context) {
        return context.getString(R.string.link_server_url);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The last JSON stored under key, or "" when there is none. */
    public static String getStoredJson(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void storeJson(Context context, String key, String json) {
        // apply commits to memory at once and writes to disk in the background, so a getStoredJson
        // call right after it in the same process already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }
}
