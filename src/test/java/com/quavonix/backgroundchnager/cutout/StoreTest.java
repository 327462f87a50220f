/*
 * Tests the background store against the local stub server that TestHost starts. openStore reaches
 * the store through the editor's Background button and waits until the pager has an adapter,
 * meaning the categories have loaded. page moves the pager and finds that page's fragment by the
 * tag FragmentPagerAdapter gives it, so it can read the fragment's thumbnail grid. The tests check
 * one tab per category, each category's thumbnail URLs, composing the cut-out over the tapped
 * background in Set_Background, and an empty pager when the store cannot be reached.
 */
package com.quavonix.backgroundchnager.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.quavonix.backgroundchnager.cutout.activity.Edit_activity;
import com.quavonix.backgroundchnager.cutout.activity.Set_Background;
import com.quavonix.backgroundchnager.cutout.tabadapter.MainQuotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * This is the stub server's base address and ends in a slash. The expected thumbnail and
     * picture URLs are built on it.
     */
    String server;

    @Before
    public void setUp() throws Exception {
        // startServer sets the bgstore.url property again before each test, which undoes the
        // change storeDownShowsNoTabs makes.
        server = TestHost.startServer();
    }

    /** The editor's Background button, then the store's categories loaded. */
    static MainQuotesActivity openStore() throws Exception {
        Edit_activity editor = EditorTest.editor(EditorTest.plain(Color.WHITE));
        MainQuotesActivity store = TestHost.open(editor, R.id.btn_background, MainQuotesActivity.class);
        ViewPager pager = store.findViewById(R.id.pager);
        TestHost.waitFor(() -> pager.getAdapter() != null);
        return store;
    }

    static GridView page(MainQuotesActivity store, int position) {
        ((ViewPager) store.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling the main looper lets the pager attach the page's fragment before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return store.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.gridview);
    }

    @Test
    public void oneTabPerCategoryAndEachGridItsOwnThumbnails() throws Exception {
        MainQuotesActivity store = openStore();
        SmartTabLayout tabs = store.findViewById(R.id.sliding_tabs);
        assertEquals("Nature", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("City", ((TextView) tabs.getTabAt(1)).getText().toString());

        GridView first = page(store, 0);
        assertEquals(3, first.getAdapter().getCount());
        // The third thumbnail of the first tab is found under 101/thumb/ on the server.
        assertEquals(server + "101/thumb/a3.png", first.getAdapter().getItem(2));
        GridView second = page(store, 1);
        assertEquals(2, second.getAdapter().getCount());
        assertEquals(server + "102/thumb/a1.png", second.getAdapter().getItem(0));
        assertEquals(server + "102/thumb/a2.png", second.getAdapter().getItem(1));
    }

    @Test
    public void aTapSetsTheCutOutOverThatBackground() throws Exception {
        MainQuotesActivity store = openStore();
        GridView second = page(store, 1);
        // The second grid is fetched, then the pager goes back to page 0, so the tap lands on a
        // grid that is no longer the current page.
        page(store, 0);
        second.performItemClick(null, 1, 1);
        // The tap stores the full-size picture's URL, which has no thumb/ segment, in Utils.urii.
        assertEquals(server + "102/a2.png", Utils.urii);

        // The cut-out is 100 by 100 and transparent except for a black square from 30 to 69 on
        // both axes. The background shows at the corners and black at the centre.
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.TRANSPARENT);
        for (int x = 30; x < 70; x++) {
            for (int y = 30; y < 70; y++) {
                cutOut.setPixel(x, y, Color.BLACK);
            }
        }
        // This is set before Set_Background is built, and the screen composes the picture held
        // here.
        Utils.edit_bitmap = cutOut;
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(Set_Background.class.getName(), open.getComponent().getClassName());
        Set_Background setBackground = Robolectric.buildActivity(Set_Background.class, open).setup().visible().get();
        ImageView image = setBackground.findViewById(R.id.preview_image);
        TestHost.waitFor(() -> image.getDrawable() != null);

        Bitmap result = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // A corner pixel must show the background's colour, and the centre must show the cut-out's
        // black.
        assertEquals(0xFFC62828, result.getPixel(2, 2));
        assertEquals(Color.BLACK, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        setBackground.findViewById(R.id.preview_next).performClick();
        assertEquals(Edit_activity.class.getName(), shadowOf(setBackground).getNextStartedActivity().getComponent().getClassName());
        // Next passes the composed bitmap on through Utils.edit_bitmap and starts the editor.
        assertEquals(result, Utils.edit_bitmap);
    }

    @Test
    public void storeDownShowsNoTabs() throws Exception {
        // The store now points at a path under the server that is expected to fail. The pager must
        // then have no pages, there must be no tab, and the screen must stay open.
        System.setProperty("bgstore.url", server + "down/");
        MainQuotesActivity store = openStore();
        assertEquals(0, ((ViewPager) store.findViewById(R.id.pager)).getAdapter().getCount());
        assertNull(((SmartTabLayout) store.findViewById(R.id.sliding_tabs)).getTabAt(0));
        assertFalse(store.isFinishing());
    }
}
