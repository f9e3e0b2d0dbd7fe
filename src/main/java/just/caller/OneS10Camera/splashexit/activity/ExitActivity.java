/*
 * Shows a three-column grid of exit links. When online, the list comes from LinkLoader. When
 * offline, it comes from the JSON stored under "exit_json". Either way it lands in the static
 * AppConfig.exitLinks and is shown through a single ExitAdapter. refresh is the public entry
 * point. A NetworkReceiver built with this activity is registered from onResume to onPause.
 * Pressing back moves on to ThankYouActivity and closes this screen.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.ExitAdapter;
import config.AppConfig;
import just.caller.OneS10Camera.R;
import loader.LinkLoader;
import model.LinkItem;
import receiver.NetworkReceiver;

public class ExitActivity extends AppCompatActivity implements LinkLoader.LoadListener {
    private ExitAdapter adapter;
    private LinkLoader linkLoader;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private NetworkReceiver networkReceiver;

    /**
     * When online, cached exit links are shown at once and a fresh request follows, whose result
     * arrives in onLinksLoaded. An empty cache shows nothing until that request returns. When
     * offline, the stored JSON is parsed instead.
     */
    public void refresh() {
        if (AppConfig.isOnline(this)) {
            if (AppConfig.exitLinks.size() > 0) {
                showLinks(AppConfig.exitLinks);
            }
            loadLinks(true);
        } else {
            loadExitJson();
        }
    }

    private void showLinks(ArrayList<LinkItem> linkItems) {
        // The first call builds the adapter and attaches layoutManager, and later calls only swap
        // the list. layoutManager is created in onCreate, so this must not run before it.
        if (this.adapter == null) {
            this.adapter = new ExitAdapter(this, linkItems);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.updateList(linkItems);
    }

    /**
     * true requests the exit list, false the splash list. The flag comes back as isExit in
     * onLinksLoaded.
     */
    private void loadLinks(boolean isExit) {
        if (isExit) {
            this.linkLoader.load(this, "/app_link/just_call_exit/", isExit);
        } else {
            this.linkLoader.load(this, "/app_link/just_call_splash/", isExit);
        }
    }

    private void findViews() {
        this.recyclerView = findViewById(R.id.recyclerview_links);
    }

    private void loadExitJson() {
        // Missing or empty stored JSON leaves the grid as it was.
        String json = AppConfig.getStoredJson(this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString gives an empty string rather than null for a missing key, so the
                // isEmpty test is what keeps the previous acLink and privacyLink.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConfig.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing or is not an array. The catch then
                // prints the trace, and nothing is shown.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<LinkItem> linkItemList;
                // An empty array stores a new empty list without calling parseLinks. The grid is
                // still shown, with no items.
                if (jsonArray.length() != 0) {
                    AppConfig.exitLinks = this.linkLoader.parseLinks(jsonArray);
                    linkItemList = AppConfig.exitLinks;
                } else {
                    AppConfig.exitLinks = new ArrayList<>();
                    linkItemList = AppConfig.exitLinks;
                }
                showLinks(linkItemList);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLinksLoaded(ArrayList<LinkItem> links, boolean isExit) {
        // Only exit results are used here. Null becomes an empty list, so exitLinks never
        // turns null.
        if (isExit) {
            if (links == null) {
                links = new ArrayList<>();
            }
            AppConfig.exitLinks = links;
            showLinks(AppConfig.exitLinks);
        }
    }

    @Override
    public void onBackPressed() {
        // Request code 1023 matches the code SecondSplashActivity checks. This activity finishes
        // immediately after starting the next one.
        startActivityForResult(new Intent(this, ThankYouActivity.class), 1023);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);
        // linkLoader is created here, so refresh and loadExitJson need onCreate to have run before
        // they reach it.
        this.linkLoader = new LinkLoader();
        findViews();
        // Three columns, vertical, not reversed.
        this.layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver that onResume created. Each resume builds a new one, so these
        // two calls must stay paired.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and listens for connectivity changes until
        // onPause.
        this.networkReceiver = new NetworkReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
