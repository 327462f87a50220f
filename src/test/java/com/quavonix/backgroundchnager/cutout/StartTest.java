/*
 * Checks the launcher's cut-out flow against a media store seeded with three images in two
 * buckets. The album list must show one entry per bucket, labelled with the album name and its
 * image count. Tapping an album must start FolderImageActivity, store the tapped position in
 * Utils.imagePo and set Utils.gallery.
 */
package com.quavonix.backgroundchnager.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.quavonix.backgroundchnager.cutout.activity.FolderImageActivity;
import com.quavonix.backgroundchnager.cutout.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void cutOutListsAlbumsAndOpensTheTappedOne() {
        // Each row is {bucket id, album name, path}. Bucket 1 appears twice, so Camera counts 2
        // and Downloads counts 1.
        TestHost.mediaStore(new Object[]{"1", "Camera", "/sdcard/DCIM/a.jpg"}, new Object[]{"2", "Downloads", "/sdcard/Download/b.jpg"},
                new Object[]{"1", "Camera", "/sdcard/DCIM/c.jpg"});
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_cutout).performClick();

        ListView albums = activity.findViewById(R.id.album_list);
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Camera (2)", albums.getAdapter().getItem(0));
        assertEquals("Downloads (1)", albums.getAdapter().getItem(1));

        // Position 1 is the Downloads album.
        albums.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Utils.imagePo);
        assertTrue(Utils.gallery);
    }
}
