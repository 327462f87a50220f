/*
 * Runs a full-screen activity that downloads one JSON file per tab and then builds a tabbed
 * ViewPager of CustomFragment grids. onCreate starts GetQuotes and then GetQuotesOnlineData. For
 * each id in HindiUtils.Tabid, the second task turns the "count" fields of the "data" array into a
 * string list in HindiUtils.arrayList. It also appends to Utils.bgLists and Utils.countList. Only
 * in onPostExecute does it install TabPagerAdapter and the tab strip, because fragments read
 * HindiUtils.arrayList when they are created. State passes between classes through static fields
 * in HindiUtils, Utils and Universal.
 */
package com.quavonix.backgroundchnager.cutout.tabadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainQuotesActivity extends AppCompatActivity {

      ViewPager viewPager;
    JSONObject jobj;
    JSONArray responsee;
    BgList dataset;
    ProgressDialog progressDialog = null;
    SharedPreferences prefs;
    static BgListAdapter bgListAdapter;
    Context context;
    RecyclerView recyclerView;
    ImageView more, back;
    public static MediaPlayer mediaPlayer;
    SmartTabLayout tabs;
    TextView text;
    String imgpath;
    String name1 = "name";
    String path = "path";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen on while the activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_quotes);
        // The list is reset on each creation, and GetQuotesOnlineData only appends to it.
        Utils.bgLists = new ArrayList<>();
        context = getApplicationContext();
        bgListAdapter = new BgListAdapter(context);
        more = (ImageView) findViewById(R.id.search);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        text = (TextView)findViewById(R.id.custom_text );
        tabs = (SmartTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

           // With the default serial executor, execute() runs GetQuotes' background work to
           // completion before GetQuotesOnlineData's starts.
           new GetQuotes(this).execute();
           new GetQuotesOnlineData(this).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Page count and titles come from HindiUtils.TabName, so its indices must line up with
     * HindiUtils.Tabid and HindiUtils.arrayList.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 2;
        Context context;


        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return HindiUtils.TabName.get(position);
        }

        @Override
        public int getCount() {
            return HindiUtils.TabName.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public Fragment getItem(int position) {
            // The page position becomes the fragment's tab index into HindiUtils.arrayList and
            // HindiUtils.Tabid.
            return CustomFragment.newInstance(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged instead of keeping existing fragments.
            return POSITION_NONE;
        }
    }

    public class GetQuotesOnlineData extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        Activity actobj;

        public GetQuotesOnlineData(Activity act) {
            actobj = act;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(actobj);
            pDialog.setMessage("Please wait...");
            // The dialog can't be dismissed by the user, so it blocks the screen until
            // onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();
            // Has one slot per tab title, and each slot is filled below with that tab's count
            // strings.
            HindiUtils.arrayList = new List[HindiUtils.TabName.size()];

            for (int i = 0; i < HindiUtils.Tabid.size(); i++) {

                dataset = new BgList();

                // The request URL is the store URL, the tab id and ".json".
                String url = Utils.bgStoreUrl() + HindiUtils.Tabid.get(i) + ".json";

                // A null result skips parsing, and the tab still gets an empty list below, so its
                // grid shows nothing.
                String jsonStr = sh.makeServiceCall(url);

                List<String> path = new ArrayList<String>();
                // Replaced for every tab, so after the loop countList holds only the last tab's
                // counts.
                Utils.countList = new ArrayList<>();
                path.clear();

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // Getting JSON Array node
                        JSONArray category = jsonObj.getJSONArray("data");


                        // Each entry in "data" must hold an int "count". A JSONException stops
                        // this tab's parsing silently and keeps the counts read so far.
                        for (int pos = 0; pos < category.length(); pos++) {
                            dataset = new BgList();

                            JSONObject f = category.getJSONObject(pos);
                            int count = f.getInt("count");
                            dataset.setCount(f.getInt("count"));
                            // Counts are kept as strings, and CustomFragment parses them back with
                            // Integer.parseInt.
                            path.add(Integer.toString(count));
                            Utils.countList.add(count);
                            Utils.bgLists.add(dataset);
                            // After all tabs this holds the last count read overall.
                            Utils.count = count;
                            Log.e("path",""+path);

                        }

                    } catch (final JSONException e) {
                    }
                }
                // The slot is assigned even when the fetch or parse failed, so every tab index has
                // a list.
                HindiUtils.arrayList[i] = path;
                Log.e("listt", "" + HindiUtils.arrayList.length);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null) {
                pDialog.dismiss();
            }

            // Runs only after every tab was fetched, so fragments created by this adapter find
            // their counts. Universal keeps the adapter and pager for other classes.
            Universal.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), actobj);
            viewPager.setAdapter(Universal.tabPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                    // Fires repeatedly while a page is dragged, and each call builds a new grid
                    // adapter.
                    Utils.position = position;
                    CustomFragment.updateData();

                }

                @Override
                public void onPageSelected(int position) {
                    bgListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    CustomFragment.updateData();
                }
            });

            Universal.viewPager = viewPager;
            // The tab strip is attached after the pager has its adapter, whose page titles label
            // the tabs.
            tabs.setViewPager(viewPager);

        }

    }
}
