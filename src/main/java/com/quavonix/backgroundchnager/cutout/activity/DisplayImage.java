/*
 * Shows one saved image full screen, with buttons to go back, share it through the system chooser,
 * or delete it after a confirmation dialog. The file path and its index come from the launching
 * intent's extras. The index refers to imageAdapter's static path list. Deleting removes that
 * entry, hands the list to GallaryAdapter and reopens MyImages. Sharing waits for a media scan to
 * report a Uri before it builds the send intent.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quavonix.backgroundchnager.cutout.GallaryAdapter;
import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.imageAdapter;

import java.io.File;
import java.util.ArrayList;

public class DisplayImage extends AppCompatActivity
{
    ImageView img;
    ImageView share;
    ImageView del;
    ImageView back;
    String stringArrayExtra;
    imageAdapter adapter;
    ArrayList<String> list;
    int position;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.display_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.adapter = new imageAdapter(this);
        this.list = new ArrayList();
        // The new list is replaced at once by a reference to imageAdapter's static path list, so
        // the removal below acts on that shared list itself.
        this.list = imageAdapter.imagePaths;

        Intent intent = getIntent();
        // getExtras() must not be null here. Position must be a valid index into list for the
        // delete step: for example, position 2 removes the third path, and an index out of range
        // makes list.remove throw.
        position = intent.getExtras().getInt("position");
        stringArrayExtra = intent.getExtras().getString("filepath");
        back = (ImageView) findViewById(R.id.btnback);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img = (ImageView) findViewById(R.id.iv_image);

        Glide.with(this)
                .load(stringArrayExtra)
                .centerCrop()
                .crossFade()
                .into(img);

        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Scan the file first so a content Uri is available for sharing
                MediaScannerConnection.scanFile(DisplayImage.this, new String[]{stringArrayExtra}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    // Runs when the scan finishes; the Uri passed in is what goes into
                    // EXTRA_STREAM.
                    public void onScanCompleted(String str, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    }
                });
            }
        });
        this.del = (ImageView) findViewById(R.id.delete);
        // One dialog is created here and reused for every delete tap. Its content view is set
        // again on each tap, and the yes and no buttons are looked up only after that layout is in
        // place.
        final Dialog dialog = new Dialog(this);
        this.del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.deldialog);
                TextView textView = (TextView) dialog.findViewById(R.id.yes);
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        File file = new File(stringArrayExtra);
                        // A file that is already gone is skipped, but its path is still removed
                        // from the list.
                        if (file.exists()) {
                            file.delete();
                        }
                        list.remove(position);
                        GallaryAdapter.imagegallary = list;
                        // A fresh MyImages is started and this activity is finished, so going back
                        // does not return to the deleted image.
                        Intent intent = new Intent(getApplicationContext(), MyImages.class);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                });
                ((TextView) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
}
