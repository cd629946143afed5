/*
 * Binds the layers menu layout. The constructor collects the root plus five views with ids (a
 * horizontal scroller, a layer container, a cancel button, a select-all row and its checkbox) into
 * public fields, registers itself on the root and requests a first rebind. Every static factory
 * reaches that constructor, either through DataBindingUtil when a parent may be given or through
 * bind, which checks the root's layout tag. Only the lock-guarded dirty flags change afterwards,
 * and executeBindings just resets them because no data is bound.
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
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravabex.photo.maskapppremium.R;

public class FragmentMenuLayersBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to array slots: slots 1 to 5 follow the order below and slot 0 is the
     * root, hence six slots in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout backmenu;
    public final ImageButton btnCancelLayer;
    public final CheckBox chkSelectAll;
    public final HorizontalScrollView horizontalScrollView;
    /**
     * Starts with every bit set; invalidateAll narrows it to 1 and executeBindings to 0.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout laySelectAll;
    public final LinearLayout layoutLayer;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontalScrollView, 1);
        sViewsWithIds.put(R.id.layoutLayer, 2);
        sViewsWithIds.put(R.id.btnCancelLayer, 3);
        sViewsWithIds.put(R.id.laySelectAll, 4);
        sViewsWithIds.put(R.id.chkSelectAll, 5);
    }

    public FragmentMenuLayersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One traversal fills the six-slot array. A slot whose view is not found stays null.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backmenu = (RelativeLayout) bindings[0];
        // The tag checked by bind is removed here so that setRootTag can attach this binding in
        // its place.
        this.backmenu.setTag(null);
        this.btnCancelLayer = (ImageButton) bindings[3];
        this.chkSelectAll = (CheckBox) bindings[5];
        this.horizontalScrollView = (HorizontalScrollView) bindings[1];
        this.laySelectAll = (RelativeLayout) bindings[4];
        this.layoutLayer = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of the flags happens under this object's lock, pairing this write
        // with hasPendingBindings and executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending = false;
        // True from construction until the first executeBindings, and true again after each
        // invalidateAll.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            }
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes a count of 0), so a change
        // callback never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMenuLayersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuLayersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMenuLayersBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_menu_layers, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMenuLayersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuLayersBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_menu_layers, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMenuLayersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuLayersBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; anything else ends in a
        // RuntimeException naming the tag that was found.
        if ("layout/fragment_menu_layers_0".equals(view.getTag())) {
            return new FragmentMenuLayersBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
