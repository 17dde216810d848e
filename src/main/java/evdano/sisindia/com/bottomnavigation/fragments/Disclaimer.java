/*
 * Renders the disclaimer screen from a JSON array string held in the fragment arguments.
 * newInstance stores that string and an app-installed flag, and onCreateView parses element 0 to
 * fill the text and the WhatsApp number label. The button handler reads the flag again at click
 * time: when it is true it opens a WhatsApp conversation for the number, otherwise it opens the
 * Play Store entry. A parse failure is only logged, so the inflated layout is still returned but
 * may lack its text and the button listener.
 */
package evdano.sisindia.com.bottomnavigation.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;

import evdano.sisindia.com.bottomnavigation.R;

/**
 * Shows the "Disclaimer" text of element 0 of the fullJson JSON array, and a WhatsApp button
 * for that element's MasterData WHATSAPP_NO.
 */
public class Disclaimer extends Fragment {

    TextView home_txt;

    private final int REQUEST_CODE = 99;
    ArrayList<String> prodDetailsNewList = new ArrayList<>();

    /**
     * fullJson must be a JSON array string whose element 0 holds "Disclaimer" and a
     * "MasterData" object; both values go into the arguments Bundle, which is kept when the
     * fragment is recreated.
     */
    public static Disclaimer newInstance(String fullJson, boolean app_installed) {
        Disclaimer mDisclaimer = new Disclaimer();

        Bundle args = new Bundle();
        args.putString("fullJson", fullJson);
        // The flag is taken as given by the caller; this class never checks the device, and the
        // click handler branches on this stored value.
        args.putBoolean("app_installed", app_installed);
        mDisclaimer.setArguments(args);

        return mDisclaimer;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_disclaimer, container, false);


         try {
             // With no arguments nothing is parsed, no number is shown and the share button gets
             // no listener.
             if (getArguments() != null) {

                 home_txt = rootView.findViewById(R.id.home_txt);

                 // getJSONObject(0) throws on an empty array, and the outer catch then skips
                 // everything below, leaving the layout's default text.
                 JSONArray mJsonFullArray = new JSONArray(getArguments().getString("fullJson"));
                 home_txt.setText(mJsonFullArray.getJSONObject(0).optString("Disclaimer"));

                 // A missing MasterData object throws here after the disclaimer text is already
                 // set, so the text shows but the number label and button stay unset. A missing
                 // WHATSAPP_NO only yields an empty string from optString.
                 final String smsNumber = mJsonFullArray.getJSONObject(0).getJSONObject("MasterData").optString("WHATSAPP_NO");

                 final TextView call_number= rootView.findViewById(R.id.whatsapp_number);
                 call_number.setText(""+smsNumber);

                 rootView.findViewById(R.id.whatsapp_share).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         try {

                             if (getArguments().getBoolean("app_installed")) {
                                 Intent intent = new Intent(Intent.ACTION_SENDTO);
                                 intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));


                                 // WhatsApp expects the number with the country code prefixed
                                 String toNumber = "91" + smsNumber;


                                 intent.putExtra("jid", PhoneNumberUtils.stripSeparators(toNumber) + "@s.whatsapp.net");
                                 // If the named component does not exist, startActivity throws,
                                 // and the catch below turns that into a toast instead of a crash.
                                 startActivity(intent);


                             } else {
                                 Uri uri = Uri.parse("market://details?id=com.whatsapp");
                                 Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                 // The toast appears before the store intent is launched; if no
                                 // app handles market: URIs, the catch shows the same message a
                                 // second time.
                                 Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                 startActivity(goToMarket);
                             }
                         } catch (Exception e)
                         {
                             Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                         }
                     }
                 });


             }

         } catch (Exception e) {
             e.printStackTrace();
         }

        return rootView;
    }


}
