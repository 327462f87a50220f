/*
 * Shows an image and lets the caller scatter decorative bokeh shapes over it. Each shape comes
 * from one of sixteen bitmap sets, with a randomly chosen variant, colour, angle and size.
 * addShape stores those random picks in five parallel lists per set, and recordAction groups the
 * shapes just added into an undoable batch. setPendingAction asks the next onDraw to undo the
 * latest batch or wipe everything before redrawing. onDraw paints the shared static overlay
 * through the image matrix, then re-tints, rescales and rotates every stored shape and adds it
 * onto the canvas with one view-wide alpha. Single-finger touches in DRAW mode build a smoothed
 * path, while IMAGE mode hands touches to ImageView.
 */
package com.quavonix.backgroundchnager.cutout.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quavonix.backgroundchnager.cutout.Callback;
import com.quavonix.backgroundchnager.cutout.EditMode;
import com.quavonix.backgroundchnager.cutout.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * NewApi silences lint's API-level checks for the whole class, and AppCompatCustomView silences
 * the warning about extending the framework ImageView directly rather than its AppCompat
 * counterpart.
 */
@SuppressLint({"NewApi", "AppCompatCustomView"})
public class BokehDrawView extends ImageView {
    // Static, so one bitmap is shared by every instance of this view. onDraw paints it under the
    // shapes whenever it is non-null.
    protected static Bitmap overlayBitmap;
    // Set through setOnDrawStartListener; startStroke invokes its onFinished when a touch-down
    // begins a stroke, and skips it while this is null.
    private Callback callback;
    // Read by updateMatrix, which dereferences it when switching into DRAW mode, so it must hold a
    // canvas before that switch happens.
    protected Canvas canvas;
    // Stays null until initPaint runs; setPaint copies into this object, so initPaint must come
    // first.
    protected Paint paint;
    // Receives the smoothed touch stroke: startStroke begins it, moveStroke extends it and
    // resetPath empties it.
    protected Path path = new Path();
    // Type of the most recent addShape call; recordAction pairs it with a count, so a batch is
    // recorded under whatever type was added last.
    private int shapeType;
    // Shapes store an index into this six-entry table, not a colour, so a picked colour index is
    // always in the range 0 to 5.
    private int[] colors = {Color.RED, Color.GREEN, Color.CYAN, Color.parseColor("#FF8C00"), Color.parseColor("#6B8E23"), Color.parseColor("#FF4500")};
    // These initializers call getResources(), which works because Java runs field initializers
    // after the ImageView super constructor has bound the context. Every instance decodes its own
    // copies of all the drawables.
    private Bitmap[] bokehBitmapCircleArray = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle2)};
    // Decodes the same two drawables as bokehBitmapFlowerBig below, so shape types 1 and 5 draw
    // from identical images.
    private Bitmap[] bokehBitmapFlowerArray = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig2)};
    private Bitmap[] bokehBitmapHeartArray = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehheart1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehheart2)};
    private Bitmap[] bokehBitmapTriangleArray = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle2)};
    private Bitmap[] bokehBitmapButterfly = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehbutterfly1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehbutterfly2)};
    private Bitmap[] bokehBitmapFlowerBig = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig2)};
    private Bitmap[] bokehBitmapSnowArray2 = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehsnow1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehsnow2)};
    // Combines both circle and both triangle drawables, so a type 7 shape picks one of these four
    // with a 1-in-4 chance each.
    private Bitmap[] bokehBitmapCircleTriangleArray2 = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehcircle2), BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehtriangle2)};
    // bokehflowerbig1 and bokehflowerbig2 are each listed twice among six entries. A random index
    // therefore picks each of them with a 2/6 chance, against 1/6 for f1 and f2.
    private Bitmap[] bokehBitmapFlowerArray2 = {BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig1), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig2), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig2), BitmapFactory.decodeResource(getResources(), R.drawable.bokehflowerbig1), BitmapFactory.decodeResource(getResources(), R.drawable.f1), BitmapFactory.decodeResource(getResources(), R.drawable.f2)};
    // Mixes h1 and h2 with but1 and but2, the first two entries of the bug set below, so type 9
    // shapes can be hearts or the same butterfly images.
    private Bitmap[] bokehBitmapHeartArray2 = {BitmapFactory.decodeResource(getResources(), R.drawable.h1), BitmapFactory.decodeResource(getResources(), R.drawable.h2), BitmapFactory.decodeResource(getResources(), R.drawable.but1), BitmapFactory.decodeResource(getResources(), R.drawable.but2)};
    private Bitmap[] bokehBitmapBubbleBig = {BitmapFactory.decodeResource(getResources(), R.drawable.b1), BitmapFactory.decodeResource(getResources(), R.drawable.b2), BitmapFactory.decodeResource(getResources(), R.drawable.b3), BitmapFactory.decodeResource(getResources(), R.drawable.b4)};
    private Bitmap[] bokehBitmapBugBig = {BitmapFactory.decodeResource(getResources(), R.drawable.but1), BitmapFactory.decodeResource(getResources(), R.drawable.but2), BitmapFactory.decodeResource(getResources(), R.drawable.but3)};
    private Bitmap[] bokehBitmapFancyBig = {BitmapFactory.decodeResource(getResources(), R.drawable.f1), BitmapFactory.decodeResource(getResources(), R.drawable.f2), BitmapFactory.decodeResource(getResources(), R.drawable.f3), BitmapFactory.decodeResource(getResources(), R.drawable.f4)};
    private Bitmap[] bokehBitmapHeartBig = {BitmapFactory.decodeResource(getResources(), R.drawable.h1), BitmapFactory.decodeResource(getResources(), R.drawable.h2), BitmapFactory.decodeResource(getResources(), R.drawable.h3), BitmapFactory.decodeResource(getResources(), R.drawable.h4)};
    private Bitmap[] bokehBitmapSparkBig = {BitmapFactory.decodeResource(getResources(), R.drawable.s12), BitmapFactory.decodeResource(getResources(), R.drawable.s13), BitmapFactory.decodeResource(getResources(), R.drawable.s14), BitmapFactory.decodeResource(getResources(), R.drawable.s15)};
    private Bitmap[] bokehBitmapStarBig = {BitmapFactory.decodeResource(getResources(), R.drawable.ss1), BitmapFactory.decodeResource(getResources(), R.drawable.ss2), BitmapFactory.decodeResource(getResources(), R.drawable.ss3), BitmapFactory.decodeResource(getResources(), R.drawable.ss4)};
    // Rebuilt by updateMatrix to map view coordinates back into image coordinates, then installed
    // on the canvas field.
    protected Matrix drawMatrix = new Matrix();
    // Starts in DRAW, so touches draw strokes until setDrawMode switches to another mode.
    protected EditMode drawMode = EditMode.DRAW;
    // Anchor of the current stroke: moveStroke measures movement from here and only moves it once
    // the 4-pixel threshold is passed.
    protected float lastX;
    protected float lastY;
    protected Matrix scratchMatrix = new Matrix();
    // One alpha for all shapes, applied at draw time rather than stored per shape. The initial 0
    // makes shapes contribute nothing until addShape or setalpha supplies a value.
    private int alpha = 0;
    // Value 1 undoes the last recorded batch, -1 clears everything, and any other value leaves the
    // shapes alone. The next draw applies it once.
    private int pendingAction = 0;
    // These five lists describe type 0 shapes in parallel: entry i of the point, bitmap index,
    // colour index, angle and size lists together form one shape. Adds and removals must touch all
    // five at the same index, or onDraw will mismatch or overrun them.
    private List<Point> bokehPointList1 = new ArrayList();
    private List<Integer> bokehIndexListRandom1 = new ArrayList();
    private List<Integer> bokehColorListRandom1 = new ArrayList();
    private List<Integer> bokehAngleListRandom1 = new ArrayList();
    private List<Integer> bokehSizeListRandom1 = new ArrayList();
    // From here on, each shape type has the same five parallel lists (point, bitmap index, colour
    // index, angle, size), merely declared in a different order per group.
    private List<Integer> bokehPointRandomFlowerSize = new ArrayList();
    private List<Point> bokehPointListBitmapFlower = new ArrayList();
    private List<Integer> bokehBitmapRandomFlower = new ArrayList();
    private List<Integer> bokehColorRandomFlower = new ArrayList();
    private List<Integer> bokehAngleRandomFlower = new ArrayList();
    private List<Point> bokehPointListBitmapHeart = new ArrayList();
    private List<Integer> bokehBitmapRandomHeart = new ArrayList();
    private List<Integer> bokehColorRandomHeart = new ArrayList();
    private List<Integer> bokehAngleRandomHeart = new ArrayList();
    private List<Integer> bokehPointRandomHeartSize = new ArrayList();
    private List<Point> bokehPointListBitmapTriangle = new ArrayList();
    private List<Integer> bokehBitmapRandomTriangle = new ArrayList();
    private List<Integer> bokehColorRandomTriangle = new ArrayList();
    private List<Integer> bokehAngleRandomTriangle = new ArrayList();
    private List<Integer> bokehPointRandomTriangleSize = new ArrayList();
    private List<Point> bokehPointListBitmapButterfly = new ArrayList();
    private List<Integer> bokehBitmapRandomButterfly = new ArrayList();
    private List<Integer> bokehColorRandomButterfly = new ArrayList();
    private List<Integer> bokehAngleRandomButterfly = new ArrayList();
    private List<Integer> bokehPointRandomButterflySize = new ArrayList();
    private List<Point> bokehPointListBitmapFlowerBig = new ArrayList();
    private List<Integer> bokehBitmapRandomFlowerBig = new ArrayList();
    private List<Integer> bokehColorRandomFlowerBig = new ArrayList();
    private List<Integer> bokehAngleRandomFlowerBig = new ArrayList();
    private List<Integer> bokehPointRandomFlowerBigSize = new ArrayList();
    private List<Point> bokehPointListBitmapSnow = new ArrayList();
    private List<Integer> bokehBitmapRandomSnow = new ArrayList();
    private List<Integer> bokehColorRandomSnow = new ArrayList();
    private List<Integer> bokehAngleRandomSnow = new ArrayList();
    private List<Integer> bokehPointRandomSnowSize = new ArrayList();
    private List<Point> bokehPointListBitmapCircleTriangle = new ArrayList();
    private List<Integer> bokehBitmapRandomCircleTriangle = new ArrayList();
    private List<Integer> bokehColorRandomCircleTriangle = new ArrayList();
    private List<Integer> bokehAngleRandomCircleTriangle = new ArrayList();
    private List<Integer> bokehPointRandomCircleTriangleSize = new ArrayList();
    private List<Point> bokehPointListBitmapFlower2 = new ArrayList();
    private List<Integer> bokehBitmapRandomFlower2 = new ArrayList();
    private List<Integer> bokehColorRandomFlower2 = new ArrayList();
    private List<Integer> bokehAngleRandomFlower2 = new ArrayList();
    private List<Integer> bokehPointRandomFlower2Size = new ArrayList();
    private List<Point> bokehPointListBitmapHeart2 = new ArrayList();
    private List<Integer> bokehBitmapRandomHeart2 = new ArrayList();
    private List<Integer> bokehColorRandomHeart2 = new ArrayList();
    private List<Integer> bokehAngleRandomHeart2 = new ArrayList();
    private List<Integer> bokehPointRandomHeart2Size = new ArrayList();
    private List<Point> bokehPointListBitmapBubbleBig = new ArrayList();
    private List<Integer> bokehBitmapRandomBubbleBig = new ArrayList();
    private List<Integer> bokehColorRandomBubbleBig = new ArrayList();
    private List<Integer> bokehAngleRandomBubbleBig = new ArrayList();
    private List<Integer> bokehPointRandomBubbleBigSize = new ArrayList();
    private List<Point> bokehPointListBitmapBugBig = new ArrayList();
    private List<Integer> bokehBitmapRandomBugBig = new ArrayList();
    private List<Integer> bokehColorRandomBugBig = new ArrayList();
    private List<Integer> bokehAngleRandomBugBig = new ArrayList();
    private List<Integer> bokehPointRandomBugBigSize = new ArrayList();
    private List<Point> bokehPointListBitmapFancyBig = new ArrayList();
    private List<Integer> bokehBitmapRandomFancyBig = new ArrayList();
    private List<Integer> bokehColorRandomFancyBig = new ArrayList();
    private List<Integer> bokehAngleRandomFancyBig = new ArrayList();
    private List<Integer> bokehPointRandomFancyBigSize = new ArrayList();
    private List<Point> bokehPointListBitmapHeartBig = new ArrayList();
    private List<Integer> bokehBitmapRandomHeartBig = new ArrayList();
    private List<Integer> bokehColorRandomHeartBig = new ArrayList();
    private List<Integer> bokehAngleRandomHeartBig = new ArrayList();
    private List<Integer> bokehPointRandomHeartBigSize = new ArrayList();
    private List<Point> bokehPointListBitmapSparkBig = new ArrayList();
    private List<Integer> bokehBitmapRandomSparkBig = new ArrayList();
    private List<Integer> bokehColorRandomSparkBig = new ArrayList();
    private List<Integer> bokehAngleRandomSparkBig = new ArrayList();
    private List<Integer> bokehPointRandomSparkBigSize = new ArrayList();
    private List<Point> bokehPointListBitmapStarBig = new ArrayList();
    private List<Integer> bokehBitmapRandomStarBig = new ArrayList();
    private List<Integer> bokehColorRandomStarBig = new ArrayList();
    private List<Integer> bokehAngleRandomStarBig = new ArrayList();
    private List<Integer> bokehPointRandomStarBigSize = new ArrayList();
    // Undo history: entry k is the number of shapes in batch k, pushed by recordAction and popped
    // by an undo in onDraw.
    private List<Integer> actionCount = new ArrayList();
    // Runs in step with actionCount, so entry k holds the shape type of batch k. Both lists are
    // always appended, removed from and cleared together.
    private List<Integer> actionTypeList = new ArrayList();
    private float startX, startY;

    // The two-argument constructor is the one the layout inflater uses when this view is declared
    // in XML.
    public BokehDrawView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Extends the stroke with a quadratic curve whose control point is the previous touch and
    // whose end is the midpoint to the new touch. For example, with last (10, 10) and new (16,
    // 10), dx is 6, so the curve goes to (13, 10) with control (10, 10), and (16, 10) becomes the
    // new anchor.
    private void moveStroke(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // Smaller moves are dropped without moving the anchor, so several tiny steps add up until
        // one exceeds 4 pixels. From (10, 10), a touch at (12, 13) is ignored, since dx is 2 and
        // dy is 3.
        if (dx >= 4.0f || dy >= 4.0f) {
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            // The next segment starts at the midpoint between the previous and the current touch,
            // where this one ends.
            this.path.moveTo((this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.lastX = x;
            this.lastY = y;
        }
    }

    // Empties the stroke on finger-up; the last touch position is kept but is overwritten by the
    // next startStroke.
    private void resetPath() {
        this.path.reset();
    }

    // Called on touch-down: it discards any previous stroke and anchors the new one at the touch
    // point, so moveStroke measures from here.
    private void startStroke(float x, float y) {
        this.path.reset();
        this.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        // The callback fires at the start of the stroke, even though its method is named
        // onFinished.
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }

    // Returns the static bitmap shared by all instances, which may be null.
    public static Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    // Builds a red 10-pixel stroke paint with round joins and caps and anti-aliasing. It must run
    // before setPaint, which copies into this object.
    protected void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Bitmap filtering is turned off here; this paint is separate from the per-frame paint
        // onDraw uses for shapes.
        this.paint.setFilterBitmap(false);
        this.paint.setColor(Color.RED);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(10.0f);
        // Replaces the path object itself, so any stroke built before this call is dropped.
        this.path = new Path();
    }

    // Appends one shape of the given type at (x, y) with freshly randomised variant, colour, angle
    // and size, then sets the shared alpha and requests a redraw. It does not record an undo
    // batch; the caller follows a group of these calls with recordAction(count).
    public void addShape(float x, float y, int alpha, int shapeType) {
        this.shapeType = shapeType;
        this.alpha = alpha;
        // This is reset before invalidate so that an undo or clear requested earlier is not
        // applied to the shape just added.
        this.pendingAction = 0;
        this.startX = x;
        this.startY = y;
        // Coordinates are truncated to whole pixels, so 10.9 is stored as 10.
        Point point = new Point((int) x, (int) y);
        // A shapeType outside 0 to 15 matches no case, so no shape is stored. The alpha, shapeType
        // and reset pendingAction still take effect, and recordAction would then log a batch for
        // that type.
        switch (shapeType) {
            case 0:
                // randomInt(bound, offset) yields offset to offset + bound - 1. The angle is 0 to
                // 359 degrees, and the variant index is 0 up to the array length minus one.
                bokehAngleListRandom1.add(randomInt(360, 0));
                bokehIndexListRandom1.add(randomInt(bokehBitmapCircleArray.length, 0));
                // Size runs from 25 to 24 plus a third of the first variant's width. A
                // 300-pixel-wide first bitmap gives randomInt(100, 25), so 25 to 124. A width
                // under 3 would make the bound 0, which Random.nextInt rejects with an exception.
                bokehSizeListRandom1.add(randomInt((int) (((float) bokehBitmapCircleArray[0].getWidth()) / 3.0f), 25));
                bokehColorListRandom1.add(randomInt(colors.length, 0));
                // The point is added last among the five lists; by then the other four already
                // hold this shape's entries, keeping all five the same length.
                bokehPointList1.add(point);
                break;
            case 1:
                bokehAngleRandomFlower.add(randomInt(360, 0));
                bokehBitmapRandomFlower.add(randomInt(bokehBitmapFlowerArray.length, 0));
                bokehPointRandomFlowerSize.add(randomInt((int) (((float) bokehBitmapFlowerArray[0].getWidth()) / 3.0f), 25));
                bokehColorRandomFlower.add(randomInt(colors.length, 0));
                bokehPointListBitmapFlower.add(point);
                break;
            case 2:
                bokehAngleRandomHeart.add(randomInt(360, 0));
                bokehBitmapRandomHeart.add(randomInt(bokehBitmapHeartArray.length, 0));
                bokehPointRandomHeartSize.add(randomInt((int) (((float) bokehBitmapHeartArray[0].getWidth()) / 3.0f), 25));
                bokehColorRandomHeart.add(randomInt(colors.length, 0));
                bokehPointListBitmapHeart.add(point);
                break;
            case 3:
                bokehAngleRandomTriangle.add(randomInt(360, 0));
                bokehBitmapRandomTriangle.add(randomInt(bokehBitmapTriangleArray.length, 0));
                bokehPointRandomTriangleSize.add(randomInt((int) (((float) bokehBitmapTriangleArray[0].getWidth()) / 3.0f), 25));
                bokehColorRandomTriangle.add(randomInt(colors.length, 0));
                bokehPointListBitmapTriangle.add(point);
                break;
            case 4:
                bokehAngleRandomButterfly.add(randomInt(360, 0));
                bokehBitmapRandomButterfly.add(randomInt(bokehBitmapButterfly.length, 0));
                bokehPointRandomButterflySize.add(randomInt((int) (((float) bokehBitmapButterfly[0].getWidth()) / 3.0f), 25));
                bokehColorRandomButterfly.add(randomInt(colors.length, 0));
                bokehPointListBitmapButterfly.add(point);
                break;
            case 5:
                bokehAngleRandomFlowerBig.add(randomInt(360, 0));
                bokehBitmapRandomFlowerBig.add(randomInt(bokehBitmapFlowerBig.length, 0));
                bokehPointRandomFlowerBigSize.add(randomInt((int) (((float) bokehBitmapFlowerBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomFlowerBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapFlowerBig.add(point);
                break;
            case 6:
                bokehAngleRandomSnow.add(randomInt(360, 0));
                bokehBitmapRandomSnow.add(randomInt(bokehBitmapSnowArray2.length, 0));
                bokehPointRandomSnowSize.add(randomInt((int) (((float) bokehBitmapSnowArray2[0].getWidth()) / 3.0f), 25));
                bokehColorRandomSnow.add(randomInt(colors.length, 0));
                bokehPointListBitmapSnow.add(point);
                break;
            case 7:
                bokehAngleRandomCircleTriangle.add(randomInt(360, 0));
                bokehBitmapRandomCircleTriangle.add(randomInt(bokehBitmapCircleTriangleArray2.length, 0));
                bokehPointRandomCircleTriangleSize.add(randomInt((int) (((float) bokehBitmapCircleTriangleArray2[0].getWidth()) / 3.0f), 25));
                bokehColorRandomCircleTriangle.add(randomInt(colors.length, 0));
                bokehPointListBitmapCircleTriangle.add(point);
                break;
            case 8:
                bokehAngleRandomFlower2.add(randomInt(360, 0));
                bokehBitmapRandomFlower2.add(randomInt(bokehBitmapFlowerArray2.length, 0));
                bokehPointRandomFlower2Size.add(randomInt((int) (((float) bokehBitmapFlowerArray2[0].getWidth()) / 3.0f), 25));
                bokehColorRandomFlower2.add(randomInt(colors.length, 0));
                bokehPointListBitmapFlower2.add(point);
                break;
            case 9:
                bokehAngleRandomHeart2.add(randomInt(360, 0));
                bokehBitmapRandomHeart2.add(randomInt(bokehBitmapHeartArray2.length, 0));
                bokehPointRandomHeart2Size.add(randomInt((int) (((float) bokehBitmapHeartArray2[0].getWidth()) / 3.0f), 25));
                bokehColorRandomHeart2.add(randomInt(colors.length, 0));
                bokehPointListBitmapHeart2.add(point);
                break;
            case 10:
                bokehAngleRandomBubbleBig.add(randomInt(360, 0));
                bokehBitmapRandomBubbleBig.add(randomInt(bokehBitmapBubbleBig.length, 0));
                bokehPointRandomBubbleBigSize.add(randomInt((int) (((float) bokehBitmapBubbleBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomBubbleBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapBubbleBig.add(point);
                break;
            case 11:
                bokehAngleRandomBugBig.add(randomInt(360, 0));
                bokehBitmapRandomBugBig.add(randomInt(bokehBitmapBugBig.length, 0));
                bokehPointRandomBugBigSize.add(randomInt((int) (((float) bokehBitmapBugBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomBugBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapBugBig.add(point);
                break;
            case 12:
                bokehAngleRandomFancyBig.add(randomInt(360, 0));
                bokehBitmapRandomFancyBig.add(randomInt(bokehBitmapFancyBig.length, 0));
                bokehPointRandomFancyBigSize.add(randomInt((int) (((float) bokehBitmapFancyBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomFancyBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapFancyBig.add(point);
                break;
            case 13:
                bokehAngleRandomHeartBig.add(randomInt(360, 0));
                bokehBitmapRandomHeartBig.add(randomInt(bokehBitmapHeartBig.length, 0));
                bokehPointRandomHeartBigSize.add(randomInt((int) (((float) bokehBitmapHeartBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomHeartBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapHeartBig.add(point);
                break;
            case 14:
                bokehAngleRandomSparkBig.add(randomInt(360, 0));
                bokehBitmapRandomSparkBig.add(randomInt(bokehBitmapSparkBig.length, 0));
                bokehPointRandomSparkBigSize.add(randomInt((int) (((float) bokehBitmapSparkBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomSparkBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapSparkBig.add(point);
                break;
            case 15:
                bokehAngleRandomStarBig.add(randomInt(360, 0));
                bokehBitmapRandomStarBig.add(randomInt(bokehBitmapStarBig.length, 0));
                bokehPointRandomStarBigSize.add(randomInt((int) (((float) bokehBitmapStarBig[0].getWidth()) / 3.0f), 25));
                bokehColorRandomStarBig.add(randomInt(colors.length, 0));
                bokehPointListBitmapStarBig.add(point);
                break;
        }
        // Triggers onDraw, which renders the new shape with the alpha just set.
        invalidate();
    }

    // Pushes an undo batch of count shapes under the current shapeType. The undo in onDraw removes
    // the last count entries of that type's lists, so count should equal the number of addShape
    // calls made for that type since the previous batch.
    public void recordAction(int count) {
        this.actionCount.add(count);
        this.actionTypeList.add(this.shapeType);
    }

    // Only in DRAW mode: makes the drawing canvas map view coordinates into image coordinates, by
    // undoing the image matrix's translation and then its scale.
    protected void updateMatrix() {
        if (this.drawMode == EditMode.DRAW) {
            // Works on a copy, because invert below overwrites its argument and the view's own
            // image matrix must stay unchanged.
            Matrix matrix = new Matrix(getImageMatrix());
            this.drawMatrix.reset();
            float[] matrixValues = getMatrixValues(matrix);
            // The matrix is inverted in place; for a pure scale-and-translate matrix, the
            // inverse's scale entries are the reciprocals of the original scales.
            matrix.invert(matrix);
            float[] inverseValues = getMatrixValues(matrix);
            // Example: image scale 2 and translation (100, 50). The view point (300, 250) is
            // shifted to (200, 200) and scaled by 0.5 to (100, 100), the image pixel that the
            // image matrix maps back to (300, 250).
            this.drawMatrix.postTranslate(-matrixValues[2], -matrixValues[5]);
            this.drawMatrix.postScale(inverseValues[0], inverseValues[4]);
            // Dereferences the canvas field, so it must be non-null whenever this runs in DRAW
            // mode.
            this.canvas.setMatrix(this.drawMatrix);
        }
    }

    // Empties every shape list of all sixteen types and the undo history. It does not invalidate,
    // so a caller outside onDraw must request a redraw to see the result.
    public void clearAll() {
        // removeAll with the list itself as argument removes every element, leaving the list
        // empty.
        this.bokehPointList1.removeAll(this.bokehPointList1);
        this.bokehIndexListRandom1.removeAll(this.bokehIndexListRandom1);
        this.bokehColorListRandom1.removeAll(this.bokehColorListRandom1);
        this.bokehAngleListRandom1.removeAll(this.bokehAngleListRandom1);
        this.bokehSizeListRandom1.removeAll(this.bokehSizeListRandom1);
        this.bokehPointListBitmapFlower.removeAll(this.bokehPointListBitmapFlower);
        this.bokehBitmapRandomFlower.removeAll(this.bokehBitmapRandomFlower);
        this.bokehColorRandomFlower.removeAll(this.bokehColorRandomFlower);
        this.bokehAngleRandomFlower.removeAll(this.bokehAngleRandomFlower);
        this.bokehPointRandomFlowerSize.removeAll(this.bokehPointRandomFlowerSize);
        this.bokehPointListBitmapHeart.removeAll(this.bokehPointListBitmapHeart);
        this.bokehBitmapRandomHeart.removeAll(this.bokehBitmapRandomHeart);
        this.bokehColorRandomHeart.removeAll(this.bokehColorRandomHeart);
        this.bokehAngleRandomHeart.removeAll(this.bokehAngleRandomHeart);
        this.bokehPointRandomHeartSize.removeAll(this.bokehPointRandomHeartSize);
        this.bokehPointListBitmapTriangle.removeAll(this.bokehPointListBitmapTriangle);
        this.bokehBitmapRandomTriangle.removeAll(this.bokehBitmapRandomTriangle);
        this.bokehColorRandomTriangle.removeAll(this.bokehColorRandomTriangle);
        this.bokehAngleRandomTriangle.removeAll(this.bokehAngleRandomTriangle);
        this.bokehPointRandomTriangleSize.removeAll(this.bokehPointRandomTriangleSize);
        this.bokehPointListBitmapButterfly.removeAll(this.bokehPointListBitmapButterfly);
        this.bokehBitmapRandomButterfly.removeAll(this.bokehBitmapRandomButterfly);
        this.bokehColorRandomButterfly.removeAll(this.bokehColorRandomButterfly);
        this.bokehAngleRandomButterfly.removeAll(this.bokehAngleRandomButterfly);
        this.bokehPointRandomButterflySize.removeAll(this.bokehPointRandomButterflySize);
        this.bokehPointListBitmapFlowerBig.removeAll(this.bokehPointListBitmapFlowerBig);
        this.bokehBitmapRandomFlowerBig.removeAll(this.bokehBitmapRandomFlowerBig);
        this.bokehColorRandomFlowerBig.removeAll(this.bokehColorRandomFlowerBig);
        this.bokehAngleRandomFlowerBig.removeAll(this.bokehAngleRandomFlowerBig);
        this.bokehPointRandomFlowerBigSize.removeAll(this.bokehPointRandomFlowerBigSize);
        this.bokehPointListBitmapSnow.removeAll(this.bokehPointListBitmapSnow);
        this.bokehBitmapRandomSnow.removeAll(this.bokehBitmapRandomSnow);
        this.bokehColorRandomSnow.removeAll(this.bokehColorRandomSnow);
        this.bokehAngleRandomSnow.removeAll(this.bokehAngleRandomSnow);
        this.bokehPointRandomSnowSize.removeAll(this.bokehPointRandomSnowSize);
        this.bokehPointListBitmapCircleTriangle.removeAll(this.bokehPointListBitmapCircleTriangle);
        this.bokehBitmapRandomCircleTriangle.removeAll(this.bokehBitmapRandomCircleTriangle);
        this.bokehColorRandomCircleTriangle.removeAll(this.bokehColorRandomCircleTriangle);
        this.bokehAngleRandomCircleTriangle.removeAll(this.bokehAngleRandomCircleTriangle);
        this.bokehPointRandomCircleTriangleSize.removeAll(this.bokehPointRandomCircleTriangleSize);
        this.bokehPointListBitmapFlower2.removeAll(this.bokehPointListBitmapFlower2);
        this.bokehBitmapRandomFlower2.removeAll(this.bokehBitmapRandomFlower2);
        this.bokehColorRandomFlower2.removeAll(this.bokehColorRandomFlower2);
        this.bokehAngleRandomFlower2.removeAll(this.bokehAngleRandomFlower2);
        this.bokehPointRandomFlower2Size.removeAll(this.bokehPointRandomFlower2Size);
        this.bokehPointListBitmapHeart2.removeAll(this.bokehPointListBitmapHeart2);
        this.bokehBitmapRandomHeart2.removeAll(this.bokehBitmapRandomHeart2);
        this.bokehColorRandomHeart2.removeAll(this.bokehColorRandomHeart2);
        this.bokehAngleRandomHeart2.removeAll(this.bokehAngleRandomHeart2);
        this.bokehPointRandomHeart2Size.removeAll(this.bokehPointRandomHeart2Size);
        this.bokehPointListBitmapBubbleBig.removeAll(this.bokehPointListBitmapBubbleBig);
        this.bokehBitmapRandomBubbleBig.removeAll(this.bokehBitmapRandomBubbleBig);
        this.bokehColorRandomBubbleBig.removeAll(this.bokehColorRandomBubbleBig);
        this.bokehAngleRandomBubbleBig.removeAll(this.bokehAngleRandomBubbleBig);
        this.bokehPointRandomBubbleBigSize.removeAll(this.bokehPointRandomBubbleBigSize);
        this.bokehPointListBitmapBugBig.removeAll(this.bokehPointListBitmapBugBig);
        this.bokehBitmapRandomBugBig.removeAll(this.bokehBitmapRandomBugBig);
        this.bokehColorRandomBugBig.removeAll(this.bokehColorRandomBugBig);
        this.bokehAngleRandomBugBig.removeAll(this.bokehAngleRandomBugBig);
        this.bokehPointRandomBugBigSize.removeAll(this.bokehPointRandomBugBigSize);
        this.bokehPointListBitmapFancyBig.removeAll(this.bokehPointListBitmapFancyBig);
        this.bokehBitmapRandomFancyBig.removeAll(this.bokehBitmapRandomFancyBig);
        this.bokehColorRandomFancyBig.removeAll(this.bokehColorRandomFancyBig);
        this.bokehAngleRandomFancyBig.removeAll(this.bokehAngleRandomFancyBig);
        this.bokehPointRandomFancyBigSize.removeAll(this.bokehPointRandomFancyBigSize);
        this.bokehPointListBitmapHeartBig.removeAll(this.bokehPointListBitmapHeartBig);
        this.bokehBitmapRandomHeartBig.removeAll(this.bokehBitmapRandomHeartBig);
        this.bokehColorRandomHeartBig.removeAll(this.bokehColorRandomHeartBig);
        this.bokehAngleRandomHeartBig.removeAll(this.bokehAngleRandomHeartBig);
        this.bokehPointRandomHeartBigSize.removeAll(this.bokehPointRandomHeartBigSize);
        this.bokehPointListBitmapSparkBig.removeAll(this.bokehPointListBitmapSparkBig);
        this.bokehBitmapRandomSparkBig.removeAll(this.bokehBitmapRandomSparkBig);
        this.bokehColorRandomSparkBig.removeAll(this.bokehColorRandomSparkBig);
        this.bokehAngleRandomSparkBig.removeAll(this.bokehAngleRandomSparkBig);
        this.bokehPointRandomSparkBigSize.removeAll(this.bokehPointRandomSparkBigSize);
        this.bokehPointListBitmapStarBig.removeAll(this.bokehPointListBitmapStarBig);
        this.bokehBitmapRandomStarBig.removeAll(this.bokehBitmapRandomStarBig);
        this.bokehColorRandomStarBig.removeAll(this.bokehColorRandomStarBig);
        this.bokehAngleRandomStarBig.removeAll(this.bokehAngleRandomStarBig);
        this.bokehPointRandomStarBigSize.removeAll(this.bokehPointRandomStarBigSize);
        // The history goes with the shapes; otherwise a later undo would pop batches whose shapes
        // no longer exist.
        this.actionCount.removeAll(this.actionCount);
        this.actionTypeList.removeAll(this.actionTypeList);
    }

    public EditMode getDrawMode() {
        return this.drawMode;
    }

    public Paint getPaint() {
        return this.paint;
    }

    // Each pass draws the image, then the overlay, then applies a pending undo or clear once, and
    // finally redraws every remaining shape from its stored random parameters.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh paint per frame picks up the current alpha without keeping state between draws.
        Paint shapePaint = new Paint();
        // The overlay is static and shared, so any instance draws it whenever it is set.
        if (!(overlayBitmap == null)) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            // Drawn through the image matrix so the overlay scales and shifts exactly like the
            // displayed image. The save and restore bracket this draw.
            canvas.drawBitmap(overlayBitmap, getImageMatrix(), null);
            canvas.restoreToCount(saveCount);
        }
        // The same alpha applies to all shapes, so changing it restyles shapes already placed.
        shapePaint.setAlpha(this.alpha);
        shapePaint.setAntiAlias(true);
        // ADD sums source and destination colours, so overlapping shapes brighten toward white
        // instead of covering each other.
        shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        // pending action 1 undoes the last recorded batch of shapes, -1 clears everything
        if (this.pendingAction == 1 && this.actionTypeList.size() != 0) {
            // actionCount and actionTypeList have equal length, so this index addresses the same
            // batch in both.
            int last = this.actionCount.size() - 1;
            // The batch's shape type picks which list group to trim. A type outside 0 to 15
            // matches no case, but the batch entry is still popped below.
            switch (this.actionTypeList.get(last)) {
                case 0:
                    // The size is captured before removal, so the loop's lower bound stays fixed
                    // while the list shrinks.
                    int circleCount = this.bokehPointList1.size();
                    if (circleCount != 0) {
                        // Removes from the end down to index size minus count. With 7 shapes and a
                        // batch of 3, j runs 6, 5, 4, leaving indices 0 to 3.
                        for (int j = this.bokehPointList1.size() - 1; j >= circleCount - this.actionCount.get(last).intValue(); j--) {
                            // j is an int, so List.remove(int) removes by index, not by value,
                            // even on the Integer lists. Removing from the back keeps the lower
                            // indices valid.
                            this.bokehPointList1.remove(j);
                            this.bokehIndexListRandom1.remove(j);
                            this.bokehColorListRandom1.remove(j);
                            this.bokehAngleListRandom1.remove(j);
                            this.bokehSizeListRandom1.remove(j);
                        }
                        break;
                    }
                    // With no shapes of this type left, nothing is removed, yet the history entry
                    // is still popped below.
                    break;
                case 1:
                    int flowerCount = this.bokehPointListBitmapFlower.size();
                    if (flowerCount != 0) {
                        for (int j = this.bokehPointListBitmapFlower.size() - 1; j >= flowerCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapFlower.remove(j);
                            this.bokehBitmapRandomFlower.remove(j);
                            this.bokehColorRandomFlower.remove(j);
                            this.bokehAngleRandomFlower.remove(j);
                            this.bokehPointRandomFlowerSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 2:
                    int heartCount = this.bokehPointListBitmapHeart.size();
                    if (heartCount != 0) {
                        for (int j = this.bokehPointListBitmapHeart.size() - 1; j >= heartCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapHeart.remove(j);
                            this.bokehBitmapRandomHeart.remove(j);
                            this.bokehColorRandomHeart.remove(j);
                            this.bokehAngleRandomHeart.remove(j);
                            this.bokehPointRandomHeartSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 3:
                    int triangleCount = this.bokehPointListBitmapTriangle.size();
                    if (triangleCount != 0) {
                        for (int j = this.bokehPointListBitmapTriangle.size() - 1; j >= triangleCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapTriangle.remove(j);
                            this.bokehBitmapRandomTriangle.remove(j);
                            this.bokehColorRandomTriangle.remove(j);
                            this.bokehAngleRandomTriangle.remove(j);
                            this.bokehPointRandomTriangleSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 4:
                    int butterflyCount = this.bokehPointListBitmapButterfly.size();
                    if (butterflyCount != 0) {
                        for (int j = this.bokehPointListBitmapButterfly.size() - 1; j >= butterflyCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapButterfly.remove(j);
                            this.bokehBitmapRandomButterfly.remove(j);
                            this.bokehColorRandomButterfly.remove(j);
                            this.bokehAngleRandomButterfly.remove(j);
                            this.bokehPointRandomButterflySize.remove(j);
                        }
                        break;
                    }
                    break;
                case 5:
                    int flowerBigCount = this.bokehPointListBitmapFlowerBig.size();
                    if (flowerBigCount != 0) {
                        for (int j = this.bokehPointListBitmapFlowerBig.size() - 1; j >= flowerBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapFlowerBig.remove(j);
                            this.bokehBitmapRandomFlowerBig.remove(j);
                            this.bokehColorRandomFlowerBig.remove(j);
                            this.bokehAngleRandomFlowerBig.remove(j);
                            this.bokehPointRandomFlowerBigSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 6:
                    int snowCount = this.bokehPointListBitmapSnow.size();
                    if (snowCount != 0) {
                        for (int j = this.bokehPointListBitmapSnow.size() - 1; j >= snowCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapSnow.remove(j);
                            this.bokehBitmapRandomSnow.remove(j);
                            this.bokehColorRandomSnow.remove(j);
                            this.bokehAngleRandomSnow.remove(j);
                            this.bokehPointRandomSnowSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 7:
                    int circleTriangleCount = this.bokehPointListBitmapCircleTriangle.size();
                    if (circleTriangleCount != 0) {
                        for (int j = this.bokehPointListBitmapCircleTriangle.size() - 1; j >= circleTriangleCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapCircleTriangle.remove(j);
                            this.bokehBitmapRandomCircleTriangle.remove(j);
                            this.bokehColorRandomCircleTriangle.remove(j);
                            this.bokehAngleRandomCircleTriangle.remove(j);
                            this.bokehPointRandomCircleTriangleSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 8:
                    int flower2Count = this.bokehPointListBitmapFlower2.size();
                    if (flower2Count != 0) {
                        for (int j = this.bokehPointListBitmapFlower2.size() - 1; j >= flower2Count - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapFlower2.remove(j);
                            this.bokehBitmapRandomFlower2.remove(j);
                            this.bokehColorRandomFlower2.remove(j);
                            this.bokehAngleRandomFlower2.remove(j);
                            this.bokehPointRandomFlower2Size.remove(j);
                        }
                        break;
                    }
                    break;
                case 9:
                    int heart2Count = this.bokehPointListBitmapHeart2.size();
                    if (heart2Count != 0) {
                        for (int j = this.bokehPointListBitmapHeart2.size() - 1; j >= heart2Count - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapHeart2.remove(j);
                            this.bokehBitmapRandomHeart2.remove(j);
                            this.bokehColorRandomHeart2.remove(j);
                            this.bokehAngleRandomHeart2.remove(j);
                            this.bokehPointRandomHeart2Size.remove(j);
                        }
                        break;
                    }
                    break;
                case 10:
                    int bubbleBigCount = this.bokehPointListBitmapBubbleBig.size();
                    if (bubbleBigCount != 0) {
                        for (int j = this.bokehPointListBitmapBubbleBig.size() - 1; j >= bubbleBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapBubbleBig.remove(j);
                            this.bokehBitmapRandomBubbleBig.remove(j);
                            this.bokehColorRandomBubbleBig.remove(j);
                            this.bokehAngleRandomBubbleBig.remove(j);
                            this.bokehPointRandomBubbleBigSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 11:
                    int bugBigCount = this.bokehPointListBitmapBugBig.size();
                    if (bugBigCount != 0) {
                        for (int j = this.bokehPointListBitmapBugBig.size() - 1; j >= bugBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapBugBig.remove(j);
                            this.bokehBitmapRandomBugBig.remove(j);
                            this.bokehColorRandomBugBig.remove(j);
                            this.bokehAngleRandomBugBig.remove(j);
                            this.bokehPointRandomBugBigSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 12:
                    int fancyBigCount = this.bokehPointListBitmapFancyBig.size();
                    if (fancyBigCount != 0) {
                        for (int j = this.bokehPointListBitmapFancyBig.size() - 1; j >= fancyBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapFancyBig.remove(j);
                            this.bokehBitmapRandomFancyBig.remove(j);
                            this.bokehColorRandomFancyBig.remove(j);
                            this.bokehAngleRandomFancyBig.remove(j);
                            this.bokehPointRandomFancyBigSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 13:
                    int heartBigCount = this.bokehPointListBitmapHeartBig.size();
                    if (heartBigCount != 0) {
                        for (int j = this.bokehPointListBitmapHeartBig.size() - 1; j >= heartBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapHeartBig.remove(j);
                            this.bokehBitmapRandomHeartBig.remove(j);
                            this.bokehColorRandomHeartBig.remove(j);
                            this.bokehAngleRandomHeartBig.remove(j);
                            this.bokehPointRandomHeartBigSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 14:
                    int sparkBigCount = this.bokehPointListBitmapSparkBig.size();
                    if (sparkBigCount != 0) {
                        for (int j = this.bokehPointListBitmapSparkBig.size() - 1; j >= sparkBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapSparkBig.remove(j);
                            this.bokehBitmapRandomSparkBig.remove(j);
                            this.bokehColorRandomSparkBig.remove(j);
                            this.bokehAngleRandomSparkBig.remove(j);
                            this.bokehPointRandomSparkBigSize.remove(j);
                        }
                        break;
                    }
                    break;
                case 15:
                    int starBigCount = this.bokehPointListBitmapStarBig.size();
                    if (starBigCount != 0) {
                        for (int j = this.bokehPointListBitmapStarBig.size() - 1; j >= starBigCount - this.actionCount.get(last).intValue(); j--) {
                            this.bokehPointListBitmapStarBig.remove(j);
                            this.bokehBitmapRandomStarBig.remove(j);
                            this.bokehColorRandomStarBig.remove(j);
                            this.bokehAngleRandomStarBig.remove(j);
                            this.bokehPointRandomStarBigSize.remove(j);
                        }
                        break;
                    }
                    break;
            }
            // The history entry is popped even when nothing was removed, so repeated undos walk
            // back through the batches.
            this.actionCount.remove(last);
            this.actionTypeList.remove(last);
        } else if (this.pendingAction == -1) {
            clearAll();
        }
        // Resetting here makes an undo or clear happen once, not on every later redraw.
        this.pendingAction = 0;
        // Skips the drawing loops when all sixteen point lists are empty; each loop would do
        // nothing in that case anyway.
        if (this.bokehPointList1.size() != 0 || this.bokehPointListBitmapFlower.size() != 0 || this.bokehPointListBitmapHeart.size() != 0 || this.bokehPointListBitmapTriangle.size() != 0 || this.bokehPointListBitmapButterfly.size() != 0 || this.bokehPointListBitmapFlowerBig.size() != 0 || this.bokehPointListBitmapSnow.size() != 0 || this.bokehPointListBitmapCircleTriangle.size() != 0 || this.bokehPointListBitmapFlower2.size() != 0 || this.bokehPointListBitmapHeart2.size() != 0 || this.bokehPointListBitmapBubbleBig.size() != 0 || this.bokehPointListBitmapBugBig.size() != 0 || this.bokehPointListBitmapFancyBig.size() != 0 || this.bokehPointListBitmapHeartBig.size() != 0 || this.bokehPointListBitmapSparkBig.size() != 0 || this.bokehPointListBitmapStarBig.size() != 0) {
            // For each shape, the chosen variant is tinted with its colour, scaled to size by size
            // pixels, and rotated by its angle. These are three new bitmaps per shape on every
            // draw, so cost grows with the number of shapes.
            for (int i = 0; i < this.bokehPointList1.size(); i++) {
                // The top-left of the rotated bitmap's bounding box lands on the stored point, so
                // the shape extends right and down from it. A 60-pixel shape at 45 degrees covers
                // about 85 by 85 pixels.
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapCircleArray[this.bokehIndexListRandom1.get(i)], this.colors[this.bokehColorListRandom1.get(i)]), this.bokehSizeListRandom1.get(i), this.bokehSizeListRandom1.get(i)), this.bokehAngleListRandom1.get(i)), this.bokehPointList1.get(i).x, this.bokehPointList1.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapFlower.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapFlowerArray[this.bokehBitmapRandomFlower.get(i)], this.colors[this.bokehColorRandomFlower.get(i)]), this.bokehPointRandomFlowerSize.get(i), this.bokehPointRandomFlowerSize.get(i)), this.bokehAngleRandomFlower.get(i)), this.bokehPointListBitmapFlower.get(i).x, this.bokehPointListBitmapFlower.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapHeart.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapHeartArray[this.bokehBitmapRandomHeart.get(i)], this.colors[this.bokehColorRandomHeart.get(i)]), this.bokehPointRandomHeartSize.get(i), this.bokehPointRandomHeartSize.get(i)), this.bokehAngleRandomHeart.get(i)), this.bokehPointListBitmapHeart.get(i).x, this.bokehPointListBitmapHeart.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapTriangle.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapTriangleArray[this.bokehBitmapRandomTriangle.get(i)], this.colors[this.bokehColorRandomTriangle.get(i)]), this.bokehPointRandomTriangleSize.get(i), this.bokehPointRandomTriangleSize.get(i)), this.bokehAngleRandomTriangle.get(i)), this.bokehPointListBitmapTriangle.get(i).x, this.bokehPointListBitmapTriangle.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapButterfly.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapButterfly[this.bokehBitmapRandomButterfly.get(i)], this.colors[this.bokehColorRandomButterfly.get(i)]), this.bokehPointRandomButterflySize.get(i), this.bokehPointRandomButterflySize.get(i)), this.bokehAngleRandomButterfly.get(i)), this.bokehPointListBitmapButterfly.get(i).x, this.bokehPointListBitmapButterfly.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapFlowerBig.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapFlowerBig[this.bokehBitmapRandomFlowerBig.get(i)], this.colors[this.bokehColorRandomFlowerBig.get(i)]), this.bokehPointRandomFlowerBigSize.get(i), this.bokehPointRandomFlowerBigSize.get(i)), this.bokehAngleRandomFlowerBig.get(i)), this.bokehPointListBitmapFlowerBig.get(i).x, this.bokehPointListBitmapFlowerBig.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapSnow.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapSnowArray2[this.bokehBitmapRandomSnow.get(i)], this.colors[this.bokehColorRandomSnow.get(i)]), this.bokehPointRandomSnowSize.get(i), this.bokehPointRandomSnowSize.get(i)), this.bokehAngleRandomSnow.get(i)), this.bokehPointListBitmapSnow.get(i).x, this.bokehPointListBitmapSnow.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapCircleTriangle.size(); i++) {
                // The stored bitmap index ranges over all four entries of the combined
                // circle-and-triangle set, since addShape drew it from that array's length.
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapCircleTriangleArray2[this.bokehBitmapRandomCircleTriangle.get(i)], this.colors[this.bokehColorRandomCircleTriangle.get(i)]), this.bokehPointRandomCircleTriangleSize.get(i), this.bokehPointRandomCircleTriangleSize.get(i)), this.bokehAngleRandomCircleTriangle.get(i)), this.bokehPointListBitmapCircleTriangle.get(i).x, this.bokehPointListBitmapCircleTriangle.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapFlower2.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapFlowerArray2[this.bokehBitmapRandomFlower2.get(i)], this.colors[this.bokehColorRandomFlower2.get(i)]), this.bokehPointRandomFlower2Size.get(i), this.bokehPointRandomFlower2Size.get(i)), this.bokehAngleRandomFlower2.get(i)), this.bokehPointListBitmapFlower2.get(i).x, this.bokehPointListBitmapFlower2.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapHeart2.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapHeartArray2[this.bokehBitmapRandomHeart2.get(i)], this.colors[this.bokehColorRandomHeart2.get(i)]), this.bokehPointRandomHeart2Size.get(i), this.bokehPointRandomHeart2Size.get(i)), this.bokehAngleRandomHeart2.get(i)), this.bokehPointListBitmapHeart2.get(i).x, this.bokehPointListBitmapHeart2.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapBubbleBig.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapBubbleBig[this.bokehBitmapRandomBubbleBig.get(i)], this.colors[this.bokehColorRandomBubbleBig.get(i)]), this.bokehPointRandomBubbleBigSize.get(i), this.bokehPointRandomBubbleBigSize.get(i)), this.bokehAngleRandomBubbleBig.get(i)), this.bokehPointListBitmapBubbleBig.get(i).x, this.bokehPointListBitmapBubbleBig.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapBugBig.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapBugBig[this.bokehBitmapRandomBugBig.get(i)], this.colors[this.bokehColorRandomBugBig.get(i)]), this.bokehPointRandomBugBigSize.get(i), this.bokehPointRandomBugBigSize.get(i)), this.bokehAngleRandomBugBig.get(i)), this.bokehPointListBitmapBugBig.get(i).x, this.bokehPointListBitmapBugBig.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapFancyBig.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapFancyBig[this.bokehBitmapRandomFancyBig.get(i)], this.colors[this.bokehColorRandomFancyBig.get(i)]), this.bokehPointRandomFancyBigSize.get(i), this.bokehPointRandomFancyBigSize.get(i)), this.bokehAngleRandomFancyBig.get(i)), this.bokehPointListBitmapFancyBig.get(i).x, this.bokehPointListBitmapFancyBig.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapHeartBig.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapHeartBig[this.bokehBitmapRandomHeartBig.get(i)], this.colors[this.bokehColorRandomHeartBig.get(i)]), this.bokehPointRandomHeartBigSize.get(i), this.bokehPointRandomHeartBigSize.get(i)), this.bokehAngleRandomHeartBig.get(i)), this.bokehPointListBitmapHeartBig.get(i).x, this.bokehPointListBitmapHeartBig.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapSparkBig.size(); i++) {
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapSparkBig[this.bokehBitmapRandomSparkBig.get(i)], this.colors[this.bokehColorRandomSparkBig.get(i)]), this.bokehPointRandomSparkBigSize.get(i), this.bokehPointRandomSparkBigSize.get(i)), this.bokehAngleRandomSparkBig.get(i)), this.bokehPointListBitmapSparkBig.get(i).x, this.bokehPointListBitmapSparkBig.get(i).y, shapePaint);
            }
            for (int i = 0; i < this.bokehPointListBitmapStarBig.size(); i++) {
                // Star shapes are drawn last; under ADD blending, the order of drawing changes no
                // colours.
                canvas.drawBitmap(rotateBitmap(scaleBitmap(tintBitmap(this.bokehBitmapStarBig[this.bokehBitmapRandomStarBig.get(i)], this.colors[this.bokehColorRandomStarBig.get(i)]), this.bokehPointRandomStarBigSize.get(i), this.bokehPointRandomStarBigSize.get(i)), this.bokehAngleRandomStarBig.get(i)), this.bokehPointListBitmapStarBig.get(i).x, this.bokehPointListBitmapStarBig.get(i).y, shapePaint);
            }
        }
    }

    // In DRAW mode, a single-finger gesture is consumed and drives the stroke path, with a redraw
    // after down, move and up.
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A multi-finger event in DRAW mode fails this test and also the IMAGE test below, so it
        // falls to the final branch and is not consumed.
        if (this.drawMode == EditMode.DRAW && motionEvent.getPointerCount() == 1) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Every other action, such as cancel, is consumed without effect.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    invalidate();
                    return true;
                // Finger-up discards the stroke instead of keeping it.
                case MotionEvent.ACTION_UP:
                    resetPath();
                    invalidate();
                    return true;
                // Small moves under the 4-pixel threshold still trigger a redraw, even though
                // moveStroke leaves the path unchanged.
                case MotionEvent.ACTION_MOVE:
                    moveStroke(x, y);
                    invalidate();
                    return true;
                default:
                    return true;
            }
        } else if (this.drawMode == EditMode.IMAGE) {
            return super.onTouchEvent(motionEvent);
        } else {
            return false;
        }
    }

    // Acts only on a real change; updateMatrix then does work only when the new mode is DRAW.
    public void setDrawMode(EditMode editMode) {
        if (editMode != this.drawMode) {
            this.drawMode = editMode;
            updateMatrix();
        }
    }

    // Stores a single listener, replacing any previous one; passing null stops the notifications.
    public void setOnDrawStartListener(Callback callback) {
        this.callback = callback;
    }

    // Copies the attributes into the existing paint, so initPaint must have created it first.
    public void setPaint(Paint paint) {
        this.paint.set(paint);
    }

    // The next draw applies the action once, unless addShape comes first and resets it to 0.
    public void setPendingAction(int action) {
        this.pendingAction = action;
        invalidate();
    }

    // Sets the alpha shared by all shapes and redraws, so every placed shape takes the new value
    // at once.
    public void setalpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    // Returns a value from offset to offset + bound - 1; bound must be positive or Random.nextInt
    // throws. For example, randomInt(360, 0) gives 0 to 359.
    private int randomInt(int bound, int offset) {
        // Each call creates a new Random, seeded by the JDK from its own seed generator.
        return new Random().nextInt(bound) + offset;
    }

    // Returns a new bitmap rotated by degrees about the origin, sized to the rotated bounds. A 60
    // by 60 input at 45 degrees comes back about 85 by 85, with transparent corners, and filtering
    // smooths the edges.
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Stretches the bitmap to exactly targetWidth by targetHeight. A 300 by 200 input with target
    // 60 by 60 is scaled by 0.2 horizontally and 0.3 vertically. Callers pass the same size twice,
    // so shapes come out square.
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    // Returns the nine entries in row-major order: index 0 and 4 are the x and y scale, and 2 and
    // 5 the x and y translation, which is how updateMatrix reads them.
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    // redraws a mutable copy of the bitmap onto itself through a colour-multiplying filter
    private Bitmap tintBitmap(Bitmap bitmap, int color) {
        // Decoded resource bitmaps are immutable by default, and a Canvas needs a mutable target.
        // The copy also leaves the shared source arrays untinted, so every shape can get its own
        // colour.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint tintPaint = new Paint();
        // The filter multiplies each channel by the colour's channel over 255, then adds the
        // colour value 1, which adds 1 to blue. A grey pixel (200, 200, 200) tinted with cyan (0,
        // 255, 255) becomes (0, 200, 201).
        tintPaint.setColorFilter(new LightingColorFilter(color, 1));
        // The filtered pixels are drawn over the unfiltered pixels of the same bitmap. Opaque
        // areas take the tinted colour outright, while translucent areas blend with the original.
        new Canvas(copy).drawBitmap(copy, 0.0f, 0.0f, tintPaint);
        return copy;
    }
}
