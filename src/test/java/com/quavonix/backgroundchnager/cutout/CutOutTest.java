/*
 * Robolectric tests of the path from MainActivity into FolderImageActivity: choose a mode, open
 * the first album, tick its first photo. setUp starts a local server through TestHost and
 * registers one JPEG in MediaStore. Cut out mode is checked for the untouched source file,
 * shrinking, EXIF rotation and the Crop_Activity preview. Edit mode is checked for opening
 * Edit_activity with an upright photo. An undecodable file and an error answer must open nothing.
 * The last test checks the grid layout, the banner, and Back clearing the mode flags.
 */
package com.quavonix.backgroundchnager.cutout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autoBack.media.AndroidUtilites;

import com.google.android.gms.ads.AdView;
import com.quavonix.backgroundchnager.cutout.activity.Crop_Activity;
import com.quavonix.backgroundchnager.cutout.activity.Edit_activity;
import com.quavonix.backgroundchnager.cutout.activity.FolderImageActivity;
import com.quavonix.backgroundchnager.cutout.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CutOutTest {
    File photo;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // A 1200 x 1300 photo, large enough to need shrinking in the cut-out checks.
        photo = TestHost.jpeg(TestHost.photo(1200, 1300), "photo.jpg");
        // The row's values follow MediaGalleryController's projection order: bucket id "1",
        // display name "Camera", file path.
        TestHost.mediaStore(new Object[]{"1", "Camera", photo.getAbsolutePath()});
    }

    /** From the launcher: a mode button, then the first album. */
    private FolderImageActivity openAlbum(int modeButton) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(modeButton).performClick();
        ((ListView) main.findViewById(R.id.album_list)).performItemClick(null, 0, 0);
        // Robolectric records the started Intent rather than launching it, so the test builds
        // FolderImageActivity from that Intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, intent).setup().visible().get();
        // Runs tasks queued on the main thread so the grid has its cells before the tests look
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return folder;
    }

    private static void checkFirstPhoto(FolderImageActivity folder) {
        RecyclerView grid = folder.findViewById(R.id.recycler_album);
        // Ticking a cell's check box is what starts processing in both modes.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox1).performClick();
    }

    private static boolean dialogGone() {
        // True only once some dialog has been shown and has closed; a null latest dialog means
        // none has appeared yet, so a wait on this cannot end too early.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void cutOutUploadsThePhotoAndCropShowsTheCutOut() throws Exception {
        // Read before the run so the file can be compared byte for byte afterwards.
        byte[] original = Files.readAllBytes(photo.toPath());
        FolderImageActivity folder = openAlbum(R.id.btn_cutout);
        checkFirstPhoto(folder);
        TestHost.waitFor(CutOutTest::dialogGone);

        // the user's photo stays as it was
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
        Intent crop = shadowOf(folder).getNextStartedActivity();
        assertEquals(Crop_Activity.class.getName(), crop.getComponent().getClassName());
        Crop_Activity cropActivity = Robolectric.buildActivity(Crop_Activity.class, crop).setup().get();
        Bitmap cutOut = ((BitmapDrawable) ((ImageView) cropActivity.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
        // shrunk below 1024 px before the upload; background transparent, the shape kept
        assertTrue(cutOut.getWidth() < 1024 && cutOut.getHeight() < 1024);
        // >>> 24 takes the alpha byte of the ARGB pixel: 0 at the corner (3, 3) is fully
        // transparent, 255 at the centre is opaque.
        assertEquals(0, cutOut.getPixel(3, 3) >>> 24);
        assertEquals(255, cutOut.getPixel(cutOut.getWidth() / 2, cutOut.getHeight() / 2) >>> 24);

        cropActivity.findViewById(R.id.preview_next).performClick();
        assertEquals(Edit_activity.class.getName(), shadowOf(cropActivity).getNextStartedActivity().getComponent().getClassName());
        // Crop_Activity closes itself after starting the editor.
        assertTrue(cropActivity.isFinishing());
    }

    @Test
    public void aTurnedPhotoIsShrunkAndUploadedUpright() throws Exception {
        // The orientation tag is written into the file itself, so the picture comes out turned
        // only if the tag is read.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        FolderImageActivity folder = openAlbum(R.id.btn_cutout);
        checkFirstPhoto(folder);
        TestHost.waitFor(CutOutTest::dialogGone);

        // 1200 x 1300 turned is 1300 x 1200, halved
        assertEquals(650, Utils.edit_bitmap.getWidth());
        assertEquals(600, Utils.edit_bitmap.getHeight());
    }

    @Test
    public void aPhotoThatDoesNotDecodeOpensNothingInEitherMode() throws Exception {
        // Overwrites the JPEG with text but keeps the same path and MediaStore row, so only the
        // decoding fails.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not a picture".getBytes());
        }
        // Each mode gets its own fresh MainActivity and album screen in the loop.
        for (int mode : new int[]{R.id.btn_cutout, R.id.btn_edit}) {
            FolderImageActivity folder = openAlbum(mode);
            checkFirstPhoto(folder);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(folder).getNextStartedActivity());
        }
    }

    @Test
    public void anErrorAnswerOpensNothingAndDismissesTheDialog() throws Exception {
        // Points segmentation at a path named as having no service on the local server, so the
        // request gets an error answer.
        System.setProperty("segment.url", TestHost.server + "no/such/service");
        FolderImageActivity folder = openAlbum(R.id.btn_cutout);
        checkFirstPhoto(folder);
        TestHost.waitFor(CutOutTest::dialogGone);

        assertTrue(dialogGone());
        assertNull(shadowOf(folder).getNextStartedActivity());
        // The album screen stays open after the failure.
        assertFalse(folder.isFinishing());
    }

    @Test
    public void editModeOpensTheEditorWithThePhotoTurnedUpright() throws Exception {
        // A 300 x 200 photo tagged as turned 90 degrees, registered under the same bucket as the
        // photo from setUp.
        photo = TestHost.jpeg(TestHost.photo(300, 200), "rotated.jpg");
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        TestHost.mediaStore(new Object[]{"1", "Camera", photo.getAbsolutePath()});

        FolderImageActivity folder = openAlbum(R.id.btn_edit);
        checkFirstPhoto(folder);

        // Edit mode opens the editor with no dialog to wait for.
        assertEquals(Edit_activity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        // Turned a quarter, 300 x 200 becomes 200 x 300, with no scaling.
        assertEquals(200, Utils.edit_bitmap.getWidth());
        assertEquals(300, Utils.edit_bitmap.getHeight());
    }

    @Test
    public void gridIsThreeAcrossWithTheBannerAndBackClearsTheModes() {
        FolderImageActivity folder = openAlbum(R.id.btn_cutout);
        RecyclerView grid = folder.findViewById(R.id.recycler_album);
        // Three columns. Each cell is a third of the screen width tall; on a 1080 px wide screen
        // that is 360 px.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flGridCell);
        assertEquals(AndroidUtilites.getScreenWidth() / 3, cell.getLayoutParams().height);
        // The banner is the first child of the ad container.
        assertTrue(((ViewGroup) folder.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        // openAlbum chose Cut out, which set Utils.gallery. Back must clear both mode flags and
        // finish the screen.
        assertTrue(Utils.gallery);
        folder.findViewById(R.id.backImageF).performClick();
        assertFalse(Utils.gallery || Utils.edit);
        assertTrue(folder.isFinishing());
    }
}
