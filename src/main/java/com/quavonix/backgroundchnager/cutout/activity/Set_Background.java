/*
 * Puts the cut-out onto a background. Glide loads the image at Utils.urii as a bitmap without
 * blocking. compose then draws that background at full size with Utils.edit_bitmap over it, scaled
 * to fit and centred, and the result is shown. Next does nothing until the load has finished;
 * after that it puts the composite into Utils.edit_bitmap and opens Edit_activity, which reads it.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;

/**
 * Loads the background at Utils.urii, draws Utils.edit_bitmap over it, centred and scaled to fit,
 * and shows the result; Next opens the editor with it.
 */
public class Set_Background extends AppCompatActivity {
    ImageView image;
    /**
     * Stays null until Glide delivers the background, and Next checks it.
     */
    Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        image = (ImageView) findViewById(R.id.preview_image);
        Glide.with(this).load(Utils.urii).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap background, GlideAnimation<? super Bitmap> glideAnimation) {
                result = compose(background, Utils.edit_bitmap);
                image.setImageBitmap(result);
            }
        });
        findViewById(R.id.preview_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    Utils.edit_bitmap = result;
                    startActivity(new Intent(Set_Background.this, Edit_activity.class));
                }
            }
        });
    }

    private static Bitmap compose(Bitmap background, Bitmap picture) {
        // The output takes the background's size, so the background is drawn unscaled at 0,0.
        Bitmap out = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(background, 0, 0, null);
        // The smaller ratio makes the whole picture fit. For a 1000 x 800 background and a 500 x
        // 500 picture, min(2.0, 1.6) = 1.6 gives an 800 x 800 picture at left 100, top 0.
        float scale = Math.min((float) out.getWidth() / picture.getWidth(), (float) out.getHeight() / picture.getHeight());
        float w = picture.getWidth() * scale, h = picture.getHeight() * scale;
        float left = (out.getWidth() - w) / 2, top = (out.getHeight() - h) / 2;
        // A null source rect draws the whole picture, and FILTER_BITMAP_FLAG smooths it while
        // scaling.
        canvas.drawBitmap(picture, null, new RectF(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
