/*
 * Stacks image layers (BitmapLevel objects, bottom first in bitmapList), sends touches to them,
 * paints them over a background, and records edits for undo and redo. Edits become UndoAction
 * entries in currentActions, and addUndo commits that pending list as one group in undoActions,
 * with undoIndex counting the groups currently applied. undo and redo move that index and replay a
 * group through the same add, delete, reorder and setTiles methods, called so that replay records
 * no new group. Layers report move and rubber strokes back through the BitmapLayerListener
 * callbacks, and changes go out to an optional WorkspaceLayerListener. renderView draws for the
 * screen, colour picking, saving, sharing and thumbnails, while serialize and deserialize write
 * and read the background and layers in a fixed order.
 */
package com.bravabex.photo.maskapppremium.customviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.entity.BackTilesItem;
import com.bravabex.photo.maskapppremium.entity.BackTilesItem.back_type;
import com.bravabex.photo.maskapppremium.entity.BitmapLevel;
import com.bravabex.photo.maskapppremium.entity.BitmapLevel.tools_type;
import com.bravabex.photo.maskapppremium.entity.ColorParameter;
import com.bravabex.photo.maskapppremium.entity.TextAttribute;
import com.bravabex.photo.maskapppremium.entity.UndoAction;
import com.bravabex.photo.maskapppremium.entity.UndoAction.undo_action;
import com.bravabex.photo.maskapppremium.interfaces.BitmapLayerListener;
import com.bravabex.photo.maskapppremium.interfaces.WorkspaceLayerListener;
import com.bravabex.photo.maskapppremium.misc.GlobalEnv;
import com.bravabex.photo.maskapppremium.misc.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.bravabex.photo.maskapppremium.entity.UndoAction.undo_action.undo_tile;

public class WorkspaceView extends View implements BitmapLayerListener {
    /**
     * Side of the centred add-image icon in dp; onDraw draws the icon at this size and
     * onTouchEvent uses the same square as its tap target.
     */
    static int DIM_ICON_ADD = 30;
    static int MAX_UNDO_ACTIONS = 20;
    private static final long serialVersionUID = 1L;
    private static int cropCircle = 30;
    /**
     * Number of layers that have reported the start of a move or rubber stroke but not yet its
     * stop; a group is committed only when this falls back to zero, so one gesture over several
     * selected layers becomes one undo step.
     */
    int numStart = 0;
    /**
     * Count of undo groups currently applied, and so the position in undoActions where the next
     * committed group goes; undo lowers it, redo raises it, and addUndo drops any groups at or
     * above it before appending.
     */
    int undoIndex = 0;
    private int progressFileNum = 0;
    private String fileName;
    /**
     * Index of the lowest selected layer as last seen by refreshCurrentSelected, or -1 when none
     * was selected; kept so the listener is told only when it changes.
     */
    private int indexSelected;
    private Paint penSizePaint;
    /**
     * Fallback tool mode, returned by getCurrentMode when no layer is selected and read by onDraw
     * to decide whether the pen marker is shown.
     */
    private BitmapLevel.tools_type currentMode = BitmapLevel.tools_type.tools_move;
    /**
     * Last touch position; -1 means no position yet, and onDraw replaces it with the view centre
     * before first use.
     */
    private float lastPosXTouch = -1;
    private float lastPosYTouch = -1;
    /**
     * Pen offset in dp that each new layer receives and that shifts the brush circle in the pen
     * preview.
     */
    private int currentPenOffset = 0;
    private Context mContext;
    private List<BitmapLevel> bitmapList;
    private int currentFilter;
    private BackTilesItem currentTiles;
    private int levelToSwitchedA;
    boolean doPreview = false;
    /**
     * True between ACTION_DOWN and ACTION_UP while a listener is attached; renderView skips
     * selection outlines while it is set.
     */
    private boolean touchDown = false;
    private Handler mHandler;
    /**
     * When true, onDraw shows the pen marker; showmenuRun clears it again after the delay posted
     * by showPen.
     */
    private boolean drawpen;
    private Runnable showmenuRun;
    private WorkspaceLayerListener workspaceLayerListener;
    /**
     * Committed undo groups, oldest first; each group is the list of actions one user step
     * produced.
     */
    List<List<UndoAction>> undoActions;
    /**
     * Pending actions for the step in progress; addUndo moves this list into undoActions and
     * starts a new one.
     */
    List<UndoAction> currentActions;
    /**
     * Set by edits made through this view; isChanged also folds in each layer's own flag.
     */
    boolean modified = false;
    /**
     * When true, onDraw draws the add icon and an ACTION_UP inside the centre square calls
     * onWorkspaceAddButton.
     */
    private boolean showAddButton = false;

    public WorkspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        undoActions = new ArrayList<>();
        currentActions = new ArrayList<>();

        bitmapList = new ArrayList<>();
        // The background starts as a plain colour item using the transparent colour resource; it
        // is stored here but not pushed into the view background.
        currentTiles = new BackTilesItem();
        currentTiles.setBackType(back_type.color_type);
        currentTiles.setColor(R.color.backTransparent);
        penSizePaint = new Paint();
        penSizePaint.setAntiAlias(true);
        mHandler = new Handler();
        // Posted by showPen: hides the pen marker and redraws.
        showmenuRun = new Runnable() {
            @Override
            public void run() {
                drawpen = false;
                invalidate();
            }
        };

        // Picks GlobalEnv densityImage from the total memory reported by Util.getTotalMemory. The
        // four ranges meet without gaps, so exactly one assignment applies: 1,500,000,000 falls in
        // the third range and gives 700, while anything under 700,000,000 gives 400.
        long memSize = Util.getTotalMemory();
        if (memSize < 700000000) {
            GlobalEnv.getInstance().densityImage = 400;
        }
        if (memSize >= 700000000 && memSize < 1000000000) {
            GlobalEnv.getInstance().densityImage = 600;
        }
        if (memSize >= 1000000000 && memSize < 2000000000) {
            GlobalEnv.getInstance().densityImage = 700;
        }
        if (memSize >= 2000000000) {
            GlobalEnv.getInstance().densityImage = 800;
        }
    }

    public int getNumBitmap() {
        return bitmapList.size();
    }

    public void setPreview(boolean value) {
        doPreview = value;
        this.invalidate();
    }

    public void setWorkspaceLayerListener(WorkspaceLayerListener workspaceLayerListener) {
        this.workspaceLayerListener = workspaceLayerListener;
    }

    /**
     * Removes one layer without recording an undo step. Positions outside the list, including the
     * -1 that getLevelFromBitmap returns for a layer it cannot find, are ignored.
     * refreshCurrentSelected runs afterwards because every index above pos shifts down by one.
     */
    public void deleteBitmap(int pos) {
        if (pos > -1 && pos < bitmapList.size()) {
            bitmapList.remove(pos);
            invalidate();
            refreshCurrentSelected();
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
        }
    }

    /**
     * Removes several layers by index and, when undo is true, records one group holding each
     * removed layer with its original index. Every index must be valid for the current list, or
     * get throws before anything is removed.
     */
    public void deleteBitmap(List<Integer> indexs, boolean undo) {
        if (indexs.size() > 0) {
            modified = true;
            List<BitmapLevel> bmpLevelToRemove = new ArrayList<BitmapLevel>();
            int i;
            //first add all
            for (i = 0; i < indexs.size(); i++) {
                bmpLevelToRemove.add(bitmapList.get(indexs.get(i)));
            }
            //now remove all
            for (i = 0; i < bmpLevelToRemove.size(); i++) {
                bitmapList.remove(bmpLevelToRemove.get(i));
            }
            invalidate();
            refreshCurrentSelected();
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
            if (undo) {
                onRemoveNewBitmapLayer(bmpLevelToRemove, indexs);
            }
        }
    }

    /**
     * Switches the background item. For tiles, colour and gradient items that differ by reference
     * from the current one, the change is applied with applyTiles and, when doUndo is true,
     * recorded as its own group and committed at once through addUndo. A tiles item whose resource
     * is backpattern only clears the view background, with no undo step.
     */
    public void setTiles(BackTilesItem item, boolean doUndo) {
        if (item.getBackType() == back_type.tiles_type) {
            if (item.getResTile() != R.drawable.backpattern) {
                if (item != currentTiles) {
                    if (doUndo) {
                        UndoAction currentUndoAction = new UndoAction();
                        currentUndoAction.setSrcTile(currentTiles);
                        currentUndoAction.setDstTile(item);
                        currentUndoAction.setAction(undo_tile);
                        currentActions.add(currentUndoAction);
                        addUndo();
                    }
                    currentTiles = item;
                    applyTiles();
                    modified = true;
                }
            } else if (item != currentTiles) {
                modified = true;
                Util.setBackgroundDrawable(WorkspaceView.this, null);

            }
        }
        if (item.getBackType() == back_type.color_type) {
            if (item != currentTiles) {
                if (doUndo) {
                    UndoAction currentUndoAction = new UndoAction();
                    currentUndoAction.setSrcTile(currentTiles);
                    currentUndoAction.setDstTile(item);
                    currentUndoAction.setAction(undo_tile);
                    currentActions.add(currentUndoAction);
                    addUndo();
                }
                currentTiles = item;
                applyTiles();
                modified = true;
            }
        } if (item.getBackType() == back_type.gradient_type) {
            if (item != currentTiles) {
                if (doUndo) {
                    UndoAction currentUndoAction = new UndoAction();
                    currentUndoAction.setSrcTile(currentTiles);
                    currentUndoAction.setDstTile(item);
                    currentUndoAction.setAction(undo_tile);
                    currentActions.add(currentUndoAction);
                    addUndo();
                }
                currentTiles = item;
                applyTiles();
                modified = true;
            }
        }
        // Assigned whichever branch ran, including the backpattern case and when item was already
        // current, so a later applyTiles or renderView uses this item.
        currentTiles = item;
    }

    /**
     * Pushes currentTiles into the view background. A tiles item is scaled to square tiles of
     * width / tilesRatio px and repeated, so a 1080 px wide view with ratio 6 gets 180 px tiles; a
     * gradient runs bottom-left to top-right; a colour item is read from its colour resource. Any
     * exception, such as a zero width before layout or a ratio of zero, is swallowed and the old
     * background stays.
     */
    private void applyTiles() {
        try {
            if (currentTiles.getBackType() == back_type.tiles_type) {
                if (currentTiles.getResTile() != R.drawable.backpattern) {

                    Rect mRect = new Rect(0, 0, getWidth(), getHeight());
                    int bmpsize = getWidth() / currentTiles.getTilesRatio();
                    BitmapDrawable navigationBackground = new BitmapDrawable(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), currentTiles.getResTile()), bmpsize, bmpsize, true));
                    navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                    Util.setBackgroundDrawable(WorkspaceView.this, navigationBackground);
                } else {
                    Util.setBackgroundDrawable(WorkspaceView.this, null);
                }
            }
            if (currentTiles.getBackType() == back_type.gradient_type) {
                Rect mRect = new Rect(0, 0, getWidth(), getHeight());
                GradientDrawable navigationBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, currentTiles.getGradientColors());
                Util.setBackgroundDrawable(WorkspaceView.this, navigationBackground);
            }
            if (currentTiles.getBackType() == back_type.color_type) {
                setBackgroundColor(ResourcesCompat.getColor(mContext.getResources(),currentTiles.getColor(),null));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the pen marker at the view centre for two seconds; removing the pending runnable first
     * restarts the timer when called again.
     */
    public void showPen() {
        drawpen = true;
        lastPosXTouch = getWidth() / 2;
        lastPosYTouch = getHeight() / 2;
        mHandler.removeCallbacks(showmenuRun);
        mHandler.postDelayed(showmenuRun, 2000);
        invalidate();
    }

    /**
     * Hides the marker at once and cancels the pending hide so it cannot fire later.
     */
    public void hidePen() {
        drawpen = false;
        mHandler.removeCallbacks(showmenuRun);
        invalidate();
    }

    /**
     * Path read by deserialize and written by serialize, which fills it with a new path when it is
     * null.
     */
    public void setFileName(String name) {
        fileName = name;
    }

    /**
     * Returns the live list, so a caller that changes it changes the view's layers directly.
     */
    public List<BitmapLevel> getLayers() {
        return bitmapList;
    }

    /**
     * Deselects every layer whatever value is passed.
     */
    public void setBitmapList(boolean value) {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setSelect(false);
        }
        invalidate();
    }

    /**
     * Selects only the layer at index and deselects the rest; an index outside the list leaves
     * every layer deselected. currentMode then takes the mode of the selected layer, or keeps its
     * own value when none is selected.
     */
    public void setSelectedBitmap(int index) {
        for (int i = 0; i < bitmapList.size(); i++) {
            if (i == index) {
                bitmapList.get(i).setSelect(true);
            } else {
                bitmapList.get(i).setSelect(false);
            }
        }
        currentMode = getCurrentMode();
        invalidate();
    }

    /**
     * Unlike the single-index form, each index here must be valid for the current list or get
     * throws.
     */
    public void setSelectedBitmap(List<Integer> index) {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setSelect(false);
        }
        for (int i = 0; i < index.size(); i++) {
            bitmapList.get(index.get(i)).setSelect(true);
        }
        currentMode = getCurrentMode();
        invalidate();
    }

    /**
     * Kept for renderView on screen, for colour picking and for saving; serialize passes 0 instead
     * for its thumbnail.
     */
    public void setFilter(int filter) {
        currentFilter = filter;
        invalidate();
    }

    /**
     * Each pass locks a selected layer and deselects it; getIndexSelected is read again on every
     * pass, so the list being walked shrinks as layers are deselected. The listener then hears of
     * both the selection change and the lock.
     */
    public void lock() {
        for (int i = 0; i < getIndexSelected().size(); i++) {
            bitmapList.get(getIndexSelected().get(i)).setLocked();
            bitmapList.get(getIndexSelected().get(i)).setSelect(false);
        }

        if (workspaceLayerListener != null) {
            workspaceLayerListener.onSelectedChange();
            workspaceLayerListener.onLocked();
        }
    }

    /**
     * True when any layer is locked.
     */
    public boolean isLocked() {
        boolean isLocked = false;
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i).isLocked()) {
                isLocked = true;
                break;
            }
        }
        return isLocked;
    }

    /**
     * currentMode is assigned inside the loop, so it changes only when at least one layer is
     * selected; the listener hears of the mode either way.
     */
    public void setMode(tools_type mode) {
        for (int i = 0; i < getIndexSelected().size(); i++) {
            currentMode = mode;
            bitmapList.get(getIndexSelected().get(i)).setMode(mode);
        }
        if (workspaceLayerListener != null) {
            workspaceLayerListener.onChangeMode(mode);
        }
        invalidate();
    }

    /**
     * Mode of the lowest selected layer, or currentMode when none is selected.
     */
    public tools_type getCurrentMode() {
        return getCurrentBitmap().size()>0?getCurrentBitmap().get(0).getMode():currentMode;
    }

    /**
     * Sets the alpha on each selected layer's colour parameters; no redraw or undo step happens
     * here.
     */
    public void setAlphaLevel(int value) {
        ColorParameter cp;
        for (int i = 0; i < getIndexSelected().size(); i++) {
            cp = bitmapList.get(getIndexSelected().get(i)).getColorParameter();
            cp.setAlpha(value);
            bitmapList.get(getIndexSelected().get(i)).setColorParameter(cp);
        }
    }

    /**
     * Inserts an existing layer at indexLevel, or on top when indexLevel is -1 or lower, and makes
     * it the only selection; indexLevel above the list size throws. undo and redo use it, and it
     * records no undo step. setMode receives the mode of the top layer, which is the new layer
     * only when it was appended.
     */
    public void addBitmapLevel(BitmapLevel bitmapLevel, int indexLevel) {
        if (bitmapLevel != null) {
            // Gives the layer the current pen offset so it matches the rest.
            bitmapLevel.setOffsetPen(currentPenOffset);
            if (indexLevel > -1) {
                bitmapList.add(indexLevel, bitmapLevel);
            } else {
                bitmapList.add(bitmapLevel);
            }
            for (int i = 0; i < bitmapList.size(); i++) {
                bitmapList.get(i).setSelect(false);
            }
            bitmapLevel.setSelect(true);
            setMode(bitmapList.get(bitmapList.size() - 1).getMode());
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
            invalidate();
        }
    }

    /**
     * Wraps bmp in a new layer, inserts it at indexLevel or on top when it is -1 or lower, and
     * selects only it; no undo step is recorded. A null bitmap does nothing.
     */
    public void addBitmap(Bitmap bmp, int indexLevel, BitmapLevel.fit_mode fitToView) {
        if (bmp != null) {
            BitmapLevel bl = new BitmapLevel(this, mContext, this);
            bl.setBitmap(bmp, false, fitToView);
            bl.setOffsetPen(currentPenOffset);

            if (indexLevel > -1) {
                bitmapList.add(indexLevel, bl);
            } else {
                bitmapList.add(bl);
            }

            for (int i = 0; i < bitmapList.size(); i++) {
                bitmapList.get(i).setSelect(false);
            }
            bl.setSelect(true);
            setMode(bitmapList.get(bitmapList.size() - 1).getMode());
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
            invalidate();
        }
    }

    /**
     * Always appends on top; with doUndo the addition is recorded as its own group. The redraw
     * comes from setMode, which always invalidates.
     */
    public void addBitmap(Bitmap bmp, BitmapLevel.fit_mode fitToView, boolean doUndo) {
        if (bmp != null) {
            BitmapLevel bl = new BitmapLevel(this, mContext, this);
            bl.setBitmap(bmp, false, fitToView);
            bl.setOffsetPen(currentPenOffset);

            bitmapList.add(bl);

            for (int i = 0; i < bitmapList.size(); i++) {
                bitmapList.get(i).setSelect(false);
            }
            bl.setSelect(true);
            setMode(bitmapList.get(bitmapList.size() - 1).getMode());
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
            if (doUndo) onAddNewBitmapLayer(bl);
        }
    }

    /**
     * Builds a text layer from a rendered bitmap plus its TextAttribute, appends it on top,
     * selects only it and always records an undo step.
     */
    public void addBitmapText(Bitmap bmp, TextAttribute textAttribute, BitmapLevel.fit_mode fitToView) {
        if (bmp != null) {
            BitmapLevel bl = new BitmapLevel(this, mContext, this);
            bl.setOffsetPen(currentPenOffset);
            bl.setBitmap(bmp, false, fitToView);
            bl.setTextAttribute(textAttribute);
            bitmapList.add(bl);
            for (int i = 0; i < bitmapList.size(); i++) {
                bitmapList.get(i).setSelect(false);
            }
            bl.setSelect(true);
            setMode(bitmapList.get(bitmapList.size() - 1).getMode());
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
            onAddNewBitmapLayer(bl);
        }
    }

    /**
     * Unlocks every layer, not only selected ones.
     */
    public void unlock() {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setUnlocked();
        }
        if (workspaceLayerListener != null) workspaceLayerListener.onUnlocked();
    }

    /**
     * Flips each selected layer; no undo step or redraw is requested here.
     */
    public void flipHorizontal() {
        for (int i = 0; i < getIndexSelected().size(); i++) {
            bitmapList.get(getIndexSelected().get(i)).flipHorizontal();
        }
    }

    /**
     * Sets saturation -127 on each selected layer's colour parameters and redraws; no undo step is
     * recorded.
     */
    public void setBW() {
        ColorParameter cp;
        for (int i = 0; i < getIndexSelected().size(); i++) {
            cp = bitmapList.get(getIndexSelected().get(i)).getColorParameter();
            cp.setSaturation(-127);
            bitmapList.get(getIndexSelected().get(i)).setColorParameter(cp);
        }
        invalidate();
    }

    /**
     * Resets every layer, not only selected ones.
     */
    public void resetStickers() {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).resetLayer();
        }
    }

    /**
     * Values of zero or below become 1. The marker returns to the view centre so the pen preview
     * shows the new size there.
     */
    public void setPenRadius(int value) {
        lastPosXTouch = getWidth() / 2;
        lastPosYTouch = getHeight() / 2;
        if (value <= 0) {
            value = 1;
        }
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setPenRadius(value);
        }
    }

    /**
     * Stored in currentPenOffset for layers added later and applied to every existing layer now.
     */
    public void setPenOffset(int value) {
        lastPosXTouch = getWidth() / 2;
        lastPosYTouch = getHeight() / 2;
        currentPenOffset = value;
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setOffsetPen(value);
        }
    }

    /**
     * Read from the bottom layer, or 0 when there are no layers.
     */
    public int getPenOffset() {
        return bitmapList.size() > 0 ? bitmapList.get(0).getOffsetPen() : 0;
    }

    /**
     * Radius of the lowest selected layer, or 1 when none is selected.
     */
    public int getPenRadius() {
        return getCurrentBitmap().size() > 0 ? getCurrentBitmap().get(0).getPenRadius() : 1;
    }

    /**
     * Builds a new list of the selected layers, bottom to top, on each call; loops that call it on
     * every pass rescan all layers each time.
     */
    public List<BitmapLevel> getCurrentBitmap() {
        List<BitmapLevel> bitmapsLevel = new ArrayList<>();
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i).isSelect()) {
                bitmapsLevel.add(bitmapList.get(i));
            }
        }
        return bitmapsLevel;
    }

    /**
     * Finds a layer by reference and returns its index, or -1 when it is not in the list.
     */
    private int getLevelFromBitmap(BitmapLevel level) {
        int ret = -1;
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i) == level) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns null when src is outside the list.
     */
    public BitmapLevel getBitmap(int src) {
        return src >= 0 && src < bitmapList.size() ? bitmapList.get(src) : null;
    }

    public Bitmap getSourceBitmap(int src) {
        return src >= 0 && src < bitmapList.size() ? bitmapList.get(src).getSourceBitmap() : null;
    }

    /**
     * Same scan as getCurrentBitmap but returns the indices, in increasing order.
     */
    public List<Integer> getIndexSelected() {
        List<Integer> selects = new ArrayList<>();
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i).isSelect()) {
                selects.add(i);
            }
        }
        return selects;
    }

    /**
     * Deselects every layer, redraws and reports the change.
     */
    public void cancelSelect() {
        for (int i = 0; i < bitmapList.size(); i++) {
            if (bitmapList.get(i).isSelect()) {
                bitmapList.get(i).setSelect(false);
            }
        }
        invalidate();
        refreshCurrentSelected();
        if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
    }

    /**
     * Moves each selected layer one place down unless the layer directly below is also selected,
     * so a selected block moves together and one already at index 0 stays. Indices are re-read
     * after each move: for selection {2, 3}, the layer at 2 goes to 1, then the one at 3 goes to
     * 2, giving {1, 2}. With doUndo each move adds an action to one shared group.
     */
    public void bringToBack(boolean doUndo) {
        boolean actionDone = false;
        if (getCurrentBitmap().size() > 0) {
            for (int j = 0; j < getIndexSelected().size(); j++) {
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (i == getIndexSelected().get(j) && i > 0) {
                        BitmapLevel app = bitmapList.get(i);
                        List<Integer> sel = getIndexSelected();
                        if (!sel.contains(i - 1)) {
                            if (doUndo) {
                                UndoAction currentAction = new UndoAction();
                                currentAction.setAction(undo_action.undo_bring_back);
                                currentAction.setBitmapLevel(bitmapList.get(getIndexSelected().get(j)));
                                currentActions.add(currentAction);
                                actionDone = true;
                            }
                            bitmapList.remove(i);
                            bitmapList.add(i - 1, app);
                            break;
                        }
                    }
                }
            }

            // The group is committed only when at least one layer moved.
            if (doUndo && actionDone) addUndo();
            invalidate();
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
        }
    }

    /**
     * Mirror of bringToBack, visiting selected layers from the top down so the upper one moves
     * first and makes room: for {2, 3} in five layers, 3 moves to 4 and then 2 to 3.
     */
    public void bringToFront(boolean doUndo) {
        boolean actionDone = false;
        if (getCurrentBitmap().size() > 0) {
            for (int j = getIndexSelected().size() - 1; j >= 0; j--) {
                for (int i = 0; i < bitmapList.size(); i++) {
                    if (i == getIndexSelected().get(j) && i < bitmapList.size() - 1) {
                        List<Integer> sel = getIndexSelected();
                        if (!sel.contains(i + 1)) {
                            if (doUndo) {
                                UndoAction currentAction = new UndoAction();
                                currentAction.setAction(undo_action.undo_bring_front);
                                currentAction.setBitmapLevel(bitmapList.get(getIndexSelected().get(j)));
                                currentActions.add(currentAction);
                                actionDone = true;
                            }
                            BitmapLevel app = bitmapList.get(i);
                            bitmapList.remove(i);
                            bitmapList.add(i + 1, app);
                            break;
                        }
                    }
                }
            }
            if (doUndo && actionDone) addUndo();
            invalidate();
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
        }
    }

    /**
     * Handles, in order, the add-button tap, a tap on the tool handle of a selected text layer,
     * and delivery of the event to the layers. Move events go only to selected layers while any is
     * selected; other actions go to every layer from the top down. Every path except the
     * text-handle one redraws and refreshes the selection, and all return true so the gesture
     * stays with this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The source field carries layer indices further down, so it is reset before any layer
        // reads it.
        ev.setSource(InputDevice.SOURCE_CLASS_NONE);
        drawpen = false;
        lastPosXTouch = ev.getX();
        lastPosYTouch = ev.getY();
        // The add button's hit area is a DIM_ICON_ADD dp square around the centre, tested only on
        // ACTION_UP. At 3 px per dp on a 1080 px wide view the square is 90 px wide, so x must lie
        // strictly between 495 and 585.
        if (showAddButton && ev.getAction() == MotionEvent.ACTION_UP &&
                (lastPosXTouch > getWidth() / 2 - Util.pxFromDp(mContext, DIM_ICON_ADD) / 2 && lastPosXTouch < getWidth() / 2 + Util.pxFromDp(mContext, DIM_ICON_ADD) / 2) &&
                (lastPosYTouch > getHeight() / 2 - Util.pxFromDp(mContext, DIM_ICON_ADD) / 2 && lastPosYTouch < getHeight() / 2 + Util.pxFromDp(mContext, DIM_ICON_ADD) / 2)) {
            if (workspaceLayerListener != null) {
                workspaceLayerListener.onWorkspaceAddButton(WorkspaceView.this);
            }
        }
        // A hit on a selected text layer's tool handle consumes the event, so no layer receives it
        // and no redraw is requested.
        for (int idx = 0; idx < getIndexSelected().size(); idx++) {
            int indexSelected = getIndexSelected().get(idx);
            if (bitmapList.get(indexSelected).isText() && bitmapList.get(indexSelected).isToolTextTouch(ev)) {
                workspaceLayerListener.onBitmapTextModify(indexSelected);
                return true;
            }
        }
        // While something is selected, unselected layers receive no move events.
        boolean inMove = ev.getAction() == MotionEvent.ACTION_MOVE;
        if (inMove && getCurrentBitmap().size() > 0) {
            for (int idx = 0; idx < getIndexSelected().size(); idx++) {
                bitmapList.get(getIndexSelected().get(idx)).onTouchEvent(ev);
                if (bitmapList.get(getIndexSelected().get(idx)).isSelect()) {
                    ev.setSource(getIndexSelected().get(idx));
                } else {
                    ev.setSource(getIndexSelected().get(idx));
                }
            }
        } else {
            // Visited from the top layer down; after a layer that ends up selected handles the
            // event, its index is written into the event source, so the layers below see it.
            for (int i = 1; i <= bitmapList.size(); i++) {
                bitmapList.get(bitmapList.size() - i).onTouchEvent(ev);
                if (bitmapList.get(bitmapList.size() - i).isSelect()) {
                    ev.setSource(bitmapList.size() - i);
                }
            }
        }
        invalidate();
        refreshCurrentSelected();
        // touchDown tracks the gesture only while a listener is attached; it hides selection
        // outlines during the touch.
        if (workspaceLayerListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                workspaceLayerListener.onTouchDown();
                touchDown = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                workspaceLayerListener.onTouchUp();
                touchDown = false;
            }
        }
        return true;
    }

    /**
     * Keeps indexSelected equal to the lowest selected index, or -1, and tells the listener only
     * when that value changes.
     */
    private void refreshCurrentSelected() {
        if (getIndexSelected().size() > 0) {
            if (getIndexSelected().get(0) != indexSelected) {
                indexSelected = getIndexSelected().get(0);
                if (workspaceLayerListener != null) workspaceLayerListener.onSelectedChange();
            }
        } else {
            if (indexSelected != -1) {
                indexSelected = -1;
                if (workspaceLayerListener != null) workspaceLayerListener.onSelectedChange();
            }
        }
    }

    /**
     * Removes every layer without an undo step or redraw.
     */
    public void textStickers() {
        if (bitmapList != null) {
            bitmapList.clear();
        }
    }

    /**
     * Renders the layers as renderView draws them for the screen, without the view background,
     * into a view-sized bitmap and returns the pixel at x, y as an ARGB int. x and y must lie
     * inside the view, or getPixel throws.
     */
    public int pickColor(int x, int y) {

        Bitmap app = Bitmap.createBitmap(this.getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canv = new Canvas(app);
        renderView(canv, false, currentFilter, currentTiles, false);
        return app.getPixel(x, y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The -1 sentinel means no position yet, so the centre is used to give the marker a place.
        if (lastPosXTouch == -1) {
            lastPosXTouch = getWidth() / 2;
            lastPosYTouch = getHeight() / 2;
        }
        renderView(canvas, false, currentFilter, currentTiles, false);

        // The pen preview appears only in paint or clear mode, with a selection, while drawpen is
        // set. Each shape is drawn twice: a translucent black copy 5 dp down and right as a
        // shadow, then red on top. The small dot marks the touch point; the larger circle marks
        // the brush, shifted currentPenOffset dp right and up with radius 1.4 times the pen radius
        // in dp, so offset 20 and radius 10 give a 14 dp circle 20 dp right of and above the
        // touch.
        if ((currentMode == tools_type.tools_paint || currentMode == tools_type.tools_clear) && getCurrentBitmap()!=null && getCurrentBitmap().size() > 0 && drawpen) {
            penSizePaint.setColor(Color.argb(155, 0, 0, 0) );
            canvas.drawCircle(lastPosXTouch+Util.pxFromDp(mContext, 5), lastPosYTouch+Util.pxFromDp(mContext, 5), Util.pxFromDp(mContext,5), penSizePaint);

            penSizePaint.setColor(Color.argb(255, 255, 0, 0) );
            canvas.drawCircle(lastPosXTouch, lastPosYTouch, Util.pxFromDp(mContext,5), penSizePaint);

            penSizePaint.setColor(Color.argb(155, 0, 0, 0) );
            canvas.drawCircle(lastPosXTouch+Util.pxFromDp(mContext,5)+Util.pxFromDp(mContext, currentPenOffset), lastPosYTouch+Util.pxFromDp(mContext,5)-Util.pxFromDp(mContext, currentPenOffset), Util.pxFromDp(mContext,getCurrentBitmap().get(0).getPenRadius()*1.4f), penSizePaint);

            penSizePaint.setColor(Color.argb(255, 255, 0, 0) );
            canvas.drawCircle(lastPosXTouch+Util.pxFromDp(mContext, currentPenOffset), lastPosYTouch-Util.pxFromDp(mContext, currentPenOffset), Util.pxFromDp(mContext,getCurrentBitmap().get(0).getPenRadius()*1.4f), penSizePaint);
        }
        // The icon is decoded, scaled and centred on the view on every draw.
        if(showAddButton) {
            float[] pointSrcTool = new float[2];
            pointSrcTool[0] = getWidth()/2;
            pointSrcTool[1] = getHeight()/2;

            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_action_add_image);
            Bitmap resized = Bitmap.createScaledBitmap(bmp, (int) Util.pxFromDp(mContext, DIM_ICON_ADD), (int) Util.pxFromDp(mContext, DIM_ICON_ADD), true);

            canvas.drawBitmap(resized, pointSrcTool[0] - (int) Util.pxFromDp(mContext, (DIM_ICON_ADD / 2)), pointSrcTool[1] - (int) Util.pxFromDp(mContext, (DIM_ICON_ADD / 2)), new Paint());
        }
    }

    /**
     * Draws the layers bottom to top onto canvas, passing forceMerge to each layer. With snapshoot
     * the background item is painted first, because on screen it is the view background drawn
     * outside this method; selection outlines are drawn only when neither snapshoot nor touchDown
     * is set. OutOfMemoryError shows a toast and other exceptions are ignored, so a failed render
     * can leave a partly drawn canvas. It always returns null.
     */
    private Bitmap renderView(Canvas canvas, boolean forceMerge, int filter, BackTilesItem tiles, boolean snapshoot) {
        try {
            try {
                if(snapshoot){
                    // A backpattern tile paints nothing here, so that area stays transparent.
                    if(tiles.getBackType()==back_type.tiles_type && tiles.getResTile()!=R.drawable.backpattern){
                        Rect mRect = new Rect(0, 0, getWidth(), getHeight());
                        int bmpsize = getWidth() / currentTiles.getTilesRatio();
                        BitmapDrawable navigationBackground = new BitmapDrawable(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), currentTiles.getResTile()), bmpsize, bmpsize, true));
                        navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        navigationBackground.setBounds(mRect);
                        navigationBackground.draw(canvas);

                    }
                    if(tiles.getBackType()==back_type.gradient_type&&tiles.getResTile()!=R.drawable.backpattern){
                        Rect mRect = new Rect(0, 0, getWidth(), getHeight());
                        GradientDrawable navigationBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, tiles.getGradientColors());
                        navigationBackground.setBounds(mRect);
                        navigationBackground.draw(canvas);
                    }
                    if(tiles.getBackType()==back_type.color_type){
                        try {
                            canvas.drawColor(ResourcesCompat.getColor(mContext.getResources(), tiles.getColor(), null));
                        }
                        catch (Exception ex){}
                    }
                }

                for (int i = 0; i < bitmapList.size(); i++) {
                    bitmapList.get(i).onDraw(canvas, forceMerge);
                }
                if(!touchDown && !snapshoot) {
                    for (int i = 0; i < bitmapList.size(); i++) {
                        bitmapList.get(i).drawSelection(canvas);
                    }
                }
            } catch (java.lang.OutOfMemoryError e) {

                Util.showToast(mContext, "Out of memory! Free memory and retry!");

            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Renders the merged layers into a view-sized bitmap, encodes it as JPEG at quality 100 and
     * writes it to a file named from the current time (yyyyMMdd-HHmmss.jpg) in a folder on
     * external storage. It then shows the path, passes it to Util.scanFile and opens the file in
     * an image viewer. File errors print a stack trace; running out of memory shows a toast.
     */
    public void saveToFile() {
        try {
            try {
                Canvas tmpCanvas = new Canvas();
                Bitmap bmpToPreSave = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                tmpCanvas.setBitmap(bmpToPreSave);

                renderView(tmpCanvas, true, currentFilter, currentTiles, false);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bmpToPreSave.compress(CompressFormat.JPEG, 100, bytes);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
                String fileName1 = dateFormat.format(new Date()) + ".jpg";
                Util.createDirIfNotExists("/Maskapp");
                File f = new File(Environment.getExternalStorageDirectory() + "/Maskapp", fileName1);
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    Util.showToast(mContext, f.getAbsolutePath());
                    Util.scanFile(f.getAbsolutePath(), mContext);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri imgUri = Uri.parse("file://" + f.getAbsolutePath());
                    intent.setDataAndType(imgUri, "image/*");
                    mContext.startActivity(intent);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (java.lang.OutOfMemoryError e) {
                Util.showToast(mContext, "Out of memory! Free memory and retry!");
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Unlike saveToFile, renders with snapshoot set, so the result includes the background and no
     * selection outlines. The bitmap is view-sized, and createBitmap throws when width or height
     * is zero.
     */
    public Bitmap getRenderBitmap() {
        Canvas tmpCanvas = new Canvas();
        Bitmap bmpRendered = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        tmpCanvas.setBitmap(bmpRendered);
        renderView(tmpCanvas, true, currentFilter, currentTiles, true);
        return bmpRendered;
    }

    /**
     * Renders the merged layers, writes them as a JPEG under a temporary name and opens a share
     * chooser for it. A write error is printed and the chooser still opens; any other exception
     * falls through to the out-of-memory toast.
     */
    public void share() {
        try {
            Canvas tmpCanvas = new Canvas();
            Bitmap bmpToPreSave = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            tmpCanvas.setBitmap(bmpToPreSave);

            renderView(tmpCanvas, true, currentFilter, currentTiles, false);
            // Math.random times 1000, truncated, gives 0 to 999, so two shares can pick the same
            // name and the second overwrites the first.
            progressFileNum = (int) (Math.random() * 1000);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            try {
                bmpToPreSave.compress(CompressFormat.JPEG, 100, bytes);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "/maskapptmp/temporary_" + String.valueOf(progressFileNum) + "_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/maskapptmp/temporary_" + String.valueOf(progressFileNum) + "_file.jpg"));

                mContext.startActivity(Intent.createChooser(share, "Share Image"));
                return;
            } catch (Exception ex) {
            }
            // a failure while writing or sharing is reported with the low memory message
            Util.showToast(mContext, "Out of memory! Free memory and retry!");
        } catch (java.lang.OutOfMemoryError e) {
            Util.showToast(mContext, "Out of memory! Free memory and retry!");
        } catch (Exception ex) {
        }

    }

    /**
     * The file layout is the background item, then the layer count as an Integer, then each layer
     * in stacking order. deserialize reads in exactly this order. A thumbnail at a quarter of the
     * view size is written beside it with the .2png extension. For example, a 1080×1920 view gives
     * a 270×480 thumbnail. Returns false when the project could not be written.
     */
    public boolean serialize() {
        FileOutputStream fos = null;
        try {
            File fileBin;
            File fileThumb;
            // Without a name, a timestamped .2bin file in the app's files directory is used, and
            // fileName becomes its full path so later saves overwrite the same file.
            if (fileName == null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
                fileName = dateFormat.format(new Date()) + ".2bin";
                fileBin = new File(mContext.getFilesDir(), fileName);
                fileName = fileBin.getPath();
                fileThumb = new File(fileName.replace(".2bin", ".2png"));
            } else {

                fileBin = new File(fileName);

                // The thumbnail sits beside the project file, with .2png in place of .2bin.
                fileThumb = new File(fileName.replace(".2bin", ".2png"));
            }

            fos = new FileOutputStream(fileBin);
            ObjectOutputStream out = new ObjectOutputStream(fos);
            Bitmap thumb = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas thumbCanvas = new Canvas(thumb);

            // Rendered with filter 0 and snapshoot set, so the thumbnail has the background and no
            // selection outlines.
            renderView(thumbCanvas, true, 0, currentTiles, true);
            Util.saveBitmap(Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 4, thumb.getHeight() / 4, true), fileThumb);

            // The count is written as an Integer object because deserialize reads it back with
            // readObject and a cast.
            Integer size = new Integer(bitmapList.size());
            out.writeObject(currentTiles);
            out.writeObject(size);
            for (int i = 0; i < bitmapList.size(); i++) {
                out.writeObject(bitmapList.get(i));
            }
            out.close();
            return true;
        } catch (Exception ex) {
            // On any failure the stream is closed and false returned; a partly written file is
            // left where it is.
            try {
                ex.printStackTrace();
                if (fos != null) fos.close();
            } catch (Exception ex1) {
            }
            return false;
        }
    }

    /**
     * Reads fileName back in serialize's order: background item, layer count, layers. The list is
     * cleared before the layers are read, so a failure part way leaves only the layers read so
     * far; errors are printed, not thrown. currentTiles is only stored here, and
     * initAfterDeserialize pushes it into the view background.
     */
    public void deserialize() {
        FileInputStream fis = null;
        try {
            File file = new File(fileName);

            fis = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fis);
            bitmapList.clear();
            currentTiles = (BackTilesItem) in.readObject();
            Integer size = (Integer) in.readObject();
            for (int i = 0; i < size; i++) {
                BitmapLevel p = (BitmapLevel) in.readObject();
                // Each layer gets the context and this view as its listener again after it is
                // read.
                p.init(mContext);
                p.setmBitmapLayerListener(this);
                bitmapList.add(p);
            }
            // Set to -1 so the next refreshCurrentSelected reports any selection as a change.
            indexSelected = -1;

            in.close();
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
                if (fis != null) fis.close();
            } catch (Exception ex1) {
            }
        }
    }

    public void deselectAll() {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setSelect(false);
        }
        this.invalidate();
    }

    public void selectAll() {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setSelect(true);
        }
        this.invalidate();
    }

    /**
     * Clones the lowest selected layer, records an undo_clone group before appending the clone on
     * top, and leaves only the clone selected.
     */
    public void copy() {
        if (getCurrentBitmap().size() > 0) {
            BitmapLevel newBL = new BitmapLevel(getCurrentBitmap().get(0), this);
            UndoAction currentUndoAction = new UndoAction();
            currentUndoAction.setAction(undo_action.undo_clone);
            currentUndoAction.setBitmapLevel(newBL);
            currentActions.add(currentUndoAction);
            addUndo();
            bitmapList.add(newBL);
            modified = true;
            deselectAll();
            bitmapList.get(bitmapList.size() - 1).setSelect(true);
            setMode(bitmapList.get(bitmapList.size() - 1).getMode());
            invalidate();
            if (workspaceLayerListener != null) workspaceLayerListener.onChangeBitmap();
        }
    }

    /**
     * Gives each layer the context and this view, then applies the loaded background item to the
     * view.
     */
    public void initAfterDeserialize() {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).initAfterDeserialize(mContext, this);
        }
        applyTiles();
    }

    /**
     * modified is OR-ed with each layer's flag, so once any layer reports a change it stays true;
     * resetChanged clears only the layers' flags, not modified.
     */
    public boolean isChanged() {
        for (int i = 0; i < bitmapList.size(); i++) {
            modified |= bitmapList.get(i).isModified();
        }
        return modified;
    }

    public void resetChanged() {
        for (int i = 0; i < bitmapList.size(); i++) {
            bitmapList.get(i).setModified(false);
        }
    }

    /**
     * Called by a layer when a drag begins. It stores the layer's index and a copy of its matrix
     * on an action, keeps the action on the layer so the stop call can find it, and adds it to the
     * pending group at once. The copy keeps later changes to the layer's matrix out of the stored
     * state.
     */
    @Override
    public void onBitmapStartMove(Matrix matrix, BitmapLevel level) {
        UndoAction currentUndoAction = new UndoAction();
        currentUndoAction.setAction(undo_action.undo_move);
        currentUndoAction.setIdxLevel(getLevelFromBitmap(level));
        currentUndoAction.setSrcMatrix(new Matrix(matrix));
        level.setUndoAction(currentUndoAction);
        currentActions.add(currentUndoAction);
        numStart++;
    }

    @Override
    public void onBitmapStopMove(Matrix matrix, BitmapLevel level) {
        // Only a move whose start was recorded is handled, and the layer that brings numStart back
        // to zero commits the group. Any exception, such as a layer with no stored action, is
        // ignored.
        try {
            if (level.getUndoAction().getSrcMatrix() != null) {
                numStart--;
                // A move that ends on the starting matrix (a tap) gets no destination and is not
                // committed. Its source entry is dropped, so no later step replays it without a
                // destination.
                if (!level.getUndoAction().getSrcMatrix().equals(matrix)) {
                    level.getUndoAction().setDstMatrix(new Matrix(matrix));
                    if (numStart == 0) {
                        addUndo();
                        if (workspaceLayerListener != null)
                            workspaceLayerListener.onRefreshUndoControl(undoIndex);
                    }
                } else {
                    currentActions.remove(level.getUndoAction());
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Called when erasing starts: stores a copy of the mask on an action kept on the layer. Unlike
     * a move, the action joins the pending group only at stop, and only if the mask changed; if
     * the copy fails, the source mask stays unset.
     */
    @Override
    public void onBitmapStartRubber(Bitmap mask, BitmapLevel level) {
        UndoAction currentUndoAction = new UndoAction();
        currentUndoAction.setAction(undo_action.undo_rubber_brush);
        currentUndoAction.setIdxLevel(getLevelFromBitmap(level));

        try {
            currentUndoAction.setSrcMask(mask.copy(Bitmap.Config.ARGB_8888, true));
        } catch (Exception ex) {
        }
        numStart++;
        level.setUndoAction(currentUndoAction);
    }

    /**
     * sameAs compares pixel content, so a stroke that leaves the mask unchanged adds nothing,
     * though numStart still drops.
     */
    @Override
    public void onBitmapStopRubber(Bitmap mask, BitmapLevel level) {
        numStart--;
        if (!level.getUndoAction().getSrcMask().sameAs(mask)) {
            try {
                level.getUndoAction().setDstMask(mask.copy(Bitmap.Config.ARGB_8888, true));
            } catch (Exception ex) {
            }
            currentActions.add(level.getUndoAction());
            if (numStart == 0) {
                addUndo();
                if (workspaceLayerListener != null)
                    workspaceLayerListener.onRefreshUndoControl(undoIndex);
            }
        }
    }

    /**
     * Commits currentActions as one group. Groups at or above undoIndex are dropped first, so a
     * new step after some undos discards what redo could have replayed: with undoIndex 3 and five
     * groups, two go. If the list then exceeds Util.getUndoDeep, the oldest group goes and
     * undoIndex is lowered to match, so at depth 20 with 20 applied groups the 21st push removes
     * group 0 and undoIndex ends at 20.
     */
    private void addUndo() {
        while (undoIndex < undoActions.size()) {
            undoActions.remove(undoActions.size() - 1);
        }
        undoActions.add(currentActions);
        if (undoActions.size() > Util.getUndoDeep(mContext)) {
            undoIndex--;
            undoActions.remove(0);
        }
        // A fresh list is needed because the old one now belongs to undoActions.
        currentActions = new ArrayList<>();
        undoIndex++;
        if (workspaceLayerListener != null) workspaceLayerListener.onRefreshUndoControl(undoIndex);
    }

    /**
     * Total stored groups, applied or not; compared with undoIndex it shows whether redo has
     * anything to replay.
     */
    public int getUndoActionCount() {
        return undoActions.size();
    }

    /**
     * Starts a colour change: for each selected layer, a copy of its colour parameters becomes the
     * source of an undo_color action kept on the layer and in the pending group. onChangeColorStop
     * reads the actions back through the selection, so the selection must not change in between.
     */
    public void onChangeColorStart() {
        for (int i = 0; i < getIndexSelected().size(); i++) {
            BitmapLevel bl = bitmapList.get(getIndexSelected().get(i));
            UndoAction currentUndoAction = new UndoAction();
            currentUndoAction.setAction(undo_action.undo_color);
            currentUndoAction.setIdxLevel(getIndexSelected().get(i));
            currentUndoAction.setSrcColorParameter(new ColorParameter(bl.getColorParameter()));
            bl.setUndoAction(currentUndoAction);
            currentActions.add(currentUndoAction);
        }
    }

    /**
     * Sets the destination on each layer whose parameters differ from the stored source. If any
     * differ, the whole pending group is committed; if none do, the pending list is cleared, which
     * also drops anything else in it.
     */
    public void onChangeColorStop() {
        boolean changed = false;
        for (int i = 0; i < getIndexSelected().size(); i++) {
            BitmapLevel bl = bitmapList.get(getIndexSelected().get(i));
            UndoAction currentUndoAction = bl.getUndoAction();
            if (!bl.getUndoAction().getSrcColorParameter().isEqual(bl.getColorParameter())) {
                currentUndoAction.setDstColorParameter(new ColorParameter(bl.getColorParameter()));
                changed = true;
            }
        }
        if (changed) {
            addUndo();
            if (workspaceLayerListener != null)
                workspaceLayerListener.onRefreshUndoControl(undoIndex);
        } else {
            currentActions.clear();
        }
    }

    /**
     * Records an added layer as its own group.
     */
    public void onAddNewBitmapLayer(BitmapLevel bitmapLevel) {
        UndoAction currentUndoAction = new UndoAction();
        currentUndoAction.setAction(undo_action.undo_add);
        currentUndoAction.setBitmapLevel(bitmapLevel);
        currentActions.add(currentUndoAction);
        addUndo();
    }

    /**
     * Records the removed layers with their indices as one group; the two lists are matched by
     * position, so indexs must be at least as long as bitmapLevels.
     */
    public void onRemoveNewBitmapLayer(List<BitmapLevel> bitmapLevels, List<Integer> indexs) {
        for (int i = 0; i < bitmapLevels.size(); i++) {
            BitmapLevel bl = bitmapLevels.get(i);
            UndoAction currentUndoAction = new UndoAction();
            currentUndoAction.setAction(undo_action.undo_delete);
            currentUndoAction.setBitmapLevel(bl);
            currentUndoAction.setIdxLevel(indexs.get(i));
            currentActions.add(currentUndoAction);
        }

        addUndo();
    }

    /**
     * Snapshots a text layer's attributes and a copy of its current bitmap before editing; a layer
     * without a TextAttribute records nothing.
     */
    public void onTextChangedStart(int bitmapLevelIndex) {
        if (bitmapList.get(bitmapLevelIndex).getTextAttribute() != null) {
            UndoAction currentUndoAction = new UndoAction();
            currentUndoAction.setAction(undo_action.undo_text);
            currentUndoAction.setSrcTextAttribute(new TextAttribute(bitmapList.get(bitmapLevelIndex).getTextAttribute()));
            currentUndoAction.setSrcMask(bitmapList.get(bitmapLevelIndex).getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true));
            currentUndoAction.setIdxLevel(bitmapLevelIndex);
            bitmapList.get(bitmapLevelIndex).setUndoAction(currentUndoAction);
            currentActions.add(currentUndoAction);
        }
    }

    /**
     * Commits the text edit when the attributes changed; otherwise removes the last pending
     * action, which must be the one onTextChangedStart added.
     */
    public void onTextChangedStop(int bitmapLevelIndex) {
        UndoAction currentUndoAction = bitmapList.get(bitmapLevelIndex).getUndoAction();
        if (currentUndoAction.getSrcTextAttribute() != null) {
            if (!currentUndoAction.getSrcTextAttribute().compare(bitmapList.get(bitmapLevelIndex).getTextAttribute())) {
                currentUndoAction.setDstTextAttribute(new TextAttribute(bitmapList.get(bitmapLevelIndex).getTextAttribute()));
                currentUndoAction.setDstMask(bitmapList.get(bitmapLevelIndex).getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true));
                addUndo();
            } else {
                currentActions.remove(currentActions.size() - 1);
            }
        }
    }

    /**
     * The index is lowered before the group is read, so the group at undoIndex is reversed.
     * undoIndex therefore always counts the steps that are currently applied; with none applied
     * there is nothing to undo.
     */
    public void undo() {
        List<Integer> deleteIndexs = new ArrayList<>();
        if (undoIndex <= 0) {
            return;
        }
        undoIndex--;
        if (workspaceLayerListener != null) workspaceLayerListener.onRefreshUndoControl(undoIndex);
        // Each action is reversed with its stored source state or the opposite operation: a
        // bring-back takes one step forward, an add deletes the layer, a delete re-inserts it at
        // its old index. The helpers called here record nothing or get doUndo false, so reversing
        // adds no group; reordering leaves the moved layer as the only selection.
        for (UndoAction action : undoActions.get(undoIndex)) {
            switch (action.getAction()) {
                case undo_move:
                    // A copy of the stored matrix is set, so later moves of the layer cannot
                    // change what the stored action holds.
                    bitmapList.get(action.getIdxLevel()).setCurrentMatrix(new Matrix(action.getSrcMatrix()));
                    break;
                case undo_rubber_brush:
                    bitmapList.get(action.getIdxLevel()).setCurrentMaskBitmap(action.getSrcMask().copy(Bitmap.Config.ARGB_8888, true));
                    break;
                case undo_bring_back:
                    setSelectedBitmap(getLevelFromBitmap(action.getBitmapLevel()));
                    bringToFront(false);
                    break;
                case undo_bring_front:
                    setSelectedBitmap(getLevelFromBitmap(action.getBitmapLevel()));
                    bringToBack(false);
                    break;
                case undo_color:
                    bitmapList.get(action.getIdxLevel()).setColorParameter(action.getSrcColorParameter());
                    break;
                case undo_add:
                    deleteBitmap(getLevelFromBitmap(action.getBitmapLevel()));
                    break;
                case undo_delete:
                    addBitmapLevel(action.getBitmapLevel(), action.getIdxLevel());
                    break;
                case undo_text:
                    bitmapList.get(action.getIdxLevel()).setCurrentBitmap(action.getSrcMask());
                    bitmapList.get(action.getIdxLevel()).setTextAttribute(new TextAttribute(action.getSrcTextAttribute()));
                    break;
                case undo_tile:
                    // doUndo false restores the previous item without recording a new group.
                    setTiles(action.getSrcTile(), false);
                    break;
                case undo_clone:
                    // Cloned layers are removed through the list form of deleteBitmap with undo
                    // off.
                    deleteIndexs.add(getLevelFromBitmap(action.getBitmapLevel()));
                    break;
            }
            if(deleteIndexs.size()>0){
                deleteBitmap(deleteIndexs,false);
            }
        }
    }

    /**
     * Redo raises the index first and then replays the group just below it, the same group the
     * matching undo reversed. With every step applied there is nothing to redo.
     */
    public void redo() {
        List<Integer> deleteIndexs = new ArrayList<>();
        if (undoIndex >= undoActions.size()) {
            return;
        }
        undoIndex++;
        if (workspaceLayerListener != null) workspaceLayerListener.onRefreshUndoControl(undoIndex);
        // The group just below the raised index is the one undo last reversed, and each action is
        // applied forward with its destination state.
        for (UndoAction action : undoActions.get(undoIndex - 1)) {
            switch (action.getAction()) {
                case undo_move:
                    bitmapList.get(action.getIdxLevel()).setCurrentMatrix(new Matrix(action.getDstMatrix()));
                    break;
                case undo_rubber_brush:
                    bitmapList.get(action.getIdxLevel()).setCurrentMaskBitmap(action.getDstMask().copy(Bitmap.Config.ARGB_8888, true));
                    break;
                case undo_bring_back:
                    setSelectedBitmap(getLevelFromBitmap(action.getBitmapLevel()));
                    bringToBack(false);
                    break;
                case undo_bring_front:
                    setSelectedBitmap(getLevelFromBitmap(action.getBitmapLevel()));
                    bringToFront(false);
                    break;
                case undo_color:
                    bitmapList.get(action.getIdxLevel()).setColorParameter(action.getDstColorParameter());
                    break;
                case undo_add:
                    // -1 re-adds the layer on top.
                    addBitmapLevel(action.getBitmapLevel(), -1);
                    break;
                case undo_delete:
                    // Deletes are collected and run after the loop, so deleteBitmap resolves every
                    // layer before removing any and earlier removals do not shift the stored
                    // indices.
                    deleteIndexs.add(action.getIdxLevel());
                    break;
                case undo_text:
                    bitmapList.get(action.getIdxLevel()).setCurrentBitmap(action.getDstMask());
                    bitmapList.get(action.getIdxLevel()).setTextAttribute(new TextAttribute(action.getDstTextAttribute()));
                    break;
                case undo_tile:
                    setTiles(action.getDstTile(),false);
                    break;
                case undo_clone:
                    // Index bitmapList.size() appends the clone on top, where copy put it.
                    addBitmapLevel(action.getBitmapLevel(),bitmapList.size());
                    break;
            }
        }
        if(deleteIndexs.size()>0){
            deleteBitmap(deleteIndexs,false);
        }
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    /**
     * onDraw reads the flag, but no redraw is requested here, so the icon changes on the next
     * draw.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }
}
