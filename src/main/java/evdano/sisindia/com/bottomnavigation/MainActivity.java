/*
 * Runs the main screen: a bottom navigation bar swaps one of four content fragments into a
 * container, and a menu can refetch data or open an info dialog. Every fragment is built from the
 * launching intent's homePageString extra and from whether the package com.whatsapp is installed.
 * A sync sends a GET for the master record. On failure it retries every 5 seconds through the
 * shared handler; on success it restarts this activity with the fresh JSON in its extras.
 * onDestroy clears pending retries and cancels requests tagged HOME, so no callback outlives the
 * activity.
 */
package evdano.sisindia.com.bottomnavigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import evdano.sisindia.com.bottomnavigation.fragments.Disclaimer;
import evdano.sisindia.com.bottomnavigation.fragments.Home;
import evdano.sisindia.com.bottomnavigation.fragments.Info;
import evdano.sisindia.com.bottomnavigation.fragments.Schedule;

public class MainActivity extends AppCompatActivity {

    private ActionBar toolbar;
    private Context context;
    /**
     * The last fetched record wrapped in a one-element JSON array; it stays empty until a sync
     * succeeds.
     */
    String masterString = "";
    /**
     * Bound to the looper of the thread that constructs the activity, so posted retries run there.
     */
    Handler handler = new Handler();

    /**
     * Each case sets the title, builds a new fragment from the current intent's extras and shows
     * it. Returning true marks the item as selected; for an unknown id it returns false and the
     * selection is left unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_disclaimer:
                    toolbar.setTitle(getResources().getString(R.string.title_disclaimer));
                    Disclaimer fragment_Disclaimer = Disclaimer.newInstance(getIntent().getStringExtra("homePageString"), whatsappInstalledOrNot());
                    loadFragment(fragment_Disclaimer);
                    return true;
                case R.id.navigation_home:
                    toolbar.setTitle(getResources().getString(R.string.title_home));
                    Home fragment_home = Home.newInstance(getIntent().getStringExtra("homePageString"), whatsappInstalledOrNot());
                    loadFragment(fragment_home);
                    return true;
                case R.id.navigation_schedule:
                    toolbar.setTitle(getResources().getString(R.string.title_schedule));
                    Schedule fragment_schedule = Schedule.newInstance(getIntent().getStringExtra("homePageString"), whatsappInstalledOrNot());
                    loadFragment(fragment_schedule);
                    return true;
                case R.id.navigation_package:
                    toolbar.setTitle(getResources().getString(R.string.title_package));
                    // Fully qualified because the simple name Package would clash with
                    // java.lang.Package.
                    evdano.sisindia.com.bottomnavigation.fragments.Package fragment_package = evdano.sisindia.com.bottomnavigation.fragments.Package.newInstance(getIntent().getStringExtra("homePageString"), whatsappInstalledOrNot());
                    loadFragment(fragment_package);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        // The navigation bar color setter exists only from Lollipop on, so older devices keep the
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        // The theme must supply an action bar; otherwise this is null and the next call throws.
        toolbar = getSupportActionBar();
        toolbar.setTitle("Home");

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The cast requires the navigation view to be a direct child of a CoordinatorLayout.
        // Attaching the behavior here makes the bar hide on vertical scrolls.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());


        // The first fragment is loaded directly rather than through the listener, so the title set
        // above stays "Home".
        Home fragment_home = Home.newInstance(getIntent().getStringExtra("homePageString"), whatsappInstalledOrNot());
        loadFragment(fragment_home);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sync, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sync) {
            // The toast appears at once; the activity restarts only later, when the request
            // succeeds.
            syncLocalData();
            Toast.makeText(context, "Syncing", Toast.LENGTH_LONG).show();
            return true;
        }
        if (item.getItemId() == R.id.menu_info) {
            // Info is shown as a dialog tagged "info" instead of being swapped into the container.
            Info.newInstance(getIntent().getStringExtra("homePageString"), whatsappInstalledOrNot()).show(getSupportFragmentManager(), "info");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void syncLocalData() {
        requestData();
    }

    /**
     * Each add is recorded on the back stack, so popping the whole stack removes the earlier
     * fragments. The pop is queued before the commit and runs first, which means add still leaves
     * only the new fragment in the container.
     */
    private void loadFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.add(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }
    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is installed, and
     * that becomes false.
     */
    public boolean whatsappInstalledOrNot() {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    @Override
    public void onBackPressed() {
        // super pops the top back-stack entry if there is one, and finish then closes the activity
        // anyway, so a single back press always leaves the screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every retry the error listener has posted.
        handler.removeCallbacksAndMessages(null);
        // Cancels every queued request tagged HOME, which is the tag requestData uses.
        AppController.getInstance().cancelPendingRequests("HOME");
        super.onDestroy();
    }

    private void requestData() {
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, Constants.MASTER_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The object is wrapped in a one-element array so the extras carry a JSON
                        // array string; for example, {"a":1} becomes [{"a":1}].
                        JSONArray masterArray = new JSONArray();
                        masterArray.put(response);
                        masterString = masterArray.toString();
                        // The same string goes into all four extras. Finishing and starting a new
                        // instance makes onCreate rebuild the fragments from the new
                        // homePageString.
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("homePageString", masterString);
                        intent.putExtra("upcomingMatchesString", masterString);
                        intent.putExtra("packagesString", masterString);
                        intent.putExtra("disclaimerString", masterString);
                        finish();
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                // Retries after 5000 ms, and keeps repeating until a request succeeds or onDestroy
                // clears the handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                }, 5000);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(Constants.PARSE_APPLICATION_ID, getResources().getString(R.string.parse_application_id));
                headers.put(Constants.PARSE_REST_API_KEY, getResources().getString(R.string.parse_rest_api_key));
                headers.put(Constants.CONTENT_TYPE, getResources().getString(R.string.content_type));
                return headers;
            }
        };
        // The HOME tag is what onDestroy cancels.
        AppController.getInstance().addToRequestQueue(request, "HOME");
    }
}
