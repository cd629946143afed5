/*
 * Binds the color menu layout. On construction it finds the root and seven views with ids in one
 * pass over the inflated tree, exposes them as final fields, tags the root with this binding and
 * schedules a first rebind. The static inflate and bind factories all end in the constructor,
 * either directly or through DataBindingUtil, and bind rejects any view whose tag does not name
 * this layout. The dirty-flag field, guarded by this object's lock, is the only mutable state, and
 * executeBindings clears it without writing to any view because no variables or expressions are
 * held.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.ColorPickerView;

public class FragmentMenuColorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root, so the ids use slots 1 to 7 and the array size passed in the constructor is 8.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout backmenu;
    public final ImageView imageView2;
    /**
     * All bits are set until the constructor's invalidateAll drops this to 1; any nonzero value
     * means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    public final ColorPickerView imgColorView;
    public final SeekBar seekBarAlpha;
    public final SeekBar seekBrithness;
    public final SeekBar seekContrast;
    public final SeekBar seekSaturation;
    public final TextView txtLabel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtLabel, 1);
        sViewsWithIds.put(R.id.seekBrithness, 2);
        sViewsWithIds.put(R.id.seekContrast, 3);
        sViewsWithIds.put(R.id.imageView2, 4);
        sViewsWithIds.put(R.id.seekSaturation, 5);
        sViewsWithIds.put(R.id.seekBarAlpha, 6);
        sViewsWithIds.put(R.id.imgColorView, 7);
    }

    public FragmentMenuColorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and returns the views in the slots given by sViewsWithIds. Each cast
        // below must match the view type declared in the layout, or the constructor throws
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.backmenu = (RelativeLayout) bindings[0];
        // Clears the layout marker tag from the root, which bind has already checked, before
        // setRootTag stores this binding on it.
        this.backmenu.setTag(null);
        this.imageView2 = (ImageView) bindings[4];
        this.imgColorView = (ColorPickerView) bindings[7];
        this.seekBarAlpha = (SeekBar) bindings[6];
        this.seekBrithness = (SeekBar) bindings[2];
        this.seekContrast = (SeekBar) bindings[3];
        this.seekSaturation = (SeekBar) bindings[5];
        this.txtLabel = (TextView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and asks for executeBindings to run on a later frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this binding uses.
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

    /**
     * Reports every variable id as set while storing nothing, so setting a variable on this
     * binding never fails and never changes it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to 0 under the lock so that hasPendingBindings turns false; no view is
     * written because nothing is bound.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMenuColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMenuColorBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_menu_color, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMenuColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the result through the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.fragment_menu_color, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMenuColorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuColorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is placed on the root when the layout is processed for data binding. A view from
        // any other layout, or a view with no tag, falls through to the exception.
        if ("layout/fragment_menu_color_0".equals(view.getTag())) {
            return new FragmentMenuColorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
