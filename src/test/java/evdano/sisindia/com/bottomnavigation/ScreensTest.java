/*
 * Robolectric tests of MainActivity's screens, opened by launch with the AppData array of
 * stubs/parse-data.json in the homePageString extra, so no server is needed. The helpers select a
 * bottom-navigation item, idle the main looper so the fragment change commits, and then read the
 * fragment held in frame_container. The tests check titles and data-file texts, the match slider,
 * the two lists, the WhatsApp button on every screen and the bottom bar hiding on scroll.
 * LaunchTest reuses launch, and NotificationTest reuses text.
 */
package evdano.sisindia.com.bottomnavigation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import evdano.sisindia.com.bottomnavigation.fragments.Disclaimer;
import evdano.sisindia.com.bottomnavigation.fragments.Home;
import evdano.sisindia.com.bottomnavigation.fragments.Package;
import evdano.sisindia.com.bottomnavigation.fragments.Schedule;

/** The main screen, opened with the record as SplashActivity passes it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Item ids in menu order; titles and screen classes below are indexed by the same positions.
     */
    private static final int[] ITEMS = {R.id.navigation_home, R.id.navigation_schedule, R.id.navigation_package, R.id.navigation_disclaimer};

    static MainActivity launch() throws Exception {
        // Reads the whole data file and passes only its AppData array, as a string, which is the
        // form MainActivity reads from the extra.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/parse-data.json")), "UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("homePageString", data.getJSONArray("AppData").toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted work such as pending fragment commits, so the first screen is in place on
        // return.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private View open(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Selection commits the fragment change asynchronously; idling makes the new fragment's
        // view available before it is read.
        shadowOf(getMainLooper()).idle();
        return shown(activity).getView();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if root
        // has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomItemsOpenTheirScreensWithTitlesAndBackFinishes() throws Exception {
        MainActivity activity = launch();
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        assertTrue(shown(activity) instanceof Home);

        Class<?>[] screens = {Home.class, Schedule.class, Package.class, Disclaimer.class};
        String[] titles = {"Home", "Schedule", "Package", "Disclaimer"};
        // Walks from last to first so every selection changes the screen; Home is already shown,
        // so starting with it would reselect the current item.
        for (int i = ITEMS.length - 1; i >= 0; i--) {
            open(activity, ITEMS[i]);
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            assertEquals(screens[i], shown(activity).getClass());
            // Only one fragment stays attached after each switch, so screens are replaced, not
            // stacked.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        }
        // The loop ends on Home, where back finishes the activity instead of popping fragments.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsHeaderAndOneSliderPagePerMatch() throws Exception {
        View home = launch().findViewById(R.id.frame_container);
        assertEquals("India", text(home, R.id.team_1));
        assertEquals("Australia", text(home, R.id.team_2));
        assertEquals("Match prediction", text(home, R.id.note));
        assertEquals("Wankhede Stadium, Mumbai", text(home, R.id.venue));
        assertEquals("Toss and pitch report", text(home, R.id.line_1));
        assertEquals("Match winner", text(home, R.id.line_4));
        assertEquals("9876543210", text(home, R.id.whatsapp_number));

        ViewGroup slider = home.findViewById(R.id.imageSlider);
        // Relies on SliderView's layout: child 0 holds one page per match and child 1 holds the
        // indicator dots.
        ViewGroup pages = (ViewGroup) slider.getChildAt(0);
        ViewGroup dots = (ViewGroup) slider.getChildAt(1);
        // Three matches in the data file give three pages; index 2 is the third match.
        assertEquals(3, pages.getChildCount());
        assertEquals("Pakistan", text(pages.getChildAt(2), R.id.team_name_1));
        assertEquals("New Zealand", text(pages.getChildAt(2), R.id.team_name_2));
        assertEquals("24 Dec, 09:30", text(pages.getChildAt(2), R.id.timing));

        // The dot only reports its position to the listener set on the slider, so the page changes
        // only if that listener moves it.
        dots.getChildAt(2).performClick();
        assertTrue(pages.getChildAt(2).isShown());
        assertFalse(pages.getChildAt(0).isShown());
        // cycles by itself, back from the last page
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Trace: at page 2 of 3 the next step 2+1=3 is out of range, so the step flips to -1 and
        // the slider lands on page 1, not page 0.
        assertTrue(pages.getChildAt(1).isShown());
        assertFalse(pages.getChildAt(2).isShown());
    }

    @Test
    public void scheduleListsMatchesAndPackageListsPackages() throws Exception {
        MainActivity activity = launch();
        String[][] rows = {
                {"India vs Australia, 1st ODI, Mumbai", "England vs South Africa, T20, Chennai", "Pakistan vs New Zealand, 1st Test, Delhi"},
                {"Single match: toss and winner", "Series pack: every match of the series"}};
        int[] items = {R.id.navigation_schedule, R.id.navigation_package};
        // Schedule and Package share the packages_recycler_view id, and each row is expected to be
        // a bare TextView holding one line.
        for (int i = 0; i < items.length; i++) {
            View screen = open(activity, items[i]);
            RecyclerView list = screen.findViewById(R.id.packages_recycler_view);
            // getChildCount counts laid-out rows, so this covers all rows only while the lists fit
            // on the screen.
            assertEquals(rows[i].length, list.getChildCount());
            for (int row = 0; row < rows[i].length; row++) {
                assertEquals(rows[i][row], ((TextView) list.getChildAt(row)).getText().toString());
            }
            assertEquals("9876543210", text(screen, R.id.whatsapp_number));
        }
    }

    @Test
    public void disclaimerAndInfoShowTheirTextAndNumber() throws Exception {
        MainActivity activity = launch();
        View disclaimer = open(activity, R.id.navigation_disclaimer);
        assertEquals("Predictions are opinions only. Play responsibly.", text(disclaimer, R.id.home_txt));
        assertEquals("9876543210", text(disclaimer, R.id.whatsapp_number));

        // The info menu item shows a DialogFragment tagged info; idling lets its transaction
        // commit before the dialog is read.
        shadowOf(activity).clickMenuItem(R.id.menu_info);
        shadowOf(getMainLooper()).idle();
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
        assertTrue(info.getDialog().isShowing());
        assertEquals("Contact us on WhatsApp for the day's predictions.", text(info.getView(), R.id.home_txt));
        assertEquals("9876543210", text(info.getView(), R.id.whatsapp_number));
        // No WhatsApp package is installed in Robolectric's package manager, so the button toasts
        // and opens WhatsApp's store page instead.
        info.getView().findViewById(R.id.whatsapp_share).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatsappButtonOpensTheChatOrTheStore() throws Exception {
        MainActivity activity = launch();
        for (int item : ITEMS) {
            // Each click's started activity is taken with getNextStartedActivity, so the next
            // check sees only its own.
            open(activity, item).findViewById(R.id.whatsapp_share).performClick();
            assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
            assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // Registers a package named com.whatsapp, then launches a fresh MainActivity so every
        // button sees it as installed.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        activity = launch();
        for (int item : ITEMS) {
            open(activity, item).findViewById(R.id.whatsapp_share).performClick();
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, chat.getAction());
            assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
            // The jid is the data file's number prefixed with 91 and followed by the WhatsApp
            // domain.
            assertEquals("919876543210@s.whatsapp.net", chat.getStringExtra("jid"));
        }

        // a launch that fails, here because nothing handles the chat, toasts instead
        ShadowToast.reset();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // the button must catch this and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.whatsapp_share).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarHidesWhenContentScrollsOnAndShowsWhenItScrollsBack() throws Exception {
        MainActivity activity = launch();
        View navigation = activity.findViewById(R.id.navigation);
        View content = shown(activity).getView();
        // A positive height shows layout ran, so a full hide can be measured against it.
        assertTrue(navigation.getHeight() > 0);

        // Returns true only if an ancestor accepts vertical nested scrolling; otherwise the
        // pre-scrolls below would reach nothing.
        assertTrue(content.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
        // A 30 px pre-scroll with positive dy, the content scrolling on, must slide the bar down
        // by its full height; a second of looper time lets the animation finish.
        content.dispatchNestedPreScroll(0, 30, new int[2], null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(navigation.getHeight(), navigation.getTranslationY(), 0.1);

        // Scrolling back by 30 px must return the bar to translation 0.
        content.dispatchNestedPreScroll(0, -30, new int[2], null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, navigation.getTranslationY(), 0.1);
    }
}
