package com.quavonix.backgroundchnager.cutout;

import android.content.Context;

import com.quavonix.backgroundchnager.cutout.tabadapter.BgListAdapter;

import java.util.ArrayList;

/**
 * The saved-images grid: the store's grid adapter over imagePaths, the list MyImages fills.
 */
public class imageAdapter extends BgListAdapter {
    public static ArrayList<String> imagePaths = new ArrayList<>();

    public imageAdapter(Context context) {
        super(context, imagePaths);
    }
}
