/*
 * Starts the app. Cut out and Edit set the shared mode flags Utils.gallery and Utils.edit, then
 * load the albums through MediaGalleryController and list each one by name and photo count.
 * Tapping a row stores its position in Utils.imagePo before opening FolderImageActivity; that
 * position follows the order of MediaGalleryController.albumsSorted. Reading images needs a
 * runtime permission, and once it is granted onRequestPermissionsResult loads the list again.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import autoBack.media.MediaGalleryController;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;

import java.util.ArrayList;

/**
 * The start: Cut out or Edit picks the mode and lists the photo albums; a tap on an album opens
 * its photos. My Images opens the saved pictures.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Android 13 (API 33) replaced the broad storage read permission with READ_MEDIA_IMAGES, so
     * which permission is requested depends on the running SDK level.
     */
    static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    ListView albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        albumList = (ListView) findViewById(R.id.album_list);
        findViewById(R.id.btn_cutout).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_my_images).setOnClickListener(this);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.imagePo = position;
                startActivity(new Intent(MainActivity.this, FolderImageActivity.class));
            }
        });
        // Asked for at launch. A grant at this point lists albums only if a mode flag is already
        // set, because onRequestPermissionsResult checks the flags.
        if (checkSelfPermission(READ_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_IMAGES}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cutout) {
            Utils.gallery = true;
            // Cut out clears Utils.edit, while Edit below sets only Utils.edit and leaves
            // Utils.gallery as it was.
            Utils.edit = false;
            showAlbums();
        } else if (id == R.id.btn_edit) {
            Utils.edit = true;
            showAlbums();
        } else if (id == R.id.btn_my_images) {
            startActivity(new Intent(this, MyImages.class));
        }
    }

    private void showAlbums() {
        // Without the permission this asks for it and returns; the list is filled from
        // onRequestPermissionsResult after a grant.
        if (checkSelfPermission(READ_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_IMAGES}, 1);
            return;
        }
        MediaGalleryController.loadGalleryPhotosAlbums(this);
        ArrayList<String> names = new ArrayList<>();
        for (MediaGalleryController.AlbumEntry album : MediaGalleryController.albumsSorted) {
            // A row reads like "Camera (12)": the bucket's display name and how many photos it
            // has.
            names.add(album.name + " (" + album.photos.size() + ")");
        }
        albumList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as on a cancelled request, counts as no grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && (Utils.gallery || Utils.edit)) {
            showAlbums();
        }
    }
}
