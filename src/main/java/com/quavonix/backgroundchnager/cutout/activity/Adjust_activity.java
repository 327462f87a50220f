/*
 * Lets the user tune colour adjustments on the image in Utils.edit_bitmap and then hands the
 * result to Edit_activity. The footer buttons choose which slider panel is visible and which icon
 * shows as pressed. Every slider except temperature reruns a four-stage bitmap pipeline and shows
 * its last output. Temperature is different: it sets a ColorMatrixColorFilter on the image view
 * itself, using RGB factors from a table in Utils.temp_list, so it sits over whatever bitmap the
 * pipeline last produced. Holding the compare button shows the unadjusted image, and Next captures
 * the rendered frame back into Utils.edit_bitmap.
 */
package com.quavonix.backgroundchnager.cutout.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.quavonix.backgroundchnager.cutout.Model;
import com.quavonix.backgroundchnager.cutout.R;
import com.quavonix.backgroundchnager.cutout.Utils;

/**
 * The activity is the click listener for the ten views Bind registers: Back, Next and the eight
 * footer items. It owns every intermediate bitmap and matrix as instance state.
 */
public class Adjust_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both fields get the same Bitmap reference from Utils.edit_bitmap in onCreate. adjustbit is
     * only handed to the main ImageView, adjustbit1 is the pipeline source, and nothing here draws
     * into either one.
     */
    private Bitmap adjustbit;
    private Bitmap adjustbit1;
    private FrameLayout adjust_fl_Main, fl_ListPanel;
    private ImageView adjust_iv_Compare, adjust_iv_CompareImage, adjust_iv_Original_Image;
    private HorizontalScrollView adjust_ll_Footer;
    /**
     * Raw progress of the red, green and blue bars (0..512), copied by applyLightnessAndRgb just
     * before it builds the multiply colour.
     */
    private int seekB;
    private int seekG;
    private int seekR;
    private LinearLayout lll_Br, lll_Cont, lll_Glow, lll_Lightness, lll_RGB, lll_Sat, lll_Temp, lll_Vibrance, ll_Bright_Panel, ll_Contrast_Panel, ll_Glow_Panel, ll_Hue_Panel, ll_Lightness_Panel, ll_RGB_Panel, ll_Saturation_Panel, ll_Temp_Panel, ll_Vibrance_Panel;
    private SeekBar huebar, Vibrancebar, satbar, brightbar, contbar, tempbar, glowbar, lightbar, redbar, greenbar, bluebar;
    /**
     * colormatrix holds the temperature scale and is rebuilt by tempseek. colormatrix1 holds the
     * saturation, hue and vibrance product, and colormatrix2 holds brightness and contrast. Each
     * is replaced on every call rather than edited.
     */
    private ColorMatrix colormatrix, colormatrix1, colormatrix2;
    /**
     * Written by applyGlow and read by applyLightnessAndRgb for both its size and its pixels.
     */
    public Bitmap glowBitmap;
    /**
     * Index into the temperature table, from 0 to 36 given the bar's 0..100 range.
     */
    private int tempid;
    /**
     * Starts as the 4x5 identity. applyLightnessAndRgb writes the same offset into slots 4, 9 and
     * 14, the red, green and blue translate terms.
     */
    public float[] colorMatrixValues = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private ImageView ll_Br, ll_Cont, ll_Glow, ll_Lightness, ll_RGB, ll_Sat, ll_Temp, ll_Vibrance;
    private Bitmap result1;
    private Bitmap spareBitmap;
    /**
     * Stage outputs of the pipeline, each replaced by a newly allocated bitmap on every change.
     * lightnessBitmap is the one set on the main ImageView.
     */
    private Bitmap satHueBitmap;
    private Bitmap lightnessBitmap;
    private Bitmap brightContBitmap;
    private ImageView adjust_Back, adjust_Next;

    /**
     * Toggles the compare image between VISIBLE and GONE as the finger goes down and up on the
     * compare button.
     */
    class CompareTouchListener implements View.OnTouchListener {
        CompareTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The unadjusted image shows only while the compare button is held down.
            switch (event.getAction()) {
                // Returning true for DOWN makes this view the touch target, so the matching UP is
                // delivered here even though MOVE events fall to the default branch and return
                // false.
                case MotionEvent.ACTION_DOWN:
                    Adjust_activity.this.adjust_iv_CompareImage.setVisibility(View.VISIBLE);
                    return true;
                case MotionEvent.ACTION_UP:
                    Adjust_activity.this.adjust_iv_CompareImage.setVisibility(View.GONE);
                    return true;
                default:
                    return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_activity);
        // Keeps the display awake and hides the status bar while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Precondition: Utils.edit_bitmap must hold the image before this screen starts. The
        // pipeline reads its width, height and config on every bar change, so a null here throws
        // when the first pipeline bar moves.
        this.adjustbit = Utils.edit_bitmap;
        this.adjustbit1 = Utils.edit_bitmap;
        Bind();
    }

    private void Bind() {
        this.adjust_Back = (ImageView) findViewById(R.id.adjust_Back);
        this.adjust_Back.setOnClickListener(this);
        this.adjust_Next = (ImageView) findViewById(R.id.adjust_Next);
        this.adjust_Next.setOnClickListener(this);
        this.adjust_fl_Main = (FrameLayout) findViewById(R.id.adjust_fl_Main);
        this.adjust_iv_Original_Image = (ImageView) findViewById(R.id.adjust_iv_Original_Image);
        // At start the main view shows the source bitmap unchanged, because setting up the bars
        // triggers no rendering.
        this.adjust_iv_Original_Image.setImageBitmap(this.adjustbit);
        this.adjust_iv_CompareImage = (ImageView) findViewById(R.id.adjust_iv_CompareImage);
        // The compare view reads Utils.edit_bitmap at bind time, so it keeps the pre-adjustment
        // image even after Next replaces the static.
        this.adjust_iv_CompareImage.setImageBitmap(Utils.edit_bitmap);
        this.adjust_iv_Compare = (ImageView) findViewById(R.id.adjust_iv_Compare);
        // Only the compare button uses a touch listener; all other controls use onClick.
        this.adjust_iv_Compare.setOnTouchListener(new CompareTouchListener());
        this.fl_ListPanel = (FrameLayout) findViewById(R.id.fl_ListPanel);
        this.adjust_ll_Footer = (HorizontalScrollView) findViewById(R.id.adjust_ll_Footer);
        this.lll_Sat = (LinearLayout) findViewById(R.id.lll_Sat);
        this.lll_Sat.setOnClickListener(this);
        this.lll_Br = (LinearLayout) findViewById(R.id.lll_Br);
        this.lll_Br.setOnClickListener(this);
        this.lll_Cont = (LinearLayout) findViewById(R.id.lll_Cont);
        this.lll_Cont.setOnClickListener(this);
        this.lll_Temp = (LinearLayout) findViewById(R.id.lll_Temp);
        this.lll_Temp.setOnClickListener(this);
        this.lll_Glow = (LinearLayout) findViewById(R.id.lll_Glow);
        this.lll_Glow.setOnClickListener(this);
        this.lll_Lightness = (LinearLayout) findViewById(R.id.lll_Lightness);
        this.lll_Lightness.setOnClickListener(this);
        this.lll_Vibrance = (LinearLayout) findViewById(R.id.lll_Vibrance);
        this.lll_Vibrance.setOnClickListener(this);
        this.lll_RGB = (LinearLayout) findViewById(R.id.lll_RGB);
        this.lll_RGB.setOnClickListener(this);
        this.ll_Sat = (ImageView) findViewById(R.id.ll_Sat);
        this.ll_Br = (ImageView) findViewById(R.id.ll_Br);
        this.ll_Cont = (ImageView) findViewById(R.id.ll_Cont);
        this.ll_Temp = (ImageView) findViewById(R.id.ll_Temp);
        this.ll_Glow = (ImageView) findViewById(R.id.ll_Glow);
        this.ll_Lightness = (ImageView) findViewById(R.id.ll_Lightness);
        this.ll_Vibrance = (ImageView) findViewById(R.id.ll_Vibrance);
        this.ll_RGB = (ImageView) findViewById(R.id.ll_RGB);
        // Every setup method sets progress before attaching its listener, so none of these calls
        // renders. All pipeline bars are bound by the end of Bind, so by the time the user moves
        // any bar, every bar applyAllBars reads exists.
        hue();
        sat();
        bright();
        cont();
        temp();
        glow();
        light();
        vib();
        RGB();
    }

    private void RGB() {
        this.ll_RGB_Panel = (LinearLayout) findViewById(R.id.ll_RGB_Panel);
        this.redbar = findViewById(R.id.redbar);
        this.bluebar = findViewById(R.id.bluebar);
        this.greenbar = findViewById(R.id.greenbar);
        // Values above 255 are clamped by Math.min in applyLightnessAndRgb. So 255..512 all give a
        // unit factor, and only the lower half of each bar darkens its channel.
        this.redbar.setMax(512);
        // Progress is set before the listener is attached, so the initial value does not fire
        // applyAllBars. That call would fail here because the later bars and the intermediate
        // bitmaps do not exist yet. Keep this order in every setup method.
        this.redbar.setProgress(255);
        this.redbar.setOnSeekBarChangeListener(new seekall());
        this.bluebar.setMax(512);
        this.bluebar.setProgress(255);
        this.bluebar.setOnSeekBarChangeListener(new seekall());
        this.greenbar.setMax(512);
        this.greenbar.setProgress(255);
        this.greenbar.setOnSeekBarChangeListener(new seekall());
    }

    private void vib() {
        this.ll_Vibrance_Panel = (LinearLayout) findViewById(R.id.ll_Vibrance_Panel);
        this.Vibrancebar = findViewById(R.id.Vibrancebar);
        // Progress is passed straight to adjustvibration as its factor. The default 1 is an
        // identity, 0 gives grey, and 10 strongly oversaturates.
        this.Vibrancebar.setMax(10);
        this.Vibrancebar.setProgress(1);
        this.Vibrancebar.setOnSeekBarChangeListener(new seekall());
    }

    private void light() {
        this.ll_Lightness_Panel = (LinearLayout) findViewById(R.id.ll_Lightness_Panel);
        this.lightbar = (SeekBar) findViewById(R.id.lightbar);
        // Range 0..400 centred at 200, which maps to no lightness offset.
        this.lightbar.setMax(400);
        this.lightbar.setProgress(200);
        this.lightbar.setOnSeekBarChangeListener(new seekall());
    }

    private void glow() {
        this.ll_Glow_Panel = (LinearLayout) findViewById(R.id.ll_Glow_Panel);
        this.glowbar = (SeekBar) findViewById(R.id.glowbar);
        // applyGlow adds 200, so the 0..50 range becomes per-channel scales of 200/255 to 250/255.
        this.glowbar.setMax(50);
        this.glowbar.setProgress(0);
        this.glowbar.setOnSeekBarChangeListener(new seekall());
    }

    private void temp() {
        // Fills the temperature table that tempseek indexes. It appends on every activity creation
        // and never clears, and tempseek counts from the start of Utils.temp_list.
        temprature();
        this.ll_Temp_Panel = (LinearLayout) findViewById(R.id.ll_Temp_Panel);
        this.tempbar = (SeekBar) findViewById(R.id.tempbar);
        tempbar.setMax(100);
        // Progress 50 gives 50 / 2.78 = 17.99, rounded to index 18. That entry is (255, 255, 255),
        // so the default is neutral.
        tempbar.setProgress(50);
        // Temperature uses its own listener and never touches the bitmap pipeline, and the
        // pipeline never touches the view's colour filter.
        tempbar.setOnSeekBarChangeListener(new TempBarListener());
    }

    private void tempseek() {
        // Maps 0..100 onto 0..36: progress 100 gives 35.97, rounded to 36, the last of the 37
        // table entries. Progress 0 gives index 0.
        double d = (double) this.tempbar.getProgress();
        this.tempid = (int) Math.round(d / 2.78d);
        int r = ((Model) Utils.temp_list.get(this.tempid)).getRed();
        int g = ((Model) Utils.temp_list.get(this.tempid)).getGreen();
        int b = ((Model) Utils.temp_list.get(this.tempid)).getBlue();
        this.colormatrix = new ColorMatrix();
        // A pure diagonal scale, with each channel multiplied by its table value over 255 and
        // alpha kept. At index 0, red is scaled by about 0.63, green by about 0.72 and blue by 1.
        // At index 36, blue drops to 72/255, about 0.28.
        this.colormatrix.set(new float[]{((float) r) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, ((float) g) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, ((float) b) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // This filter lives on the ImageView, not in any bitmap. It survives setImageBitmap from
        // the pipeline, replaces the previous temperature filter, and stays in effect until the
        // bar moves again.
        this.adjust_iv_Original_Image.setColorFilter(new ColorMatrixColorFilter(this.colormatrix));
    }

    /**
     * 37 RGB triples. The first 18 raise red and green toward (255, 255, 255) at index 18, and the
     * later ones keep red at 255 while lowering green and blue.
     */
    private void temprature() {
        Utils.temp_list.add(new Model(161, 183, 255));
        Utils.temp_list.add(new Model(166, 187, 255));
        Utils.temp_list.add(new Model(171, 191, 255));
        Utils.temp_list.add(new Model(176, 195, 255));
        Utils.temp_list.add(new Model(181, 199, 255));
        Utils.temp_list.add(new Model(186, 203, 255));
        Utils.temp_list.add(new Model(191, 207, 255));
        Utils.temp_list.add(new Model(196, 210, 255));
        Utils.temp_list.add(new Model(201, 214, 255));
        Utils.temp_list.add(new Model(206, 217, 255));
        Utils.temp_list.add(new Model(211, 221, 255));
        Utils.temp_list.add(new Model(216, 224, 255));
        Utils.temp_list.add(new Model(221, 228, 255));
        Utils.temp_list.add(new Model(227, 232, 255));
        Utils.temp_list.add(new Model(236, 238, 255));
        Utils.temp_list.add(new Model(241, 241, 255));
        Utils.temp_list.add(new Model(247, 245, 255));
        Utils.temp_list.add(new Model(254, 250, 255));
        Utils.temp_list.add(new Model(255, 255, 255));
        Utils.temp_list.add(new Model(255, 248, 248));
        Utils.temp_list.add(new Model(255, 244, 242));
        Utils.temp_list.add(new Model(255, 243, 234));
        Utils.temp_list.add(new Model(255, 240, 228));
        Utils.temp_list.add(new Model(255, 235, 220));
        Utils.temp_list.add(new Model(255, 232, 213));
        Utils.temp_list.add(new Model(255, 231, 204));
        Utils.temp_list.add(new Model(255, 223, 194));
        Utils.temp_list.add(new Model(255, 219, 186));
        Utils.temp_list.add(new Model(255, 215, 177));
        Utils.temp_list.add(new Model(255, 209, 163));
        Utils.temp_list.add(new Model(255, 204, 153));
        Utils.temp_list.add(new Model(255, 199, 143));
        Utils.temp_list.add(new Model(255, 193, 132));
        Utils.temp_list.add(new Model(255, 187, 120));
        Utils.temp_list.add(new Model(255, 177, 101));
        Utils.temp_list.add(new Model(255, 169, 87));
        Utils.temp_list.add(new Model(255, 161, 72));
    }

    private void cont() {
        this.ll_Contrast_Panel = (LinearLayout) findViewById(R.id.ll_Contrast_Panel);
        this.contbar = (SeekBar) findViewById(R.id.contbar);
        // Mapped to a contrast factor of 1.0..2.0 by applyBrightnessAndContrast, with 0 as the
        // identity.
        this.contbar.setMax(100);
        this.contbar.setProgress(0);
        this.contbar.setOnSeekBarChangeListener(new seekall());
    }

    private void bright() {
        this.ll_Bright_Panel = (LinearLayout) findViewById(R.id.ll_Bright_Panel);
        this.brightbar = (SeekBar) findViewById(R.id.brightbar);
        // Centred at 65, which becomes an offset of -65..65 added to each channel.
        this.brightbar.setMax(130);
        this.brightbar.setProgress(65);
        this.brightbar.setOnSeekBarChangeListener(new seekall());
    }

    private void sat() {
        this.ll_Saturation_Panel = (LinearLayout) findViewById(R.id.ll_Saturation_Panel);
        this.satbar = (SeekBar) findViewById(R.id.satbar);
        // 237 maps to a saturation of (237 + 18) / 256, about 0.996. The ends give 18/256, about
        // 0.07, and 493/256, about 1.93.
        this.satbar.setMax(475);
        this.satbar.setProgress(237);
        this.satbar.setOnSeekBarChangeListener(new seekall());
    }

    private void hue() {
        this.ll_Hue_Panel = (LinearLayout) findViewById(R.id.ll_Hue_Panel);
        this.huebar = (SeekBar) findViewById(R.id.huebar);
        // 225 is the zero point. Subtracting it gives -225..225, and adjustHue clamps that to
        // ±180, so the outermost 45 steps at each end all give the same half-turn.
        this.huebar.setMax(450);
        this.huebar.setProgress(225);
        this.huebar.setOnSeekBarChangeListener(new seekall());
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // A fresh animation on every click slides the panel container up from 200 px below into
        // place. setFillAfter keeps it at the final position once the 500 ms animation ends.
        Animation panel = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (v.getId()) {
            // Leaves without writing Utils.edit_bitmap, so no adjustment carries forward.
            case R.id.adjust_Back:
                finish();
                return;
            case R.id.adjust_Next:
                // Captures the frame as drawn, pipeline bitmap plus the view-level temperature
                // filter, and publishes it for the next screen through the shared static.
                Utils.edit_bitmap = getbitmap(this.adjust_fl_Main);
                startActivityForResult(new Intent(this, Edit_activity.class), 101);
                // With no override of onBackPressed in this class, the default back handling
                // closes this screen after starting the editor.
                onBackPressed();
                return;
            // Each panel case follows the same steps: reset all eight icons, mark one as pressed,
            // hide every panel, show one, then animate the container.
            case R.id.lll_Br:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_presed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                hideAllPanels();
                this.ll_Bright_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                // Gives the panel container a translucent dark backdrop once any panel has been
                // opened.
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            case R.id.lll_Cont:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_presed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                hideAllPanels();
                this.ll_Contrast_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            // This case hides panels before swapping icons. Nothing in between draws or reads the
            // panels, so the order makes no difference.
            case R.id.lll_Glow:
                hideAllPanels();
                this.ll_Glow.setImageResource(R.drawable.glow_presed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                this.ll_Glow_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            case R.id.lll_Lightness:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_presed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                hideAllPanels();
                this.ll_Lightness_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            case R.id.lll_RGB:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_presed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                hideAllPanels();
                this.ll_RGB_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            case R.id.lll_Sat:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_presed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                hideAllPanels();
                this.ll_Saturation_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            case R.id.lll_Temp:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_presed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_unpresed);
                hideAllPanels();
                this.ll_Temp_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            case R.id.lll_Vibrance:
                this.ll_Glow.setImageResource(R.drawable.glow_unpresed);
                this.ll_Lightness.setImageResource(R.drawable.lightness_unpresed);
                this.ll_Sat.setImageResource(R.drawable.saturation_unpresed);
                this.ll_Br.setImageResource(R.drawable.brightness_unpresed);
                this.ll_Temp.setImageResource(R.drawable.temperature_unpresed);
                this.ll_Cont.setImageResource(R.drawable.contrast_unpresed);
                this.ll_RGB.setImageResource(R.drawable.rgb_unpresed);
                this.ll_Vibrance.setImageResource(R.drawable.vignette_presed);
                hideAllPanels();
                this.ll_Vibrance_Panel.setVisibility(View.VISIBLE);
                panel.setDuration(500);
                panel.setFillAfter(true);
                this.fl_ListPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                this.fl_ListPanel.startAnimation(panel);
                return;
            default:
                return;
        }
    }

    private void hideAllPanels() {
        // GONE rather than INVISIBLE, so hidden panels take no layout space.
        this.ll_Hue_Panel.setVisibility(View.GONE);
        this.ll_Saturation_Panel.setVisibility(View.GONE);
        this.ll_Bright_Panel.setVisibility(View.GONE);
        this.ll_Contrast_Panel.setVisibility(View.GONE);
        this.ll_Temp_Panel.setVisibility(View.GONE);
        this.ll_Glow_Panel.setVisibility(View.GONE);
        this.ll_Lightness_Panel.setVisibility(View.GONE);
        this.ll_Vibrance_Panel.setVisibility(View.GONE);
        this.ll_RGB_Panel.setVisibility(View.GONE);
    }

    /**
     * Tints all eight footer icons with the white colour resource through
     * ImageView.setColorFilter, which uses SRC_ATOP.
     */
    private void callallcolor() {
        this.ll_RGB.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Sat.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Br.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Cont.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Temp.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Glow.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Vibrance.setColorFilter(getResources().getColor(R.color.white));
        this.ll_Lightness.setColorFilter(getResources().getColor(R.color.white));
    }

    private Bitmap getbitmap(View v) {
        // Needs a laid-out view. A zero width or height would make createBitmap throw, which
        // cannot happen once the frame has been drawn on screen.
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // View.draw renders the frame and its children, including each ImageView's colour filter,
        // so the temperature tint is baked into the capture.
        v.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    /**
     * Order matters: each stage reads the bitmap field the previous one just wrote (satHueBitmap,
     * then brightContBitmap, then glowBitmap). glowBitmap stays null until applyGlow has run once,
     * so moving applyLightnessAndRgb earlier throws on the first call. Every stage starts again from
     * adjustbit1, so moving a bar recomputes the whole chain instead of stacking effects.
     */
    private void applyAllBars() {
        applySaturationHueAndVibrance();
        applyBrightnessAndContrast();
        applyGlow();
        applyLightnessAndRgb();
    }

    private void applyLightnessAndRgb() {
        // shiftvalue is progress - 200, so -200..200 across the bar's 0..400 range.
        float shiftvalue = this.lightbar.getProgress() - 200;
        // For example, lightbar at 300 gives a shift of 100, so every red, green and blue value
        // has 100 added after the RGB gains, clamped at 255.
        this.colorMatrixValues[4] = shiftvalue;
        this.colorMatrixValues[9] = shiftvalue;
        this.colorMatrixValues[14] = shiftvalue;
        this.seekR = this.redbar.getProgress();
        this.seekG = this.greenbar.getProgress();
        this.seekB = this.bluebar.getProgress();
        // The -16777216 term puts 0xFF in the alpha byte. Each bar's progress is shifted into its
        // own channel byte, at most 255 so that it stays in that byte. At the default 255 on every
        // bar the multiply color is opaque white, a unit factor per channel.
        int newcolor = Math.min(this.seekR, 255) * 65536 - 16777216 + Math.min(this.seekG, 255) * 256 + Math.min(this.seekB, 255);
        Bitmap bmp3 = Bitmap.createBitmap(this.glowBitmap.getWidth(), this.glowBitmap.getHeight(), this.glowBitmap.getConfig());
        Canvas canvas1 = new Canvas(bmp3);
        Paint paint = new Paint();
        // LightingColorFilter multiplies each channel by the matching byte of newcolor over 255,
        // then adds the add colour. With red at 128 and the others at 255, newcolor is 0xFF80FFFF,
        // so red is roughly halved. The add value 1 sets only the low byte, adding 1 to blue.
        paint.setColorFilter(new LightingColorFilter(newcolor, 1));
        canvas1.drawBitmap(this.glowBitmap, 0.0f, 0.0f, paint);
        // Second pass: bmp3, already scaled by the RGB gains, is drawn through the lightness
        // offset matrix. So gains are applied before offsets.
        this.lightnessBitmap = Bitmap.createBitmap(this.glowBitmap.getWidth(), this.glowBitmap.getHeight(), this.glowBitmap.getConfig());
        Canvas canvas = new Canvas(this.lightnessBitmap);
        ColorMatrix cm2 = new ColorMatrix(this.colorMatrixValues);
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(cm2));
        canvas.drawBitmap(bmp3, 0.0f, 0.0f, paint2);
        // Only this final bitmap is shown. The earlier stages stay in fields so the next stage can
        // read them.
        this.adjust_iv_Original_Image.setImageBitmap(this.lightnessBitmap);
    }

    private void applyGlow() {
        // Progress 0 gives 200, so each channel is scaled by 200/255, about 0.78, even at the
        // slider's start. Progress 50 gives 250/255, about 0.98.
        int conValue = this.glowbar.getProgress() + 200;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{((float) conValue) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, ((float) conValue) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, ((float) conValue) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // Output matches brightContBitmap in size and config, the bitmap the previous stage wrote.
        Bitmap bmp2 = Bitmap.createBitmap(this.brightContBitmap.getWidth(), this.brightContBitmap.getHeight(), this.brightContBitmap.getConfig());
        Canvas canvas21 = new Canvas(bmp2);
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas21.drawBitmap(this.brightContBitmap, 0.0f, 0.0f, paint2);
        // The second draw uses an identity ColorMatrix, so it only copies bmp2 into glowBitmap.
        // The same pattern appears in the hue and brightness stages; the lightness stage draws
        // through its offsets instead.
        this.glowBitmap = Bitmap.createBitmap(this.brightContBitmap.getWidth(), this.brightContBitmap.getHeight(), this.brightContBitmap.getConfig());
        Canvas canvas = new Canvas(this.glowBitmap);
        ColorMatrix colorMatrix2 = new ColorMatrix();
        Paint paint3 = new Paint();
        paint3.setColorFilter(new ColorMatrixColorFilter(colorMatrix2));
        canvas.drawBitmap(bmp2, 0.0f, 0.0f, paint3);
    }

    private void applyBrightnessAndContrast() {
        // Progress 65 gives an offset of 0. At 130 every channel gains 65, and at 0 it loses 65.
        float bright = ((float) this.brightbar.getProgress()) - 65.0f;
        // Progress 0 gives 1.0 and 100 gives 2.0. The factor scales about zero, so with co = 1.5
        // and bright = 10, a channel value of 100 becomes 160.
        float co = (((float) this.contbar.getProgress()) / 100.0f) + 1.0f;
        // Raw progress of both bars is also written into shared Utils statics each time this stage
        // runs.
        Utils.imageIndex = this.brightbar.getProgress();
        Utils.jumpIndex = this.contbar.getProgress();
        // Each colour row scales its own channel by co and adds bright, and alpha passes through
        // unchanged. Results are clamped to 0..255 when drawn.
        this.colormatrix2 = new ColorMatrix(new float[]{co, 0.0f, 0.0f, 0.0f, bright, 0.0f, co, 0.0f, 0.0f, bright, 0.0f, 0.0f, co, 0.0f, bright, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap bmp2 = Bitmap.createBitmap(this.satHueBitmap.getWidth(), this.satHueBitmap.getHeight(), this.satHueBitmap.getConfig());
        Canvas canvas21 = new Canvas(bmp2);
        Paint paint21 = new Paint();
        paint21.setColorFilter(new ColorMatrixColorFilter(this.colormatrix2));
        canvas21.drawBitmap(this.satHueBitmap, 0.0f, 0.0f, paint21);
        this.brightContBitmap = Bitmap.createBitmap(this.satHueBitmap.getWidth(), this.satHueBitmap.getHeight(), this.satHueBitmap.getConfig());
        Canvas canvas = new Canvas(this.brightContBitmap);
        ColorMatrix colorMatrix = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bmp2, 0.0f, 0.0f, paint2);
    }

    private void applySaturationHueAndVibrance() {
        // Centred so that the default 225 means no hue shift.
        int hueprogress = this.huebar.getProgress() - 225;
        int vib = this.Vibrancebar.getProgress();
        this.colormatrix1 = new ColorMatrix();
        // Built first, so saturation is the innermost transform. The later postConcat calls apply
        // hue and then vibrance on top of it.
        this.colormatrix1.setSaturation((((float) this.satbar.getProgress()) + 18.0f) / 256.0f);
        adjustHue(this.colormatrix1, (float) hueprogress);
        // Progress goes in unchanged as the vibrance factor, so the default 1 leaves the matrix as
        // it is.
        adjustvibration(this.colormatrix1, (float) vib);
        // Sizes and config come from the source, and every later stage copies them from the stage
        // before.
        Bitmap bmp = Bitmap.createBitmap(this.adjustbit1.getWidth(), this.adjustbit1.getHeight(), this.adjustbit1.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(this.colormatrix1));
        canvas.drawBitmap(this.adjustbit1, 0.0f, 0.0f, paint);
        this.satHueBitmap = Bitmap.createBitmap(this.adjustbit1.getWidth(), this.adjustbit1.getHeight(), this.adjustbit1.getConfig());
        Canvas canvas2 = new Canvas(this.satHueBitmap);
        ColorMatrix colorMatrix = new ColorMatrix();
        Paint paint2 = new Paint();
        paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas2.drawBitmap(bmp, 0.0f, 0.0f, paint2);
    }

    private static float cleanValue(float p_val, float p_limit) {
        // Clamps p_val into [-p_limit, p_limit]: with a limit of 180, 200 becomes 180 and -30
        // stays -30.
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    /**
     * Post-concatenates a luminance-weighted saturation matrix with factor value onto cm, so it
     * acts after whatever cm already does.
     */
    public void adjustvibration(ColorMatrix cm, float value) {
        ColorMatrix cm2 = new ColorMatrix();
        float lumR = 0.2999f;
        float lumG = 0.587f;
        float lumB = 0.114f;
        // For example, value 10 gives value2 = -9: redDiagonal = 0.2999 × -9 + 10, about 7.30, and
        // redColumn is about -2.70. Each row still sums to 1, so greys stay grey.
        float value2 = 1.0f - value;
        float redDiagonal = (lumR * value2) + value;
        float redColumn = lumR * value2;
        float greenDiagonal = (lumG * value2) + value;
        float greenColumn = lumG * value2;
        float blueDiagonal = (lumB * value2) + value;
        float blueColumn = lumB * value2;
        // A saturation matrix with factor value: column c of every row carries channel c's weight,
        // so a grey pixel stays grey. ColorMatrix.set reads only the first 20 values, a 4x5
        // matrix, so the trailing five entries have no effect. With the default vibrance of 1,
        // value2 is 0. The diagonal becomes 1 and everything else 0, an identity matrix; 0 gives
        // grey.
        cm2.set(new float[]{redDiagonal, greenColumn, blueColumn, 0.0f, 0.0f, redColumn, greenDiagonal, blueColumn, 0.0f, 0.0f, redColumn, greenColumn, blueDiagonal, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        cm.postConcat(cm2);
    }

    /**
     * Takes value in degrees, clamps it to ±180, turns it into radians and post-concatenates a
     * luminance-preserving hue rotation onto cm.
     */
    public void adjustHue(ColorMatrix cm, float value) {
        value = (cleanValue(value, 180.0f) / 180.0f) * (float) Math.PI;
        // A zero angle leaves cm untouched rather than multiplying by what would be an identity.
        if (value != 0.0f) {
            float cosVal = (float) Math.cos((double) value);
            float sinVal = (float) Math.sin((double) value);
            float[] hueMatrix = new float[25];
            // For every angle, each of the three colour rows sums to 1 (the cos and sin terms
            // cancel), so greys are unchanged. At 180°, with cos = -1 and sin = 0, this entry is
            // 0.213 - 0.787 = -0.574.
            hueMatrix[0] = 0.787f * cosVal + 0.213f + sinVal * -0.213f;
            float greenTerm = cosVal * -0.715f + 0.715f;
            hueMatrix[1] = -0.715f * sinVal + greenTerm;
            float blueTerm = -0.072f * cosVal + 0.072f;
            hueMatrix[2] = sinVal * 0.928f + blueTerm;
            hueMatrix[3] = 0.0f;
            hueMatrix[4] = 0.0f;
            float redTerm = -0.213f * cosVal + 0.213f;
            hueMatrix[5] = 0.143f * sinVal + redTerm;
            hueMatrix[6] = 0.28500003f * cosVal + 0.715f + 0.14f * sinVal;
            hueMatrix[7] = blueTerm + -0.283f * sinVal;
            hueMatrix[8] = 0.0f;
            hueMatrix[9] = 0.0f;
            hueMatrix[10] = redTerm + -0.787f * sinVal;
            hueMatrix[11] = greenTerm + 0.715f * sinVal;
            hueMatrix[12] = cosVal * 0.928f + 0.072f + sinVal * 0.072f;
            hueMatrix[13] = 0.0f;
            hueMatrix[14] = 0.0f;
            hueMatrix[15] = 0.0f;
            hueMatrix[16] = 0.0f;
            hueMatrix[17] = 0.0f;
            // Alpha row passes alpha through. The fifth row and the zero translate columns keep
            // the rotation free of offsets.
            hueMatrix[18] = 1.0f;
            hueMatrix[19] = 0.0f;
            hueMatrix[20] = 0.0f;
            hueMatrix[21] = 0.0f;
            hueMatrix[22] = 0.0f;
            hueMatrix[23] = 0.0f;
            hueMatrix[24] = 1.0f;
            // postConcat applies the rotation after the saturation already in cm.
            cm.postConcat(new ColorMatrix(hueMatrix));
        }
    }

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    /**
     * Shared by every pipeline bar. Any progress change, whether from the user or from code,
     * reruns the whole chain, which allocates eight bitmaps the size of the image each time.
     */
    private class seekall implements SeekBar.OnSeekBarChangeListener {
        private seekall() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs on the UI thread inside the change callback, so a large image makes dragging as
            // slow as the full chain.
            Adjust_activity.this.applyAllBars();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Temperature only: rebuilds the view-level filter and leaves the pipeline bitmaps alone.
     */
    class TempBarListener implements SeekBar.OnSeekBarChangeListener {
        TempBarListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Called on every progress change, including programmatic ones made after the listener
            // is attached.
            Adjust_activity.this.tempseek();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
