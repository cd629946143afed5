/*
 * Wraps an inflated workspace layout and exposes its eight views as typed final fields. The static
 * id table tells mapBindings which array slot each tagged view goes into. The constructor then
 * casts each slot into its field, with slot 0 holding the root. No variables or observable fields
 * are bound, so the dirty flag only records whether a binding pass is pending: invalidateAll
 * raises it and executeBindings clears it. Instances come from the inflate or bind factories, and
 * bind checks the root's tag before constructing.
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

public class ActivityWorkspaceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final FrameLayout frameBottomMenu;
    @NonNull
    public final FrameLayout frameBottomTool;
    @NonNull
    public final FrameLayout frameLayer;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    /**
     * Pending-work bits, guarded by this instance's lock; nonzero means executeBindings has not
     * run since the last invalidation.
     */
    private long mDirtyFlags;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WorkspaceView vwWorkspace;
    @NonNull
    public final RelativeLayout worspaceLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.worspaceLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.vwWorkspace, 4);
        sViewsWithIds.put(R.id.frameLayer, 5);
        sViewsWithIds.put(R.id.frameBottomMenu, 6);
        sViewsWithIds.put(R.id.frameBottomTool, 7);
    }

    public ActivityWorkspaceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The count 8 must be one more than the highest index in sViewsWithIds (7), or bindings[7]
        // below would fall outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.frameBottomMenu = (FrameLayout) bindings[6];
        this.frameBottomTool = (FrameLayout) bindings[7];
        this.frameLayer = (FrameLayout) bindings[5];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // Clears the plain layout tag that bind checked, now that the root has been mapped into
        // slot 0.
        this.mainCoordinator.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        this.vwWorkspace = (WorkspaceView) bindings[4];
        this.worspaceLayout = (RelativeLayout) bindings[1];
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets a single dirty bit, replacing the constructor's -1 (all bits set) with 1 before
            // any binding pass runs.
            this.mDirtyFlags = 1;
        }
        // Runs after the lock is released, so the monitor is not held while the rebind is
        // scheduled.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityWorkspaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWorkspaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWorkspaceBinding) DataBindingUtil.inflate(inflater, R.layout.activity_workspace, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWorkspaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_workspace, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWorkspaceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWorkspaceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_workspace carries this tag, so any other view is
        // rejected here instead of failing later on a cast or a missing view.
        if ("layout/activity_workspace_0".equals(view.getTag())) {
            return new ActivityWorkspaceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
