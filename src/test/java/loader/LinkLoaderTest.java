/*
 * Runs LinkLoader against a local LinkServer on its default port, pointed by the linkserver.data
 * property at a fresh temp directory of JSON files. The load helper writes a file, starts a load
 * with a Listener as both context and callback, and pumps the main looper until the callback
 * fires. The tests check the LinkItems, AppConfig's links and stored JSON, and that failures still
 * call back with null.
 */
package loader;

import android.content.ContextWrapper;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import linkserver.LinkServer;
import model.LinkItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LinkLoader against the link server stand-in serving JSON files written here. */
@RunWith(RobolectricTestRunner.class)
public class LinkLoaderTest {
    private File data;

    /** The loader hands its result to the context it is given. */
    static class Listener extends ContextWrapper implements LinkLoader.LoadListener {
        /**
         * This flag separates a null answer from no answer yet, since links is null in both cases.
         */
        boolean called;
        ArrayList<LinkItem> links;

        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onLinksLoaded(ArrayList<LinkItem> links, boolean isExit) {
            called = true;
            this.links = links;
        }
    }

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("links").toFile();
        System.setProperty("linkserver.data", data.getPath());
        LinkServer.start(LinkServer.DEFAULT_PORT);
        // AppConfig's fields are static and outlive a test, so acLink is reset before each one.
        AppConfig.acLink = "";
    }

    @After
    public void tearDown() {
        LinkServer.stop();
        System.clearProperty("linkserver.data");
    }

    /**
     * A null json writes nothing and leaves whatever file an earlier call wrote. The exit flag
     * comes from the file name: exit.json gives true and splash.json gives false.
     */
    private ArrayList<LinkItem> load(String file, String json, String path) throws Exception {
        if (json != null) {
            Files.write(new File(data, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        Listener listener = new Listener();
        new LinkLoader().load(listener, path, file.startsWith("exit"));
        for (int i = 0; i < 100 && !listener.called; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Failures must call back too; a load that never answers fails here after about five
        // seconds.
        assertTrue(listener.called);
        return listener.links;
    }

    @Test
    public void loadStoresJsonAndTakesOnlyNonEmptyLinks() throws Exception {
        // The bare 5 in data gives no LinkItem, so one link comes out of two entries.
        String splash = "{\"ac_link\":\"ac\",\"privacy_link\":\"pp\",\"data\":[{\"app_name\":\"A\",\"app_icon\":\"i\",\"app_link\":\"u\"},5]}";
        ArrayList<LinkItem> links = load("splash.json", splash, "/app_link/just_call_splash/");
        assertEquals(1, links.size());
        assertEquals("A", links.get(0).getName());
        assertEquals("i", links.get(0).getIconUrl());
        assertEquals("u", links.get(0).getUrl());
        assertEquals("ac", AppConfig.acLink);
        assertEquals("pp", AppConfig.privacyLink);
        assertEquals(splash, AppConfig.getStoredJson(RuntimeEnvironment.getApplication(), "splash_json"));

        // empty "data" is an empty list, blank links keep the current ones
        String exit = "{\"ac_link\":\"\",\"data\":[]}";
        // The blank ac_link leaves acLink at "ac" from the load above.
        assertEquals(0, load("exit.json", exit, "/app_link/just_call_exit/").size());
        assertEquals("ac", AppConfig.acLink);
        assertEquals(exit, AppConfig.getStoredJson(RuntimeEnvironment.getApplication(), "exit_json"));
    }

    @Test
    public void loadFailuresGiveNull() throws Exception {
        assertNull(load("splash.json", "{\"ac_link\":\"x\"}", "/app_link/just_call_splash/"));
        assertNull(load("splash.json", "not json", "/app_link/just_call_splash/"));
        // splash.json still holds "not json" from the line above, so here the null comes from the
        // unknown path.
        assertNull(load("splash.json", null, "/app_link/unknown/"));
        LinkServer.stop();
        // With the server stopped the request cannot connect, and the loader still calls back with
        // null.
        assertNull(load("splash.json", null, "/app_link/just_call_splash/"));
    }
}
