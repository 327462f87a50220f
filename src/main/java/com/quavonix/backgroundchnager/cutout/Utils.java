package com.quavonix.backgroundchnager.cutout;

import android.graphics.Bitmap;
import android.net.Uri;

import com.quavonix.backgroundchnager.cutout.tabadapter.BgList;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide state shared by the screens, and the two service addresses.
 */
public class Utils {
    public static Bitmap edit_bitmap, tempbitmap;
    public static boolean edit, gallery, isMaxSelect;
    public static int AllP, imagePo, imageIndex, jumpIndex, j, selected, position, count;
    public static File file;
    public static Uri selectedImageUri;
    public static ArrayList<Uri> uri = new ArrayList<>();
    public static String urii;
    public static ArrayList temp_list = new ArrayList();
    public static ArrayList<BgList> bgLists = new ArrayList<>();
    public static ArrayList<Integer> countList = new ArrayList<>();

    // DrawActivity's colour thumbs and the paint colour of each, in the same order.
    public static int[] mDrawColor = {R.drawable.draw_color_red, R.drawable.draw_color_green, R.drawable.draw_color_blue, R.drawable.draw_color_yellow, R.drawable.draw_color_black};
    public static int[] mpaintColor = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF000000};
    // Stroke-size thumbs, plain and chosen, in the same order.
    public static int[] mStrokeSizer = {R.drawable.stroke_small, R.drawable.stroke_medium, R.drawable.stroke_large};
    public static int[] mStrokeSelected = {R.drawable.stroke_small_selected, R.drawable.stroke_medium_selected, R.drawable.stroke_large_selected};

    /** The body-segmentation service: system property segment.url. */
    public static String segmentUrl() {
        return System.getProperty("segment.url", "https://api-us.faceplusplus.com/humanbodypp/v2/segment");
    }

    /** The background store's base address, ending in '/': system property bgstore.url. */
    public static String bgStoreUrl() {
        return System.getProperty("bgstore.url", "https://bgstore.example/app/assets/android/bg/");
    }
}
