/*
 * Binds a layout of four relative-layout containers, each wrapping a WorkspaceView, under a
 * relative-layout root. The constructor locates all nine views in one pass, stores the containers
 * and workspace views in public fields and the root in a private one, attaches itself to the root
 * and requests a first rebind. No variables or observables are held, so the lock-guarded dirty
 * flags are the only state and executeBindings just clears them. The inflate and bind overloads
 * converge on the constructor, and bind first checks the root's tag for this layout.
 */
package com.bravabex.photo.maskapppremium.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;

public class Layout11Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs each container with the WorkspaceView after it. Containers sit in odd slots 1, 3, 5
     * and 7, workspaces in even slots 2, 4, 6 and 8, and the root in slot 0, nine slots in all.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Set to all bits so a fresh binding reports pending work; invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout lay1;
    public final RelativeLayout lay2;
    public final RelativeLayout lay4;
    public final RelativeLayout lay5;
    /**
     * Root container, taken from slot 0 by mapBindings and kept private because no id entry points
     * to it.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    public final WorkspaceView vwWorkspace1;
    public final WorkspaceView vwWorkspace2;
    public final WorkspaceView vwWorkspace4;
    public final WorkspaceView vwWorkspace5;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay1, 1);
        sViewsWithIds.put(R.id.vwWorkspace1, 2);
        sViewsWithIds.put(R.id.lay2, 3);
        sViewsWithIds.put(R.id.vwWorkspace2, 4);
        sViewsWithIds.put(R.id.lay4, 5);
        sViewsWithIds.put(R.id.vwWorkspace4, 6);
        sViewsWithIds.put(R.id.lay5, 7);
        sViewsWithIds.put(R.id.vwWorkspace5, 8);
    }

    public Layout11Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Builds the nine-slot view array. Each cast expects the matching type in the layout; for
        // example, slot 2 must be a WorkspaceView.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.lay1 = (RelativeLayout) bindings[1];
        this.lay2 = (RelativeLayout) bindings[3];
        this.lay4 = (RelativeLayout) bindings[5];
        this.lay5 = (RelativeLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the layout tag from the root now that bind has matched it, leaving room for
        // setRootTag.
        this.mboundView0.setTag(null);
        this.vwWorkspace1 = (WorkspaceView) bindings[2];
        this.vwWorkspace2 = (WorkspaceView) bindings[4];
        this.vwWorkspace4 = (WorkspaceView) bindings[6];
        this.vwWorkspace5 = (WorkspaceView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 1 is the only flag used, and hasPendingBindings tests only for nonzero.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending = false;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            }
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as handled, though nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, no change notice ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags under the lock makes hasPendingBindings false until the next
        // invalidateAll; no view is touched.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static Layout11Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Layout11Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates layout_11 into the optional parent and picks this binding class
        // for it.
        return (Layout11Binding) DataBindingUtil.inflate(inflater, R.layout.layout_11, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static Layout11Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Layout11Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_11, null, false), bindingComponent);
    }

    @NonNull
    public static Layout11Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Layout11Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs, including an untagged view whose tag is null, ends in the
        // RuntimeException below.
        if ("layout/layout_11_0".equals(view.getTag())) {
            return new Layout11Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
