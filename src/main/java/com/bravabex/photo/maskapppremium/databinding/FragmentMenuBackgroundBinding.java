/*
 * Binds the background menu layout: a RelativeLayout root plus five views with ids, namely a
 * caption TextView, a size TextView, a RelativeLayout, a SeekBar and a GridView. Six array slots
 * are mapped, with the root in slot 0 and the five id-bearing views in slots 1 to 5, and each is
 * cast into a public field. The binding carries no variables, so its dirty flag only records a
 * pending pass. It is created through inflate, or through bind on a view tagged for
 * fragment_menu_background.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.R;

public class FragmentMenuBackgroundBinding extends ViewDataBinding {
    /**
     * The root view taken from slot 0; its layout tag is cleared in the constructor.
     */
    @NonNull
    public final RelativeLayout backmenu;
    @NonNull
    public final GridView gvBackTiles;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    public final RelativeLayout relBorderSize;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 in the constructor and becomes 1 in invalidateAll before construction ends;
     * zero means nothing is pending.
     */
    private long mDirtyFlags;
    @NonNull
    public final SeekBar seekBorderSize;
    @NonNull
    public final TextView txtSize;
    @NonNull
    public final TextView txtcaption;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtcaption, 1);
        sViewsWithIds.put(R.id.relBorderSize, 2);
        sViewsWithIds.put(R.id.txtSize, 3);
        sViewsWithIds.put(R.id.seekBorderSize, 4);
        sViewsWithIds.put(R.id.gvBackTiles, 5);
    }

    public FragmentMenuBackgroundBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 6 covers indices 0 to 5; a new id mapped to 6 would need this count raised.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backmenu = (RelativeLayout) bindings[0];
        this.backmenu.setTag(null);
        this.gvBackTiles = (GridView) bindings[5];
        this.relBorderSize = (RelativeLayout) bindings[2];
        this.seekBorderSize = (SeekBar) bindings[4];
        this.txtSize = (TextView) bindings[3];
        this.txtcaption = (TextView) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so the flag does not stay at the
        // constructor's -1.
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
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true regardless of id; no variable is stored.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never reports a change.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMenuBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the process-wide default component; the four-argument form lets a caller
        // supply a different one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentMenuBackgroundBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_menu_background, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMenuBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates a detached view and hands its root to bind, which accepts it because the
        // freshly inflated root carries the layout's tag.
        return bind(inflater.inflate(R.layout.fragment_menu_background, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMenuBackgroundBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMenuBackgroundBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views from another layout are rejected here. So is a root that was already bound,
        // because the constructor set its tag to null.
        if ("layout/fragment_menu_background_0".equals(view.getTag())) {
            return new FragmentMenuBackgroundBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
