/*
 * Gives typed access to the share screen's views: a toolbar, two cropping image views (one
 * cropped, one not) and a frame layout. A view enters through inflate or bind, its layout tag is
 * checked, and the constructor fills every field from one pass over the hierarchy. No variables
 * are bound, so the rebind cycle only sets and clears the dirty flag.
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
import android.widget.RelativeLayout;

import com.bravabex.photo.maskapppremium.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ActivityShareBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id a slot from 1 to 6 in the mapBindings array. Slot 0 is the root,
     * located by its layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final FrameLayout frameFilterImage;
    @NonNull
    public final CropImageView imgCropped;
    @NonNull
    public final CropImageView imgNoCropped;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    /**
     * Non-zero means a rebind is pending. It is read and written only inside synchronized blocks.
     */
    private long mDirtyFlags;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout webSearchLayout;

    static {
        // These slot numbers must agree with the casts in the constructor, or a cast fails at
        // construction time.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webSearchLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.imgCropped, 4);
        sViewsWithIds.put(R.id.imgNoCropped, 5);
        sViewsWithIds.put(R.id.frameFilterImage, 6);
    }

    public ActivityShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The count of 7 gives indices 0 through 6: the root plus the six mapped ids.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.frameFilterImage = (FrameLayout) bindings[6];
        this.imgCropped = (CropImageView) bindings[4];
        this.imgNoCropped = (CropImageView) bindings[5];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // Drops the layout tag used to identify the root. setRootTag then records this binding on
        // that view.
        this.mainCoordinator.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        this.webSearchLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        // The flag moves from -1 to 1 and a rebind is requested.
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
            if (this.mDirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without keeping the value, because the layout has no
        // variables.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending flag. There are no expressions to evaluate.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityShareBinding) DataBindingUtil.inflate(inflater, R.layout.activity_share, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, so the caller must add the root to a hierarchy.
        return bind(inflater.inflate(R.layout.activity_share, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from a different layout fails this comparison and raises a RuntimeException
        // carrying the tag it had.
        if ("layout/activity_share_0".equals(view.getTag())) {
            return new ActivityShareBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
