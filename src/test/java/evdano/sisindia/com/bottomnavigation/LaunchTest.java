/*
 * Robolectric tests of start-up and sync against a local ParseServer that each test starts from a
 * JSON data file. SplashActivity fetches the record and starts MainActivity with it as a JSON
 * array string in the homePageString extra. Every test first runs Firebase's init provider, and
 * afterwards stops any server it left running and clears Firebase instances so the next test can
 * initialise again. Replies arrive on the main looper, so the tests poll with Start.await and push
 * retry timers forward with idleFor.
 */
package evdano.sisindia.com.bottomnavigation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import parse.ParseServer;

/** Launch and Sync, fetching the record from the Parse stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ParseServer server;

    @Before
    public void startProviders() {
        Start.startProviders();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Parses the homePageString extra as a JSON array and takes element 0, the fetched record;
     * this throws if the extra is missing or the array is empty.
     */
    private static JSONObject record(Intent intent) throws Exception {
        return new JSONArray(intent.getStringExtra("homePageString")).getJSONObject(0);
    }

    @Test
    public void launchOpensMainWithTheRecord() throws Exception {
        server = Start.startServer("stubs/parse-data.json");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = Start.awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("JIJNa5p1Nj", record(main).getString("objectId"));
        assertEquals("India", record(main).getJSONObject("MasterData").getString("TEAM_1"));
    }

    @Test
    public void launchRetriesEveryFiveSecondsUntilTheServerAnswers() throws Exception {
        // No server is running yet, so the first fetch fails and a toast is shown.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Start.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to connect to server.", ShadowToast.getTextOfLatestToast());

        // up, but with other keys: refused the same way
        ShadowToast.reset();
        // Same data but keys that differ from the app's string resources, so every request gets
        // 401 and the app reports it like a connection failure.
        server = Start.startServer("stubs/parse-data.json", "other-id", "other-key");
        // Moves the looper clock on by the five-second retry delay so the next attempt is made.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Start.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to connect to server.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.stop();
        // Restarted with the app's own keys, the next retry gets the record and MainActivity is
        // started.
        server = Start.startServer("stubs/parse-data.json");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("JIJNa5p1Nj", record(Start.awaitStartedActivity()).getString("objectId"));
    }

    @Test
    public void syncReopensMainWithTheChangedRecord() throws Exception {
        // Copies the data file with India replaced by Sri Lanka, so the synced record can be told
        // apart from the one ScreensTest.launch passed in.
        String data = new String(Files.readAllBytes(Paths.get("stubs/parse-data.json")), "UTF-8");
        File changed = File.createTempFile("parse-data", ".json");
        changed.deleteOnExit();
        Files.write(changed.toPath(), data.replace("\"India\"", "\"Sri Lanka\"").getBytes("UTF-8"));
        server = Start.startServer(changed.getPath());

        MainActivity activity = ScreensTest.launch();
        shadowOf(activity).clickMenuItem(R.id.menu_sync);
        assertEquals("Syncing", ShadowToast.getTextOfLatestToast());

        Intent main = Start.awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Sri Lanka", record(main).getJSONObject("MasterData").getString("TEAM_1"));
        // Sync replaces the screen rather than stacking a second MainActivity on the first.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingSplashOrMainWhileTheServerIsDownStopsTheRetries() throws Exception {
        server = Start.startServer("stubs/parse-data.json");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Opens MainActivity with the very intent SplashActivity started, record included.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Start.awaitStartedActivity()).setup();
        server.stop();

        shadowOf(main.get()).clickMenuItem(R.id.menu_sync);
        Start.await(() -> "Unable to connect to server.".equals(ShadowToast.getTextOfLatestToast()));
        // Both activities are torn down while a retry is pending; bringing the server back and
        // letting five seconds pass must then start nothing.
        main.pause().stop().destroy();
        ShadowToast.reset();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Start.await(() -> ShadowToast.getTextOfLatestToast() != null);
        splash.pause().stop().destroy();

        server = Start.startServer("stubs/parse-data.json");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // awaitStartedActivity returns null when nothing starts within its 10 s, which shows both
        // pending retries were dropped.
        assertNull(Start.awaitStartedActivity());
    }
}
