package com.quavonix.backgroundchnager.cutout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The saved-images grid: one cell per path in imagePaths, the list MyImages fills.
 */
public class imageAdapter extends BaseAdapter {
    public static ArrayList<String> imagePaths = new ArrayList<>();
    Context context;

    public imageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        }
        ImageView image = (ImageView) view.findViewById(R.id.imgIcon);
        Glide.with(context).load(imagePaths.get(position)).centerCrop().into(image);
        return view;
    }
}
