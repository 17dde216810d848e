/*
 * Lists upcoming match descriptions from element 0's MatchData array in a vertical RecyclerView,
 * with the MasterData WhatsApp number and a share button. newInstance stores the JSON array string
 * under "upcomingMatchesString" together with the app-installed flag. onCreateView prepares the
 * RecyclerView and then parses the string. It fills the string list, sets PackagesAdapter, which
 * draws each description with the matches_row layout, and wires the button. A parse failure is
 * only logged, so the view is still returned.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;

import evdano.sisindia.com.bottomnavigation.R;

public class Schedule extends Fragment {

    TextView home_txt;

    RecyclerView packages_recycler_view;
    /**
     * Holds match descriptions; it is recreated on each onCreateView and passed to the adapter by
     * reference.
     */
    ArrayList<String> packagesArrayList;
    private final int REQUEST_CODE = 99;
    ArrayList<String> prodDetailsNewList = new ArrayList<>();

    public static Schedule newInstance(String upcomingMatchesString, boolean app_installed) {
        Schedule mSchedule = new Schedule();

        Bundle args = new Bundle();
        // A String is stored through putSerializable, so getString in onCreateView reads it back
        // under the same key.
        args.putSerializable("upcomingMatchesString", upcomingMatchesString);
        args.putBoolean("app_installed", app_installed);
        mSchedule.setArguments(args);

        return mSchedule;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_schedule, container, false);



        home_txt = rootView.findViewById(R.id.home_txt);

        packagesArrayList = new ArrayList<>();

        packages_recycler_view = rootView.findViewById(R.id.packages_recycler_view);
        // Content changes then do not make the RecyclerView re-measure its own size.
        packages_recycler_view.setHasFixedSize(true);
        RecyclerView.LayoutManager pLayoutManager = new LinearLayoutManager(getActivity());
        packages_recycler_view.setLayoutManager(pLayoutManager);
         try {
             if (getArguments() != null) {

                 JSONArray mJsonFullArray = new JSONArray(getArguments().getString("upcomingMatchesString"));
                 // MatchData is read first, so a missing key throws before the WhatsApp number is
                 // read, and the number, list and button all stay unset.
                 JSONArray mMatchesJsonArray = mJsonFullArray.getJSONObject(0).getJSONArray("MatchData");

                 final String smsNumber = mJsonFullArray.getJSONObject(0).getJSONObject("MasterData").optString("WHATSAPP_NO");

                 final TextView call_number = rootView.findViewById(R.id.whatsapp_number);
                 call_number.setText("" + smsNumber);

                 packagesArrayList.clear();
                 // A MatchData array of three objects yields three rows in array order; an object
                 // with no Description adds an empty row.
                 for (int ii = 0; ii < mMatchesJsonArray.length(); ii++) {

                     packagesArrayList.add(mMatchesJsonArray.getJSONObject(ii).optString("Description"));

                 }
                 PackagesAdapter mPackagesAdapter = new PackagesAdapter(getActivity(), packagesArrayList);
                 packages_recycler_view.setAdapter(mPackagesAdapter);


                 rootView.findViewById(R.id.whatsapp_share).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         try {
                             // This branches on the stored flag at click time, not on a live check
                             // of installed apps.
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
                         // This catch covers a missing WhatsApp component and a missing store
                         // handler alike.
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


    public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyViewHolder> {

    /**
     * The constructor replaces this initial empty list with the fragment's list.
     */
    private ArrayList<String> packagesArrayList = new ArrayList<>();
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView packages_name;


        public MyViewHolder(View view) {
            super(view);

            packages_name = view.findViewById(R.id.packages_name);

        }
    }


    public PackagesAdapter(Context con, ArrayList<String> parr) {
        context = con;
        packagesArrayList = parr;

    }

    @Override
    public PackagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each match row uses matches_row, which must contain a view with id packages_name for the
        // holder lookup.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.matches_row, parent, false);

        return new PackagesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PackagesAdapter.MyViewHolder holder, final int position) {

        // Sets the description at this position; position runs from 0 to getItemCount() minus 1.
        holder.packages_name.setText(packagesArrayList.get(position));

    }

    @Override
    public int getItemCount() {
        return packagesArrayList.size();
    }

}

}
