/*
 * Helpers that start the app's host side: a ParseServer on the port the app is configured for,
 * Firebase's init provider, and waits that drain the main looper. LaunchTest and ScreensTest call
 * these helpers. The start test chains them from SplashActivity to MainActivity, prints the screen
 * and draws it into a bitmap. That drawing only works because of native graphics mode and the
 * fixed w360dp-h640dp size.
 */
package evdano.sisindia.com.bottomnavigation;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.FileOutputStream;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import parse.ParseServer;

/**
 * The README's start command: starts the app as its host would, against the Parse stand-in
 * serving stubs/parse-data.json, then prints what the main screen shows and saves it as
 * target/main-screen.png. The tests use its host steps too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    static ParseServer startServer(String dataFile, String applicationId, String restApiKey) throws Exception {
        // The port comes from the URI in the parse.server system property; URI.create throws
        // NullPointerException if that property is unset.
        return new ParseServer(URI.create(System.getProperty("parse.server")).getPort(), dataFile, applicationId, restApiKey);
    }

    static ParseServer startServer(String dataFile) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the keys from the app's own string resources, so this server accepts the app's
        // requests.
        return startServer(dataFile, app.getString(R.string.parse_application_id), app.getString(R.string.parse_rest_api_key));
    }

    /** What a device does from the manifest at start: Firebase's init provider. */
    static void startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "evdano.sisindia.com.bottomnavigation.firebaseinitprovider");
    }

    /** Runs the main looper, where Volley delivers, until done or 10 s have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; on timeout it returns quietly and leaves the
        // caller's assertion to fail. The sleep gives Volley's network thread time to post its
        // reply before the looper is drained.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    static Intent awaitStartedActivity() throws InterruptedException {
        // Peeks while waiting so the intent stays queued, then takes it; the result is null if
        // nothing started within 10 s.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        ParseServer server = startServer("stubs/parse-data.json");
        try {
            startProviders();
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The intent SplashActivity started, with the fetched record, is the one MainActivity
            // is built from.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStartedActivity()).setup().get();
            shadowOf(getMainLooper()).idle();

            System.out.println("Title: " + main.getSupportActionBar().getTitle());
            print(main.findViewById(R.id.frame_container), "");
            Menu items = ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu();
            for (int i = 0; i < items.size(); i++) {
                System.out.println("Bottom item: " + items.getItem(i).getTitle());
            }

            View screen = main.getWindow().getDecorView();
            // Sized from the decor view, so the qualifier's 360x640 dp screen decides the image
            // size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/main-screen.png");
        } finally {
            // Stopped even when a step fails, so the port is free for the next run.
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A TextView with empty text falls through to the ViewGroup check and prints nothing; each
        // level of depth adds two spaces of indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText() + (view.isShown() ? "" : "  (hidden)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
