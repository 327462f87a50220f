/*
 * Shows a grid of images, one per string in the list, each loaded by Glide into an ImageView of
 * fixed size. The constructor computes that size once from the system display metrics. getView
 * either inflates a new cell and keeps its ImageView in a ViewHolder stored as the view's tag, or
 * reuses a recycled cell and reads the holder back from the tag.
 */
package com.quavonix.backgroundchnager.cutout.tabadapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quavonix.backgroundchnager.cutout.R;

import java.util.ArrayList;

public class BgListAdapter extends BaseAdapter {

    Context context;
    int pos;
    private ArrayList<String> data, name;
    int itemHeight, itemWidth;

    public BgListAdapter(Context context) {
    }

    public BgListAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
        // A 1920-pixel-tall screen gives cells 640 pixels high, so three rows fill the screen
        // height.
        itemHeight = Resources.getSystem().getDisplayMetrics().heightPixels / 3;
        // A 1080-pixel-wide screen gives 540, so two columns fill the screen width.
        itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Cells are inflated only when no recycled view is passed in, so findViewById runs once
        // per cell.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.gridview_item, parent, false);
            holder = new ViewHolder();

            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            int deviceWidth = displaymetrics.widthPixels;
            // The cell takes the full device width from the context's resources and its own
            // content height.
            AbsListView.LayoutParams layoutParams= new AbsListView.LayoutParams(deviceWidth, AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setPadding(8, 8, 8, 8);

            holder.image = (ImageView) view.findViewById(R.id.imgIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The image size is reset on every call, so recycled cells get the same size as new ones.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        holder.image.setLayoutParams(layoutParams);
        Glide.with(context).load(data.get(i))
             .into(holder.image);

        return view;
    }

    static class ViewHolder {
        ImageView image;
    }
}
