/*
 * Holds an ordered stack of BitmapLevel layers (images and text), draws them bottom to top, routes
 * touches to them, and manages their selection, stacking order, lock state, alpha, mode and pen
 * radius. A crop mode lets the user drag a rectangle with corner handles over the canvas. In
 * preview mode the layers are composited offscreen, cut to that rectangle, filtered and scaled to
 * fit the view. renderView is the shared drawing path for onDraw, pickColor, saveToFile, share and
 * the thumbnail written by serialize. serialize writes the tile id, the layer count and then each
 * layer; deserialize reads them back in that order, and initAfterDeserialize must run afterwards
 * to reattach the layers to the context and this view.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkspaceView extends View {

    private static final long serialVersionUID = 1L;
    /**
     * Layer stack: index 0 is drawn first and so lies at the bottom. onTouchEvent scans from the
     * last index down, so the topmost layer gets the first chance at a touch.
     */
    private List<BitmapLevel> bitmapList;
    /**
     * Index of the first selected layer as last reported through onSelectedChange, or -1. It
     * starts at 0, so the first refreshCurrentSelected with nothing selected moves it to -1 and
     * fires a notification.
     */
    private int indexSelected;
    /**
     * While true, onDraw paints the pen-size circle. showPen sets it; showmenuRun or hidePen
     * clears it.
     */
    private boolean drawpen;
    private Handler mHandler;
    private Runnable showmenuRun;
    /**
     * Last mode given to setMode while at least one layer was selected; getCurrentMode falls back
     * to it when nothing is selected.
     */
    private BitmapLevel.tools_type currentMode = BitmapLevel.tools_type.tools_move;
    /**
     * 0 means no filter, 1 means grayscale through Util.doGreyScaleBitmap, and other positive
     * values go to Util.doFilter. renderView applies it only in its preview branch.
     */
    private int currentFilter;
    /**
     * Path of the serialized layer file. A name containing "new" marks a fresh workspace:
     * serialize then creates a timestamped name and deserialize loads nothing.
     */
    private String fileName;
    private OnBitmapListener onBitmapListener;
    private Context context;
    /**
     * Drawable resource id of the tiled background, or -1 for none; it is also the first object
     * written by serialize.
     */
    private int currentTiles;
    /**
     * In onTouch mode a touch selects the topmost layer that ends up selected and deselects the
     * others. In onLayer mode only already selected layers receive events, and this view leaves
     * their selection flags alone.
     */
    private enum_selectionMode selectionMode;
    private GestureDetector gestureDetector;
    private Paint penSizePaint;
    /**
     * True between ACTION_DOWN and ACTION_UP, but only updated while a listener is set; renderView
     * skips selection outlines while it is true.
     */
    private boolean touchDown;
    /**
     * While true, touches move the crop rectangle instead of layers, the dimmed overlay is drawn,
     * and renderView deselects each layer as it draws it.
     */
    private boolean cropActivated;
    /**
     * Crop rectangle in view pixels. The margin checks in onCropTouch keep x1 left of x2 and y1
     * above y2, and the final clamps keep all four inside the view.
     */
    private int cropX1;
    private int cropX2;
    private int cropY1;
    private int cropY2;
    /**
     * Handle size in dp: the arm length of each corner mark and the half-width of the square hit
     * area around each corner.
     */
    private static int cropCircle = 30;
    /**
     * Thick paint for the corner handles; cropPaint below draws the thin border.
     */
    private Paint cropFingPaint;
    private Paint cropPaint;
    /**
     * For a whole-rectangle drag (moveCrop 5), the distances from the finger to each edge at touch
     * down, so the rectangle keeps its position relative to the finger.
     */
    private int offCropX1;
    private int offCropX2;
    private int offCropY1;
    private int offCropY2;
    /**
     * Finger-to-corner offsets per handle, numbered like moveCrop: 1 top-left, 2 top-right, 3
     * bottom-right, 4 bottom-left.
     */
    private int offCropPX1;
    private int offCropPX2;
    private int offCropPX3;
    private int offCropPX4;
    private int offCropPY1;
    private int offCropPY2;
    private int offCropPY3;
    private int offCropPY4;
    /**
     * 0 means no drag, 1 to 4 a corner drag, 5 a drag of the whole rectangle. It is set on
     * ACTION_DOWN and reset on ACTION_UP.
     */
    private int moveCrop = 0;
    /**
     * Translucent black used to dim everything outside the crop rectangle.
     */
    private Paint cropAlphaPaint;
    /**
     * While true, renderView draws the cropped and filtered composite, and touches are consumed
     * without effect.
     */
    boolean doPreview = false;
    private int levelToSwitchedA;
    /**
     * Fallback returned by getPenRadius when no layer is selected; setPenRadius keeps it at 1 or
     * more.
     */
    private int penRadius;
    private boolean preLongPress = false;

    /**
     * This method returns the number of bitmap displayed
     *
     * @return int
     */
    public int getNumBitmap() {
        return bitmapList.size();
    }

    /**
     * initCrop casts the context to WorkspaceMainActivity, so this view must be inflated inside
     * that activity, or construction throws ClassCastException.
     */
    public WorkspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.penRadius = 30;
        this.touchDown = false;
        this.context = context;
        this.bitmapList = new ArrayList<BitmapLevel>();
        // This detector is fed only events that hit a text layer, so long presses are reported
        // only for text.
        this.gestureDetector = new GestureDetector(context,
                new GestureListener());
        this.currentTiles = -1;
        this.cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cropFingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectionMode = enum_selectionMode.onTouch;
        this.cropAlphaPaint = new Paint();
        this.cropActivated = false;
        this.cropAlphaPaint.setColor(Color.BLACK);
        this.cropAlphaPaint.setAlpha(155);
        this.penSizePaint = new Paint();
        penSizePaint.setAntiAlias(true);

        // Must follow the creation of cropPaint and cropFingPaint, because initCrop sets their
        // colour and stroke.
        this.initCrop();
        this.mHandler = new Handler();
        // Hides the pen circle; showPen posts it with a 2-second delay.
        this.showmenuRun = new Runnable() {
            public void run() {
                drawpen = false;
                invalidate();
            }
        };

        this.initCrop();

        // Total device RAM in bytes, or -1 if it could not be read, picks densityImage in the
        // shared GlobalEnv. For example, 1,500,000,000 bytes falls in the third band and gives
        // 700, while -1 falls in the first band and gives 400.
        long memSize = getTotalMemory();
        if (memSize < 700000000)
            GlobalEnv.getInstance().densityImage = 400;
        if (memSize >= 700000000 && memSize < 1000000000)
            GlobalEnv.getInstance().densityImage = 600;
        if (memSize >= 1000000000 && memSize < 2000000000)
            GlobalEnv.getInstance().densityImage = 700;
        if (memSize >= 2000000000)
            GlobalEnv.getInstance().densityImage = 800;

    }

    /**
     * The invalidate makes the next onDraw take the matching renderView branch.
     */
    public void setPreview(boolean doPreview) {
        this.doPreview = doPreview;
        invalidate();
    }

    /**
     * Method passed a listener instance.
     *
     * @param onBitmapListener
     */
    public void setOnBitmapListener(OnBitmapListener onBitmapListener) {
        this.onBitmapListener = onBitmapListener;
    }

    /**
     * Out-of-range positions are ignored. Removal shifts later indices, so refreshCurrentSelected
     * re-reads the selection: if index 2 was selected and index 0 is deleted, the selection
     * becomes index 1 and onSelectedChange fires.
     */
    public void deleteBitmap(int pos) {
        if (pos > -1 && pos < bitmapList.size()) {
            bitmapList.remove(pos);
            invalidate();
            refreshCurrentSelected();
            if (onBitmapListener != null)
                onBitmapListener.onChangeBitmap();

        }
    }

    /**
     * Layer objects are gathered before any removal, so earlier removals cannot shift the indexes
     * still to be resolved. For example, with indexes [1, 3] on five layers, removing index 1
     * first would turn old index 3 into 2. An out-of-range index throws from get; an empty list
     * does nothing.
     */
    public void deleteBitmap(List<Integer> indexes) {
        if (indexes.size() > 0) {
            List<BitmapLevel> bmpLevelToRemove = new ArrayList<BitmapLevel>();
            for (int i = 0; i < indexes.size(); i++)
                bmpLevelToRemove.add(bitmapList.get(indexes.get(i)));
            for (int i = 0; i < bmpLevelToRemove.size(); i++)
                bitmapList.remove(bmpLevelToRemove.get(i));
            invalidate();
            refreshCurrentSelected();
            if (onBitmapListener != null)
                onBitmapListener.onChangeBitmap();

        }
    }

    /**
     * A non-negative id is decoded and repeated in both axes as the view background; -1 clears the
     * background. The id is stored for renderView and serialize either way.
     */
    public void setTiles(int resId) {
        if (resId > -1) {

            BitmapDrawable mDrawableTiles;
            mDrawableTiles = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), resId));
            mDrawableTiles.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.setBackgroundDrawable(mDrawableTiles);
        } else
            this.setBackgroundDrawable(null);

        this.currentTiles = resId;
    }

    /**
     * Removing the pending runnable restarts the 2-second timer, so repeated calls keep the circle
     * visible until 2 seconds after the last call.
     */
    public void showPen() {
        drawpen = true;
        mHandler.removeCallbacks(showmenuRun);

        mHandler.postDelayed(showmenuRun, 2000);
        invalidate();
    }

    public void hidePen() {
        drawpen = false;
        mHandler.removeCallbacks(showmenuRun);
        invalidate();

    }

    /**
     * This method passed the filename of the serialized layers
     *
     * @param fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * This method returns all layers displayed.
     *
     * @return A collection of layers class
     */
    public List<BitmapLevel> getLayers() {
        return bitmapList;
    }

    /**
     * Touch selection behaviour read by onTouchEvent; see selectionMode.
     */
    enum enum_selectionMode {
        onLayer, onTouch
    }

    /**
     * /proc/meminfo reports its sizes in kB.
     */
    private static final long KB = 1024;

    /**
     * Reads the first line of /proc/meminfo, which on Linux is the MemTotal line, splits it on
     * whitespace and multiplies the second token by 1024. For example, "MemTotal: 2000000 kB"
     * gives 2,048,000,000. Only IOException is caught, and it yields -1.
     */
    private long getTotalMemory() {
        String firstLine;
        String[] tokens;
        long totalMemory;
        try {

            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine();
            tokens = firstLine.split("\\s+");

            totalMemory = Long.valueOf(tokens[1]) * KB;
            bufferedReader.close();
        } catch (IOException e) {

            totalMemory = -1;
        }

        return totalMemory;
    }

    /**
     * Sets the crop paints and places the default crop rectangle from the screen size, not the
     * view size. Because the bottom uses integer division before the multiply, a 1080x1920 screen
     * gives x1=135, x2=945, y1=240 and y2=1920-240*3=1200.
     */
    private void initCrop() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WorkspaceMainActivity) context).getWindowManager()
                .getDefaultDisplay().getMetrics(displaymetrics);
        int screenheight = displaymetrics.heightPixels;
        int screenwidth = displaymetrics.widthPixels;
        this.cropPaint.setColor(Color.WHITE);
        // The border is 1 dp wide and the corner handles 8 dp wide, both converted to pixels by
        // Util.pxFromDp.
        this.cropPaint.setStrokeWidth(Util.pxFromDp(context, 1));
        this.cropFingPaint.setColor(Color.WHITE);
        this.cropFingPaint.setStrokeWidth(Util.pxFromDp(context, 8));
        this.cropPaint.setAlpha(210);
        this.cropFingPaint.setAlpha(210);
        this.cropX1 = screenwidth / 8;
        this.cropX2 = screenwidth - screenwidth / 8;
        this.cropY1 = screenheight / 8;
        this.cropY2 = screenheight - screenheight / 8 * 3;
    }

    public void setSelectionMode(enum_selectionMode selectionMode) {
        this.selectionMode = selectionMode;

    }

    public enum_selectionMode getSelectionMode() {
        return this.selectionMode;

    }

    /**
     * Clears every layer's selection flag whatever the argument. It does not call
     * refreshCurrentSelected or the listener.
     */
    public void setBitmapList(boolean value) {
        // Deselect all bitmaps
        for (int i = 0; i < this.bitmapList.size(); i++)
            (this.bitmapList.get(i)).setSelect(false);

        invalidate();
    }

    /**
     * Selects only the layer at index and deselects the rest. An index of -1 or one out of range
     * leaves nothing selected; indexSelected catches up on the next refreshCurrentSelected.
     */
    public void setSelectedBitmap(int index) {
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).setSelect(i == index ? true : false);

        invalidate();

    }

    /**
     * Clears every flag first, then sets the listed ones, so the result is exactly the given set;
     * an out-of-range entry throws from get.
     */
    public void setSelectedBitmap(List<Integer> index) {
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).setSelect(false);

        for (int i = 0; i < index.size(); i++)
            this.bitmapList.get(index.get(i)).setSelect(true);

        invalidate();
    }

    /**
     * This method set the Filter Effect to all bitmaps. It invalidate the view
     *
     * @param filter
     */
    public void setFilter(int filter) {
        // Only renderView's preview branch reads the stored filter, so it changes the output only
        // while doPreview is true.
        this.currentFilter = filter;
        invalidate();
    }

    /**
     * Reapplying currentMode pushes the last tool mode to the selected layers before crop mode
     * changes; while crop is on, renderView then deselects layers as it draws.
     */
    public void setCrop(boolean value) {
        this.setMode(this.currentMode);
        cropActivated = value;
        invalidate();
    }

    /**
     * Locks selected layers, deselecting each one it locks, then tells the listener that both the
     * selection and the lock state changed.
     */
    public void lock() {
        for (int i = 0; i < this.getIndexSelected().size(); i++) {
            this.bitmapList.get(this.getIndexSelected().get(i)).setLocked();
            this.bitmapList.get(this.getIndexSelected().get(i)).setSelect(
                    false);
        }

        if (onBitmapListener != null) {
            onBitmapListener.onSelectedChange();
            onBitmapListener.onLocked();
        }
    }

    /**
     * True as soon as any single layer is locked.
     */
    public boolean isLocked() {
        for (int i = 0; i < this.bitmapList.size(); i++) {
            if (this.bitmapList.get(i).isLocked())
                return true;
        }
        return false;

    }

    /**
     * currentMode is assigned inside the loop, so a call made with nothing selected leaves the
     * stored mode unchanged.
     */
    public void setMode(BitmapLevel.tools_type mode) {
        for (int i = 0; i < this.getIndexSelected().size(); i++) {
            this.currentMode = mode;
            this.bitmapList.get(this.getIndexSelected().get(i)).setMode(mode);
        }
    }

    /**
     * Reports the mode of the lowest-index selected layer, or the stored mode when none is
     * selected.
     */
    public BitmapLevel.tools_type getCurrentMode() {
        return this.getCurrentBitmap().size() > 0 ? this.getCurrentBitmap()
                .get(0).getMode() : this.currentMode;
    }

    /**
     * This method set the alpha level to all bitmap current selected.
     *
     * @param alpha
     */
    public void setAlphaLevel(int alpha) {
        // Applies alpha to each selected layer without invalidating; the change shows on the next
        // redraw.
        for (int i = 0; i < this.getIndexSelected().size(); i++)
            this.bitmapList.get(this.getIndexSelected().get(i)).setAlpha(alpha);
    }

    /**
     * A null bitmap is ignored. The new layer is appended on top and becomes the only selected
     * one, and the listener hears onChangeBitmap; no invalidate is issued here.
     */
    public void addBitmap(Bitmap bmp) {
        if (bmp != null) {
            BitmapLevel bl = new BitmapLevel(this, this.context);
            bl.setBitmap(bmp, false);
            this.bitmapList.add(bl);
            for (int i = 0; i < this.bitmapList.size(); i++)
                this.bitmapList.get(i).setSelect(false);
            bl.setSelect(true);

            if (onBitmapListener != null)
                onBitmapListener.onChangeBitmap();
        }
    }

    /**
     * Unlocks every layer, not just the selected ones, and then notifies onUnlocked.
     */
    public void unlock() {
        for (int i = 0; i < this.bitmapList.size(); i++) {
            this.bitmapList.get(i).setUnlocked();
        }

        if (onBitmapListener != null)
            onBitmapListener.onUnlocked();
    }

    /**
     * Like addBitmap, but the layer is built from the text properties. It is added on top as the
     * sole selection.
     */
    public void addText(TextProperty textProperty) {
        BitmapLevel bl = new BitmapLevel(this, this.context);
        bl.setTextBitmap(textProperty, false);
        this.bitmapList.add(bl);
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).setSelect(false);
        bl.setSelect(true);

        if (onBitmapListener != null)
            onBitmapListener.onChangeBitmap();
    }

    /**
     * This method flip horizontal the current bitmap selected
     */
    public void flipHorizontal() {
        // Flips each selected layer in place; no invalidate is issued, so the change appears on
        // the next redraw.
        for (int i = 0; i < this.getIndexSelected().size(); i++)
            this.bitmapList.get(this.getIndexSelected().get(i))
                    .flipHorizontal();
    }

    /**
     * This method set the Black And White for all current bitmap selected
     */
    public void setBW() {
        // Passes -127 as the saturation of each selected layer and then redraws.
        for (int i = 0; i < this.getIndexSelected().size(); i++) {
            this.bitmapList.get(this.getIndexSelected().get(i)).setSaturation(
                    -127);
        }
        invalidate();
    }

    /**
     * This method resets all layers
     */
    public void resetStickers() {
        // Calls resetLayer on every layer, selected or not.
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).resetLayer();
    }

    /**
     * The stored fallback is clamped to at least 1, while the loop hands the argument to each
     * layer as given.
     */
    public void setPenRadius(int radius) {
        if (radius <= 0) this.penRadius = 1;
        else
            this.penRadius = radius;
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).setPenRadius(radius);
    }

    /**
     * Reads the first selected layer's radius, or the stored fallback when nothing is selected.
     */
    public int getPenRadius() {
        return (this.getCurrentBitmap().size() > 0) ? this.getCurrentBitmap()
                .get(0).getPenRadius() : penRadius;
    }

    /**
     * Returns a new list on each call, in stack order, holding the selected layers; it is empty
     * rather than null when nothing is selected.
     */
    public List<BitmapLevel> getCurrentBitmap() {
        List<BitmapLevel> bitmapsLevel = new ArrayList<BitmapLevel>();
        for (int i = 0; i < this.bitmapList.size(); i++)
            if (this.bitmapList.get(i).isSelect)
                bitmapsLevel.add(this.bitmapList.get(i));

        return bitmapsLevel;
    }

    /**
     * Return current bitmap object
     *
     * @param src
     * @return bitmapLevel
     */
    public BitmapLevel getBitmap(int src) {
        // Returns null rather than throwing when src is out of range.
        return src >= 0 && src < this.bitmapList.size() ? this.bitmapList
                .get(src) : null;
    }

    /**
     * Indices of the selected layers in ascending order, recomputed on each call, so callers that
     * use it in a loop condition see the current flags.
     */
    public List<Integer> getIndexSelected() {
        List<Integer> selects = new ArrayList<Integer>();
        for (int i = 0; i < this.bitmapList.size(); i++)
            if (this.bitmapList.get(i).isSelect)
                selects.add(i);

        return selects;
    }

    /**
     * This method cancels the current bitmap selection
     */
    public void cancelSelect() {
        // Clears every selection, redraws, then lets refreshCurrentSelected move indexSelected to
        // -1 and report it before onChangeBitmap.
        for (int i = 0; i < this.bitmapList.size(); i++) {
            if (this.bitmapList.get(i).isSelect) {
                this.bitmapList.get(i).setSelect(false);
            }
        }

        invalidate();
        refreshCurrentSelected();
        if (onBitmapListener != null)
            onBitmapListener.onChangeBitmap();
    }

    /**
     * Moves each selected layer one step toward index 0, which puts it under its neighbour, unless
     * that neighbour is also selected. This keeps a contiguous selected block together and stops
     * at the bottom. Example: [A,B,C,D] with B and C selected becomes [B,A,C,D] and then
     * [B,C,A,D].
     */
    public void bringToBack() {

        if (this.getCurrentBitmap().size() > 0) {
            // Selections are processed from the lowest index upward; getIndexSelected is re-read
            // on each pass because earlier moves change the positions.
            for (int j = 0; j < this.getIndexSelected().size(); j++)
                for (int i = 0; i < this.bitmapList.size(); i++) {
                    if (i == this.getIndexSelected().get(j)) {
                        if (i > 0) {
                            BitmapLevel app = this.bitmapList.get(i);
                            List<Integer> sel = this.getIndexSelected();

                            // The break ends the inner scan once this selection has moved, so a
                            // layer moves at most one step per call.
                            if (!sel.contains(i - 1)) {
                                this.bitmapList.remove(i);
                                this.bitmapList.add(i - 1, app);
                                break;
                            }

                        }
                    }
                }
            invalidate();
            if (onBitmapListener != null)
                onBitmapListener.onChangeBitmap();
        }
    }

    /**
     * Overrides View.bringToFront without calling super, so a call on this view reorders its
     * layers instead of moving the view within its parent.
     */
    @Override
    public void bringToFront() {

        // Mirrors bringToBack toward the top, starting from the highest selected index so the
        // upper layer moves first. Example: [A,B,C,D] with B and C selected becomes [A,B,D,C] and
        // then [A,D,B,C].
        if (this.getCurrentBitmap().size() > 0) {
            for (int j = this.getIndexSelected().size() - 1; j >= 0; j--)
                for (int i = 0; i < this.bitmapList.size(); i++) {
                    if (i == this.getIndexSelected().get(j)) {
                        if (i < this.bitmapList.size() - 1) {
                            List<Integer> sel = this.getIndexSelected();
                            if (!sel.contains(i + 1)) {
                                BitmapLevel app = this.bitmapList.get(i);

                                this.bitmapList.remove(i);
                                this.bitmapList.add(i + 1, app);
                                break;
                            }
                        }
                    }
                }
            invalidate();
            if (onBitmapListener != null)
                onBitmapListener.onChangeBitmap();
        }
    }

    /**
     * Uses the event's source field to carry the index of the touched layer to
     * GestureListener.onLongPress. Returns true on every event so that the following MOVE and UP
     * events keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Index of the layer touched by this event, kept apart from the field
        int indexSelected = -1;
        // Resetting the source to 0 means an event that hits no layer carries index 0.
        ev.setSource(0);
        if (!this.cropActivated && !doPreview) {
            boolean inMove = ev.getAction() == MotionEvent.ACTION_MOVE ? true
                    : false;
            // During a drag with a selection, only the selected layers get the event, so a drag
            // stays on them even when the finger passes over other layers.
            if (inMove && this.getCurrentBitmap().size() > 0) {
                for (int i = 0; i < this.getIndexSelected().size(); i++) {
                    this.bitmapList.get(this.getIndexSelected().get(i))
                            .onTouchEvent(ev, this.selectionMode == enum_selectionMode.onLayer);
                    // The check runs after the layer has handled the event, because that handling
                    // may have changed its selection flag.
                    if (this.bitmapList.get(this.getIndexSelected().get(i))
                            .isSelect()) {
                        indexSelected = this.getIndexSelected().get(i);

                        ev.setSource(indexSelected);
                        if (this.selectionMode == enum_selectionMode.onTouch) {
                            this.bitmapList.get(this.getIndexSelected().get(i))
                                    .setSelect(true);
                        }
                    } else {
                        if (this.selectionMode == enum_selectionMode.onTouch) {
                            this.bitmapList
                                    .get(this.getIndexSelected().get(i))
                                    .setSelect(false);
                        }
                        ev.setSource(this.getIndexSelected().get(i));
                    }
                }

            } else {
                // Otherwise the layers are scanned from the top down. In onTouch mode each layer
                // gets the event until one reports itself selected; the loop then breaks with i
                // pointing at it.
                int i = 1;
                for (i = 1; i <= this.bitmapList.size(); i++) {

                    if (this.bitmapList.get(this.bitmapList.size() - i)
                            .isSelect()
                            || this.selectionMode == enum_selectionMode.onTouch) {
                        this.bitmapList.get(this.bitmapList.size() - i)
                                .onTouchEvent(ev,
                                        this.selectionMode == enum_selectionMode.onLayer);
                    }

                    if (this.bitmapList.get(this.bitmapList.size() - i)
                            .isSelect()) {
                        // The loop counts from the top, so i=1 is the last list index: with 4
                        // layers, i=1 gives index 3.
                        indexSelected = this.bitmapList.size() - i;

                        ev.setSource(indexSelected);
                        if (this.selectionMode == enum_selectionMode.onTouch) {
                            this.bitmapList.get(this.bitmapList.size() - i)
                                    .setSelect(true);
                            break;
                        }
                    } else {
                        if (this.selectionMode == enum_selectionMode.onTouch) {
                            this.bitmapList.get(this.bitmapList.size() - i)
                                    .setSelect(false);
                        }
                    }
                }

                // cancel all selection except the last touched
                for (int j = 1; j <= this.bitmapList.size(); j++) {
                    // If no layer was selected, i finishes at size+1 and matches no j, so every
                    // layer is deselected. In onLayer mode this loop changes nothing.
                    if (i != j) {
                        if (this.selectionMode == enum_selectionMode.onTouch) {
                            this.bitmapList.get(this.bitmapList.size() - j)
                                    .setSelect(false);
                        }
                    }
                }
            }

            invalidate();
        } else {
            // In preview mode the event is consumed without effect.
            if (this.cropActivated)
                this.onCropTouch(ev);
        }

        // Reports a change in the first selected index made by the dispatch above.
        refreshCurrentSelected();
        // Only text layers reach the gesture detector, which is why long presses are recognised
        // only on text.
        if (indexSelected != -1) {
            if (this.bitmapList.get(indexSelected).isTextObject())
                this.gestureDetector.onTouchEvent(ev);
        }

        if (this.onBitmapListener != null) {
            // Compares the full action value, so secondary-pointer down and up actions do not
            // toggle touchDown or notify the listener.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                this.onBitmapListener.onTouchDown();
                this.touchDown = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                this.onBitmapListener.onTouchUp();
                this.touchDown = false;
            }

        }
        return true;
    }

    /**
     * Fires onSelectedChange only when the first selected index differs from the stored one, or
     * when the selection has just become empty. The Integer from the list is unboxed for the
     * comparison.
     */
    private void refreshCurrentSelected() {
        if (this.getIndexSelected().size() > 0) {
            if (this.getIndexSelected().get(0) != this.indexSelected) {
                this.indexSelected = this.getIndexSelected().get(0);

                if (this.onBitmapListener != null)
                    this.onBitmapListener.onSelectedChange();
            }

        } else if (this.indexSelected != -1) {
            this.indexSelected = -1;
            if (this.onBitmapListener != null)
                this.onBitmapListener.onSelectedChange();
        }
    }

    /**
     * This method removes all the layers added into the view
     */
    public void textStickers() {
        // Empties the layer list without invalidating or notifying the listener.
        if (this.bitmapList != null)
            this.bitmapList.clear();
    }

    /**
     * This method let you retrieve a pixel with (x,y). This is used to
     * implement the PickColor function.
     *
     * @param x
     * @param y
     * @return int
     */
    public int pickColor(int x, int y) {
        // Renders the whole view into a new ARGB bitmap and reads one pixel from it. The tile
        // background is not painted there, so uncovered areas read as transparent 0. x and y must
        // lie inside the view, or getPixel throws IllegalArgumentException.
        Bitmap app = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canv = new Canvas(app);
        this.renderView(canv, false, this.currentFilter, this.currentTiles,
                false);
        return app.getPixel(x, y);
    }

    /**
     * This method override onDraw event. It's internally called from the device
     * to show the view.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The tiled background set by setTiles is painted by View before onDraw, so the layers
        // land on top of it.
        super.onDraw(canvas);
        this.renderView(canvas, false, this.currentFilter, this.currentTiles,
                false);

        // Draw pen size into workspace
        if (this.drawpen && this.getCurrentBitmap() != null
                && this.getCurrentBitmap().size() > 0) {

            // A translucent black circle offset 5 dp down and right acts as a shadow under the
            // white circle. Both use 1.4 times the first selected layer's draw pen radius.
            this.penSizePaint.setColor(Color.argb(155, 0, 0, 0));
            canvas.drawCircle(
                    this.getWidth() / 2 + Util.pxFromDp(context, 5),
                    this.getHeight() / 2 + Util.pxFromDp(context, 5),
                    this.getCurrentBitmap().get(0).getDrawPenRadius() * 1.4f,
                    this.penSizePaint);
            this.penSizePaint.setColor(Color.argb(255, 255, 255, 255));
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2,
                    this.getCurrentBitmap().get(0).getDrawPenRadius() * 1.4f,
                    this.penSizePaint);
        }

        // Drawn last so that the crop overlay covers the layers and the pen circle.
        this.onCropDraw(canvas);

    }

    /**
     * This method draws the layers on the canvas. In preview mode it returns
     * the cropped and filtered bitmap, otherwise null.
     *
     * @param canvas     canvas where want draw
     * @return bitmap merged bitmaps
     */
    private Bitmap renderView(final Canvas canvas, boolean forceMerge,
                              int currentFilter, int currentTiles, boolean showSelection) {

        // forceMerge is passed through to each layer's onDraw, and showSelection only decides
        // whether the tile background is painted in the normal branch. Only the preview branch
        // returns a bitmap: the cropped and filtered one. The normal branch returns null, as does
        // any caught error.
        Bitmap bmpRet = null;
        try {

            // Draw texture
            BitmapDrawable mDrawableTiles;
            Rect bound;

            if (!doPreview) {

                // Drawing all layers
                if (showSelection && currentTiles > -1) {
                    // Paints the tile background directly onto the canvas; serialize asks for this
                    // so the thumbnail includes it.
                    bound = new Rect(0, 0, getWidth(), getHeight());
                    mDrawableTiles = new BitmapDrawable(BitmapFactory
                            .decodeResource(getResources(), currentTiles));
                    mDrawableTiles.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    mDrawableTiles.setBounds(bound);
                    mDrawableTiles.draw(canvas);

                }
                // While crop mode is on, each layer is deselected before it draws, so no selection
                // marks show under the overlay.
                for (int i = 0; i < this.bitmapList.size(); i++) {
                    if (doPreview || this.cropActivated)
                        this.bitmapList.get(i).setSelect(false);
                    this.bitmapList.get(i).onDraw(canvas, forceMerge);
                }
                // Draw selection only while not touching
                if (this.touchDown == false)
                    for (int i = 0; i < this.bitmapList.size(); i++)
                        this.bitmapList.get(i).drawSelection(canvas);
            } else {
                // The preview branch composites the full view offscreen, with the tile scaled to a
                // 120 dp square before repeating.
                Bitmap bmpFiltered = Bitmap.createBitmap(this.getWidth(),
                        this.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvasFiltered = new Canvas(bmpFiltered);
                if (currentTiles > -1) {
                    bound = new Rect(0, 0, bmpFiltered.getWidth(),
                            bmpFiltered.getHeight());
                    Bitmap bmpTiles = BitmapFactory.decodeResource(
                            getResources(), currentTiles);
                    bmpTiles = Bitmap.createScaledBitmap(bmpTiles,
                            (int) Util.pxFromDp(context, 120),
                            (int) Util.pxFromDp(context, 120), true);
                    mDrawableTiles = new BitmapDrawable(bmpTiles);
                    mDrawableTiles.setTileModeXY(Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT);
                    mDrawableTiles.setBounds(bound);
                    mDrawableTiles.draw(canvasFiltered);
                }

                for (int i = 0; i < this.bitmapList.size(); i++)

                    this.bitmapList.get(i).onDraw(canvasFiltered, forceMerge);

                // Cuts out the crop rectangle. If it reaches outside the bitmap or has zero size,
                // createBitmap throws; the generic catch then returns null and nothing is drawn.
                bmpRet = Bitmap.createBitmap(bmpFiltered,
                        this.cropX1, this.cropY1, this.cropX2 - this.cropX1,
                        this.cropY2 - this.cropY1);
                if (bmpFiltered != null) {
                    bmpFiltered.recycle();
                }
                // The filter is applied after cropping, so it only processes the cropped pixels.
                if (currentFilter > 0) {
                    if (currentFilter == 1)
                        bmpRet = Util.doGreyScaleBitmap(context, bmpRet);
                    else
                        bmpRet = Util.doFilter(context, bmpRet, currentFilter);

                }
                // A landscape crop is scaled to the view width and centred vertically; otherwise
                // it is scaled to the view height and centred horizontally. Example: an 800x400
                // crop in a 1080x1600 view becomes 1080x540, drawn at top offset (1600-540)/2=530.
                if (bmpRet.getWidth() > bmpRet.getHeight()) {
                    int width = this.getWidth();
                    int height = bmpRet.getHeight() * width / bmpRet.getWidth();

                    Bitmap bmpScaled = Bitmap.createScaledBitmap(bmpRet, width,
                            height, true);
                    canvas.drawBitmap(bmpScaled, 0, (this.getHeight() - height)
                            / 2, new Paint());
                    if (bmpScaled != null) {
                        bmpScaled.recycle();
                    }
                } else {
                    int height = this.getHeight();
                    int width = bmpRet.getWidth() * height / bmpRet.getHeight();

                    Bitmap bmpScaled = Bitmap.createScaledBitmap(bmpRet, width,
                            height, true);
                    canvas.drawBitmap(bmpScaled,
                            (this.getWidth() - width) / 2, 0, new Paint());
                    if (bmpScaled != null) {
                        bmpScaled.recycle();
                    }
                }
            }
            return bmpRet;
        } catch (OutOfMemoryError ex) {
            Util.showToast(context,
                    "Out of memory! Free memory and retry!");
        } catch (Exception ex) {

        }
        return null;

    }

    // Draw crop selection
    private void onCropDraw(Canvas canvas) {
        // Four dim rectangles surround the crop area. The left and right ones span the full
        // height, while the top and bottom ones span only x1 to x2, so no region is darkened
        // twice.
        if (this.cropActivated) {
            canvas.drawRect(0, 0, this.cropX1, this.getHeight(),
                    this.cropAlphaPaint);
            canvas.drawRect(this.cropX2, 0, this.getWidth(), this.getHeight(),
                    this.cropAlphaPaint);

            canvas.drawRect(this.cropX1, 0, this.cropX2, this.cropY1,
                    this.cropAlphaPaint);
            canvas.drawRect(this.cropX1, this.cropY2, this.cropX2,
                    this.getHeight(), this.cropAlphaPaint);

            // Draw finger resize
            canvas.drawLine(cropX1, cropY1, cropX1
                    + Util.pxFromDp(context, cropCircle), cropY1,
                    this.cropFingPaint);
            canvas.drawLine(cropX1, cropY1, cropX1, cropY1
                    + Util.pxFromDp(context, cropCircle), this.cropFingPaint);
            canvas.drawLine(cropX2, cropY1, cropX2
                    - Util.pxFromDp(context, cropCircle), cropY1,
                    this.cropFingPaint);
            canvas.drawLine(cropX2, cropY1, cropX2, cropY1
                    + Util.pxFromDp(context, cropCircle), this.cropFingPaint);

            canvas.drawLine(cropX1, cropY2, cropX1
                    + Util.pxFromDp(context, cropCircle), cropY2,
                    this.cropFingPaint);
            canvas.drawLine(cropX1, cropY2, cropX1, cropY2
                    - Util.pxFromDp(context, cropCircle), this.cropFingPaint);
            canvas.drawLine(cropX2, cropY2, cropX2
                    - Util.pxFromDp(context, cropCircle), cropY2,
                    this.cropFingPaint);
            canvas.drawLine(cropX2, cropY2, cropX2, cropY2
                    - Util.pxFromDp(context, cropCircle), this.cropFingPaint);

            // Draw crop border
            canvas.drawLine(this.cropX1, this.cropY1, this.cropX2, this.cropY1,
                    this.cropPaint);
            canvas.drawLine(this.cropX1, this.cropY1, this.cropX1, this.cropY2,
                    this.cropPaint);
            canvas.drawLine(this.cropX2, this.cropY1, this.cropX2, this.cropY2,
                    this.cropPaint);
            canvas.drawLine(this.cropX1, this.cropY2, this.cropX2, this.cropY2,
                    this.cropPaint);

        }
    }

    /**
     * On ACTION_DOWN the corners are tested in order (top-left, top-right, bottom-right,
     * bottom-left), then the interior, and the first match wins. When the rectangle is under two
     * handles wide, the top-left corner therefore takes priority. A corner hit needs the finger
     * within cropCircle dp of it on both axes.
     */
    private void onCropTouch(MotionEvent ev) {
        final int actionCode = ev.getActionMasked();
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                this.moveCrop = 0;
                if (Math.abs(ev.getX() - this.cropX1) < Util.pxFromDp(context,
                        cropCircle)
                        && Math.abs(ev.getY() - this.cropY1) < Util
                        .pxFromDp(context, cropCircle)) {
                    this.moveCrop = 1;
                    // Storing the finger-to-corner offset stops the corner from jumping under the
                    // finger when the drag starts.
                    this.offCropPX1 = (int) (ev.getX() - this.cropX1);
                    this.offCropPY1 = (int) (ev.getY() - this.cropY1);

                } else if (Math.abs(this.cropX2 - ev.getX()) < Util
                        .pxFromDp(context, cropCircle)
                        && Math.abs(ev.getY() - this.cropY1) < Util
                        .pxFromDp(context, cropCircle)) {
                    this.moveCrop = 2;
                    this.offCropPX2 = (int) (ev.getX() - this.cropX2);
                    this.offCropPY2 = (int) (ev.getY() - this.cropY1);
                } else if (Math.abs(this.cropX2 - ev.getX()) < Util
                        .pxFromDp(context, cropCircle)
                        && Math.abs(this.cropY2 - ev.getY()) < Util
                        .pxFromDp(context, cropCircle)) {
                    this.moveCrop = 3;
                    this.offCropPX3 = (int) (ev.getX() - this.cropX2);
                    this.offCropPY3 = (int) (ev.getY() - this.cropY2);
                } else if (Math.abs(ev.getX() - this.cropX1) < Util
                        .pxFromDp(context, cropCircle)
                        && Math.abs(this.cropY2 - ev.getY()) < Util
                        .pxFromDp(context, cropCircle)) {
                    this.moveCrop = 4;
                    this.offCropPX4 = (int) (ev.getX() - this.cropX1);
                    this.offCropPY4 = (int) (ev.getY() - this.cropY2);
                } else if (ev.getX() > this.cropX1 && ev.getY() > this.cropY1
                        && ev.getX() < this.cropX2 && ev.getY() < this.cropY2) {
                    this.moveCrop = 5;
                    this.offCropX1 = (int) (ev.getX() - this.cropX1);
                    this.offCropX2 = (int) (this.cropX2 - ev.getX());
                    this.offCropY1 = (int) (ev.getY() - this.cropY1);
                    this.offCropY2 = (int) (this.cropY2 - ev.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
                this.moveCrop = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // A touch that hit nothing leaves moveCrop at 0, so its moves are ignored.
                if (this.moveCrop > 0) {

                    switch (this.moveCrop) {

                        case 1:
                            // The x edge follows only while the finger stays at least one handle
                            // size left of x2, which keeps a minimum width. The y edge likewise
                            // needs room above y2 and a finger below the view's top.
                            if (ev.getX() < this.cropX2
                                    - Util.pxFromDp(context, cropCircle))
                                this.cropX1 = (int) ev.getX() - this.offCropPX1;
                            if (ev.getY() < this.cropY2
                                    - Util.pxFromDp(context, cropCircle)
                                    && ev.getY() > 0)
                                this.cropY1 = (int) ev.getY() - this.offCropPY1;
                            break;
                        case 2:
                            // Top-right corner: x2 must stay one handle size right of x1, and y1
                            // follows under the same rule as case 1.
                            if (ev.getX() > this.cropX1
                                    + Util.pxFromDp(context, cropCircle))
                                this.cropX2 = (int) ev.getX() - this.offCropPX2;
                            if (ev.getY() < this.cropY2
                                    - Util.pxFromDp(context, cropCircle)
                                    && ev.getY() > 0)
                                this.cropY1 = (int) ev.getY() - this.offCropPY2;
                            break;

                        case 3:
                            // Bottom-right corner: x2 and y2 keep a handle-size gap from x1 and
                            // y1, and y2 follows only while the finger is above the view's bottom.
                            if (ev.getX() > this.cropX1
                                    + Util.pxFromDp(context, cropCircle))
                                this.cropX2 = (int) ev.getX() - this.offCropPX3;
                            if (ev.getY() > this.cropY1
                                    + Util.pxFromDp(context, cropCircle)
                                    && ev.getY() < this.getHeight())
                                this.cropY2 = (int) ev.getY() - this.offCropPY3;
                            break;
                        case 4:
                            // Bottom-left corner: x1 keeps its gap from x2, and y2 follows as in
                            // case 3.
                            if (ev.getX() < this.cropX2
                                    - Util.pxFromDp(context, cropCircle))
                                this.cropX1 = (int) ev.getX() - this.offCropPX4;
                            if (ev.getY() > this.cropY1
                                    + Util.pxFromDp(context, cropCircle)
                                    && ev.getY() < this.getHeight())
                                this.cropY2 = (int) ev.getY() - this.offCropPY4;
                            break;
                        case 5:
                            // The rectangle moves on an axis only if both its edges would stay
                            // inside the view. Otherwise the offsets are re-measured from the
                            // current finger position and the rectangle stays put on that axis.
                            if ((int) (ev.getX() - this.offCropX1) >= 0
                                    && (int) (this.offCropX2 + ev.getX()) <= this
                                    .getWidth()) {
                                this.cropX1 = (int) (ev.getX() - this.offCropX1);
                                this.cropX2 = (int) (this.offCropX2 + ev.getX());
                            } else {
                                this.offCropX1 = (int) (ev.getX() - this.cropX1);
                                this.offCropX2 = (int) (this.cropX2 - ev.getX());
                            }
                            if ((int) (ev.getY() - this.offCropY1) >= 0
                                    && (int) (this.offCropY2 + ev.getY()) <= this
                                    .getHeight()) {
                                this.cropY1 = (int) (ev.getY() - this.offCropY1);
                                this.cropY2 = (int) (this.offCropY2 + ev.getY());
                            } else {
                                this.offCropY1 = (int) (ev.getY() - this.cropY1);
                                this.offCropY2 = (int) (this.cropY2 - ev.getY());
                            }
                            break;
                    }

                    // Final clamps keep each coordinate within 0 and the view size, whatever the
                    // cases above produced.
                    if (this.cropX1 < 0)
                        this.cropX1 = 0;

                    if (this.cropX1 > this.getWidth())
                        this.cropX1 = this.getWidth();

                    if (this.cropY1 < 0)
                        this.cropY1 = 0;

                    if (this.cropY1 > this.getHeight())
                        this.cropY1 = this.getHeight();

                    if (this.cropX2 < 0)
                        this.cropX2 = 0;

                    if (this.cropX2 > this.getWidth())
                        this.cropX2 = this.getWidth();

                    if (this.cropY2 < 0)
                        this.cropY2 = 0;

                    if (this.cropY2 > this.getHeight())
                        this.cropY2 = this.getHeight();

                    this.invalidate();
                }
                break;
        }
    }

    /**
     * This method save the bitmap created into memory card
     */
    public void saveToFile() {
        // Renders with forceMerge set and compresses the bitmap returned by renderView as a
        // quality-100 JPEG. The file is named yyyyMMdd-HHmmss.jpg, so a second save within the
        // same second writes over the first.
        try {
            Bitmap bmpToSave;
            try {
                Canvas tmpCanvas = new Canvas();
                Bitmap bmpToPreSave = Bitmap.createBitmap(this.getWidth(),
                        this.getHeight(), Bitmap.Config.ARGB_8888);
                tmpCanvas.setBitmap(bmpToPreSave);
                bmpToSave = this.renderView(tmpCanvas, true,
                        this.currentFilter, this.currentTiles, false);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmpToSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd-HHmmss");
                String fileName = s.format(new Date()) + ".jpg";

                // Creates the target folder under external storage before the file is opened.
                Util.createDirIfNotExists("/Maskapp");

                File f = new File(Environment.getExternalStorageDirectory()
                        + "/Maskapp", fileName);
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                    // The toast shows the saved path, and the same path is then passed to
                    // Util.scanFile.
                    Util.showToast(context, f.getAbsolutePath());

                    Util.scanFile(f.getAbsolutePath(), context);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError ex) {

                // Out of memory during rendering or compression shows a toast; the outer catch
                // absorbs other exceptions.
                Util.showToast(context,
                        "Out of memory! Free memory and retry!");
            }
        } catch (Exception ex) {

        }
    }

    /**
     * This method share the bitmap created
     */
    public void share() {
        // Renders as saveToFile does, writes the JPEG to one fixed file in the external storage
        // root that each share overwrites, and then opens a chooser with an ACTION_SEND intent
        // carrying a file Uri.
        try {
            Bitmap bmpToSave;
            Intent share;
            ByteArrayOutputStream bytes;
            try {
                Canvas tmpCanvas = new Canvas();

                Bitmap bmpToPreSave = Bitmap.createBitmap(this.getWidth(),
                        this.getHeight(), Bitmap.Config.ARGB_8888);
                tmpCanvas.setBitmap(bmpToPreSave);
                bmpToSave = this.renderView(tmpCanvas, true,
                        this.currentFilter, this.currentTiles, false);
                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                bytes = new ByteArrayOutputStream();
            } catch (OutOfMemoryError ex) {

                Util.showToast(context,
                        "Out of memory! Free memory and retry!");
                // Returning here keeps the code below from using a bitmap or intent that was never
                // built.
                return;
            }
            try {
                bmpToSave.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File f = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "temporary_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrowing sends the IO error to the catch below, so the user still sees the
                    // toast.
                    throw e;
                }

                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                context.startActivity(Intent
                        .createChooser(share, "Share Image"));
                // Success returns here, before the shared failure toast.
                return;
            } catch (Exception ex) {

            } catch (OutOfMemoryError ex) {

            }
            // Any failure while writing or sharing ends with the same message
            Util.showToast(context,
                    "Out of memory! Free memory and retry!");
        } catch (Exception ex) {

        }
    }

    /**
     * Draws onto bmp itself, so bmp must be mutable. The watermark is one sixth of bmp's width,
     * keeps its aspect ratio and sits 10 px from the bottom-right corner. Example: for a 1200x900
     * bmp and a 400x100 watermark, w=200, h=50 and the position is (990, 840).
     */
    private Bitmap drawWatermark(Bitmap bmp) {

        Canvas tmpCanvas = new Canvas(bmp);
        Bitmap bmpWatermark = BitmapFactory.decodeResource(getResources(),
                R.drawable.watermark);

        int w = bmp.getWidth() / 6;
        int h = bmpWatermark.getHeight() * w / bmpWatermark.getWidth();

        Bitmap bmpWaterMarkScaled = Util.getBitmapScaled(bmpWatermark, w, h);

        Paint paint = new Paint();
        paint.setAlpha(255);
        int posX = bmp.getWidth() - w - 10;
        int posY = bmp.getHeight() - h - 10;
        tmpCanvas.drawBitmap(bmpWaterMarkScaled, posX, posY, paint);
        return bmp;

    }

    /**
     * Does nothing when there are no layers. Writes the tile id, the layer count and each layer,
     * in the order deserialize reads them, plus a quarter-size PNG thumbnail beside the .bin file.
     */
    public void serialize() {

        try {
            if (this.bitmapList.size() > 0) {
                FileOutputStream fos = null;
                try {


                    File fileBin, fileThumb;
                    // Any name containing "new" (which includes "newwiz") or a null name gets a
                    // fresh timestamped .bin in the app's files directory. The full path is stored
                    // back in fileName, so later calls overwrite that same file.
                    if (this.fileName == null
                            || (this.fileName != null
                            && this.fileName.contains("new") || this.fileName
                            .contains("newwiz"))) {
                        SimpleDateFormat s = new SimpleDateFormat(
                                "yyyyMMdd-HHmmss");
                        this.fileName = s.format(new Date()) + ".bin";
                        // Save bin and thumbnail in the app files dir
                        fileBin = new File(context.getFilesDir(), this.fileName);
                        this.fileName = fileBin.getPath();
                        fileThumb = new File(this.fileName.replace(".bin",
                                ".png"));
                    } else {
                        fileBin = new File(this.fileName);
                        fileThumb = new File(this.fileName.replace(".bin",
                                ".png"));
                    }

                    fos = new FileOutputStream(fileBin);

                    ObjectOutputStream out = new ObjectOutputStream(fos);

                    Bitmap thumb = Bitmap.createBitmap(this.getWidth(),
                            this.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas thumbCanvas = new Canvas(thumb);
                    // The thumbnail is rendered with filter 0 and with the tile background
                    // included.
                    this.renderView(thumbCanvas, true, 0, this.currentTiles,
                            true);
                    // Each side is divided by 4, so a 1080x1600 view gives a 270x400 thumbnail.
                    Util.saveBitmap(Bitmap.createScaledBitmap(thumb,
                            thumb.getWidth() / 4, thumb.getHeight() / 4, true),
                            fileThumb);
                    Integer size = new Integer(this.bitmapList.size());

                    // The int is autoboxed to Integer, which deserialize casts back.
                    out.writeObject(this.currentTiles);

                    out.writeObject(size);

                    for (int i = 0; i < this.bitmapList.size(); i++)
                        out.writeObject(this.bitmapList.get(i));

                    out.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    Util.closeStream(fos);
                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * fileName must be set; a null name throws on contains and the outer catch ends the call with
     * nothing loaded. The list is cleared first, so a failure part-way through leaves only the
     * layers read so far.
     */
    public void deserialize() {

        try {
            if (!this.fileName.contains("new") && !this.fileName.contains("newwiz")) {

                FileInputStream fis = null;
                try {
                    File file = new File(this.fileName);
                    fis = new FileInputStream(file);
                    ObjectInputStream in = new ObjectInputStream(fis);

                    this.bitmapList.clear();
                    this.currentTiles = (Integer) in.readObject();

                    Integer size = (Integer) in.readObject();
                    for (int i = 0; i < size; i++) {

                        BitmapLevel level = (BitmapLevel) in.readObject();
                        // Each layer is given the context as it is read; initAfterDeserialize must
                        // still run to attach this view and restore the background.
                        level.init(context);
                        this.bitmapList.add(level);

                    }
                    // Resets the stored selection index; no listener is notified and no redraw is
                    // requested here.
                    this.indexSelected = -1;
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    Util.closeStream(fis);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Clears every flag without redrawing or notifying the listener.
     */
    public void deselectAll() {
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).setSelect(false);

    }

    /**
     * Duplicates the lowest-index selected layer through the BitmapLevel copy constructor, appends
     * the copy on top and makes it the only selection.
     */
    public void copy() {
        if (this.getCurrentBitmap() != null && this.getCurrentBitmap().size() > 0) {
            BitmapLevel newBL = new BitmapLevel(this.getCurrentBitmap().get(0));
            this.bitmapList.add(newBL);
            this.deselectAll();
            this.bitmapList.get(this.bitmapList.size() - 1).setSelect(true);
            this.invalidate();
            if (this.onBitmapListener != null)
                this.onBitmapListener.onChangeBitmap();

        }
    }

    /**
     * Hands each layer the context and this view, then reapplies the background from the restored
     * tile id.
     */
    public void initAfterDeserialize() {
        for (int i = 0; i < this.bitmapList.size(); i++)
            this.bitmapList.get(i).initAfterDeserialize(context, this);

        this.setTiles(this.currentTiles);
    }

    /**
     * Handles long presses on text layers for the view's gesture detector.
     */
    private class GestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep tracking the gesture, so it can report
            // a long press.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            // The source holds the layer index that onTouchEvent stored in the event. Only a
            // selected text layer triggers onBitmapTextLongPress, after which that layer's gesture
            // is cancelled.
            int src = ev.getSource();
            if (src != -1 && src < bitmapList.size()) {
                if (bitmapList.get(src).isSelect() && onBitmapListener != null)
                    if (bitmapList.get(src).isTextObject()) {
                        onBitmapListener.onBitmapTextLongPress(src);
                        bitmapList.get(src).cancelGesture();
                    }

            }
        }

    }

}
