/*
 * Walks the splash, promotion and exit screens as a user would, against LinkServer on its default
 * port, started before each test and stopped after it. AppConfig's static link lists and privacy
 * link are cleared first, so each test starts with none. Links arrive from background work, so
 * waits pair real sleeps with main-looper idling, and grids are checked by item count, column
 * count and the name shown in a cell. Intents are checked by action, data string or target class,
 * and screen-to-screen results by request and result codes.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import config.AppConfig;
import just.caller.OneS10Camera.R;
import just.caller.OneS10Camera.ui.MainActivity;
import linkserver.LinkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, promotion and exit screens against the link server stand-in, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {
    /**
     * Used for broadcasts, system services and the package name in expected store URIs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test, so they are cleared before each one.
        AppConfig.splashLinks = new ArrayList<>();
        AppConfig.exitLinks = new ArrayList<>();
        AppConfig.privacyLink = "";
        LinkServer.start(LinkServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        LinkServer.stop();
    }

    /**
     * Up to 100 rounds of 50 ms (about 5 s) real time, idling the main looper each round so
     * results posted from background threads are delivered; the final assert turns a timeout into
     * a failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Robolectric sends no sticky connectivity change, so send one (the screens refresh on it) and wait for count links. */
    private RecyclerView showGrid(Activity activity, int gridId, int count) throws InterruptedException {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = activity.findViewById(gridId);
        // Waits until the adapter holds exactly count links; the grid must have 3 columns.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        return grid;
    }

    private static String cellName(RecyclerView grid, int position) {
        // The cell at position must already be laid out, or the view holder lookup returns null.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.link_name)).getText().toString();
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstSplashShowsIconThenSecondSplashAfterFourSeconds() throws Exception {
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        ImageView icon = first.findViewById(R.id.first_image_view);
        // The icon is set asynchronously, so the wait is for its drawable.
        idleUntil(() -> icon.getDrawable() != null);
        // After 3900 ms nothing has started; 200 ms more (4100 ms) must start the second splash
        // and finish the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(first).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarted(SecondSplashActivity.class, shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());
    }

    @Test
    public void secondSplashShowsServerLinksThenStoredJsonOffline() throws Exception {
        SecondSplashActivity online = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        // Online, six links come from the server, and the first cell shows the first link's name.
        assertEquals("Photo Notes", cellName(showGrid(online, R.id.second_recyclerview_links, 6), 0));

        LinkServer.stop();
        // With the server stopped, no active network and the in-memory list cleared, the six links
        // can only come from stored JSON.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppConfig.splashLinks = new ArrayList<>();
        SecondSplashActivity offline = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        assertEquals("Calm Timer", cellName(showGrid(offline, R.id.second_recyclerview_links, 6), 5));
    }

    @Test
    public void secondSplashLinkRateUsTodayAppsAndThirdSplashToExit() throws Exception {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(second);
        // A link cell opens its store page through ACTION_VIEW.
        showGrid(second, R.id.second_recyclerview_links, 6).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertView(shadow.getNextStartedActivity(), "https://play.google.com/store/apps/details?id=com.example.pixelpuzzle");
        // Rate us opens the market details URI for this app's own package.
        second.findViewById(R.id.rate_us_layout).performClick();
        assertView(shadow.getNextStartedActivity(), "market://details?id=" + app.getPackageName());

        second.findViewById(R.id.today_app_layout).performClick();
        Intent today = shadow.getNextStartedActivity();
        assertStarted(TodayAppsActivity.class, today);
        // The captured intent launches the apps screen, whose grid has six entries served through
        // an adapter's getView.
        TodayAppsActivity apps = Robolectric.buildActivity(TodayAppsActivity.class, today).setup().get();
        assertEquals(6, apps.gridView.getAdapter().getCount());
        View cell = apps.gridView.getAdapter().getView(2, null, apps.gridView);
        assertEquals("Quick Scanner", ((TextView) cell.findViewById(R.id.link_name)).getText().toString());
        // Clicking cell 2 opens that link's store page.
        apps.gridView.performItemClick(cell, 2, 2);
        assertView(shadowOf(apps).getNextStartedActivity(), "https://play.google.com/store/apps/details?id=com.example.quickscanner");

        second.findViewById(R.id.third_splash_layout).performClick();
        ShadowActivity.IntentForResult third = shadow.getNextStartedActivityForResult();
        assertStarted(ThirdSplashActivity.class, third.intent);
        // The third splash is started for a result, with request code 1020.
        assertEquals(1020, third.requestCode);
        // Answering with result code 101 makes the second splash start the exit screen for a
        // result (code 1023) and finish.
        shadow.receiveResult(third.intent, 101, null);
        ShadowActivity.IntentForResult exit = shadow.getNextStartedActivityForResult();
        assertStarted(ExitActivity.class, exit.intent);
        assertEquals(1023, exit.requestCode);
        assertTrue(second.isFinishing());
    }

    @Test
    public void thirdSplashStartsHomeOpensPrivacyPageAndAnswersBack() throws Exception {
        // Set before the screen is built, so the privacy button uses it.
        AppConfig.privacyLink = "http://127.0.0.1:8089/privacy/";
        ThirdSplashActivity third = Robolectric.buildActivity(ThirdSplashActivity.class).setup().get();
        // Runs pending main-looper work so the ad callback has arrived before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(third.interstitialAd); // "no fill" clears it, so start shows no stale ad
        third.findViewById(R.id.start_button).performClick();
        // Start opens the home activity.
        assertStarted(MainActivity.class, shadowOf(third).getNextStartedActivity());

        third.findViewById(R.id.privacy_button).performClick();
        Intent web = shadowOf(third).getNextStartedActivity();
        assertStarted(WebActivity.class, web);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The web page loads exactly the privacy link.
        assertEquals(AppConfig.privacyLink, shadowOf(page.webView).getLastLoadedUrl());
        // http(s) stays in the page; any other scheme goes to an app
        assertFalse(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://127.0.0.1/"));
        // A mailto URL is taken over and handed to an app through ACTION_VIEW.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:a@b.c"));
        assertView(shadowOf(page).getNextStartedActivity(), "mailto:a@b.c");
        // A scheme that no app takes is dropped, and the page stays.
        shadowOf(app).checkActivities(true);
        // With activity checking on, a start that nothing resolves throws, so this shows the page
        // absorbs it, still reports the URL as handled, and keeps running.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "market://details?id=x"));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.web_back_button).performClick();
        assertTrue(page.isFinishing());

        third.onBackPressed();
        // Back on the third splash answers 101, the code the second splash reacts to above, and
        // finishes.
        assertEquals(101, shadowOf(third).getResultCode());
        assertTrue(third.isFinishing());
    }

    @Test
    public void exitShowsExitLinksThenThankYouClosesAndShares() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The exit screen's grid has three links.
        RecyclerView grid = showGrid(exit, R.id.recyclerview_links, 3);
        assertEquals("Step Counter", cellName(grid, 0));
        // Back on the exit screen opens the thank-you screen and finishes the exit screen.
        exit.onBackPressed();
        Intent thanks = shadowOf(exit).getNextStartedActivity();
        assertStarted(ThankYouActivity.class, thanks);
        assertTrue(exit.isFinishing());

        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad to show, the ad container stays gone.
        assertEquals(View.GONE, thankYou.findViewById(R.id.ad_container).getVisibility());
        thankYou.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(thankYou).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose text is the store page URL for this package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        thankYou.onBackPressed();
        // Back is ignored here; only the close button finishes the screen.
        assertFalse(thankYou.isFinishing());
        thankYou.findViewById(R.id.close_button).performClick();
        assertTrue(thankYou.isFinishing());
    }

    @Test
    public void fetchTaskRunsOnceOverLaunches() throws Exception {
        Robolectric.buildActivity(SecondSplashActivity.class).setup();
        // The first launch fetches the link path exactly once.
        idleUntil(() -> LinkServer.hits("/app_link/gm/") == 1);
        Robolectric.buildActivity(SecondSplashActivity.class).setup();
        // After a second launch, 300 ms of real time passes without another hit on the path.
        Thread.sleep(300);
        assertEquals(1, LinkServer.hits("/app_link/gm/"));
    }
}
