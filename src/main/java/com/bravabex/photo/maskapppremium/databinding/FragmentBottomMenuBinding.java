/*
 * Holds typed references to the nine views of the bottom menu layout: three floating action
 * buttons, two image views, two seek bars, a LinearLayout and the FrameLayout that serves as the
 * root. Construction maps tagged views into a nine-slot array through the static id table and
 * casts each slot into its field. Callers get an instance from inflate, which either goes through
 * DataBindingUtil or inflates a detached view and calls bind. bind refuses any view without this
 * layout's tag. The dirty-flag methods only report whether a binding pass is still pending,
 * because no data variables are bound.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bravabex.photo.maskapppremium.R;
import com.shamanland.fab.FloatingActionButton;

public class FragmentBottomMenuBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout bottomMenu;
    @NonNull
    public final FloatingActionButton imgaddmnu;
    @NonNull
    public final FloatingActionButton imgpensettings;
    @NonNull
    public final ImageView imgsizemnu;
    @NonNull
    public final ImageView imgsizeoffset;
    @NonNull
    public final FloatingActionButton imgtoolmenu;
    @NonNull
    public final LinearLayout laySeek;
    private long mDirtyFlags;
    @NonNull
    public final SeekBar seekOffset;
    @NonNull
    public final SeekBar seekSize;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgaddmnu, 1);
        sViewsWithIds.put(R.id.imgtoolmenu, 2);
        sViewsWithIds.put(R.id.imgpensettings, 3);
        sViewsWithIds.put(R.id.laySeek, 4);
        sViewsWithIds.put(R.id.imgsizemnu, 5);
        sViewsWithIds.put(R.id.seekSize, 6);
        sViewsWithIds.put(R.id.imgsizeoffset, 7);
        sViewsWithIds.put(R.id.seekOffset, 8);
    }

    public FragmentBottomMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // With 9 slots, bindings[0] through bindings[8] exist; adding a view at index 9 to the
        // table would need this count raised as well.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.bottomMenu = (FrameLayout) bindings[0];
        // Removes the root's layout tag after mapping; the tag was only needed for the check in
        // bind.
        this.bottomMenu.setTag(null);
        this.imgaddmnu = (FloatingActionButton) bindings[1];
        this.imgpensettings = (FloatingActionButton) bindings[3];
        this.imgsizemnu = (ImageView) bindings[5];
        this.imgsizeoffset = (ImageView) bindings[7];
        this.imgtoolmenu = (FloatingActionButton) bindings[2];
        this.laySeek = (LinearLayout) bindings[4];
        this.seekOffset = (SeekBar) bindings[8];
        this.seekSize = (SeekBar) bindings[6];
        setRootTag(root);
        // Makes hasPendingBindings report true until the first executeBindings pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so it sees
     * their latest write.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true for any variable id and stores nothing; the layout has no variables to apply.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Always false: no observable fields are registered, so no field change can mark this binding
     * dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag to zero under the lock; with no bound expressions there are no view
     * updates to perform.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; a null ViewGroup with attachToRoot false yields a
        // root with no parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentBottomMenuBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_bottom_menu, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBottomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the fresh root still carries the layout tag and bind below
        // accepts it.
        return bind(inflater.inflate(R.layout.fragment_bottom_menu, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBottomMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBottomMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/fragment_bottom_menu_0".equals(view.getTag())) {
            return new FragmentBottomMenuBinding(bindingComponent, view);
        }
        // The message includes the actual tag; a view with no tag prints as "null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
