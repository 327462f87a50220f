/*
 * Robolectric tests cover the saved-pictures gallery and the screen that shows one picture. Before
 * each test, two PNGs are written into MyImages.savedImagesFolder with set modification times, so
 * their order is fixed and IMG_2 is the newer one. The media scanner is shadowed to answer a scan
 * at once with a fixed content Uri, and the share test expects that Uri in the chooser.
 * openPicture goes from the launcher to the gallery to a grid tap. The tests check listing order,
 * sharing, the delete confirmation and an empty folder.
 */
package com.quavonix.backgroundchnager.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.quavonix.backgroundchnager.cutout.activity.DisplayImage;
import com.quavonix.backgroundchnager.cutout.activity.MainActivity;
import com.quavonix.backgroundchnager.cutout.activity.MyImages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The scanner shadow below is installed for every test in this class, so a scan calls back
 * synchronously.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyImagesTest.MediaScannerStandIn.class)
public class MyImagesTest {
    /**
     * These are written in setUp. older is IMG_1 and newer is IMG_2, going by modification time.
     */
    File older, newer;

    /** The host's media scanner: it answers each scanned file with a content Uri. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScannerStandIn {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/images/media/7"));
        }
    }

    /**
     * The PNG is 200 by 200 in one colour, and its modification time is set so the test controls
     * where MyImages lists it.
     */
    static File save(String name, int color, long modified) throws Exception {
        File file = new File(MyImages.savedImagesFolder(RuntimeEnvironment.getApplication()), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            EditorTest.plain(color).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // The two times are 100,000,000,000 ms apart, so IMG_2 sorts first when the list is newest
        // first.
        older = save("IMG_1.png", Color.RED, 1_000_000_000_000L);
        newer = save("IMG_2.png", Color.BLUE, 1_100_000_000_000L);
    }

    /** The launcher's My Images, then a tap on the picture at position. */
    static DisplayImage openPicture(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MyImages myImages = TestHost.open(main, R.id.btn_my_images, MyImages.class);
        ((GridView) myImages.findViewById(R.id.my_images_grid)).performItemClick(null, position, position);
        // The picture screen is built from the intent MyImages started.
        return TestHost.started(myImages, DisplayImage.class);
    }

    @Test
    public void listsNewestFirstAndATapShowsThatPicture() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MyImages myImages = TestHost.open(main, R.id.btn_my_images, MyImages.class);
        GridView grid = myImages.findViewById(R.id.my_images_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the older file, because the grid lists newest first. The intent carries
        // the position and the absolute path as extras.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(myImages).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(older.getAbsolutePath(), intent.getStringExtra("filepath"));

        DisplayImage display = Robolectric.buildActivity(DisplayImage.class, intent).setup().visible().get();
        ImageView image = display.findViewById(R.id.iv_image);
        // The image appears later, so the main looper runs until the view has a drawable.
        TestHost.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void shareSendsAChooserWithThePicturesContentUri() throws Exception {
        // Position 0 is the newer picture.
        DisplayImage display = openPicture(0);
        display.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream extra is the Uri the scanner shadow returned, not a file path.
        assertEquals(Uri.parse("content://media/external/images/media/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksAndYesDeletesWhileNoKeeps() throws Exception {
        DisplayImage display = openPicture(0);
        // Delete opens a dialog. No closes it and keeps the file. Yes removes the file, finishes
        // the screen and starts MyImages again with one entry left.
        display.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());

        display.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(newer.exists());
        assertTrue(display.isFinishing());
        MyImages again = TestHost.started(display, MyImages.class);
        assertEquals(1, ((GridView) again.findViewById(R.id.my_images_grid)).getAdapter().getCount());
        // imageAdapter.imagePaths is read as static state. After the deletion, its first entry is
        // the older file.
        assertEquals(older.getAbsolutePath(), imageAdapter.imagePaths.get(0));
    }

    @Test
    public void anEmptyFolderGivesAnEmptyGrid() {
        // With both files gone, the gallery is opened directly rather than from the launcher, and
        // its grid must have no items.
        older.delete();
        newer.delete();
        MyImages myImages = Robolectric.setupActivity(MyImages.class);
        assertEquals(0, ((GridView) myImages.findViewById(R.id.my_images_grid)).getAdapter().getCount());
    }
}
