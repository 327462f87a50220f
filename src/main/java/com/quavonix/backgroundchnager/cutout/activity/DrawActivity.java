/*
 * Lets the user paint or erase on a drawing view placed over the image in Utils.edit_bitmap, then
 * hands back the combined picture. A DrawWithUndoRedoView the size of that bitmap is added to
 * rl_main. Two rows of thumbnails, for stroke sizes and colors, are built with tags that index the
 * Utils arrays. The seekbars, thumbnails, mode buttons and undo/redo all pass their settings on to
 * that view. Apply captures rl_main into Utils.tempbitmap and finishes with RESULT_OK. Close
 * finishes with RESULT_CANCELED and leaves tempbitmap alone.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;
import com.quavonix.backgroundchnager.cutout.view.DrawWithUndoRedoView;

import java.util.ArrayList;

public class DrawActivity extends Activity implements android.view.View.OnClickListener
{
    /**
     * Mode codes passed to dp.setMode; MODE starts as DRAW.
     */
    int DRAW = 0;
    int ERASE = 1;
    Bitmap bitmap;
    DrawWithUndoRedoView dp;
    ImageView erase;
    ImageView brush;
    RelativeLayout rl_main;
    int MODE = this.DRAW;

    ArrayList<LinearLayout> thumbColorList = new ArrayList<>();
    /**
     * These hold the latest size from a seekbar or thumbnail. They reach dp only when a drag ends
     * or a thumbnail is tapped.
     */
    int brushSize;
    int eraserSize;
    public LinearLayout llh;
    public LinearLayout llh2;
    SeekBar brushSeekbar;
    SeekBar eraserSeekbar;
    /**
     * Progress changes are only stored while the bar moves. The size is sent to the view once,
     * when the user releases the bar, so a drag does not resize the brush at every step.
     */
    SeekBar.OnSeekBarChangeListener brushSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            DrawActivity.this.dp.setBrushSize(DrawActivity.this.brushSize);
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            DrawActivity.this.brushSize = i;
        }
    };
    /**
     * Works like the brush listener, but for the eraser size.
     */
    SeekBar.OnSeekBarChangeListener eraserSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            DrawActivity.this.dp.setEraserSize(DrawActivity.this.eraserSize);
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            DrawActivity.this.eraserSize = i;
        }
    };
    /**
     * Highlights the tapped size thumbnail and resets the others. It walks llh2's children in
     * order and compares each with the tapped view by identity. The child position i indexes both
     * Utils.mStrokeSelected and Utils.mStrokeSizer, so child order must match the array order.
     */
    View.OnClickListener onThumbClick = new View.OnClickListener() {
        public void onClick(View view) {
            for (int i = 0; i < DrawActivity.this.llh2.getChildCount(); i++) {
                if (view == DrawActivity.this.llh2.getChildAt(i)) {
                    ((ImageView) ((LinearLayout) DrawActivity.this.llh2.getChildAt(i)).getChildAt(0)).setImageResource(Utils.mStrokeSelected[i]);
                } else {
                    ((ImageView) ((LinearLayout) DrawActivity.this.llh2.getChildAt(i)).getChildAt(0)).setImageResource(Utils.mStrokeSizer[i]);
                }
            }
            // Tag i gives a size of 10*(i+1): tag 0 gives 10 and tag 2 gives 30. That one size is
            // applied to both brush and eraser, and both seekbars are moved to match.
            int size = 10 * (Integer.parseInt(view.getTag() + "") + 1);
            DrawActivity.this.brushSize = size;
            DrawActivity.this.eraserSize = size;
            DrawActivity.this.dp.setBrushSize(DrawActivity.this.brushSize);
            DrawActivity.this.dp.setEraserSize(DrawActivity.this.brushSize);
            DrawActivity.this.brushSeekbar.setProgress(DrawActivity.this.brushSize);
            DrawActivity.this.eraserSeekbar.setProgress(DrawActivity.this.brushSize);
        }
    };
    /**
     * Gives the tapped color thumbnail the pressed background and all the others the unpressed
     * one. It then sets the paint color from Utils.mpaintColor at the thumbnail's tag. The icon
     * came from mDrawColor at the same index, so the two arrays are matched by position.
     */
    View.OnClickListener onColorThumbClick = new View.OnClickListener() {
        public void onClick(View view) {
            for (LinearLayout linearLayout : DrawActivity.this.thumbColorList) {
                if (view == linearLayout) {
                    linearLayout.setBackgroundResource(R.drawable.color_ll_presed);
                } else {
                    linearLayout.setBackgroundResource(R.drawable.color_ll_unpresed);
                }
            }
            int index = Integer.parseInt(view.getTag() + "");
            DrawActivity.this.dp.setColor(Utils.mpaintColor[index]);
        }
    };

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_draw);
        // Utils.edit_bitmap must be set before this activity starts. Its width and height, in
        // pixels, size the drawing view.
        this.bitmap = Utils.edit_bitmap;
        this.dp = new DrawWithUndoRedoView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.bitmap.getWidth(), this.bitmap.getHeight());

        this.dp.setLayoutParams(layoutParams);
        ImageView imageView = (ImageView) findViewById(R.id.imageView1);
        this.rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        imageView.setImageBitmap(this.bitmap);
        // Added last, so the drawing view is drawn above the children rl_main already holds.
        this.rl_main.addView(this.dp);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.apply_btn).setOnClickListener(this);
        this.erase = (ImageView) findViewById(R.id.erase_btn);
        this.erase.setOnClickListener(this);
        this.brush = (ImageView) findViewById(R.id.draw_btn);
        this.brush.setOnClickListener(this);
        this.llh = (LinearLayout) findViewById(R.id.llh);
        this.llh.setGravity(Gravity.CENTER);
        // The thumbnail rows are filled on the UI thread after the tasks post their work, so they
        // appear after onCreate returns.
        new addColorThumbsToHs().execute();
        this.llh2 = (LinearLayout) findViewById(R.id.llh2);
        this.llh2.setGravity(Gravity.CENTER);
        new addThumbsToHs().execute();
        this.brushSeekbar = (SeekBar) findViewById(R.id.brush_seekBar);
        this.eraserSeekbar = (SeekBar) findViewById(R.id.eraser_seekBar);
        this.brushSeekbar.setOnSeekBarChangeListener(this.brushSeekChangeListener);
        this.eraserSeekbar.setOnSeekBarChangeListener(this.eraserSeekChangeListener);
        // If this changes a bar's value, the listeners store 10 in brushSize and eraserSize. dp
        // still gets no size until a drag ends or a thumbnail is tapped.
        this.brushSeekbar.setProgress(10);
        this.eraserSeekbar.setProgress(10);
        ImageView undo = (ImageView) findViewById(R.id.undo_btn);
        ImageView redo = (ImageView) findViewById(R.id.redo_btn);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_btn) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.apply_btn) {
            // The capture is kept in a static field so the caller can read it once it receives
            // RESULT_OK.
            Utils.tempbitmap = getFrameBitmap();
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.draw_btn) {
            // Only the button for the other mode stays shown.
            this.brush.setVisibility(View.GONE);
            this.erase.setVisibility(View.VISIBLE);
            this.MODE = this.DRAW;
            this.dp.setMode(this.MODE);
        } else if (id == R.id.erase_btn) {
            this.brush.setVisibility(View.VISIBLE);
            this.erase.setVisibility(View.GONE);
            this.MODE = this.ERASE;
            this.dp.setMode(this.MODE);
        } else if (id == R.id.undo_btn) {
            this.dp.onClickUndo();
        } else if (id == R.id.redo_btn) {
            this.dp.onClickRedo();
        }
    }

    // Renders the image together with the drawing overlay into a single bitmap
    private Bitmap getFrameBitmap() {
        // The frame is taken from rl_main's drawing cache while the cache is enabled, before it is
        // turned off again.
        this.rl_main.setDrawingCacheEnabled(true);
        Bitmap frame = Bitmap.createBitmap(this.rl_main.getDrawingCache());
        this.rl_main.setDrawingCacheEnabled(false);
        return frame;
    }

    /**
     * Builds one color thumbnail in llh for each Utils.mDrawColor entry. The background thread
     * only prepares a Looper and posts a runnable, because adding views to llh has to happen on
     * the UI thread.
     */
    private class addColorThumbsToHs extends AsyncTask<Void, Void, Void> {
        int i = 0;

        addColorThumbsToHs() {
        }


        protected Void doInBackground(Void... voidArr) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            DrawActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    int length = Utils.mDrawColor.length;
                    for (i = 0; i < length; i++) {
                        LinearLayout linearLayout = new LinearLayout(DrawActivity.this.getApplicationContext());
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        linearLayout.setPadding(5, 5, 5, 5);
                        linearLayout.setBackgroundResource(R.drawable.stroke_ll_unpresed);
                        linearLayout.setGravity(Gravity.CENTER);
                        // onColorThumbClick parses this tag to choose the paint color.
                        linearLayout.setTag(i);
                        linearLayout.setOnClickListener(DrawActivity.this.onColorThumbClick);
                        ImageView imageView = new ImageView(DrawActivity.this.getApplicationContext());
                        imageView.setImageResource(Utils.mDrawColor[i]);
                        linearLayout.addView(imageView);
                        // Kept in thumbColorList so the click handler can reset the backgrounds of
                        // the other thumbnails.
                        DrawActivity.this.thumbColorList.add(linearLayout);
                        DrawActivity.this.llh.addView(linearLayout);
                    }
                }
            });
            return null;
        }
    }

    /**
     * Builds one size thumbnail in llh2 for each Utils.mStrokeSizer entry, in the same way as the
     * color row. They are added in index order, which is what onThumbClick relies on when it maps
     * child positions to icons.
     */
    private class addThumbsToHs extends AsyncTask<Void, Void, Void> {
        int i = 0;

        addThumbsToHs() {
        }

        protected Void doInBackground(Void... voidArr) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            DrawActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    int length = Utils.mStrokeSizer.length;
                    for (i = 0; i < length; i++) {
                        LinearLayout linearLayout = new LinearLayout(DrawActivity.this.getApplicationContext());
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        linearLayout.setPadding(5, 5, 5, 5);
                        linearLayout.setBackgroundResource(R.drawable.stroke_ll_unpresed);
                        linearLayout.setGravity(Gravity.CENTER);
                        // onThumbClick turns this tag into a size of 10*(i+1).
                        linearLayout.setTag(i);
                        linearLayout.setOnClickListener(DrawActivity.this.onThumbClick);
                        ImageView imageView = new ImageView(DrawActivity.this.getApplicationContext());
                        imageView.setImageResource(Utils.mStrokeSizer[i]);
                        linearLayout.addView(imageView);
                        DrawActivity.this.llh2.addView(linearLayout);
                    }
                }
            });
            return null;
        }
    }
}
