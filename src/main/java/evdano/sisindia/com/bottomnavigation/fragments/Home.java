/*
 * Builds the home screen from a JSON array string. Element 0's MasterData fills the team, title,
 * venue and caption labels and the WhatsApp number, and its MatchData array becomes a list of
 * MatchModel objects shown in an auto-cycling slider. onCreateView binds every view first and then
 * parses inside one try block, so a missing key stops all population after that point and only
 * logs a stack trace. The nested SliderAdapterExample reads the fragment's match list by reference
 * and puts teams, venue and timing on each slider page. The WhatsApp button branches on
 * app_installed at click time.
 */
package evdano.sisindia.com.bottomnavigation.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import evdano.sisindia.com.bottomnavigation.MatchModel;
import evdano.sisindia.com.bottomnavigation.R;

public class Home extends Fragment {


    TextView home_txt;

    TextView team_1;
    TextView team_2;
    TextView note;
    TextView venue;
    TextView line_1;
    TextView line_2;
    TextView line_3;
    TextView line_4;

    ImageView flag_1;
    ImageView flag_2;

    JSONObject fullJson;


    SliderView sliderView;

    /**
     * Recreated on every onCreateView and handed to the slider adapter without copying, so the
     * adapter and the fragment read the same list.
     */
    private ArrayList<MatchModel> matchModelArrayList;

    private final int REQUEST_CODE = 99;
    ArrayList<String> prodDetailsNewList = new ArrayList<>();

    public static Home newInstance(String fullJson, boolean app_installed) {
        Home mHomeFragment = new Home();

        Bundle args = new Bundle();
        // String is Serializable, so putSerializable stores the string as is, and getString in
        // onCreateView reads it back as a String.
        args.putSerializable("fullJson", fullJson);
        args.putBoolean("app_installed", app_installed);
        mHomeFragment.setArguments(args);

        return mHomeFragment;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // These lookups sit before the try block, so the views are bound even when the JSON cannot
        // be parsed.
        home_txt = rootView.findViewById(R.id.home_txt);

        team_1 = rootView.findViewById(R.id.team_1);
        team_2 = rootView.findViewById(R.id.team_2);
        note = rootView.findViewById(R.id.note);
        venue = rootView.findViewById(R.id.venue);
        line_1 = rootView.findViewById(R.id.line_1);
        line_2 = rootView.findViewById(R.id.line_2);
        line_3 = rootView.findViewById(R.id.line_3);
        line_4 = rootView.findViewById(R.id.line_4);

        flag_1 = rootView.findViewById(R.id.flag_1);
        flag_2 = rootView.findViewById(R.id.flag_2);

         matchModelArrayList = new ArrayList<MatchModel>();


        try {
             if (getArguments() != null) {

                 // MasterData and MatchData are both fetched before any label is set. If either is
                 // missing, getJSONObject or getJSONArray throws, and the screen keeps its layout
                 // defaults with no button listener and no slider adapter.
                 JSONArray  mJsonFullArray = new JSONArray(getArguments().getString("fullJson"));
                 JSONObject mJsonObject = mJsonFullArray.getJSONObject(0).getJSONObject("MasterData");

                 JSONArray mMatchesJsonArray = mJsonFullArray.getJSONObject(0).getJSONArray("MatchData");


                 final String smsNumber = mJsonObject.optString("WHATSAPP_NO");

                 final TextView call_number= rootView.findViewById(R.id.whatsapp_number);
                 call_number.setText(""+smsNumber);

                 // TITLE goes to note, and CAPTION_1 to CAPTION_4 go to line_1 to line_4; absent
                 // keys show as empty text.
                 team_1.setText(mJsonObject.optString("TEAM_1"));
                 team_2.setText(mJsonObject.optString("TEAM_2"));
                 note.setText(mJsonObject.optString("TITLE"));
                 venue.setText(mJsonObject.optString("VENUE"));
                 line_1.setText(mJsonObject.optString("CAPTION_1"));
                 line_2.setText(mJsonObject.optString("CAPTION_2"));
                 line_3.setText(mJsonObject.optString("CAPTION_3"));
                 line_4.setText(mJsonObject.optString("CAPTION_4"));



                 rootView.findViewById(R.id.whatsapp_share).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         try {

                             // The flag comes from the arguments when the button is tapped, not
                             // from a check of the installed apps.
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

                                 Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                 startActivity(goToMarket);
                             }
                         } catch (Exception e) {
                             // This catch covers a missing WhatsApp component and a missing Play
                             // Store handler alike, so both cases show this message.
                             Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                         }

                     }
                 });

                 sliderView = rootView.findViewById(R.id.imageSlider);

                 // The list was created just above, so clear only ensures the loop starts from
                 // empty.
                 matchModelArrayList.clear();

                 // Adds one MatchModel per MatchData element, in array order. An element that is
                 // not a JSON object throws and aborts the loop, so no adapter is set. An empty
                 // array gives a slider with zero pages.
                 for (int kk = 0; kk < mMatchesJsonArray.length(); kk++) {


                     MatchModel mMatchModel = new MatchModel();

                     mMatchModel.setMatchName(mMatchesJsonArray.getJSONObject(kk).optString("Description"));
                     mMatchModel.setMatchVenue(mMatchesJsonArray.getJSONObject(kk).optString("Venue"));
                     mMatchModel.setMatchTime(mMatchesJsonArray.getJSONObject(kk).optString("Timing"));

                     mMatchModel.setTeamName1(mMatchesJsonArray.getJSONObject(kk).optString("Team1"));
                     mMatchModel.setTeamName2(mMatchesJsonArray.getJSONObject(kk).optString("Team2"));

                     matchModelArrayList.add(mMatchModel);
                 }

                // The adapter receives the activity as its context and the same list instance
                // built above.
                final   SliderAdapterExample adapter = new SliderAdapterExample(getActivity(), matchModelArrayList);

                 sliderView.setSliderAdapter(adapter);
                 sliderView.setAutoCycleDirection(2);
                 sliderView.setIndicatorSelectedColor(getResources().getColor(R.color.colorAccent));
                 sliderView.setIndicatorUnselectedColor(getResources().getColor(R.color.transparent_dark));
                 sliderView.startAutoCycle();
                 // Tapping an indicator dot moves the slider to that page index.
                 sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
                     @Override
                     public void onIndicatorClicked(int position) {
                         sliderView.setCurrentPagePosition(position);
                     }
                 });

            }

         } catch (Exception e) {
             e.printStackTrace();
         }

        return rootView;
    }

    /**
     * An inner class that keeps the list reference passed to its constructor; here that is the
     * fragment's matchModelArrayList.
     */
    public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        private Context context;

        private ArrayList<MatchModel> matchModelArrayList;

        public SliderAdapterExample(Context context, ArrayList<MatchModel> matchModelArrayList) {
            this.context = context;

            this.matchModelArrayList = matchModelArrayList;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

            // position runs from 0 to getCount() minus 1, so get(position) stays in range while
            // the list is not changed after the adapter is set.
            viewHolder.team_name_1.setText(matchModelArrayList.get(position).getTeamName1());
            viewHolder.team_name_2.setText(matchModelArrayList.get(position).getTeamName2());
            viewHolder.venue.setText(matchModelArrayList.get(position).getMatchVenue());
            viewHolder.timing.setText(matchModelArrayList.get(position).getMatchTime());

        }

        @Override
        public int getCount() {
            return matchModelArrayList.size();
        }

        /**
         * Looks up the four text views once for each created page, so onBindViewHolder only has to
         * set text.
         */
        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

            TextView team_name_1;
            TextView team_name_2;
            TextView venue;
            TextView timing;

            View itemView;

            public SliderAdapterVH(View itemView) {
                super(itemView);

                team_name_1 =  itemView.findViewById(R.id.team_name_1);
                team_name_2 = itemView.findViewById(R.id.team_name_2);
                venue = itemView.findViewById(R.id.venue);
                timing = itemView.findViewById(R.id.timing);

                this.itemView = itemView;
            }
        }

    }

}
