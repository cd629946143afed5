/*
 * Gives typed access to the activity_clear layout: its root coordinator, an app bar with toolbar,
 * a WorkspaceView field named imgToClear and a bottom menu frame. Static inflate methods either
 * inflate through DataBindingUtil or inflate directly and pass the root to bind, which checks the
 * layout tag before building the binding. The constructor fills the view fields once, and the rest
 * keeps a single dirty flag that invalidateAll raises and executeBindings clears.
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
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;

public class ActivityClearBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.webSearchLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.imgToClear, 4);
        sViewsWithIds.put(R.id.frameBottomMenu, 5);
    }
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final FrameLayout frameBottomMenu;
    @NonNull
    public final WorkspaceView imgToClear;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout webSearchLayout;

    public ActivityClearBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots = 1 root + 5 ids; each cast below reads the slot given to its id above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.frameBottomMenu = (FrameLayout) bindings[5];
        this.imgToClear = (WorkspaceView) bindings[4];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // Removes the layout tag from the root view so setRootTag can mark it with this binding
        // instead.
        this.mainCoordinator.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        this.webSearchLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones, leaving it at 1 with a
        // rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is written inside the lock and the rebind is requested after leaving it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observable fields passed to super, no field change is ever tracked, so this
        // returns false.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags atomically; nothing else is done with them, so a call just
        // marks the binding as up to date.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityClearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (ActivityClearBinding)DataBindingUtil.<ActivityClearBinding>inflate(inflater, R.layout.activity_clear, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityClearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_clear, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityClearBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityClearBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Guards the constructor: only a root carrying the tag "layout/activity_clear_0" is
        // accepted, anything else throws.
        if (!"layout/activity_clear_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityClearBinding(bindingComponent, view);
    }
}
