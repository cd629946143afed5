/*
 * Holds direct references into the activity_easy layout: a workspace view, two seek bars with
 * their icons, a bottom wizard with seven floating action buttons, a help button and several
 * frames around them. The static inflate and bind methods all end in the constructor, which
 * fetches the 21 id'd views plus the root through mapBindings and keeps them in final fields. No
 * variables are bound, so the single dirty flag only marks when executeBindings still has to run,
 * raised by invalidateAll and lowered by executeBindings.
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
import com.shamanland.fab.FloatingActionButton;

public class ActivityEasyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.webSearchLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.frmShare, 4);
        sViewsWithIds.put(R.id.wksView, 5);
        sViewsWithIds.put(R.id.frmCenter, 6);
        sViewsWithIds.put(R.id.laySeek, 7);
        sViewsWithIds.put(R.id.imgsizemnu, 8);
        sViewsWithIds.put(R.id.seekSize, 9);
        sViewsWithIds.put(R.id.imgsizeoffset, 10);
        sViewsWithIds.put(R.id.seekOffset, 11);
        sViewsWithIds.put(R.id.bottomMenuWizard, 12);
        sViewsWithIds.put(R.id.imgtoolMask, 13);
        sViewsWithIds.put(R.id.imgtoolMoveMask, 14);
        sViewsWithIds.put(R.id.imgtoolClearMask, 15);
        sViewsWithIds.put(R.id.imgtoolPaintMask, 16);
        sViewsWithIds.put(R.id.imgtoolFace, 17);
        sViewsWithIds.put(R.id.imgtoolMoveFace, 18);
        sViewsWithIds.put(R.id.imgtoolColor, 19);
        sViewsWithIds.put(R.id.frameModelsImage, 20);
        sViewsWithIds.put(R.id.btnHelp, 21);
    }
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final LinearLayout bottomMenuWizard;
    @NonNull
    public final ImageView btnHelp;
    @NonNull
    public final FrameLayout frameModelsImage;
    @NonNull
    public final FrameLayout frmCenter;
    @NonNull
    public final FrameLayout frmShare;
    @NonNull
    public final ImageView imgsizemnu;
    @NonNull
    public final ImageView imgsizeoffset;
    @NonNull
    public final FloatingActionButton imgtoolClearMask;
    @NonNull
    public final FloatingActionButton imgtoolColor;
    @NonNull
    public final FloatingActionButton imgtoolFace;
    @NonNull
    public final FloatingActionButton imgtoolMask;
    @NonNull
    public final FloatingActionButton imgtoolMoveFace;
    @NonNull
    public final FloatingActionButton imgtoolMoveMask;
    @NonNull
    public final FloatingActionButton imgtoolPaintMask;
    @NonNull
    public final LinearLayout laySeek;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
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

    public ActivityEasyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 22 slots = 1 root + 21 ids; if the layout puts a different view type under any of these
        // ids, its cast below throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.bottomMenuWizard = (LinearLayout) bindings[12];
        this.btnHelp = (ImageView) bindings[21];
        this.frameModelsImage = (FrameLayout) bindings[20];
        this.frmCenter = (FrameLayout) bindings[6];
        this.frmShare = (FrameLayout) bindings[4];
        this.imgsizemnu = (ImageView) bindings[8];
        this.imgsizeoffset = (ImageView) bindings[10];
        this.imgtoolClearMask = (FloatingActionButton) bindings[15];
        this.imgtoolColor = (FloatingActionButton) bindings[19];
        this.imgtoolFace = (FloatingActionButton) bindings[17];
        this.imgtoolMask = (FloatingActionButton) bindings[13];
        this.imgtoolMoveFace = (FloatingActionButton) bindings[18];
        this.imgtoolMoveMask = (FloatingActionButton) bindings[14];
        this.imgtoolPaintMask = (FloatingActionButton) bindings[16];
        this.laySeek = (LinearLayout) bindings[7];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // The root's tag held the layout name checked in bind; clearing it lets setRootTag store
        // this binding there.
        this.mainCoordinator.setTag(null);
        this.seekOffset = (SeekBar) bindings[11];
        this.seekSize = (SeekBar) bindings[9];
        this.toolbar = (Toolbar) bindings[3];
        this.webSearchLayout = (RelativeLayout) bindings[1];
        this.wksView = (WorkspaceView) bindings[5];
        setRootTag(root);
        // Called last, after every field is set; it overwrites the all-ones initializer value with
        // 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the value 1 is ever set, as no variable or field gets its own bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until executeBindings has run, and again after each
        // invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Always true, whatever the id or object, and nothing is kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered 0 observable fields, so there is never a field change to
        // handle.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to zero under lock so a concurrent invalidateAll is either fully seen
        // before or leaves the flag set afterwards; no views are updated.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityEasyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent, which may be null, to the four-argument
        // inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEasyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (ActivityEasyBinding)DataBindingUtil.<ActivityEasyBinding>inflate(inflater, R.layout.activity_easy, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityEasyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEasyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent; bind then checks the root tag and builds the binding.
        return bind(inflater.inflate(R.layout.activity_easy, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityEasyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityEasyBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/activity_easy_0" passes; a null or other tag throws before
        // any view is cast.
        if (!"layout/activity_easy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEasyBinding(bindingComponent, view);
    }
}
