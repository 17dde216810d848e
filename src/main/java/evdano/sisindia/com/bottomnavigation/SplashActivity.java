/*
 * Shows a splash screen while the master record is fetched, then hands the record to MainActivity.
 * onCreate colors the system bars, hides the action bar, subscribes to the CricketAlerts messaging
 * topic and starts requestData. A failed request retries every 5 seconds through handler until one
 * succeeds. On success, checkPendingTask passes the JSON array string to MainActivity in four
 * extras and closes the splash.
 */
package evdano.sisindia.com.bottomnavigation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Context context;

    String homePageString = "", upcomingMatchesString = "", packagesString, disclaimerString = "";
    String masterString = "";
    /**
     * Holds the delayed retries; onDestroy clears it so none of them fire after the splash has
     * closed.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setResounces();
        // The theme must supply an action bar, or these calls throw.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("CRICKET PREDICTION");
        Window window = getWindow();
        actionBar.hide();

        // The status bar color setter exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Auto-init lets the messaging library generate a token, so messages can reach
        // MyFirebaseMessagingService.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // After this subscription, messages sent to the CricketAlerts topic reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic("CricketAlerts")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });
        requestData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        AppController.getInstance().cancelPendingRequests("HOME");
        super.onDestroy();
    }

    private void requestData() {
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, Constants.MASTER_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray masterArray = new JSONArray();
                        // Wrapping the single object in an array gives the same shape MainActivity
                        // builds on its own sync, for example [{...}].
                        masterArray.put(response);
                        masterString = masterArray.toString();
                        checkPendingTask();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                // Retries after 5000 ms, indefinitely while the activity is alive.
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
        // The HOME tag matches the one cancelled in onDestroy.
        AppController.getInstance().addToRequestQueue(request, "HOME");
    }

    private void setResounces() {
    }

    void checkPendingTask() {
        // All four extras carry the same string; MainActivity builds its fragments from
        // homePageString.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("homePageString", masterString);
        intent.putExtra("upcomingMatchesString", masterString);
        intent.putExtra("packagesString", masterString);
        intent.putExtra("disclaimerString", masterString);
        startActivity(intent);
        // Calling finish after startActivity removes the splash from the task, so back does not
        // return to it.
        finish();

    }
}
