/*
 * Reads every image row MediaStore lists, newest by date taken first, and groups the file paths
 * into albums keyed by bucket id. A LinkedHashMap keeps albums in the order their first photo was
 * seen, so the album with the newest photo comes first. Each call replaces the static albumsSorted
 * list, which MainActivity reads right after calling.
 */
package autoBack.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The phone's photo albums, read from MediaStore's images, newest first.
 */
public class MediaGalleryController {
    public static ArrayList<AlbumEntry> albumsSorted = new ArrayList<>();

    public static class AlbumEntry {
        public String name;
        public ArrayList<PhotoEntry> photos = new ArrayList<>();

        public AlbumEntry(String name) {
            this.name = name;
        }
    }

    public static class PhotoEntry {
        public String path;
        public String thumbPath;
        private boolean selected;

        public PhotoEntry(String path) {
            this.path = path;
            this.thumbPath = path;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Replaces albumsSorted with the albums of the images MediaStore lists, each album and each
     * album's photos in order of the newest photo first.
     */
    public static void loadGalleryPhotosAlbums(Context context) {
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        LinkedHashMap<String, AlbumEntry> albums = new LinkedHashMap<>();
        // Sorting in the query itself means photos are appended to each album already newest
        // first, so no later sort is needed.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            try {
                int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(data);
                    // Rows with no file path are skipped before any album is made, so an album
                    // never ends up with no photos.
                    if (path == null) {
                        continue;
                    }
                    String id = cursor.getString(bucketId);
                    // Keyed by bucket id, not display name, so two folders that share a name stay
                    // separate albums.
                    AlbumEntry album = albums.get(id);
                    if (album == null) {
                        album = new AlbumEntry(cursor.getString(bucketName));
                        albums.put(id, album);
                    }
                    album.photos.add(new PhotoEntry(path));
                }
            } finally {
                cursor.close();
            }
        }
        // Assigned even when the query returned null, so a failed query leaves an empty list
        // rather than the previous albums.
        albumsSorted = new ArrayList<>(albums.values());
    }
}
