/*
 * Robolectric tests drive the editor screen and the adjust and draw screens it opens, and check
 * what they produce pixel by pixel. Each test first puts a plain 200 by 200 picture into the
 * shared Utils.edit_bitmap through editor(), before the activity is built. Touches are sent as
 * synthetic MotionEvents. Results are read either from the bitmap behind an ImageView or by
 * drawing a view into a new bitmap and summing its colour channels. Screens are opened through
 * TestHost.open, and the draw screen's result is handed back to the editor with the shadow's
 * receiveResult.
 */
package com.quavonix.backgroundchnager.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quavonix.backgroundchnager.cutout.activity.Adjust_activity;
import com.quavonix.backgroundchnager.cutout.activity.DrawActivity;
import com.quavonix.backgroundchnager.cutout.activity.Edit_activity;
import com.quavonix.backgroundchnager.cutout.activity.MyImages;
import com.quavonix.backgroundchnager.cutout.tabadapter.MainQuotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Robolectric lets activities, views and bitmaps run on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Tests read the centre pixel at (100, 100) of this picture, and MyImagesTest reuses it to
     * write its saved files.
     */
    static Bitmap plain(int color) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The picture goes into the shared static before the activity is built. setup() then runs
     * create, start and resume, and visible() attaches the window, so the views are laid out and
     * have real sizes for shown() and for touch coordinates.
     */
    static Edit_activity editor(Bitmap picture) {
        Utils.edit_bitmap = picture;
        return Robolectric.buildActivity(Edit_activity.class).setup().visible().get();
    }

    /**
     * Down time and event time are both now, and meta state is 0. The event goes straight to the
     * view, so a gesture is made of separate calls in the order DOWN, MOVE, UP.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * The view and its children are rendered into a new bitmap of the view's own size, so the
     * result includes anything drawn over the picture. A view with zero width or height would make
     * createBitmap throw.
     */
    static Bitmap shown(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Alpha is ignored. One pixel adds at most 765, so a 200 by 200 white bitmap sums to
     * 30,600,000, far inside a long. Tests compare these sums to tell whether a view got brighter
     * or darker.
     */
    static long brightness(Bitmap bitmap) {
        long sum = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                sum += Color.red(c) + Color.green(c) + Color.blue(c);
            }
        }
        return sum;
    }

    /**
     * The cast assumes the main adjust image view holds a BitmapDrawable, and the result is
     * whatever bitmap it shows at the moment of the call.
     */
    static Bitmap adjusted(Adjust_activity adjust) {
        return ((BitmapDrawable) ((ImageView) adjust.findViewById(R.id.adjust_iv_Original_Image)).getDrawable()).getBitmap();
    }

    /**
     * On a pure red picture, moving the hue bar must give a mostly green centre pixel with red and
     * blue near zero. Back must then finish the screen.
     */
    @Test
    public void adjustHueTurnsRedGreenAndBackCloses() {
        Adjust_activity adjust = TestHost.open(editor(plain(Color.RED)), R.id.btn_adjust, Adjust_activity.class);
        ((SeekBar) adjust.findViewById(R.id.huebar)).setProgress(225 + 120);
        int pixel = adjusted(adjust).getPixel(100, 100);
        // The pixel in hex is the assertion message, so a failure shows the colour that was found.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 60 && Color.red(pixel) < 10 && Color.blue(pixel) < 10);

        adjust.findViewById(R.id.adjust_Back).performClick();
        assertTrue(adjust.isFinishing());
    }

    @Test
    public void adjustSaturationZeroGivesGreyAndBrightnessLifts() {
        Adjust_activity adjust = TestHost.open(editor(plain(Color.rgb(200, 40, 40))), R.id.btn_adjust, Adjust_activity.class);
        // This reading is taken before any bar moves, so the brightness change is measured against
        // the untouched picture.
        int before = adjusted(adjust).getPixel(100, 100);
        ((SeekBar) adjust.findViewById(R.id.brightbar)).setProgress(130);
        int brighter = adjusted(adjust).getPixel(100, 100);
        // Green starts at 40, so a rise of more than 30 is visible on it.
        assertTrue(Color.green(brighter) > Color.green(before) + 30);

        ((SeekBar) adjust.findViewById(R.id.satbar)).setProgress(0);
        int grey = adjusted(adjust).getPixel(100, 100);
        // The red-green tolerance is wider than the green-blue one. The source's green and blue
        // are both 40, so those two must stay almost equal.
        assertTrue(Integer.toHexString(grey), Math.abs(Color.red(grey) - Color.green(grey)) < 20 && Math.abs(Color.green(grey) - Color.blue(grey)) < 5);
    }

    @Test
    public void adjustRgbKeepsToItsChannelLightnessLiftsAndVibranceZeroGivesGrey() {
        Adjust_activity adjust = TestHost.open(editor(plain(Color.rgb(200, 40, 40))), R.id.btn_adjust, Adjust_activity.class);
        SeekBar red = adjust.findViewById(R.id.redbar);
        // The reading at 254 is kept as the reference named neutral, and the next step moves the
        // red bar to its maximum.
        red.setProgress(254);
        int neutral = adjusted(adjust).getPixel(100, 100);
        red.setProgress(red.getMax());
        int full = adjusted(adjust).getPixel(100, 100);
        // Moving only the red bar must not lower red, change green or make the pixel translucent.
        assertTrue(Integer.toHexString(full), Color.alpha(full) == 255 && Color.red(full) >= Color.red(neutral) && Color.green(full) == Color.green(neutral));

        ((SeekBar) adjust.findViewById(R.id.lightbar)).setProgress(300);
        int lighter = adjusted(adjust).getPixel(100, 100);
        // Lightness is measured on green against the last reading, taken after the red change.
        assertTrue(Integer.toHexString(lighter), Color.green(lighter) > Color.green(full) + 60);

        ((SeekBar) adjust.findViewById(R.id.Vibrancebar)).setProgress(0);
        int grey = adjusted(adjust).getPixel(100, 100);
        // With vibrance at zero the pixel must be an even grey that keeps red above 100, so it is
        // not pushed towards black.
        assertTrue(Integer.toHexString(grey), Color.red(grey) > 100 && Math.abs(Color.red(grey) - Color.green(grey)) < 5 && Math.abs(Color.green(grey) - Color.blue(grey)) < 5);
    }

    @Test
    public void adjustPanelsCompareTemperatureAndNext() {
        Adjust_activity adjust = TestHost.open(editor(plain(Color.WHITE)), R.id.btn_adjust, Adjust_activity.class);
        // Each panel button shows its own panel and hides the one shown before.
        adjust.findViewById(R.id.lll_Br).performClick();
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_Bright_Panel).getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_Hue_Panel).getVisibility());
        adjust.findViewById(R.id.lll_RGB).performClick();
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_RGB_Panel).getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_Bright_Panel).getVisibility());

        View compare = adjust.findViewById(R.id.adjust_iv_Compare);
        // The comparison image is visible only while the compare view is pressed, and it is hidden
        // again on ACTION_UP.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.adjust_iv_CompareImage).getVisibility());
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, adjust.findViewById(R.id.adjust_iv_CompareImage).getVisibility());

        // the coldest temperature tints white blue through the view's filter; Next takes the frame as shown
        ((SeekBar) adjust.findViewById(R.id.tempbar)).setProgress(0);
        // The frame is captured before Next, because the bitmap Next produces is compared with the
        // frame's size.
        View frame = adjust.findViewById(R.id.adjust_fl_Main);
        Edit_activity next = TestHost.open(adjust, R.id.adjust_Next, Edit_activity.class);
        // The new picture has the frame's width, not the 200 pixels of the source, so Next saves
        // the frame as rendered.
        assertEquals(frame.getWidth(), Utils.edit_bitmap.getWidth());
        int pixel = Utils.edit_bitmap.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // At the frame's centre, blue must exceed red by more than 40. This shows the view's
        // colour filter is part of what Next saves.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > Color.red(pixel) + 40);
        assertTrue(adjust.isFinishing());
        // The new editor shows the same bitmap object that is now in Utils.edit_bitmap.
        assertSame(Utils.edit_bitmap, ((BitmapDrawable) ((ImageView) next.findViewById(R.id.bokeh_view)).getDrawable()).getBitmap());
    }

    /**
     * The stroke runs horizontally at height y from x=20 to x=180, so it passes through (100, y),
     * the point the tests read.
     */
    static void stroke(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 20, y);
        touch(view, MotionEvent.ACTION_MOVE, 100, y);
        touch(view, MotionEvent.ACTION_UP, 180, y);
    }

    @Test
    public void drawStrokesEraseUndoRedoAndApply() throws Exception {
        Edit_activity editor = editor(plain(Color.WHITE));
        DrawActivity draw = TestHost.open(editor, R.id.btn_draw, DrawActivity.class);
        ViewGroup colors = draw.findViewById(R.id.llh);
        ViewGroup sizes = draw.findViewById(R.id.llh2);
        // The colour and size rows are filled later on the main looper. The loop waits until each
        // row has one child per entry in Utils.mDrawColor and Utils.mStrokeSizer.
        TestHost.waitFor(() -> colors.getChildCount() == Utils.mDrawColor.length && sizes.getChildCount() == Utils.mStrokeSizer.length);

        colors.getChildAt(2).performClick();
        sizes.getChildAt(2).performClick();
        // The drawing overlay is the second child of rl_main, drawn over the child at index 0.
        View overlay = ((ViewGroup) draw.findViewById(R.id.rl_main)).getChildAt(1);
        stroke(overlay, 100);
        Bitmap drawn = shown(draw.findViewById(R.id.rl_main));
        // The stroke colour must show at y=100 and at y=112, while y=125 stays white. So the third
        // stroke size paints more than 12 but fewer than 25 pixels from the line's centre.
        assertEquals(Utils.mpaintColor[2], drawn.getPixel(100, 100));
        assertEquals(Utils.mpaintColor[2], drawn.getPixel(100, 112));
        assertEquals(Color.WHITE, drawn.getPixel(100, 125));

        // An eraser stroke over the same line restores white. Undo then brings the coloured line
        // back, so undo removes only the erase stroke.
        draw.findViewById(R.id.erase_btn).performClick();
        stroke(overlay, 100);
        assertEquals(Color.WHITE, shown(draw.findViewById(R.id.rl_main)).getPixel(100, 100));
        draw.findViewById(R.id.undo_btn).performClick();
        assertEquals(Utils.mpaintColor[2], shown(draw.findViewById(R.id.rl_main)).getPixel(100, 100));
        // Redo followed by undo leaves the erase stroke undone again before Apply.
        draw.findViewById(R.id.redo_btn).performClick();
        draw.findViewById(R.id.undo_btn).performClick();

        draw.findViewById(R.id.apply_btn).performClick();
        // Apply ends with RESULT_OK and leaves the composed picture, with its stroke, in
        // Utils.tempbitmap.
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        assertEquals(Utils.mpaintColor[2], Utils.tempbitmap.getPixel(100, 100));
        // The result is passed to the editor by hand through the shadow. The editor must then show
        // Utils.tempbitmap itself.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertSame(Utils.tempbitmap, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bokeh_view)).getDrawable()).getBitmap());
    }

    @Test
    public void drawCloseChangesNothing() {
        // After a stroke, Close must return RESULT_CANCELED, and the editor must keep the same
        // picture object in the static and on screen.
        Bitmap picture = plain(Color.WHITE);
        Edit_activity editor = editor(picture);
        DrawActivity draw = TestHost.open(editor, R.id.btn_draw, DrawActivity.class);
        stroke(((ViewGroup) draw.findViewById(R.id.rl_main)).getChildAt(1), 100);
        draw.findViewById(R.id.close_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(draw).getResultCode());
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertSame(picture, Utils.edit_bitmap);
        assertSame(picture, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bokeh_view)).getDrawable()).getBitmap());
    }

    @Test
    public void bokehBatchesUndoClearAndAlpha() {
        // A dark picture is used so that each bokeh shape raises the summed brightness.
        Edit_activity editor = editor(plain(Color.rgb(30, 30, 30)));
        View bokeh = editor.findViewById(R.id.bokeh_view);
        ((SeekBar) editor.findViewById(R.id.shape_bar)).setProgress(6);
        long plain = brightness(shown(bokeh));
        touch(bokeh, MotionEvent.ACTION_DOWN, bokeh.getWidth() / 2f, bokeh.getHeight() / 2f);
        long one = brightness(shown(bokeh));
        touch(bokeh, MotionEvent.ACTION_DOWN, bokeh.getWidth() / 3f, bokeh.getHeight() / 3f);
        long two = brightness(shown(bokeh));
        assertTrue(plain < one && one < two);

        ((SeekBar) editor.findViewById(R.id.alpha_bar)).setProgress(40);
        long faint = brightness(shown(bokeh));
        assertTrue(plain < faint && faint < two);

        // Undo removes the last shape. The one faded shape left is brighter than plain and darker
        // than two faded shapes.
        editor.findViewById(R.id.btn_undo).performClick();
        long undone = brightness(shown(bokeh));
        assertTrue(plain < undone && undone < faint);
        // an undo is applied once, not again on each later draw
        assertEquals(undone, brightness(shown(bokeh)));

        // Clear removes every shape, so the sum matches the untouched picture exactly.
        editor.findViewById(R.id.btn_clear).performClick();
        assertEquals(plain, brightness(shown(bokeh)));
    }

    @Test
    public void saveWritesThePictureWithItsBokehAndOpensMyImages() {
        Edit_activity editor = editor(plain(Color.rgb(30, 30, 30)));
        View bokeh = editor.findViewById(R.id.bokeh_view);
        long plain = brightness(shown(bokeh));
        touch(bokeh, MotionEvent.ACTION_DOWN, bokeh.getWidth() / 2f, bokeh.getHeight() / 2f);
        long withBokeh = brightness(shown(bokeh));

        // Save starts MyImages and writes the file. The count of one assumes the folder holds
        // nothing else at this point.
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(MyImages.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File[] saved = MyImages.savedImagesFolder(editor).listFiles();
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        // Matching width and brightness sum show that the file is the rendered view with its
        // bokeh, not the bare 200 by 200 source.
        assertEquals(bokeh.getWidth(), file.getWidth());
        assertEquals(withBokeh, brightness(file));
        assertTrue(withBokeh > plain);
    }

    @Test
    public void backgroundOpensTheStore() {
        Edit_activity editor = editor(plain(Color.WHITE));
        // The Background button must start MainQuotesActivity.
        editor.findViewById(R.id.btn_background).performClick();
        assertEquals(MainQuotesActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
