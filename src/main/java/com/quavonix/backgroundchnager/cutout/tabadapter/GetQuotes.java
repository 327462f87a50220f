/*
 * Downloads category.json from the store's base address on a background thread. Each entry of its
 * data array goes into HindiUtils, the id into Tabid and the name into TabName, at the same index.
 * Both lists are cleared first, so a failed download leaves them empty, and a JSON error partway
 * keeps the entries read before it.
 */
package com.quavonix.backgroundchnager.cutout.tabadapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.quavonix.backgroundchnager.cutout.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the store's category list into HindiUtils.Tabid and HindiUtils.TabName.
 */
public class GetQuotes extends AsyncTask<Void, Void, Void> {
    Activity actobj;

    public GetQuotes(Activity act) {
        actobj = act;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HindiUtils.Tabid.clear();
        HindiUtils.TabName.clear();
        String jsonStr = new HttpHandler().makeServiceCall(Utils.bgStoreUrl() + "category.json");
        if (jsonStr != null) {
            try {
                JSONArray data = new JSONObject(jsonStr).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject category = data.getJSONObject(i);
                    // Both fields are read before either add, so an entry missing its name stops
                    // the loop without leaving Tabid longer than TabName.
                    String id = category.getString("id");
                    String name = category.getString("name");
                    HindiUtils.Tabid.add(id);
                    HindiUtils.TabName.add(name);
                }
            } catch (JSONException e) {
                Log.e("GetQuotes", "category.json: " + e);
            }
        }
        return null;
    }
}
