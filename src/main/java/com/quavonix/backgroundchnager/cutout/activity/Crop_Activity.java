/*
 * Previews the bitmap held in Utils.edit_bitmap. Next starts Edit_activity, which reads that same
 * static field, and closes this screen. The Intent carries no data, so Utils.edit_bitmap must be
 * set before this activity starts.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;

/**
 * Shows the cut-out in Utils.edit_bitmap; Next opens the editor with it.
 */
public class Crop_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ((ImageView) findViewById(R.id.preview_image)).setImageBitmap(Utils.edit_bitmap);
        findViewById(R.id.preview_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Crop_Activity.this, Edit_activity.class));
                // Finishing here keeps this preview off the back stack once the editor is open.
                finish();
            }
        });
    }
}
