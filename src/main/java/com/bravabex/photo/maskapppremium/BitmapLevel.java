/*
 * Holds one editable image layer of a photo-masking workspace: a source bitmap, a mask, a
 * colour-adjusted copy and their composite, placed on screen by a transform matrix. onTouchEvent
 * runs a hit test and then passes the event to a handler chosen by the current mode. Move modes
 * change the matrix through drag, pinch and two-finger rotation. Paint and clear modes draw soft
 * circles into the mask in bitmap coordinates. Colour changes re-run the whole render chain, mask
 * strokes re-run only the compositing step, and the host view is invalidated so onDraw and
 * drawSelection repaint. Serialization goes through a snapshot object, and initAfterDeserialize
 * must follow reading.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bravabex.photo.maskapppremium.serialization.BitmapLevelSerializable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One layer of the workspace. The pipeline is source bitmap, then colorsPaint filter into
 * colorCorrectionBitmap, then into finalBitmap, then the mask is applied with DST_IN, so
 * finalBitmap keeps only the pixels where the mask is opaque. currentMatrix places finalBitmap on
 * screen, drawn with sourcePaint's alpha.
 */
public class BitmapLevel implements Serializable {

    /**
     * Java serialization never fills the instance fields directly, because writeObject and
     * readObject replace the default field form with a BitmapLevelSerializable snapshot.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Selection flag. setSelect changes it and re-renders the layer, and drawSelection and
     * touchBitmap read it.
     */
    boolean isSelect;
    View view;
    /**
     * Inverse of the accumulated uniform pinch scale. It turns a screen-sized brush radius into
     * bitmap pixels. For example, after the layer is scaled up 2x, zoomValue is 0.5 and a 40 px
     * radius becomes 20 bitmap pixels, which still shows as 40 px on screen.
     */
    float zoomValue;
    /**
     * Brush radius in screen pixels, derived from penRadius and the display width in setPenRadius
     * and setBitmap.
     */
    float currentPenRadius;
    /**
     * Brush size as set by the caller, before scaling to the screen width.
     */
    int penRadius;
    private tools_type mode;
    private int screenwidth;
    private int screenheight;
    private boolean visible;
    /**
     * Scale factor of the latest pinch event, clamped in ScaleListener. It is a per-event factor,
     * not a running total.
     */
    private float mScaleFactor = 1.f;
    private ScaleGestureDetector mScaleDetector;
    private Paint eraserPaint;
    private Paint clearPaint;
    private Paint drawPaint;
    private Paint sourcePaint;
    private Paint colorsPaint;
    /**
     * Holds the centering offset right after setBitmap, and then the last per-move drag delta
     * applied to currentMatrix.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Screen position of pointer 0 at the previous event. Each move translates the layer by the
     * distance from this point.
     */
    private float lastTouchPosX;
    private float lastTouchPosY;
    /**
     * Tint passed to ColorFilterGenerator together with brightness, contrast and saturation. The
     * default is white.
     */
    private int colorFilter = Color.WHITE;
    /**
     * Set on ACTION_DOWN and ACTION_POINTER_DOWN respectively, and cleared on any pointer going
     * up. Rotation needs both flags, and dragging needs the first.
     */
    private boolean stateDownTouchOne = false;
    private boolean stateDownTouchTwo = false;
    /**
     * Pointer positions captured when the second finger lands. The angle of the vector between
     * them is the zero reference for rotation.
     */
    private float touchTwoPosX = 0;
    private float touchTwoPosY = 0;
    private float touchOnePosX = 0;
    private float touchOnePosY = 0;
    /**
     * Pivot for rotation and pinch scaling: the midpoint of the two fingers from the previous
     * two-finger move. It is (0,0) until the first such move.
     */
    private float referencePosX = 0;
    private float referencePosY = 0;
    private Context context;
    private Bitmap sourceBitmap;
    private Bitmap maskBitmap;
    private Bitmap colorCorrectionBitmap;
    private Bitmap finalBitmap;
    private Canvas canvFinalBitmap;
    private Canvas canvMaskBitmap;
    private Canvas canvColorCorrectioneBitmap;
    private Matrix currentMatrix;
    /**
     * currentDegreeRotation is the total angle since the second finger landed. lastDegreeRotation
     * is the part already applied to the matrix, so each move rotates only by their difference.
     */
    private float currentDegreeRotation;
    private int brightness = 0;
    private int contrast = 0;
    private int saturation = 0;
    private int hue = 0;
    private boolean isTextObject;
    private float lastDegreeRotation;
    private boolean locked;
    /**
     * Translucent white 10 dp stroke used by drawSelection to outline the selected layer.
     */
    private Paint selectedPaint;
    private TextProperty mTextProperty;
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Creates an empty layer in move mode. Paints and currentMatrix are only created later by
     * reset(), which setBitmap runs when its change flag is false. The first image must therefore
     * be loaded with change false before drawing or touch handling.
     */
    public BitmapLevel(View view, Context context) {
        this.view = view;
        this.zoomValue = 1.f;
        this.setVisible(true);
        this.context = context;
        this.mode = tools_type.tools_move;
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // The context must be a WorkspaceMainActivity, since the cast below is unchecked. The full
        // display size is used for brush scaling and for centering new images.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WorkspaceMainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenheight = displaymetrics.heightPixels;
        screenwidth = displaymetrics.widthPixels;
        // Default brush size. It gives currentPenRadius 40 on a 1080 px wide screen: 1080 * 30 /
        // 800 = 40.5, truncated by integer division.
        this.penRadius = 30;
        this.mTextProperty = new TextProperty();
    }

    /**
     * Duplicates another layer with its own bitmap copies, adjustments, alpha and transform. The
     * copy is shifted by 25 dp so it does not sit exactly on the original.
     */
    public BitmapLevel(BitmapLevel other) {
        this.visible = true;
        this.zoomValue = 1.f;
        this.context = other.context;
        this.view = other.view;
        this.mode = other.getMode();
        this.eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.clearPaint = new Paint();
        this.clearPaint.setColor(Color.WHITE);
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.drawPaint = new Paint();
        this.drawPaint.setColor(Color.WHITE);
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.sourcePaint = new Paint();
        this.sourcePaint.setAntiAlias(false);
        this.sourcePaint.setFilterBitmap(true);
        this.sourcePaint.setDither(true);
        this.colorsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorsPaint.setFilterBitmap(true);
        this.colorsPaint.setAntiAlias(false);
        this.colorsPaint.setDither(true);
        stateDownTouchOne = false;
        stateDownTouchTwo = false;
        touchTwoPosX = 0;
        touchTwoPosY = 0;
        touchOnePosX = 0;
        touchOnePosY = 0;
        lastTouchPosX = 0;
        lastTouchPosY = 0;
        referencePosX = 0;
        referencePosY = 0;
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.argb(180, 255, 255, 255));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(Util.pxFromDp(context, 10));
        this.isTextObject = other.isTextObject();
        this.mTextProperty = other.getTextProperty();
        // copy() gives mutable ARGB_8888 bitmaps, so canvMaskBitmap can draw into the copied mask
        // without touching the original.
        this.sourceBitmap = other.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.maskBitmap = other.maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.locked = other.isLocked();
        this.zoomValue = other.getZoomValue();
        this.brightness = other.getBrightness();
        this.contrast = other.getContrast();
        this.saturation = other.getSaturation();
        // canvMaskBitmap is still null at this point, so the renderColorCorrection calls these
        // setters trigger return early. The real render happens at the end of the constructor,
        // once all canvases exist.
        this.setImageFilter(other.getBrightness(), other.getContrast(), other.getSaturation());
        this.setColorFilter(other.getColorFilter());
        this.setAlpha(other.getAlpha());
        this.currentPenRadius = other.currentPenRadius;
        this.penRadius = other.penRadius;
        this.currentMatrix = new Matrix(other.currentMatrix);
        this.canvMaskBitmap = new Canvas(maskBitmap);
        this.colorCorrectionBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvColorCorrectioneBitmap = new Canvas(colorCorrectionBitmap);
        this.finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvFinalBitmap = new Canvas(finalBitmap);
        // The offset is applied after the other layer's matrix, so it moves the copy in screen
        // space whatever its rotation or scale.
        currentMatrix.postTranslate(Util.pxFromDp(context, 25),
                Util.pxFromDp(context, 25));
        this.mPosX = 0;
        this.mPosY = 0;
        this.currentDegreeRotation = other.getCurrentDegreeRotation();
        this.lastDegreeRotation = other.getLastDegreeRotation();
        // Supplies the scale detector and screen size, and performs the first renderLayer. It also
        // sets mode to tools_move and visible to true, overriding the mode copied above.
        this.initAfterDeserialize(context, view);
        // Runs the colour filter over the copied source so colorCorrectionBitmap and finalBitmap
        // are filled.
        renderColorCorrection();
    }

    public enum tools_type {
        tools_clear, tools_move, tools_paint, tools_nothing, tools_movex, tools_movey;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public boolean getVisible() {
        return this.visible;
    }

    /**
     * Re-renders only when the flag actually changes. On deselect, any mode other than
     * tools_nothing falls back to tools_move, so a paint or clear tool does not stay active on an
     * unselected layer.
     */
    public void setSelect(boolean value) {

        if (value == isSelect) {
        } else {
            isSelect = value;
            renderColorCorrection();
            if (!isSelect && this.mode != tools_type.tools_nothing) {
                setMode(tools_type.tools_move);
            }
        }
    }

    public float getCurrentDegreeRotation() {
        return this.currentDegreeRotation;
    }

    public float getLastDegreeRotation() {
        return this.lastDegreeRotation;
    }

    public float getPosX() {
        return this.mPosX;
    }

    public float getPosY() {
        return this.mPosY;
    }

    public tools_type getMode() {
        return this.mode;
    }

    /**
     * Builds a 40 dp square preview from the source bitmap alone, so mask and colour adjustments
     * do not appear in it. Any exception results in null.
     */
    public Bitmap getThumbnail() {
        Bitmap bitmap = null;
        try {
            if (getCurrentBitmap() != null) {
                float width, height;
                // Scales the shorter side to 40 dp, keeping the aspect ratio. For example, a
                // 1200x800 source at 120 px per 40 dp becomes 180x120.
                if (getCurrentBitmap().getWidth() > getCurrentBitmap().getHeight()) {
                    width = (float) getCurrentBitmap().getWidth() / getCurrentBitmap().getHeight() * (int) Util.pxFromDp(context, 40);
                    height = Util.pxFromDp(context, 40);
                } else {
                    height = (float) getCurrentBitmap().getHeight() / getCurrentBitmap().getWidth() * (int) Util.pxFromDp(context, 40);
                    width = Util.pxFromDp(context, 40);
                }
                Bitmap bmp;
                bmp = Bitmap.createScaledBitmap(getCurrentBitmap(),
                        (int) width, (int) height, false);
                // Centre crop to the square. In the 180x120 example the x offset is (180 - 120) /
                // 2 = 30 and the y offset is 0.
                bmp = Bitmap.createBitmap(bmp, (int) (width - Util.pxFromDp(context, 40)) / 2,
                        (int) (height - Util.pxFromDp(context, 40)) / 2,
                        (int) Util.pxFromDp(context, 40),
                        (int) Util.pxFromDp(context, 40));
                bitmap = Bitmap.createScaledBitmap(bmp,
                        (int) Util.pxFromDp(context, 40),
                        (int) Util.pxFromDp(context, 40), false);
            }

        } catch (Exception ignored) {
        }
        return bitmap;
    }

    /**
     * currentPenRadius is only recomputed once a source bitmap exists. Before that only penRadius
     * is stored, and setBitmap derives the radius later.
     */
    public void setPenRadius(int value) {
        penRadius = value;
        if (sourceBitmap != null) {
            // Integer arithmetic keeps the brush proportional to the display width: 800 px wide
            // gives radius equal to penRadius, and 1600 px gives double.
            currentPenRadius = screenwidth * penRadius / 800;
        }
    }

    public int getDrawPenRadius() {
        return (int) currentPenRadius;
    }

    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    public int getPenRadius() {
        return penRadius;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public Bitmap getColorCorrectionBitmap() {
        return this.colorCorrectionBitmap;
    }

    public Bitmap getFinalBitmap() {
        return this.finalBitmap;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked() {
        this.locked = true;
    }

    public void setUnlocked() {
        this.locked = false;
    }

    public float getZoomValue() {
        return this.zoomValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMode(tools_type mode) {
        this.mode = mode;
    }

    /**
     * preScale acts in the layer's own bitmap coordinates, before the existing transform. The
     * mirror is therefore about the bitmap's centre and the layer stays where it is on screen,
     * even when rotated.
     */
    public void flipHorizontal() {
        if (sourceBitmap != null) {
            currentMatrix.preScale(-1.0f, 1.0f, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
            invalidate();
        }
    }

    /**
     * Restores default paints, transform and adjustments, then recycles and drops the source.
     * onDraw then draws nothing, because it checks sourceBitmap.
     */
    public void resetLayer() {
        reset();
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
        }
        this.sourceBitmap = null;
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
        }
        this.sourceBitmap = null;
        invalidate();
    }

    public Bitmap getCurrentBitmap() {
        return sourceBitmap;
    }

    public TextProperty getTextProperty() {
        return mTextProperty;
    }

    /**
     * Renders the text into a bitmap at a fixed 80 px text size, using a typeface loaded from the
     * asset path in textProperty. It then hands the bitmap to setBitmap. Because isTextObject is
     * set first, setBitmap scales it to width 900, and touchBitmap treats every pixel inside the
     * bounds as a hit.
     */
    public void setTextBitmap(TextProperty textProperty, boolean change) {
        isTextObject = true;
        this.mTextProperty = textProperty;

        try {
            Canvas canvas = new Canvas();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textProperty.getColor());
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(80);
            Typeface currentFont = Typeface.createFromAsset(context.getAssets(), textProperty.getFont());
            paint.setTypeface(currentFont);
            Rect bounds = new Rect();
            Util.getMultiLineTextBound(textProperty.getValue(), bounds, paint, (int) Util.pxFromDp(context, 1));
            // The bitmap is sized to the measured multi-line bounds. The shadow pass is drawn 1 dp
            // further right and down than the main text.
            Bitmap bmpText = Bitmap.createBitmap(Math.abs(bounds.left - bounds.right), Math.abs(bounds.top - bounds.bottom), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bmpText);
            // The shadow goes in first in translucent black, so the coloured text drawn next
            // covers it except at the offset edge.
            if (textProperty.isShadow()) {
                paint.setColor(0x66000000);
                Util.drawMultiLineText(textProperty.getValue(), Util.pxFromDp(context, 1),
                        Util.pxFromDp(context, 1), paint, canvas);
            }
            paint.setColor(textProperty.getColor());
            Util.drawMultiLineText(textProperty.getValue(), 0, 0, paint, canvas);
            setBitmap(bmpText, change);

        } catch (OutOfMemoryError e) {
            Util.showToast(context, "Out of memory! Free memory and retry!");
        }
    }

    /**
     * Scales the image to a fixed width, rebuilds mask, colour and final bitmaps at that size and
     * re-renders. With change false the layer is also reset and centred. With change true the
     * transform and adjustments are kept, but the mask is still replaced by a fully opaque one. A
     * null bitmap only resets the layer.
     */
    public void setBitmap(Bitmap bitmap, boolean change) {
        if (bitmap != null) {
            try {
                setMode(tools_type.tools_move);
                int res;
                // Text layers use a fixed width of 900. Images use the density setting from
                // GlobalEnv.
                if (this.isTextObject()) {
                    res = 900;
                } else {

                    res = GlobalEnv.getInstance().densityImage;
                }
                // Height keeps the aspect ratio. For example, a 1200x800 image at width 900 gives
                // h = 800 * 900 / 1200 = 600.
                int h = bitmap.getHeight() * res / bitmap.getWidth();
                sourceBitmap = Bitmap.createScaledBitmap(bitmap, res, h, true);
                maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                colorCorrectionBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvMaskBitmap = new Canvas(maskBitmap);
                canvColorCorrectioneBitmap = new Canvas(colorCorrectionBitmap);
                canvFinalBitmap = new Canvas(finalBitmap);
                // The default Paint fills the mask opaque black. Under the DST_IN compositing in
                // renderLayer this keeps the whole image visible until the user clears parts of
                // it.
                canvMaskBitmap.drawRect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), new Paint());
                // reset() creates a fresh identity matrix. The translation below centres the
                // layer: a 900 px wide bitmap on a 1080 px screen gets mPosX = (1080 - 900) / 2 =
                // 90.
                if (!change) {
                    reset();
                    currentPenRadius = screenwidth * penRadius / 800;
                    mPosX = (screenwidth - finalBitmap.getWidth()) / 2;
                    mPosY = (screenheight - finalBitmap.getHeight()) / 2;
                    currentMatrix.postTranslate(mPosX, mPosY);
                }
                renderColorCorrection();
                invalidate();
                canvMaskBitmap.drawCircle(0, 0, 1, clearPaint);
            } catch (Exception | OutOfMemoryError e) {
                Util.showToast(context, "Out of memory! Free memory and retry!");
            }
        } else {
            reset();
        }
    }

    /**
     * The alpha is not baked into any bitmap. It is applied only when onDraw paints finalBitmap
     * with sourcePaint.
     */
    public void setAlpha(int value) {
        sourcePaint.setAlpha(value);
        renderColorCorrection();
        invalidate();
    }

    public int getAlpha() {
        return sourcePaint.getAlpha();
    }

    /**
     * Recreates every paint and returns transform, touch state, rotation, zoom and colour
     * adjustments to defaults. This is the only place, apart from the copy constructor and
     * readObject, where the paints and the matrix are created.
     */
    private void reset() {
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        clearPaint = new Paint();
        clearPaint.setColor(Color.BLACK);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        drawPaint = new Paint();
        drawPaint.setColor(Color.WHITE);
        drawPaint.setAntiAlias(true);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        sourcePaint = new Paint();
        sourcePaint.setAntiAlias(false);
        sourcePaint.setFilterBitmap(true);
        sourcePaint.setDither(true);
        colorsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorsPaint.setFilterBitmap(true);
        colorsPaint.setAntiAlias(false);
        colorsPaint.setDither(true);
        mScaleFactor = 1.f;
        zoomValue = 1.f;
        stateDownTouchOne = false;
        stateDownTouchTwo = false;
        touchTwoPosX = 0;
        touchTwoPosY = 0;
        touchOnePosX = 0;
        touchOnePosY = 0;
        currentDegreeRotation = 0;
        lastTouchPosX = 0;
        lastTouchPosY = 0;
        referencePosX = 0;
        referencePosY = 0;
        lastDegreeRotation = 0;
        mPosX = 0;
        mPosY = 0;
        currentMatrix = new Matrix();
        brightness = 0;
        contrast = 0;
        saturation = 0;
        colorFilter = Color.WHITE;
        setImageFilter(0, 0, 0);
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.argb(180, 255, 255, 255));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(Util.pxFromDp(context, 10));
    }

    /**
     * Runs the full chain: the filtered source into colorCorrectionBitmap, then the compositing
     * step. The check on canvMaskBitmap skips rendering until setBitmap, the copy constructor or
     * readObject has built the canvases.
     */
    private void renderColorCorrection() {
        if (sourceBitmap != null && canvMaskBitmap != null) {
            canvColorCorrectioneBitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvColorCorrectioneBitmap.drawBitmap(sourceBitmap, 0, 0,
                    colorsPaint);
            renderLayer();
        }
    }

    /**
     * Recomposites finalBitmap from the already filtered bitmap and the mask. Brush strokes call
     * only this step, so the source is not re-filtered on every touch move.
     */
    private void renderLayer() {
        if (sourceBitmap != null && canvMaskBitmap != null) {
            canvFinalBitmap.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvFinalBitmap.drawBitmap(colorCorrectionBitmap, 0, 0,
                    null);
            canvFinalBitmap.drawBitmap(maskBitmap, 0, 0,
                    eraserPaint);
        }
    }

    /**
     * Hidden layers and layers without a source draw nothing. Otherwise the composite goes through
     * the layer matrix, with sourcePaint supplying the alpha.
     */
    public void onDraw(Canvas canvas, boolean forceMerge) {
        if (sourceBitmap != null) {
            if (visible) {
                canvas.drawBitmap(finalBitmap, this.currentMatrix, sourcePaint);
            }

        }
    }

    /**
     * Locked layers consume the event without reacting. forceSelect lets an already selected layer
     * keep receiving events that miss its pixels. A miss that is not a move deselects the layer.
     * The method always reports the event as handled.
     */
    public boolean onTouchEvent(MotionEvent ev, boolean forceSelect) {
        if (locked) return true;
        if (this.touchBitmap(ev) || (this.isSelect && forceSelect)) {
            this.setSelect(true);
            switch (mode) {
                case tools_move:
                    scaled(ev);
                    break;
                case tools_movex:
                    scaled(ev);
                    break;
                case tools_movey:
                    scaled(ev);
                    break;
                case tools_paint:
                    paint(ev);
                    break;
                case tools_clear:
                    clear(ev);
                    break;
            }
        } else if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            // Move events are excluded so a drag sliding off the layer does not drop its selection
            // mid-gesture.
            this.setSelect(false);
        }
        return true;
    }

    public boolean isTextObject() {
        return this.isTextObject;
    }

    // Hit test: maps the touch into bitmap space and checks the pixel alpha there
    private boolean touchBitmap(MotionEvent ev) {
        boolean ret;
        if (this.finalBitmap != null) {
            float[] pointSrc = new float[2];
            pointSrc[0] = ev.getX();
            pointSrc[1] = ev.getY();
            Matrix tmp = new Matrix();
            this.currentMatrix.invert(tmp);
            tmp.mapPoints(pointSrc);
            // Points outside the bitmap still count as a hit for a selected layer during a move,
            // so a drag or brush stroke continues past the edge.
            if (!(pointSrc[0] >= 0 && pointSrc[1] >= 0 &&
                    this.finalBitmap.getWidth() > pointSrc[0] && this.finalBitmap.getHeight() > pointSrc[1])) {
                if (this.isSelect() && ev.getAction() == MotionEvent.ACTION_MOVE) ret = true;
                else ret = false;
            } else {
                try {
                    ret = false;
                    int[] pixels = new int[1];
                    // The mapped point is truncated to a pixel index. Inside the bounds checked
                    // above it lies within the bitmap.
                    this.finalBitmap.getPixels(pixels, 0, this.finalBitmap.getWidth(), (int) pointSrc[0], (int) pointSrc[1], 1, 1);
                    // An alpha above 120 counts as solid. Text layers and brush modes accept any
                    // pixel inside the bounds, so erased, transparent areas can still be painted
                    // back.
                    if (Color.alpha(pixels[0]) > 120 || this.isTextObject || this.mode == tools_type.tools_paint || this.mode == tools_type.tools_clear) {
                        ret = true;
                    } else if (isSelect()) {
                        if (ev.getAction() == MotionEvent.ACTION_MOVE) ret = true;
                    }
                } catch (Exception ignored) {
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        // An unselected layer can be picked only by a finger landing on it, not by a move that
        // slides onto it.
        if (!this.isSelect && ret) {
            if (!(ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Paints opaque white into the mask at the touch point mapped into bitmap space. Because
     * compositing uses DST_IN, this brings source pixels back into finalBitmap.
     */
    private void paint(MotionEvent ev) {
        try {
            if (sourceBitmap != null && visible) {
                float[] pts = new float[]{ev.getX(), ev.getY()};
                // Multiplying by zoomValue keeps the brush the same size on screen at any layer
                // scale.
                float tmpPenRadius = currentPenRadius * zoomValue;
                // Replaces a zero radius with a small positive value so the blur filter below
                // always gets a positive radius.
                if (tmpPenRadius == 0) {
                    tmpPenRadius = (float) 0.1;
                }
                Matrix inverse = new Matrix();
                this.currentMatrix.invert(inverse);
                inverse.mapPoints(pts);
                // The blur radius is 0.8 of the brush radius, giving a soft edge to restored
                // areas.
                drawPaint.setMaskFilter(new BlurMaskFilter(tmpPenRadius * 0.8f, BlurMaskFilter.Blur.NORMAL));
                canvMaskBitmap
                        .drawCircle(pts[0], pts[1], tmpPenRadius, drawPaint);
                renderLayer();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Clears mask pixels at the mapped touch point with a CLEAR circle, which removes those pixels
     * from finalBitmap in renderLayer.
     */
    private void clear(MotionEvent ev) {
        try {
            if (sourceBitmap != null && visible) {
                float[] pts = new float[]{ev.getX(), ev.getY()};
                Matrix inverse = new Matrix();
                this.currentMatrix.invert(inverse);
                inverse.mapPoints(pts);
                float tmpPenRadius = currentPenRadius * zoomValue;
                if (tmpPenRadius == 0) {
                    tmpPenRadius = (float) 0.1;
                }
                // The blur radius is 1.5 times the brush radius, so erasing fades out more
                // gradually than painting.
                clearPaint.setMaskFilter(new BlurMaskFilter(tmpPenRadius * 1.5f, BlurMaskFilter.Blur.NORMAL));
                canvMaskBitmap
                        .drawCircle(pts[0], pts[1], tmpPenRadius, clearPaint);
                renderLayer();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The scale detector sees every event first, so a pinch scales through ScaleListener while the
     * switch below handles drag and rotation from the same events.
     */
    private void scaled(MotionEvent ev) {

        mScaleDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Start positions are recorded only for a single-pointer down, which is the normal
                // case for ACTION_DOWN.
                if (ev.getPointerCount() == 1) {
                    lastTouchPosX = ev.getX(0);
                    lastTouchPosY = ev.getY(0);
                    touchOnePosX = ev.getX(0);
                    touchOnePosY = ev.getY(0);
                }
                stateDownTouchOne = true;
                break;
            }
            // Lifting any finger clears both flags, so the remaining finger no longer drags until
            // a new gesture starts with ACTION_DOWN. Zeroing lastDegreeRotation lets the next
            // rotation start from no applied angle.
            case MotionEvent.ACTION_POINTER_UP: {
                stateDownTouchTwo = false;
                stateDownTouchOne = false;
                lastDegreeRotation = 0;
                break;
            }
            case MotionEvent.ACTION_UP: {
                stateDownTouchTwo = false;
                stateDownTouchOne = false;
                lastDegreeRotation = 0;
                break;
            }
            // The two-finger start positions are captured only when exactly two pointers are down.
            // A third finger leaves the earlier reference intact.
            case MotionEvent.ACTION_POINTER_DOWN: {
                stateDownTouchTwo = true;
                if (ev.getPointerCount() == 2) {
                    touchTwoPosX = ev.getX(1);
                    touchTwoPosY = ev.getY(1);
                    touchOnePosX = ev.getX(0);
                    touchOnePosY = ev.getY(0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (ev.getPointerCount() > 0) {
                    final float x = ev.getX(0);
                    final float y = ev.getY(0);
                    // Rotation needs both fingers down and exactly two pointers in the event. In
                    // movex and movey modes only the pivot is updated, for the one-axis scaling.
                    if (stateDownTouchOne && stateDownTouchTwo
                            && ev.getPointerCount() == 2) {
                        float x1 = ev.getX(0);
                        float y1 = ev.getY(0);
                        float x2 = ev.getX(1);
                        float y2 = ev.getY(1);
                        if (!(mode == tools_type.tools_movex || mode == tools_type.tools_movey)) {
                            // The rotation angle is the angle of the current finger vector minus
                            // that of the start vector. For example, a start vector at 0° and a
                            // current one at 30°, with 20° already applied, rotates the matrix by
                            // 10° this step.
                            float delta_x = (touchOnePosX - touchTwoPosX);
                            float delta_y = (touchOnePosY - touchTwoPosY);
                            double radians0 = Math.atan2(delta_y, delta_x);
                            delta_x = (x1 - x2);
                            delta_y = (y1 - y2);
                            double radians1 = Math.atan2(delta_y, delta_x);
                            currentDegreeRotation = (float) Math.toDegrees(radians1 - radians0);
                            // The pivot is the midpoint from the previous move, since midPoint
                            // runs after this rotation.
                            currentMatrix.postRotate(currentDegreeRotation
                                            - lastDegreeRotation, referencePosX,
                                    referencePosY);
                            midPoint(ev);
                            lastDegreeRotation = currentDegreeRotation;
                        } else {
                            midPoint(ev);
                        }
                    }
                    // Drag translation uses only pointer 0's delta since the last event, so during
                    // two-finger gestures it follows the first finger, and it applies on top of
                    // rotation.
                    if (stateDownTouchOne) {
                        final float dx = x - lastTouchPosX;
                        final float dy = y - lastTouchPosY;
                        mPosX = dx;
                        mPosY = dy;
                        currentMatrix.postTranslate(mPosX, mPosY);
                        invalidate();
                    }
                    // The last position is updated even when no translation happened, so the next
                    // move's delta does not jump.
                    lastTouchPosX = x;
                    lastTouchPosY = y;
                }

            }
            break;
        }
    }

    /**
     * Feeds the scale detector a synthetic pointer-up event so any pinch in progress ends and no
     * more scale callbacks come from it.
     */
    public void cancelGesture() {

        mScaleDetector.onTouchEvent(MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_POINTER_UP, 0.0f, 0.0f, 0));
    }

    /**
     * Rebuilds the colour filter from the given values and the stored tint, then re-renders.
     * Callers pass the stored fields, so the filter matches what getBrightness, getContrast and
     * getSaturation report.
     */
    private void setImageFilter(int brightness, int contrast, int saturation) {
        colorsPaint.setColorFilter(ColorFilterGenerator.adjustColor(brightness, contrast,
                saturation, this.colorFilter));
        renderColorCorrection();
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
        colorFilter(colorFilter);
    }

    /**
     * Same rebuild as setImageFilter, but the tint comes from the argument while the other
     * adjustments come from the fields.
     */
    private void colorFilter(int colorFilter) {
        colorsPaint.setColorFilter(ColorFilterGenerator.adjustColor(brightness, contrast, saturation,
                colorFilter));
        renderColorCorrection();
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        setImageFilter(brightness, contrast, saturation);
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
        setImageFilter(brightness, contrast, saturation);
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
        setImageFilter(brightness, contrast, saturation);
    }

    public int getHue() {
        return hue;
    }

    public void setHue(int hue) {
        this.hue = hue;
        setImageFilter(brightness, contrast, saturation);
    }

    /**
     * Averages pointers 0 and 1 to get the pivot used for the next rotation and pinch scale. It
     * needs at least two pointers in the event.
     */
    private void midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        referencePosX = x / 2;
        referencePosY = y / 2;
    }

    public void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Writes a snapshot object instead of the fields, so Paint, Canvas, View, Context and the
     * detector are never serialized.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(new BitmapLevelSerializable(this));
    }

    /**
     * Rebuilds paints and touch state and restores bitmaps and settings from the snapshot.
     * Context, view, scale detector and screen size stay unset, and finalBitmap stays blank, until
     * initAfterDeserialize is called.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        BitmapLevelSerializable tmp = (BitmapLevelSerializable) in.readObject();
        this.eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.clearPaint = new Paint();
        this.clearPaint.setColor(Color.WHITE);
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.drawPaint = new Paint();
        this.drawPaint.setColor(Color.WHITE);
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        this.sourcePaint = new Paint();
        this.sourcePaint.setAntiAlias(false);
        this.sourcePaint.setFilterBitmap(true);
        this.sourcePaint.setDither(true);
        this.colorsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorsPaint.setFilterBitmap(true);
        this.colorsPaint.setAntiAlias(false);
        this.colorsPaint.setDither(true);
        stateDownTouchOne = false;
        stateDownTouchTwo = false;
        touchTwoPosX = 0;
        touchTwoPosY = 0;
        touchOnePosX = 0;
        touchOnePosY = 0;
        lastTouchPosX = 0;
        lastTouchPosY = 0;
        referencePosX = 0;
        referencePosY = 0;
        this.isTextObject = tmp.isTextObject();
        this.mTextProperty = tmp.getmTextProperty();
        // The stored merged bitmap becomes colorCorrectionBitmap directly, so the colour filter
        // does not have to be re-applied on load. copy() makes all three bitmaps mutable for their
        // canvases.
        this.sourceBitmap = tmp.getSourceBitmap().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.colorCorrectionBitmap = tmp.getMergedBitmap().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.maskBitmap = tmp.getMaskBitmap().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.locked = tmp.isLocked();
        this.zoomValue = tmp.getZoomValue();
        // canvMaskBitmap is still null here, so these setters only store values and rebuild the
        // filter. Their render calls return early, and setAlpha's invalidate does nothing because
        // view is null.
        this.setColorFilter(tmp.getColorFilter());
        this.setBrightness(tmp.getBrightness());
        this.setContrast(tmp.getContrast());
        this.setSaturation(tmp.getSaturation());
        this.setImageFilter(tmp.getBrightness(), tmp.getContrast(), tmp.getSaturation());
        this.setAlpha(tmp.getCompAlpha());
        this.currentPenRadius = tmp.getCurrentPenRadius();
        this.penRadius = tmp.getPenRadius();
        this.currentMatrix = tmp.getCurrentMatrix();
        // The canvases are created only after every setter has run, which is why no rendering
        // happens during the restore above.
        this.canvMaskBitmap = new Canvas(maskBitmap);
        this.canvColorCorrectioneBitmap = new Canvas(colorCorrectionBitmap);
        // A fresh, empty finalBitmap sized to the source. It is filled by the renderLayer call in
        // initAfterDeserialize.
        this.finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvFinalBitmap = new Canvas(finalBitmap);
        this.mPosX = tmp.getmPosX();
        this.mPosY = tmp.getmPosY();
        this.currentDegreeRotation = tmp.getCurrentDegreeRotation();
        this.lastDegreeRotation = tmp.getLastDegreeRotation();
    }

    /**
     * Attaches a new context and rebuilds the selection outline paint, whose 10 dp width depends
     * on that context's density. It does not create the scale detector or read the screen size.
     */
    public void init(Context context) {
        this.context = context;
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.argb(180, 255, 255, 255));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(Util.pxFromDp(context, 10));
    }

    /**
     * Maps the four corners of the bitmap through the layer matrix and joins them, so the outline
     * follows rotation, flips and one-axis scaling. A selected layer must have a source bitmap.
     */
    public void drawSelection(Canvas canvas) {
        if (this.isSelect()) {
            float[] pointSrc = new float[]{0, 0, this.getCurrentBitmap().getWidth(), 0, this.getCurrentBitmap().getWidth(), this.getCurrentBitmap().getHeight(), 0, this.getCurrentBitmap().getHeight()};
            this.currentMatrix.mapPoints(pointSrc);
            canvas.drawLine(pointSrc[0], pointSrc[1], pointSrc[2], pointSrc[3], selectedPaint);
            canvas.drawLine(pointSrc[2], pointSrc[3], pointSrc[4], pointSrc[5], selectedPaint);
            canvas.drawLine(pointSrc[4], pointSrc[5], pointSrc[6], pointSrc[7], selectedPaint);
            canvas.drawLine(pointSrc[6], pointSrc[7], pointSrc[0], pointSrc[1], selectedPaint);
        }
    }

    /**
     * Required after deserialization and used by the copy constructor. It binds context and view,
     * creates the scale detector, reads the screen size, composites finalBitmap, and puts the
     * layer in move mode and visible.
     */
    public void initAfterDeserialize(Context context, View view) {
        this.context = context;
        this.view = view;
        this.mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // As in the first constructor, the context must be a WorkspaceMainActivity.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WorkspaceMainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenheight = displaymetrics.heightPixels;
        screenwidth = displaymetrics.widthPixels;
        // Composites from the restored colorCorrectionBitmap and mask without re-filtering the
        // source.
        renderLayer();
        mode = tools_type.tools_move;
        visible = true;
    }

    /**
     * Applies each pinch step to currentMatrix about the two-finger midpoint. The scale axes
     * depend on the mode.
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor = detector.getScaleFactor();
            // Each per-event factor is limited to between 0.1 and 10, which bounds a single jump
            // but not the accumulated scale.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            switch (mode) {
                case tools_move:
                    currentMatrix.postScale(mScaleFactor, mScaleFactor,
                            referencePosX, referencePosY);
                    // Uniform scaling updates zoomValue inversely. For example, a factor of 1.25
                    // multiplies zoomValue by 0.8, keeping the brush radius constant on screen.
                    zoomValue = zoomValue * (1 / mScaleFactor);
                    break;
                // One-axis stretches leave zoomValue unchanged, so brush scaling then follows only
                // the uniform zoom.
                case tools_movex:
                    currentMatrix.postScale(mScaleFactor, 1f,
                            referencePosX, referencePosY);
                    break;
                case tools_movey:
                    currentMatrix.postScale(1f, mScaleFactor,
                            referencePosX, referencePosY);
                    break;
                default:
                    currentMatrix.postScale(mScaleFactor, mScaleFactor,
                            referencePosX, referencePosY);
                    zoomValue = zoomValue * (1 / mScaleFactor);
                    break;
            }
            invalidate();
            return true;
        }
    }
}
