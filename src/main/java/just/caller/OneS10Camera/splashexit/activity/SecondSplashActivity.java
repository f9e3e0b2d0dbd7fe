/*
 * The hub screen after the splash. It shows a grid of splash links and offers rate-us, a third
 * splash screen and a today-apps screen, and it leads into the exit flow. On create it may run a
 * one-time download controlled by the "gm" preference, then either asks for permissions or loads
 * the ad, and prepares the grid. When online, links come from LinkLoader into
 * AppConfig.splashLinks and exitLinks. When offline, they come from the stored "splash_json". A
 * 1020 result of 101 opens ExitActivity, and a 1023 result of OK closes this screen.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.SplashAdapter;
import ads.AdLoader;
import config.AppConfig;
import download.FetchTask;
import loader.ImageLoader;
import just.caller.OneS10Camera.R;
import loader.LinkLoader;
import model.LinkItem;
import receiver.NetworkReceiver;

public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener, LinkLoader.LoadListener {
    /**
     * These static preference handles are reassigned on every checkGmAndFetch call.
     */
    static SharedPreferences.Editor gmEditor;
    static SharedPreferences prefs;
    /**
     * Read in checkGmAndFetch as part of the first-run test. This class never writes it, so here
     * it holds the int default of 0.
     */
    private int launchCount;
    ImageView appNameImage;
    String gmValue;
    private LinkLoader linkLoader;
    private SplashAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private NetworkReceiver networkReceiver;
    private RelativeLayout rateUsLayout;
    private RelativeLayout thirdSplashLayout;
    private RelativeLayout todayAppLayout;

    private void requestPermissions() {
        // Asks for both storage permissions and CAMERA in one dialog with request code 1. onCreate
        // calls this instead of loadAd when storage access is missing.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
    }

    /**
     * Offline path. It reads "splash_json", updates acLink and privacyLink only when they are
     * non-empty, and replaces splashLinks with the parsed "data" array; an empty array gives an
     * empty list. A missing "data" throws JSONException, which is printed and leaves the list
     * unchanged.
     */
    private void loadSplashJson() {
        String json = AppConfig.getStoredJson(this, "splash_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConfig.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                ArrayList<LinkItem> linkItemList;
                if (jsonArray.length() != 0) {
                    AppConfig.splashLinks = this.linkLoader.parseLinks(jsonArray);
                    linkItemList = AppConfig.splashLinks;
                } else {
                    AppConfig.splashLinks = new ArrayList<>();
                    linkItemList = AppConfig.splashLinks;
                }
                showSplashList(linkItemList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showSplashList(ArrayList<LinkItem> links) {
        // The grid is made visible on every call, even when the list is empty.
        this.recyclerView.setVisibility(View.VISIBLE);
        if (this.adapter == null) {
            this.adapter = new SplashAdapter(this, links);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.updateList(links);
        }
    }

    private void loadLinks(boolean isExit) {
        if (isExit) {
            this.linkLoader.load(this, "/app_link/just_call_exit/", isExit);
        } else {
            this.linkLoader.load(this, "/app_link/just_call_splash/", isExit);
        }
    }

    /**
     * "gm" works as a three-state flag: empty means never set, "0" means the download is pending,
     * and "1" means it was started. On a fresh install gm is "" and launchCount is 0, so gm
     * becomes "0". When online, FetchTask starts with key and gm turns "1", so later launches skip
     * it. When offline, gm stays "0" and the next launch tries again.
     */
    private void checkGmAndFetch(String key) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.gmValue = prefs.getString("gm", "");
        if (this.launchCount == 0 && this.gmValue.equals("")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("gm", "0");
            // commit blocks until the write finishes, so the re-read just below returns "0".
            edit.commit();
            this.gmValue = prefs.getString("gm", "");
        }
        if (AppConfig.isOnline(this)) {
            // An exception while starting FetchTask is swallowed before the gm update, so gm stays
            // "0" and a later launch retries.
            try {
                if (this.gmValue.equals("0")) {
                    // gm is set to "1" as soon as execute returns, not when the download ends. A
                    // download that fails later is therefore not retried.
                    new FetchTask(getApplicationContext()).execute(new String[]{key});
                    gmEditor = prefs.edit();
                    gmEditor.putString("gm", "1");
                    gmEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    private void initViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.second_recyclerview_links);
        this.recyclerView.setFocusable(false);
        this.rateUsLayout = (RelativeLayout) findViewById(R.id.rate_us_layout);
        this.rateUsLayout.setOnClickListener(this);
        this.thirdSplashLayout = (RelativeLayout) findViewById(R.id.third_splash_layout);
        this.thirdSplashLayout.setOnClickListener(this);
        this.todayAppLayout = (RelativeLayout) findViewById(R.id.today_app_layout);
        this.todayAppLayout.setOnClickListener(this);
    }

    /**
     * Exit links are stored without being shown; splash links are stored and shown.
     * Null becomes an empty list in both cases.
     */
    @Override
    public void onLinksLoaded(ArrayList<LinkItem> links, boolean isExit) {
        if (isExit) {
            if (links == null) {
                links = new ArrayList<>();
            }
            AppConfig.exitLinks = links;
            return;
        }
        if (links == null) {
            links = new ArrayList<>();
        }
        AppConfig.splashLinks = links;
        showSplashList(AppConfig.splashLinks);
    }

    public void openMarket(String marketUri) {
        Uri uri = Uri.parse(marketUri);
        Intent goMarket = new Intent("android.intent.action.VIEW", uri);
        try {
            startActivity(goMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1023 is the request code this screen and ExitActivity use when starting the next screen.
        if (requestCode == 1023) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 1020 && resultCode == 101) {
            startActivityForResult(new Intent(this, ExitActivity.class), 1023);
            finish();
        }
    }

    /**
     * Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Only the three layouts registered in initViews send clicks here, and any other id falls
        // through to the default and is ignored.
        switch (view.getId()) {
            case R.id.rate_us_layout:
                openMarket("market://details?id=" + getPackageName());
                return;
            case R.id.third_splash_layout:
                startActivityForResult(new Intent(this, ThirdSplashActivity.class), 1020);
                return;
            case R.id.today_app_layout:
                startActivity(new Intent(this, TodayAppsActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);
        this.linkLoader = new LinkLoader();
        // Runs before initViews because it needs only preferences, resources and network state,
        // not the views.
        checkGmAndFetch(getResources().getString(R.string.gm_download_link));
        initViews();
        this.layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        // With storage granted, the ad loads now. Otherwise only the permission dialog is shown,
        // and this call does not load the ad.
        if (!hasStoragePermission()) {
            requestPermissions();
        } else {
            loadAd();
        }
        this.appNameImage = findViewById(R.id.imageview_app_name);
        ImageLoader.with(this).request().load(R.drawable.gradient_just_call).into(this.appNameImage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Each resume creates a new receiver, so the two
        // calls must stay balanced.
        unregisterReceiver(this.networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.networkReceiver = new NetworkReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Only the two storage permissions are checked, not CAMERA.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public void loadAd() {
        AdLoader.load(this);
    }

    /**
     * When online, a splash request is always sent. Cached splash links are shown at once, and an
     * empty cache sends a second splash request. Exit links are requested only when none are
     * cached, which fills AppConfig.exitLinks for ExitActivity. When offline, only the stored
     * splash JSON is used, and exit links are left untouched.
     */
    public void refresh() {
        if (AppConfig.isOnline(this)) {
            loadLinks(false);
            if (AppConfig.splashLinks.size() > 0) {
                showSplashList(AppConfig.splashLinks);
            } else {
                loadLinks(false);
            }
            if (AppConfig.exitLinks.size() <= 0) {
                loadLinks(true);
                return;
            }
            return;
        }
        loadSplashJson();
    }
}
