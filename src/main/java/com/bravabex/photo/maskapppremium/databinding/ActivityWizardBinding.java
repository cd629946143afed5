/*
 * Gives typed access to the wizard screen: a toolbar, a WorkspaceView, previous and next buttons,
 * two icon-and-seek-bar rows, and a bottom menu of seven tool frames, each holding an icon, plus a
 * frame for model images. inflate or bind checks the root's layout tag and hands the view to the
 * constructor. The constructor resolves all 27 mapped views in one pass by their slots in the id
 * table. The layout declares no variables, so invalidateAll, hasPendingBindings and
 * executeBindings only move a dirty flag between 1 and 0.
 */
package com.bravabex.photo.maskapppremium.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;

public class ActivityWizardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table that mapBindings uses to place each view. Slots run from 1 to 27, and slot
     * 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final ImageView bottomMenuNext;
    @NonNull
    public final ImageView bottomMenuPrev;
    @NonNull
    public final LinearLayout bottomMenuWizard;
    @NonNull
    public final FrameLayout frameModelsImage;
    @NonNull
    public final FrameLayout frameSelectClearMask;
    @NonNull
    public final FrameLayout frameSelectColor;
    @NonNull
    public final FrameLayout frameSelectFace;
    @NonNull
    public final FrameLayout frameSelectMask;
    @NonNull
    public final FrameLayout frameSelectMoveFace;
    @NonNull
    public final FrameLayout frameSelectMoveMask;
    @NonNull
    public final FrameLayout frameSelectPaintMask;
    @NonNull
    public final ImageView imgsizemnu;
    @NonNull
    public final ImageView imgsizeoffset;
    @NonNull
    public final ImageView imgtoolClearMask;
    @NonNull
    public final ImageView imgtoolColor;
    @NonNull
    public final ImageView imgtoolFace;
    @NonNull
    public final ImageView imgtoolMask;
    @NonNull
    public final ImageView imgtoolMoveFace;
    @NonNull
    public final ImageView imgtoolMoveMask;
    @NonNull
    public final ImageView imgtoolPaintMask;
    @NonNull
    public final LinearLayout laySeek;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    /**
     * Shared rebind flag. All reads and writes happen under this object's monitor.
     */
    private long mDirtyFlags;
    @NonNull
    public final SeekBar seekOffset;
    @NonNull
    public final SeekBar seekSize;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout webSearchLayout;
    @NonNull
    public final WorkspaceView wksView;

    static {
        // Slots follow layout order: toolbar items first, then the seek rows, then the tool menu.
        // From 13 to 26, each tool frame sits at an odd slot and its icon at the next even one,
        // for example frameSelectMask at 13 and imgtoolMask at 14. Keep this pairing in step with
        // the casts when adding a tool.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webSearchLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.wksView, 4);
        sViewsWithIds.put(R.id.bottomMenuNext, 5);
        sViewsWithIds.put(R.id.bottomMenuPrev, 6);
        // Row 7 holds two icon-and-seek-bar pairs: the size icon at 8 with seekSize at 9, and the
        // offset icon at 10 with seekOffset at 11.
        sViewsWithIds.put(R.id.laySeek, 7);
        sViewsWithIds.put(R.id.imgsizemnu, 8);
        sViewsWithIds.put(R.id.seekSize, 9);
        sViewsWithIds.put(R.id.imgsizeoffset, 10);
        sViewsWithIds.put(R.id.seekOffset, 11);
        sViewsWithIds.put(R.id.bottomMenuWizard, 12);
        sViewsWithIds.put(R.id.frameSelectMask, 13);
        sViewsWithIds.put(R.id.imgtoolMask, 14);
        sViewsWithIds.put(R.id.frameSelectMoveMask, 15);
        sViewsWithIds.put(R.id.imgtoolMoveMask, 16);
        sViewsWithIds.put(R.id.frameSelectClearMask, 17);
        sViewsWithIds.put(R.id.imgtoolClearMask, 18);
        sViewsWithIds.put(R.id.frameSelectPaintMask, 19);
        sViewsWithIds.put(R.id.imgtoolPaintMask, 20);
        sViewsWithIds.put(R.id.frameSelectFace, 21);
        sViewsWithIds.put(R.id.imgtoolFace, 22);
        sViewsWithIds.put(R.id.frameSelectMoveFace, 23);
        sViewsWithIds.put(R.id.imgtoolMoveFace, 24);
        sViewsWithIds.put(R.id.frameSelectColor, 25);
        sViewsWithIds.put(R.id.imgtoolColor, 26);
        sViewsWithIds.put(R.id.frameModelsImage, 27);
    }

    public ActivityWizardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The count of 28 is one more than the highest slot, 27, so indices 0 to 27 exist. Any id
        // missing from the inflated layout leaves its slot null.
        Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.bottomMenuNext = (ImageView) bindings[5];
        this.bottomMenuPrev = (ImageView) bindings[6];
        this.bottomMenuWizard = (LinearLayout) bindings[12];
        this.frameModelsImage = (FrameLayout) bindings[27];
        this.frameSelectClearMask = (FrameLayout) bindings[17];
        this.frameSelectColor = (FrameLayout) bindings[25];
        this.frameSelectFace = (FrameLayout) bindings[21];
        this.frameSelectMask = (FrameLayout) bindings[13];
        this.frameSelectMoveFace = (FrameLayout) bindings[23];
        this.frameSelectMoveMask = (FrameLayout) bindings[15];
        this.frameSelectPaintMask = (FrameLayout) bindings[19];
        this.imgsizemnu = (ImageView) bindings[8];
        this.imgsizeoffset = (ImageView) bindings[10];
        this.imgtoolClearMask = (ImageView) bindings[18];
        this.imgtoolColor = (ImageView) bindings[26];
        this.imgtoolFace = (ImageView) bindings[22];
        this.imgtoolMask = (ImageView) bindings[14];
        this.imgtoolMoveFace = (ImageView) bindings[24];
        this.imgtoolMoveMask = (ImageView) bindings[16];
        this.imgtoolPaintMask = (ImageView) bindings[20];
        this.laySeek = (LinearLayout) bindings[7];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // Removes the layout tag from the root after identification. setRootTag then attaches this
        // binding to it.
        this.mainCoordinator.setTag(null);
        this.seekOffset = (SeekBar) bindings[11];
        this.seekSize = (SeekBar) bindings[9];
        this.toolbar = (Toolbar) bindings[3];
        this.webSearchLayout = (RelativeLayout) bindings[1];
        // The cast to the app's own WorkspaceView needs the layout's element at this id to be that
        // class or a subclass. Otherwise construction throws a ClassCastException.
        this.wksView = (WorkspaceView) bindings[4];
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, so hasPendingBindings is true until the next
        // executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings clears the flag.
            if (this.mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always reports success for any variable id and stores nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes the flag and resets it to 0 under the lock. No view properties are set.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the wizard layout and builds this binding. The cast holds
        // because the resource matches this class.
        return (ActivityWizardBinding) DataBindingUtil.inflate(inflater, R.layout.activity_wizard, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is passed along, so the two-argument overload, and through bind
        // the constructor, receive it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.activity_wizard, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWizardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWizardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for the wizard layout passes. Any other tag, or none, raises a
        // RuntimeException quoting the tag it found.
        if ("layout/activity_wizard_0".equals(view.getTag())) {
            return new ActivityWizardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
