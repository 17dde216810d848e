/*
 * Displays the "Info" text from element 0 of a JSON array string in a DialogFragment, reusing the
 * disclaimer layout, along with the MasterData WhatsApp number and a share button. newInstance
 * puts the string and the app-installed flag in the arguments. onCreateView parses them and wires
 * the button. Any parse failure is only logged, so the layout is returned partly filled.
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
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;

import evdano.sisindia.com.bottomnavigation.R;

public class Info extends DialogFragment {

    TextView home_txt;

    private final int REQUEST_CODE = 99;
    ArrayList<String> prodDetailsNewList = new ArrayList<>();

    /**
     * fullJson must be a JSON array string whose element 0 holds "Info" and a "MasterData"
     * object.
     */
    public static  Info newInstance(String fullJson, boolean app_installed) {
         Info mInfo = new  Info();

        Bundle args = new Bundle();
        args.putString("fullJson", fullJson);
        args.putBoolean("app_installed", app_installed);
        mInfo.setArguments(args);

        return mInfo;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The disclaimer layout is inflated here, so home_txt, whatsapp_number and whatsapp_share
        // must all exist in fragment_disclaimer.
        View rootView = inflater.inflate(R.layout.fragment_disclaimer, container, false);


         try {
             if (getArguments() != null) {

                 home_txt = rootView.findViewById(R.id.home_txt);

                 JSONArray mJsonFullArray = new JSONArray(getArguments().getString("fullJson"));
                 // optString gives an empty string when "Info" is absent, whereas an empty array
                 // throws from getJSONObject(0) and skips everything below.
                 home_txt.setText(mJsonFullArray.getJSONObject(0).optString("Info"));

                 // A missing MasterData object throws after the text is set, which leaves the
                 // number blank and the button without a listener.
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
                                 startActivity(intent);


                             } else {
                                 Uri uri = Uri.parse("market://details?id=com.whatsapp");
                                 Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                 // The toast appears before the store is launched; if that launch
                                 // fails, the catch shows the same message again.
                                 Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                 startActivity(goToMarket);
                             }
                         } catch (Exception e) {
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
