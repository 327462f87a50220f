/*
 * Shows one tab's backgrounds as a grid of thumbnails and opens Set_Background for the one tapped.
 * onCreateView reads the tab index from the arguments and that tab's per-entry counts from
 * HindiUtils.arrayList. It then builds two index-aligned lists, thumbnail URLs for the grid and
 * full-size URLs for clicks. The grid, context, list and adapter are static fields, so every
 * instance shares them. updateData rebinds the most recently created grid to the most recently
 * built list. updateData must not run before some onCreateView has set grid and context.
 */
package com.quavonix.backgroundchnager.cutout.tabadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;
import com.quavonix.backgroundchnager.cutout.activity.Set_Background;

import java.util.ArrayList;

public class CustomFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, rebuilding the adapter from the shared static list.
        updateData();
    }

    String[] splitarray;
    int pos;
    static BgListAdapter bgListAdapter;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout relativeLayout;
    static Context context;
    static ArrayList<String> arrayList;
    static GridView grid;
    String url;
    ArrayList<String> urilist;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cust_fragment, container, false);
        try {
            // Both lists are reset before the first updateData, so the grid is empty at first and
            // is filled by the second updateData call below.
            arrayList = new ArrayList<String>();
            urilist = new ArrayList<String>();
            grid = (GridView) view.findViewById(R.id.gridview);
            context = getContext();
            updateData();

            // Set by newInstance. Without arguments this throws, and the catch below swallows it.
            pos = getArguments().getInt("value");
            splitarray = new String[HindiUtils.arrayList[pos].size()];

            for (int j = 0; j < HindiUtils.arrayList[pos].size(); j++){
                splitarray[j] = HindiUtils.arrayList[pos].get(j);
            }

            // Thumbnail URLs feed the grid, full-size URLs are opened on click
            for (int m = 0; m < splitarray.length; m++) {
                // Names restart at 1 for each count entry, so counts of 3 and 2 give a1 to a3,
                // then a1 and a2.
                for (int n = 1; n <= Integer.parseInt(splitarray[m]); n++) {
                    // Each entry adds a thumbnail URL of the form store URL + tab id +
                    // "/thumb/aN.png".
                    url = Utils.bgStoreUrl() + HindiUtils.Tabid.get(pos) + "/thumb/"+"a"+n+".png";
                    arrayList.add(url);
                    String uri = Utils.bgStoreUrl() + HindiUtils.Tabid.get(pos) + "/"+"a"+n+".png";
                    // This list grows in step with arrayList, so a grid position also indexes its
                    // full-size URL.
                    urilist.add(uri);
                }
            }
            updateData();

        } catch (Exception e) {

            // A non-numeric count or a missing tab slot ends the loop early, and the grid keeps
            // whatever URLs were added before the failure.
            e.printStackTrace();
        }


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen full-size URL goes through the static Utils.urii, not through the
                // intent.
                Utils.urii = urilist.get(position);
                Intent intent = new Intent(context, Set_Background.class);
                startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Stores the tab index under "value", which onCreateView reads back to pick this page's counts
     * and tab id.
     */
    public static CustomFragment newInstance(int position) {
        CustomFragment f = new CustomFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }


    /**
     * Builds a new adapter on each call instead of updating the old one.
     */
    public static void updateData() {
        bgListAdapter = new BgListAdapter(context, arrayList);
        grid.setAdapter(bgListAdapter);
        bgListAdapter.notifyDataSetChanged();
    }


}
