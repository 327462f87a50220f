/*
 * Static fields that share the tab pager adapter and ViewPager that MainQuotesActivity sets up,
 * plus a Bitmap slot that starts as null.
 */
package com.quavonix.backgroundchnager.cutout.tabadapter;

import android.graphics.Bitmap;

import androidx.viewpager.widget.ViewPager;

public class Universal {
    public static MainQuotesActivity.TabPagerAdapter tabPagerAdapter;
    public static ViewPager viewPager;
    public static Bitmap Ringtone_Bitmap = null;
}
