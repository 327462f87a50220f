/*
 * Runs the editor over Utils.edit_bitmap. A touch adds a batch of bokeh shapes around the finger
 * through BokehDrawView, and two seek bars choose the shape and its alpha. Buttons open
 * Adjust_activity, DrawActivity or the background store, or save the view as drawn. DrawActivity
 * is started for a result, and on RESULT_OK its output in Utils.tempbitmap replaces both the
 * shared bitmap and the shown image.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;
import com.quavonix.backgroundchnager.cutout.tabadapter.MainQuotesActivity;
import com.quavonix.backgroundchnager.cutout.view.BokehDrawView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * The editor: shows Utils.edit_bitmap with bokeh on touch, and leads to Adjust, Draw, the
 * background store and Save.
 */
public class Edit_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to pick out the drawing screen's result.
     */
    static final int REQUEST_DRAW = 1;
    // Shapes added by one touch, spread up to SPREAD px around it; one Undo removes them all.
    static final int BATCH = 5;
    static final int SPREAD = 40;
    BokehDrawView bokehView;
    SeekBar shapeBar, alphaBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        bokehView = (BokehDrawView) findViewById(R.id.bokeh_view);
        bokehView.setImageBitmap(Utils.edit_bitmap);
        shapeBar = (SeekBar) findViewById(R.id.shape_bar);
        alphaBar = (SeekBar) findViewById(R.id.alpha_bar);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the alpha bar pushes the value to the view straight away; new shapes
                // separately read alphaBar's progress in addBokeh.
                bokehView.setalpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bokehView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN adds shapes. Returning true for every event keeps the moves
                // coming to this listener, but they add nothing, so a tap or a drag gives one
                // batch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    addBokeh(event.getX(), event.getY());
                }
                return true;
            }
        });
        for (int id : new int[]{R.id.btn_adjust, R.id.btn_draw, R.id.btn_background, R.id.btn_save, R.id.btn_undo, R.id.btn_clear}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void addBokeh(float x, float y) {
        Random random = new Random();
        for (int i = 0; i < BATCH; i++) {
            // nextInt(2 * SPREAD + 1) gives 0 to 80; subtracting SPREAD makes -40 to 40 inclusive.
            // A draw of 0 at x = 100 puts the shape at 60, and a draw of 80 puts it at 140.
            bokehView.addShape(x + random.nextInt(2 * SPREAD + 1) - SPREAD, y + random.nextInt(2 * SPREAD + 1) - SPREAD, alphaBar.getProgress(), shapeBar.getProgress());
        }
        // Given BATCH, the number of addShape calls just made, so the view's record matches this
        // touch.
        bokehView.recordAction(BATCH);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_adjust) {
            startActivity(new Intent(this, Adjust_activity.class));
        } else if (id == R.id.btn_draw) {
            startActivityForResult(new Intent(this, DrawActivity.class), REQUEST_DRAW);
        } else if (id == R.id.btn_background) {
            startActivity(new Intent(this, MainQuotesActivity.class));
        } else if (id == R.id.btn_undo) {
            // Undo passes 1 and Clear passes -1; the view acts on them, and nothing is removed
            // here.
            bokehView.setPendingAction(1);
        } else if (id == R.id.btn_clear) {
            bokehView.setPendingAction(-1);
        } else if (id == R.id.btn_save) {
            save();
        }
    }

    /** Writes the picture as shown, bokeh included, into the saved-images folder and opens MyImages. */
    private void save() {
        // Sized to the view on screen, not to Utils.edit_bitmap, so the saved file matches what is
        // shown.
        Bitmap shown = Bitmap.createBitmap(bokehView.getWidth(), bokehView.getHeight(), Bitmap.Config.ARGB_8888);
        bokehView.draw(new Canvas(shown));
        // Named from the current time in milliseconds, so MyImages, which sorts by modification
        // time, lists it first.
        File file = new File(MyImages.savedImagesFolder(this), "IMG_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("Edit_activity", "Error on saving file", e);
            // A failed write returns before MyImages opens, leaving the user in the editor.
            return;
        }
        startActivity(new Intent(this, MyImages.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DRAW && resultCode == RESULT_OK) {
            // Updating the shared field as well as the view keeps later screens that read
            // Utils.edit_bitmap in step with what is shown.
            Utils.edit_bitmap = Utils.tempbitmap;
            bokehView.setImageBitmap(Utils.tempbitmap);
        }
    }
}
