/*
 * Holds one editable image layer: a source bitmap scaled to the app's working resolution, a
 * same-size mask whose alpha decides which source pixels show, and a composited finalBitmap drawn
 * onto the host View through currentMatrix. setBitmap with change false, the copy constructor, or
 * readObject followed by initAfterDeserialize builds the bitmaps, paints and matrix. renderLayer
 * recomposes finalBitmap after every mask or colour change, and onDraw only blits it. When the
 * layer is selected and unlocked, onTouchEvent sends touches either to the move/scale/rotate
 * handler, which edits currentMatrix, or to the paint and clear handlers, which stamp blurred
 * circles into the mask. The BitmapLayerListener hears when a move or mask stroke starts and
 * stops, and Java serialization goes through a BitmapLevelSerializable proxy.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customserializableclass.BitmapLevelSerializable;
import com.bravabex.photo.maskapppremium.interfaces.BitmapLayerListener;
import com.bravabex.photo.maskapppremium.misc.ColorFilterGenerator;
import com.bravabex.photo.maskapppremium.misc.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implements Serializable but writes none of its own fields: writeObject and readObject swap in a
 * proxy, so a new field here persists only if readObject restores it from that proxy.
 */
public class BitmapLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Selects what onTouchEvent does. tools_move, tools_movex and tools_movey go to scaled; movex
     * and movey skip rotation and scale along one axis only. tools_paint and tools_clear edit the
     * mask. tools_nothing matches no case, so touches are ignored in that mode.
     */
    public enum tools_type {tools_clear, tools_move, tools_paint, tools_nothing, tools_movex, tools_movey}
    /**
     * Read only when setBitmap runs with change false. fit_on_screen pads the source into a bitmap
     * with the view's aspect ratio. fit_out_screen scales it to cover the view. no_fit keeps its
     * resolution-scaled size. Every mode centres the result in the view.
     */
    public enum fit_mode {no_fit, fit_on_screen, fit_out_screen}

    private static final int INVALID_POINTER_ID = -1;

    private BitmapLayerListener mBitmapLayerListener;

    /**
     * renderLayer replaces this with a new bitmap on each call; onDraw draws this, never
     * sourceBitmap directly.
     */
    private Bitmap finalBitmap; //maskBitmap + sourceBitmap

    private Bitmap colorCorrectionBitmap;
    private Bitmap sourceBitmap;
    /**
     * Only its alpha matters. renderLayer applies it with DST_IN, so an opaque mask pixel keeps
     * the source pixel and a cleared one hides it. setBitmap creates it at source size.
     */
    private Bitmap maskBitmap;

    /**
     * Each canvas draws into the bitmap it is named after. renderLayer and renderColorCorrection
     * also check canvMaskBitmap to tell whether the layer's buffers exist yet.
     */
    private Canvas canvFinalBitmap;
    private Canvas canvColorCorrectioneBitmap;
    private Canvas canvMaskBitmap;

    /**
     * SRC mode with opaque white: each stroke replaces mask pixels with full alpha, which undoes
     * earlier clears.
     */
    private Paint drawPaint;
    /**
     * CLEAR mode ignores the paint colour, so each stroke sets mask alpha to zero whatever colour
     * is set.
     */
    private Paint clearPaint;
    /**
     * Used only by onDraw. Its alpha comes from ColorParameter, so layer opacity applies at draw
     * time and is not baked into finalBitmap.
     */
    private Paint sourcePaint;
    /**
     * Carries the brightness/contrast/saturation/colour filter that renderLayer applies when it
     * copies the source into finalBitmap.
     */
    private Paint colorsPaint;
    /**
     * DST_IN keeps the destination scaled by the mask's alpha: mask alpha 255 leaves a pixel as it
     * is, 128 halves its alpha, and 0 makes it transparent.
     */
    private Paint eraserPaint;

    /**
     * Built by initPaint from app resources, so drawSelection needs initPaint to have run with a
     * valid context.
     */
    private Paint selectedPaint;
    private Paint iconEditTextPaint;

    /**
     * Maps bitmap pixels to view coordinates. Gestures post onto it, and paint, clear and the icon
     * hit test invert it to get back to bitmap pixels.
     */
    private Matrix currentMatrix;

    private tools_type mode;

    /**
     * Pen radius in dp. paint and clear convert it with Util.pxFromDp and then into bitmap units
     * on every event.
     */
    float currentPenRadius;
    private static int DEFAULT_PEN_SIZE = 20;

    /**
     * Almost every change path sets this true; within this class only setModified can set it
     * false.
     */
    private boolean modified;

    //Touch sullo schermo
    private float lastTouchPosX = 0;
    private float lastTouchPosY = 0;

    /**
     * Not a running position. setBitmap leaves the centring offset here, each one-finger move
     * overwrites it with that event's delta before posting it to currentMatrix, and readObject
     * restores it from the proxy.
     */
    private float mPosX;
    private float mPosY;

    //Punti di riferimento per lo scaling e il rotate
    private float referencePosX = 0;
    private float referencePosY = 0;

    //Scaling e touch point
    private float mScaleFactor = 1.f;
    /**
     * Created in the first constructor and in initAfterDeserialize; after readObject it stays null
     * until initAfterDeserialize runs.
     */
    private ScaleGestureDetector mScaleDetector;
    /**
     * Rotation needs both flags true, while stateDownTouchOne alone enables dragging. Any
     * ACTION_UP or ACTION_POINTER_UP clears both.
     */
    private boolean stateDownTouchOne = false;
    private boolean stateDownTouchTwo = false;

    /**
     * Pointer positions at the last ACTION_POINTER_DOWN with two pointers; the angle between them
     * is the zero from which rotation is measured.
     */
    private float touchTwoPosX = 0;
    private float touchTwoPosY = 0;
    private float touchOnePosX = 0;
    private float touchOnePosY = 0;

    //Gestione della rotazione
    private float currentDegreeRotation;
    /**
     * currentDegreeRotation is the angle turned since the two fingers went down;
     * lastDegreeRotation is the part already posted to the matrix, so each move posts only the
     * difference.
     */
    private float lastDegreeRotation;

    /**
     * Only onTouchEvent checks this; flipHorizontal and the setters still change a locked layer.
     */
    private boolean locked;
    View view;
    /**
     * Field initialisers do not run on deserialization, so this is false after readObject until
     * initAfterDeserialize sets it true.
     */
    private boolean visible = true;

    private ColorParameter mColorParameter;

    /**
     * Distance in dp between finger and stroke. paint and clear add it to x and subtract it from
     * y, so the stroke lands up and to the right of the touch.
     */
    private int offsetPen = 0;

    private UndoAction undoAction;

    private boolean isSelect;

    private Context context;

    private TextAttribute mTextAttribute;
    /**
     * setTextAttribute sets this true; drawSelection and isToolTextTouch use it to show and
     * hit-test the edit icon.
     */
    private boolean text;

    public ColorParameter getColorParameter() {
        return mColorParameter;
    }
    /**
     * Stores the given object itself and re-renders at once through applyColorFilter. The copy
     * constructor and readObject reach here before canvMaskBitmap exists, so no render happens
     * there.
     */
    public void setColorParameter(ColorParameter colorParameter) {
        mColorParameter = colorParameter;
        applyColorFilter();
    }

    public boolean isModified() {
        return modified;
    }
    public void setModified(boolean value) {
        this.modified = value;
    }

    public TextAttribute getTextAttribute() {
        return mTextAttribute;
    }
    public void setTextAttribute(TextAttribute textAttribute) {
        this.mTextAttribute = textAttribute;
        this.text = true;
    }

    public boolean isText() {
        return text;
    }
    public void setText(boolean text) {
        this.text = text;
    }

    public UndoAction getUndoAction() {
        return undoAction;
    }
    public void setUndoAction(UndoAction undoAction) {
        this.undoAction = undoAction;
    }

    public int getOffsetPen() {
        return offsetPen;
    }
    public void setOffsetPen(int offsetPen) {
        this.offsetPen = offsetPen;
    }
    public void setVisible(boolean value) {
        this.visible = value;
    }
    public boolean getVisible() {
        return visible;
    }
    /**
     * Acts only when the value really changes. Deselecting a layer in paint, clear, movex or movey
     * drops it back to tools_move; tools_nothing survives deselection.
     */
    public void setSelect(boolean value) {
        if (value!=isSelect) {
            this.isSelect = value;
            renderColorCorrection();
            if (value == false && mode != tools_type.tools_nothing) {
                setMode(tools_type.tools_move);
            }
        }
    }
    public float getCurrentDegreeRotation() {
        return currentDegreeRotation;
    }


    public float getLastDegreeRotation() {
        return lastDegreeRotation;
    }


    public float getPosX() {
        return this.mPosX;
    }
    public float getPosY() { return this.mPosY; }

    public tools_type getMode() {
        return mode;
    }

    /**
     * Centre-crops the source to a square of pxFromDp(context, 40) pixels. The shorter side is
     * scaled to that size and the longer side proportionally, then the middle square is cut out.
     * With a 2048x1536 source and 80 px, the scaled bitmap is 106x80 and the crop starts at x 13.
     * Any exception yields null.
     */
    public Bitmap getThumbnail() {
        Bitmap bmp = null;

        try {
            if (getCurrentBitmap()!=null)  {
                float scaledWidth;
                float scaledHeight;

                if (getCurrentBitmap().getWidth() > getCurrentBitmap().getHeight()) {
                    scaledWidth = ((float) getCurrentBitmap().getWidth() / (float) getCurrentBitmap().getHeight()) * (int) Util.pxFromDp(context, 40);
                    scaledHeight = Util.pxFromDp(context, 40);
                } else {
                    scaledWidth = Util.pxFromDp(context, 40);
                    scaledHeight = ((float) getCurrentBitmap().getHeight() / (float) getCurrentBitmap().getWidth()) * (int) Util.pxFromDp(context, 40);
                }

                Bitmap tmp = Bitmap.createScaledBitmap(getCurrentBitmap(), (int) scaledWidth, (int) scaledHeight, false);

                float cx = ((scaledWidth - Util.pxFromDp(context, 40))/2);
                float cy = ((scaledHeight - Util.pxFromDp(context, 40))/2);
                tmp = Bitmap.createBitmap(tmp, (int) cx, (int) cy, (int) Util.pxFromDp(context, 40), (int) Util.pxFromDp(context, 40));
                bmp = Bitmap.createScaledBitmap(tmp, (int) Util.pxFromDp(context, 40), (int) Util.pxFromDp(context, 40), false);
            }
        } catch (Exception e) {

        }
        return bmp;
    }


    /**
     * Takes dp. Conversion to pixels and bitmap units happens per touch in paint and clear, so a
     * change applies from the next event.
     */
    public void setPenRadius(int radius) {
        currentPenRadius = radius;
    }
    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }
    public int getPenRadius() {
        return (int) currentPenRadius;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }
    public Bitmap getColorCorrectionBitmap() {
        return colorCorrectionBitmap;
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
    public boolean isSelect() {
        return isSelect;
    }
    public void setMode(tools_type mode) {
        this.mode = mode;
    }

    /**
     * preScale acts before the existing transform, so the mirror happens in bitmap space around
     * the bitmap centre and the layer flips in place. The start/stop listener calls bracket the
     * change the same way a drag does.
     */
    public void flipHorizontal() {
        if (this.sourceBitmap!=null) {
            if (mBitmapLayerListener!=null) mBitmapLayerListener.onBitmapStartMove(currentMatrix, this);
            currentMatrix.preScale(-1, 1, sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
            modified = true;
            invalidate();
            if (mBitmapLayerListener!=null) mBitmapLayerListener.onBitmapStopMove(currentMatrix, this);
        }
    }

    public void setmBitmapLayerListener(BitmapLayerListener mBitmapLayerListener) {
        this.mBitmapLayerListener = mBitmapLayerListener;
    }

    /**
     * Leaves paints, bitmaps and currentMatrix null. setBitmap with change false must run first,
     * because its reset creates them. Until then the sourceBitmap checks keep onDraw from using
     * them.
     */
    public BitmapLevel(View view, Context context, BitmapLayerListener mBitmapLayerListener) {

        this.mBitmapLayerListener = mBitmapLayerListener;
        this.context = context;
        this.view = view;

        modified = true;
        mode = tools_type.tools_move;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        context.getResources().getDisplayMetrics();
        this.currentPenRadius = DEFAULT_PEN_SIZE;

        mTextAttribute = new TextAttribute();
    }

    /**
     * Copies the master's source and mask pixels into new mutable bitmaps and copies its matrix.
     * It shares the master's TextAttribute and ColorParameter objects, so editing those on one
     * layer affects both. The new layer starts unselected.
     */
    public BitmapLevel(BitmapLevel masterLayer, BitmapLayerListener mBitmapLayerListener) {

        this.mBitmapLayerListener = mBitmapLayerListener;
        this.context = masterLayer.context;
        this.view = masterLayer.view;

        mode = masterLayer.getMode();

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);

        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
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

        //Touch sullo schermo
        stateDownTouchOne = false;
        stateDownTouchTwo = false;

        touchTwoPosX = 0;
        touchTwoPosY = 0;
        touchOnePosX = 0;
        touchOnePosY = 0;

        lastTouchPosX = 0;
        lastTouchPosY = 0;

        //Punti di riferimento per lo scaling e il rotate
        referencePosX = 0;
        referencePosY = 0;

        initPaint();

        setText(masterLayer.isText());
        mTextAttribute = masterLayer.getTextAttribute();
        // Both copies require the master to have a source and a mask, so the master must have been
        // through setBitmap.
        sourceBitmap = masterLayer.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskBitmap = masterLayer.maskBitmap.copy(Bitmap.Config.ARGB_8888, true);

        locked = masterLayer.isLocked();
        setColorParameter(masterLayer.getColorParameter());
        currentPenRadius = masterLayer.currentPenRadius;

        currentMatrix = new Matrix(masterLayer.currentMatrix);

        canvMaskBitmap =  new Canvas(maskBitmap);
        // Fresh, empty buffers sized to the copied source; the renders below fill finalBitmap.
        colorCorrectionBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvColorCorrectioneBitmap = new Canvas(colorCorrectionBitmap);
        finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvFinalBitmap = new Canvas(finalBitmap);


        float x = (view.getWidth() - sourceBitmap.getWidth()) / 2;
        float y = (view.getHeight() - sourceBitmap.getHeight()) / 2;

        mPosX = 0;
        mPosY = 0;

        currentDegreeRotation = masterLayer.getCurrentDegreeRotation();
        lastDegreeRotation = masterLayer.getLastDegreeRotation();

        // Used here to build the scale detector and selection paint that this constructor does not
        // create itself. It also sets mode to tools_move, replacing the mode copied from the
        // master.
        initAfterDeserialize(context, view);
        renderColorCorrection();
    }

    /**
     * Gives new paints and an identity matrix, and zeroes gesture, position and rotation state. It
     * sets a ColorParameter with alpha 255, white colour and zero saturation, brightness and
     * contrast, which applyColorFilter then installs. Source and mask bitmaps are not replaced,
     * but applyColorFilter may re-render finalBitmap from them.
     */
    private void reset() {
        modified = true;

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

        //Touch sullo schermo
        stateDownTouchOne = false;
        stateDownTouchTwo = false;

        touchTwoPosX = 0;
        touchTwoPosY = 0;
        touchOnePosX = 0;
        touchOnePosY = 0;
        currentDegreeRotation = 0;

        lastTouchPosX = 0;
        lastTouchPosY = 0;

        //Punti di riferimento per lo scaling e il rotate
        referencePosX = 0;
        referencePosY = 0;
        lastDegreeRotation = 0;

        mPosX = 0;
        mPosY = 0;

        currentMatrix = new Matrix();
        mColorParameter = new ColorParameter();
        mColorParameter.setAlpha(255);
        mColorParameter.setColor(Color.WHITE);
        mColorParameter.setSaturation(0);
        mColorParameter.setBrightness(0);
        mColorParameter.setContrast(0);

        applyColorFilter();
        initPaint();
    }

    //colora la sorgente
    private void renderColorCorrection() {
        // Nothing renders until both a source and a mask canvas exist, as during setColorParameter
        // in the constructors.
        if (sourceBitmap!=null && canvMaskBitmap != null) {
            renderLayer();
        }
    }

    /**
     * Allocates a new finalBitmap at source size on every call and points canvFinalBitmap at it.
     * It draws the source through the colour filter, then applies the mask with DST_IN. A source
     * pixel of alpha 255 under mask alpha 0 ends transparent; under mask alpha 255 it stays.
     * Errors, including OutOfMemoryError, are swallowed; if allocation fails the previous
     * finalBitmap stays in place.
     */
    public void renderLayer() {
        try {
            if (sourceBitmap!=null && canvMaskBitmap != null) {
                finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvFinalBitmap.setBitmap(finalBitmap);
                canvFinalBitmap.drawBitmap(sourceBitmap, 0, 0, colorsPaint);
                canvFinalBitmap.drawBitmap(maskBitmap, 0, 0, eraserPaint);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Draws the cached composite through currentMatrix; layer opacity comes from sourcePaint's
     * alpha.
     */
    public void onDraw(Canvas canvas, boolean mergedCanvas) {
        if (sourceBitmap != null && visible ) {
            canvas.drawBitmap(finalBitmap, currentMatrix, sourcePaint);
        }
    }

    /**
     * Returns the unmasked, uncorrected source, whose size defines the layer's frame for
     * thumbnails, selection and hit tests.
     */
    public Bitmap getCurrentBitmap() {
        return sourceBitmap;
    }

    /**
     * Scales the input so its longer side equals Util.getResolution(context), keeping the ratio
     * with integer maths: a 4000x3000 input at resolution 2048 becomes 2048x1536. With change true
     * only the source is replaced, and matrix, mask and colours are kept. With change false the
     * layer is reset, placed by fitToView and given a fully opaque mask. A null bitmap only resets
     * transforms and colours and keeps the old source.
     */
    public void setBitmap(Bitmap bitmap, boolean change, fit_mode fitToView) {
        if (bitmap != null) {
            this.modified = true;
            try {
                setMode(tools_type.tools_move);

                int resolution = Util.getResolution(context);

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    int h = (bitmap.getHeight() * resolution / bitmap.getWidth());
                    sourceBitmap = Bitmap.createScaledBitmap(bitmap, resolution, h, true);
                } else {
                    int w = (bitmap.getWidth() * resolution / bitmap.getHeight());
                    sourceBitmap = Bitmap.createScaledBitmap(bitmap, w, resolution, true);
                }

                // The fit modes read the view size, so a view not yet measured gives a scale of
                // zero.
                if (!change) {
                    reset();

                    float scale = 0;
                    float scaled_h = sourceBitmap.getHeight();
                    float scaled_w = sourceBitmap.getWidth();
                    float screen_scaled_w = 0;
                    float screen_scaled_h = 0;

                    // Picks the ratio at which the whole source fits. If scaling by width keeps
                    // the height within the view, width decides; otherwise height does.
                    // screen_scaled_w/h are the view's size in source pixels. Example: view
                    // 1000x2000, source 2048x1536: rw is about 0.488, the scaled height 750 fits,
                    // so scale is 0.488 and the padded bitmap is 2048x4096.
                    if (fitToView == fit_mode.fit_on_screen) {
                        float rw = (float) view.getWidth() / (float) sourceBitmap.getWidth();
                        float rh = (float) view.getHeight() / (float) sourceBitmap.getHeight();

                        scaled_h = (float) sourceBitmap.getHeight() * rw;
                        scaled_w = (float) sourceBitmap.getWidth() * rh;

                        if (scaled_h <= view.getHeight()) {
                            scale = rw;
                            screen_scaled_w = (float) sourceBitmap.getWidth();
                            screen_scaled_h = (float) view.getHeight() / scale;
                            scaled_w = (float) sourceBitmap.getWidth() * rw;
                        } else {
                            scale = rh;
                            screen_scaled_w = (float) view.getWidth() / scale;
                            screen_scaled_h = (float) sourceBitmap.getHeight();
                            scaled_h = (float) sourceBitmap.getHeight() * rh;
                        }
                        currentMatrix.postScale(scale, scale);
                    } else if (fitToView == fit_mode.fit_out_screen) {
                        float rw = (float) view.getWidth() / (float) sourceBitmap.getWidth();
                        float rh = (float) view.getHeight() / (float) sourceBitmap.getHeight();

                        scaled_h = (float) sourceBitmap.getHeight() * rw;
                        scaled_w = (float) sourceBitmap.getWidth() * rh;

                        if (scaled_h > view.getHeight()) {
                            scale = rw;
                            screen_scaled_w = (float) view.getWidth() / scale;
                            screen_scaled_h = (float) view.getHeight() / scale;
                            scaled_w = (float) sourceBitmap.getWidth() * rw;
                        } else {
                            scale = rh;
                            screen_scaled_w = (float) view.getWidth() / scale;
                            screen_scaled_h = (float) view.getHeight() / scale;
                            scaled_h = (float) sourceBitmap.getHeight() * rh;
                        }
                        currentMatrix.postScale(scale, scale);
                    }

                    // Centring offsets in view pixels. In the fit_on_screen example mPosX is 0 and
                    // mPosY is (2000 - 750) / 2 = 625. For no_fit, scaled_w and scaled_h are
                    // simply the source size.
                    mPosX = (view.getWidth() - scaled_w) / 2;
                    mPosY = (view.getHeight() - scaled_h) / 2;

                    // fit_on_screen bakes the centring into a new view-shaped bitmap instead of
                    // translating the matrix. The source is drawn at mPosX/scale, mPosY/scale,
                    // here y = 625 / 0.488 = 1280, which matches (4096 - 1536) / 2. The matrix
                    // keeps only the scale, and the padding stays transparent.
                    if (fitToView == fit_mode.fit_on_screen) {
                        Bitmap newBitmap = Bitmap.createBitmap(((int) screen_scaled_w), ((int) screen_scaled_h), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(newBitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        canvas.drawBitmap(sourceBitmap, mPosX/scale, mPosY/scale, null);
                        sourceBitmap = newBitmap;
                    } else {
                        currentMatrix.postTranslate(mPosX, mPosY);
                    }

                    // Mask, colour-correction and final buffers all match the possibly padded
                    // source size, which renderLayer relies on when it composites at 0,0.
                    maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    colorCorrectionBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    canvMaskBitmap = new Canvas(maskBitmap);
                    canvColorCorrectioneBitmap = new Canvas(colorCorrectionBitmap);
                    canvFinalBitmap = new Canvas(finalBitmap);

                    // A default Paint fills opaque black, giving the mask full alpha, so the whole
                    // source shows until cleared.
                    canvMaskBitmap.drawRect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), new Paint());
                }

                renderLayer();

                invalidate();

                // Runs after renderLayer, so this radius-1 clear at the mask origin reaches
                // finalBitmap only on the next render. With change true on a layer that never had
                // a mask canvas this throws and lands in the catch below.
                canvMaskBitmap.drawCircle(0, 0, 1, clearPaint);
            } catch (Exception | OutOfMemoryError e) {
                Util.showToast(context, "Out of memory! Free memory and retry!");
            }
        } else {
            reset();
        }

    }

    /**
     * Resets transforms and colours, then recycles and drops the source, so onDraw stops drawing
     * this layer. The mask and final bitmaps are kept.
     */
    public void resetLayer() {
        reset();

        if (sourceBitmap!=null) sourceBitmap.recycle();
        sourceBitmap = null;

        if (sourceBitmap!=null) sourceBitmap.recycle();
        sourceBitmap = null;

        this.modified = true;
        invalidate();
    }

    private boolean touchBitmap(MotionEvent event) {
        boolean result = false;
        if (finalBitmap != null) {
            this.modified = true;

            float[] point = {event.getX(), event.getY()};

            Matrix tmp = new Matrix();

            currentMatrix.invert(tmp);
            tmp.mapPoints(point);

            if (point[0] >= 0 && point[1] >= 0 && finalBitmap.getWidth() > point[0] && finalBitmap.getHeight() > point[1]) {
                try {
                    int[] pixels = new int[1];
                    finalBitmap.getPixels(pixels, 0, finalBitmap.getWidth(), (int)point[0], (int)point[1], 1, 1);

                    int a = (pixels[0]>>32) & 0xff;
                    int r = (pixels[0]>>16) & 0xff;
                    int g = (pixels[0]>>8) & 0xff;
                    int b = pixels[0] & 0xff;

                    if (Color.alpha(pixels[0]) <=120 && mode!= tools_type.tools_paint && mode!= tools_type.tools_clear && (!isSelect() || event.getAction() != MotionEvent.ACTION_MOVE)) result = false; else result = true;
                } catch (Exception e) {
                }
            } else {
                if (isSelect() && event.getAction() == MotionEvent.ACTION_MOVE) {
                    result = true;
                }
            }
        }

        if (!isSelect() && result==true && (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_POINTER_DOWN)) result = false;

        return result;
    }

    /**
     * Returns true in every case, so the caller sees the event as consumed even for a locked or
     * unselected layer. Selection is not gained here: both setSelect calls pass the current value,
     * so they change nothing.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!locked) {
            if (isSelect()) {
                setSelect(true);
                // The three move modes share scaled; the axis limits live in ScaleListener and the
                // rotation check inside scaled.
                switch (mode) {
                    case tools_move:
                        scaled(event);
                        break;
                    case tools_movex:
                        scaled(event);
                        break;
                    case tools_movey:
                        scaled(event);
                        break;
                    case tools_paint:
                        paint(event);
                        break;
                    case tools_clear:
                        clear(event);
                        break;
                }
            } else {
                if (event.getAction()!=MotionEvent.ACTION_MOVE) setSelect(false);
            }
        }
        return true;
    }

    /**
     * Maps the offset touch point and the dp pen radius into bitmap pixels with the inverse
     * matrix. It then stamps a white SRC circle of 0.8 times that radius, blurred by the full
     * radius, into the mask and recomposes. Example: if pxFromDp gives 40 and the layer is shown
     * at half size, mapRadius doubles it to 80, so the circle has radius 64 with an 80 px blur.
     * Down, move and up each stamp one circle.
     */
    private void paint(MotionEvent event) {
        try {
            if (sourceBitmap != null && visible) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // The listener gets the mask before this stroke's first circle is drawn.
                    case MotionEvent.ACTION_DOWN:
                        if (mBitmapLayerListener != null)
                            mBitmapLayerListener.onBitmapStartRubber(maskBitmap, this);
                        break;
                }

                Matrix mm = new Matrix();
                currentMatrix.invert(mm);

                float eventX = event.getX() + Util.pxFromDp(context, offsetPen);
                float eventY = event.getY() - Util.pxFromDp(context, offsetPen);

                float[] point = {eventX, eventY};
                mm.mapPoints(point);

                float tmpPenRadius = Util.pxFromDp(context, currentPenRadius);
                tmpPenRadius = mm.mapRadius(tmpPenRadius);

                // Rebuilt on each event from the mapped radius, so the on-screen stroke size stays
                // the same however far the layer is zoomed.
                drawPaint.setMaskFilter(new BlurMaskFilter(tmpPenRadius, BlurMaskFilter.Blur.NORMAL));
                canvMaskBitmap.drawCircle(point[0], point[1], tmpPenRadius * 0.8f, drawPaint);
                renderLayer();

                // ACTION_UP stamps its circle first; the listener then receives the finished mask.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        if (mBitmapLayerListener != null)
                            mBitmapLayerListener.onBitmapStopRubber(maskBitmap, this);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of paint using clearPaint: each circle writes zero alpha into the mask, hiding the
     * source there after renderLayer. Unlike paint, it also marks the layer modified.
     */
    private void clear(MotionEvent event) {
        try {
            if (sourceBitmap != null && visible ) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (mBitmapLayerListener != null)
                            mBitmapLayerListener.onBitmapStartRubber(maskBitmap, this);
                        break;
                }

                modified = true;
                Matrix mm = new Matrix();
                currentMatrix.invert(mm);

                float eventX = event.getX() + Util.pxFromDp(context, offsetPen);
                float eventY = event.getY() - Util.pxFromDp(context, offsetPen);

                float[] point = {eventX, eventY};
                mm.mapPoints(point);

                float tmpPenRadius = Util.pxFromDp(context, currentPenRadius);
                tmpPenRadius = mm.mapRadius(tmpPenRadius);

                clearPaint.setMaskFilter(new BlurMaskFilter(tmpPenRadius, BlurMaskFilter.Blur.NORMAL));
                canvMaskBitmap.drawCircle(point[0], point[1], tmpPenRadius * 0.8f, clearPaint);
                renderLayer();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        if (mBitmapLayerListener != null)
                            mBitmapLayerListener.onBitmapStopRubber(maskBitmap, this);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles one-finger drag, two-finger rotation and, through mScaleDetector, pinch scaling, all
     * posted onto currentMatrix in view coordinates. The detector sees the event first, so onScale
     * pivots on the midpoint stored by the previous move.
     */
    private void scaled(MotionEvent event) {
        float x;
        float y;
        float x1, y1, x2, y2;

        mScaleDetector.onTouchEvent(event);

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                this.modified = true;

                // Rotation baseline: the positions of both pointers at the moment the second
                // finger lands.
                if (event.getPointerCount()==2) {

                    touchTwoPosX = event.getX(1);
                    touchTwoPosY = event.getY(1);

                    touchOnePosX = event.getX(0);
                    touchOnePosY = event.getY(0);
                }

                stateDownTouchTwo = true;
                break;

            case MotionEvent.ACTION_DOWN:
                this.modified = true;
                // Only the first finger tells the listener a move has begun; ACTION_UP later
                // reports its end.
                if (event.getPointerCount() == 1) {
                    if (mBitmapLayerListener != null)
                        mBitmapLayerListener.onBitmapStartMove(currentMatrix, this);
                    lastTouchPosX = event.getX(0);
                    lastTouchPosY = event.getY(0);

                    touchOnePosX = event.getX(0);
                    touchOnePosY = event.getY(0);
                }

                stateDownTouchOne = true;
                break;

            case MotionEvent.ACTION_MOVE:
                this.modified = true;
                if (event.getPointerCount() > 0) {

                    x = event.getX(0);
                    y = event.getY(0);

                    // Rotation needs both flags and exactly two pointers; in movex and movey modes
                    // two fingers only scale and drag.
                    if (stateDownTouchOne && stateDownTouchTwo && event.getPointerCount() == 2) {
                        x1 = event.getX(0);
                        y1 = event.getY(0);

                        x2 = event.getX(1);
                        y2 = event.getY(1);

                        if (mode != tools_type.tools_movex && mode != tools_type.tools_movey) {

                            // Posts the change in angle between the baseline vector and the
                            // current one. If the baseline points at 0 degrees and the fingers now
                            // point at 30 with 20 already applied, the matrix turns by 10 degrees
                            // about the reference point.
                            float delta_x0 = touchOnePosX - touchTwoPosX;
                            float delta_y0 = touchOnePosY - touchTwoPosY;
                            double radians0 = Math.atan2(delta_y0, delta_x0);

                            float delta_x1 = x1 - x2;
                            float delta_y1 = y1 - y2;
                            double radians1 = Math.atan2(delta_y1, delta_x1);

                            currentDegreeRotation = (float) (Math.toDegrees(radians1 - radians0));
                            currentMatrix.postRotate(currentDegreeRotation - lastDegreeRotation, referencePosX, referencePosY);
                            // The pivot is refreshed only after rotating, so each rotation and the
                            // next pinch step use the previous event's midpoint.
                            midPoint(event);

                            lastDegreeRotation = currentDegreeRotation;
                        }
                    }

                    // Dragging follows pointer 0 by its delta since the last event; during a
                    // two-finger gesture this adds translation on top of rotation and scale.
                    if (stateDownTouchOne) {
                        float dx = (x - lastTouchPosX);
                        float dy = (y - lastTouchPosY);

                        mPosX = dx;
                        mPosY = dy;

                        currentMatrix.postTranslate(mPosX, mPosY);
                        invalidate();
                    }

                    lastTouchPosX = x;
                    lastTouchPosY = y;

                }

                break;

            // Ends the gesture: the listener gets the final matrix, and the next two-finger
            // gesture measures rotation from zero again.
            case MotionEvent.ACTION_UP:
                if (mBitmapLayerListener != null)
                    mBitmapLayerListener.onBitmapStopMove(currentMatrix, this);
                this.modified = true;
                stateDownTouchTwo = false;
                stateDownTouchOne = false;
                lastDegreeRotation = 0.0f;
                break;
            // Lifting either finger clears both flags, so the remaining finger neither drags nor
            // rotates until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                this.modified = true;
                stateDownTouchTwo = false;
                stateDownTouchOne = false;
                lastDegreeRotation = 0;
                break;
        }
    }

    //Ends the current scale gesture with a synthetic pointer-up event
    public void cancelGesture() {
        // Only the scale detector sees this event; the drag and rotation flags used by scaled stay
        // as they are.
        long now = 0;
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP, 0, 0, 0);
        mScaleDetector.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Rebuilds the colour filter from mColorParameter for the next renderLayer and puts the alpha
     * on sourcePaint for onDraw, then re-renders and redraws. Errors, such as paints not yet
     * created or a null parameter, are swallowed and leave the old filter.
     */
    private void applyColorFilter() {
        try {
            this.modified = true;
            colorsPaint.setColorFilter(ColorFilterGenerator.adjustColor(mColorParameter.getBrightness(), mColorParameter.getContrast(), mColorParameter.getSaturation(), mColorParameter.getColor()));
            sourcePaint.setAlpha(mColorParameter.getAlpha());
            renderColorCorrection();
            invalidate();
        } catch (Exception e) {
        }
    }

    //setta i punti di riferimento per la rotazione e lo scale, in questo caso il centro
    private void midPoint(MotionEvent event) {
        // Needs at least two pointers; scaled calls it only from its two-pointer branch.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        referencePosX = x / 2;
        referencePosY = y / 2;
    }

    /**
     * Does nothing while no view is attached, as after readObject.
     */
    public void invalidate() {
        if (view !=null) this.view.invalidate();
    }

    /**
     * Writes only the proxy built from this layer and never calls defaultWriteObject, so none of
     * these fields are serialised directly.
     */
    private void writeObject(ObjectOutputStream outputStream) throws IOException {
        BitmapLevelSerializable masterLayerCopy = new BitmapLevelSerializable(this);
        outputStream.writeObject(masterLayerCopy);
    }

    /**
     * Java runs no constructor or field initialiser of this class here, so context, view,
     * listener, scale detector and mode stay null and visible stays false. The caller must run
     * initAfterDeserialize before the layer is drawn or touched. The bitmaps are copied as mutable
     * ARGB_8888 so the canvases below can draw into them.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {

        BitmapLevelSerializable tmpMasterLayer = (BitmapLevelSerializable) inputStream.readObject();

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);

        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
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

        //Touch sullo schermo
        stateDownTouchOne = false;
        stateDownTouchTwo = false;

        touchTwoPosX = 0;
        touchTwoPosY = 0;
        touchOnePosX = 0;
        touchOnePosY = 0;

        lastTouchPosX = 0;
        lastTouchPosY = 0;

        //Punti di riferimento per lo scaling e il rotate
        referencePosX = 0;
        referencePosY = 0;

        this.text = tmpMasterLayer.isText();
        this.mTextAttribute = tmpMasterLayer.getmTextAttribute();
        this.sourceBitmap = tmpMasterLayer.getSourceBitmap().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.colorCorrectionBitmap = tmpMasterLayer.getMergedBitmap().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.maskBitmap = tmpMasterLayer.getMaskBitmap().getBitmap().copy(Bitmap.Config.ARGB_8888, true);

        this.locked = tmpMasterLayer.isLocked();
        // Runs before canvMaskBitmap is created, so it installs the filter without rendering.
        setColorParameter(tmpMasterLayer.getColorParameter());
        this.currentPenRadius = tmpMasterLayer.getCurrentPenRadius();

        this.currentMatrix = tmpMasterLayer.getCurrentMatrix();

        canvMaskBitmap =  new Canvas(this.maskBitmap);

        canvColorCorrectioneBitmap = new Canvas(this.colorCorrectionBitmap);
        // Left empty here; the renderLayer in initAfterDeserialize fills it.
        finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvFinalBitmap = new Canvas(finalBitmap);

        this.mPosX = tmpMasterLayer.getmPosX();
        this.mPosY = tmpMasterLayer.getmPosY();

        this.currentDegreeRotation = tmpMasterLayer.getCurrentDegreeRotation();
        this.lastDegreeRotation = tmpMasterLayer.getLastDegreeRotation();

    }

    /**
     * Sets only the context; view, scale detector and paints still come from initAfterDeserialize.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Outlines the layer by mapping the source's four corners through currentMatrix and joining
     * them, so the frame follows rotation, flips and one-axis scaling. For text layers it also
     * draws a 30 dp edit icon centred on the mapped middle of the bottom edge, the spot
     * isToolTextTouch tests. It needs a source and initPaint to have run.
     */
    public void drawSelection(Canvas canvas) {
        if (isSelect()) {
            float[] point = new float[8];

            point[0] = 0;
            point[1] = 0;

            point[2] = getCurrentBitmap().getWidth();
            point[3] = 0;

            point[4] = getCurrentBitmap().getWidth();
            point[5] = getCurrentBitmap().getHeight();

            point[6] = 0;
            point[7] = getCurrentBitmap().getHeight();

            currentMatrix.mapPoints(point);

            canvas.drawLine(point[0], point[1], point[2], point[3], selectedPaint);
            canvas.drawLine(point[2], point[3], point[4], point[5], selectedPaint);
            canvas.drawLine(point[4], point[5], point[6], point[7], selectedPaint);
            canvas.drawLine(point[6], point[7], point[0], point[1], selectedPaint);

            //tools text
            if (isText()) {

                float[] pointTool = new float[2];

                pointTool[0] = getCurrentBitmap().getWidth() / 2;
                pointTool[1] = getCurrentBitmap().getHeight();

                currentMatrix.mapPoints(pointTool);

                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_text);
                Bitmap resized = Bitmap.createScaledBitmap(bmp, (int) Util.pxFromDp(context, 30), (int) Util.pxFromDp(context, 30), true);

                Paint paint = new Paint();

                canvas.drawBitmap(resized, pointTool[0] - (int) Util.pxFromDp(context, 15), pointTool[1] - (int) Util.pxFromDp(context, 15), paint);
            }
        }
    }

    /**
     * Hit-tests the edit icon in bitmap space. The touch is inverse-mapped and the 15 dp half-size
     * converted with mapRadius, giving a square around (width/2, height). Example: a 400x100
     * source at scale 1 with 15 dp = 30 px accepts x 170..230 and y 70..130. Only ACTION_DOWN can
     * hit, and such a call also marks the layer modified.
     */
    public boolean isToolTextTouch(MotionEvent event) {
        boolean result = false;

        if (getCurrentBitmap() != null && finalBitmap != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.modified = true;

            float[] point = {event.getX(), event.getY()};

            Matrix tmp = new Matrix();

            currentMatrix.invert(tmp);
            tmp.mapPoints(point);

            //radius
            float r = Util.pxFromDp(context, 15);
            r = tmp.mapRadius(r);

            if ((point[0] >= getCurrentBitmap().getWidth()/2 - r && point[0] <= getCurrentBitmap().getWidth()/2 + r) && (point[1] >= -r + getCurrentBitmap().getHeight() && point[1] <= getCurrentBitmap().getHeight() + r) ) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Restores what serialization does not carry: context, view, a new scale detector and the
     * selection paint. It then renders finalBitmap and sets mode to tools_move and visible to
     * true. It must follow readObject before the layer is drawn or touched; the copy constructor
     * also calls it.
     */
    public void initAfterDeserialize(Context context, View view) {

        this.context = context;
        this.view = view;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        context.getResources().getDisplayMetrics();

        initPaint();
        renderLayer();

        this.mode = tools_type.tools_move;
        this.visible = true;
    }

    /**
     * Keeps the caller's Matrix object itself, so later changes by either side affect both;
     * gestures post onto this same instance.
     */
    public void setCurrentMatrix(Matrix currentMatrix) {
        this.currentMatrix = currentMatrix;
        invalidate();
    }

    /**
     * Rebinds the existing mask canvas, which must already exist and needs a mutable bitmap.
     * renderLayer draws the mask at 0,0 without scaling, so a mask of another size covers only
     * part of the source or spills past it.
     */
    public void setCurrentMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
        canvMaskBitmap.setBitmap(this.maskBitmap);
        renderLayer();
        invalidate();
    }

    /**
     * Replaces the source without touching mask or matrix; renderLayer immediately rebuilds
     * finalBitmap at the new source's size.
     */
    public void setCurrentBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        renderLayer();
        invalidate();
    }

    /**
     * Needs a non-null context for the resource colours and dp conversion; the selection stroke is
     * 3 dp in the accent colour.
     */
    private void initPaint() {
        selectedPaint = new Paint();
        selectedPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.colorAccent, null));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(Util.pxFromDp(context, 3));

        iconEditTextPaint = new Paint();
        iconEditTextPaint.setColor(ResourcesCompat.getColor(context.getResources(), R.color.hintTextColor, null));
        iconEditTextPaint.setStyle(Paint.Style.FILL);
        iconEditTextPaint.setStrokeWidth(Util.pxFromDp(context, 3));
    }

    /**
     * Applies each pinch step to currentMatrix around the stored reference point. getScaleFactor
     * is the ratio since the previous scale event, clamped here to 0.1..10, so a finger span going
     * from 200 px to 220 px scales by 1.1. tools_movex scales only x, tools_movey only y, and
     * other modes both axes.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor = detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            switch(mode) {
                case tools_move:
                    currentMatrix.postScale(mScaleFactor, mScaleFactor, referencePosX, referencePosY);
                    break;
                case tools_movex:
                    currentMatrix.postScale(mScaleFactor, 1.f, referencePosX, referencePosY);
                    break;
                case tools_movey:
                    currentMatrix.postScale(1.f, mScaleFactor, referencePosX, referencePosY);
                    break;
                default:
                    currentMatrix.postScale(mScaleFactor, mScaleFactor, referencePosX, referencePosY);
                    break;
            }

            invalidate();
            return true;
        }
    }

}
