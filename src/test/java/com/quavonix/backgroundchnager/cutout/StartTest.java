package com.quavonix.backgroundchnager.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;


import com.quavonix.backgroundchnager.cutout.activity.FolderImageActivity;
import com.quavonix.backgroundchnager.cutout.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The host's media store, as a provider of image rows: {bucket id, album name, path}. */
    public static class MediaStoreStandIn extends ContentProvider {
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Lists these images in the media store and grants the read-images permission. */
    static void mediaStore(Object[]... rows) {
        MediaStoreStandIn.rows = rows;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void cutOutListsAlbumsAndOpensTheTappedOne() {
        mediaStore(new Object[]{"1", "Camera", "/sdcard/DCIM/a.jpg"}, new Object[]{"2", "Downloads", "/sdcard/Download/b.jpg"},
                new Object[]{"1", "Camera", "/sdcard/DCIM/c.jpg"});
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_cutout).performClick();

        ListView albums = activity.findViewById(R.id.album_list);
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Camera (2)", albums.getAdapter().getItem(0));
        assertEquals("Downloads (1)", albums.getAdapter().getItem(1));

        albums.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Utils.imagePo);
        assertTrue(Utils.gallery);
    }
}
