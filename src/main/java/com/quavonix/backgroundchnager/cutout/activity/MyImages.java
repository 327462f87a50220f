/*
 * Lists every file in the app's external Pictures folder, the folder Edit_activity saves into,
 * sorted newest first by last-modified time. The paths go into imageAdapter's static imagePaths
 * list, which is refilled on each create, and a grid shows them. A tap passes the row's position
 * and absolute path to DisplayImage.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.imageAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the saved pictures, newest first; a tap opens DisplayImage.
 */
public class MyImages extends AppCompatActivity {

    /** The folder the editor saves into: the app's external Pictures folder. */
    public static File savedImagesFolder(Context context) {
        // Shared with Edit_activity.save, so saving and listing use the same folder.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs only makes sure the folder exists; its false result when the folder is already
        // there is ignored.
        folder.mkdirs();
        return folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_images);
        File[] files = savedImagesFolder(this).listFiles();
        // listFiles returns null when the path is not a readable directory; an empty array then
        // gives an empty grid.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts in descending order: a file modified at 2000 ms comes
                // before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // DisplayImage removes from this same list object, so it is refilled, not replaced.
        imageAdapter.imagePaths.clear();
        for (File file : files) {
            imageAdapter.imagePaths.add(file.getAbsolutePath());
        }
        GridView grid = (GridView) findViewById(R.id.my_images_grid);
        grid.setAdapter(new imageAdapter(this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyImages.this, DisplayImage.class);
                intent.putExtra("position", position);
                // The path is read from the list at tap time, so it matches the row as the grid
                // shows it.
                intent.putExtra("filepath", imageAdapter.imagePaths.get(position));
                startActivity(intent);
            }
        });
    }
}
