/*
 * Gives typed access to the font options layout. Its ScrollView root holds four groups named for
 * shadow and three alignments, and each group is a RelativeLayout with a TextView and an
 * ImageView. mapBindings returns thirteen slots, laid out group by group so that each run of three
 * consecutive indices belongs to one group. The root ScrollView is kept private, while the twelve
 * group views are public for callers to wire up. The remaining methods keep a dirty flag that
 * invalidation raises and executeBindings clears, plus factories that inflate
 * fragment_font_options or adopt an already inflated view with the matching tag.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.R;

public class FragmentFontOptionsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imvSelectedAlignCenter;
    @NonNull
    public final ImageView imvSelectedAlignLeft;
    @NonNull
    public final ImageView imvSelectedAlignRight;
    @NonNull
    public final ImageView imvSelectedShadow;
    @NonNull
    public final RelativeLayout layAlignCenter;
    @NonNull
    public final RelativeLayout layAlignLeft;
    @NonNull
    public final RelativeLayout layAlignRight;
    @NonNull
    public final RelativeLayout layShadow;
    @NonNull
    private final ScrollView mboundView0;
    private long mDirtyFlags;
    @NonNull
    public final TextView txtOptionAlignCenter;
    @NonNull
    public final TextView txtOptionAlignLeft;
    @NonNull
    public final TextView txtOptionAlignRight;
    @NonNull
    public final TextView txtOptionShadow;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layShadow, 1);
        sViewsWithIds.put(R.id.txtOptionShadow, 2);
        sViewsWithIds.put(R.id.imvSelectedShadow, 3);
        sViewsWithIds.put(R.id.layAlignRight, 4);
        sViewsWithIds.put(R.id.txtOptionAlignRight, 5);
        sViewsWithIds.put(R.id.imvSelectedAlignRight, 6);
        sViewsWithIds.put(R.id.layAlignLeft, 7);
        sViewsWithIds.put(R.id.txtOptionAlignLeft, 8);
        sViewsWithIds.put(R.id.imvSelectedAlignLeft, 9);
        sViewsWithIds.put(R.id.layAlignCenter, 10);
        sViewsWithIds.put(R.id.txtOptionAlignCenter, 11);
        sViewsWithIds.put(R.id.imvSelectedAlignCenter, 12);
    }

    public FragmentFontOptionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 13 is the highest index (12) plus one; a smaller count would make the later casts read
        // past the array.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.imvSelectedAlignCenter = (ImageView) bindings[12];
        this.imvSelectedAlignLeft = (ImageView) bindings[9];
        this.imvSelectedAlignRight = (ImageView) bindings[6];
        this.imvSelectedShadow = (ImageView) bindings[3];
        this.layAlignCenter = (RelativeLayout) bindings[10];
        this.layAlignLeft = (RelativeLayout) bindings[7];
        this.layAlignRight = (RelativeLayout) bindings[4];
        this.layShadow = (RelativeLayout) bindings[1];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's layout tag, which bind has already checked.
        this.mboundView0.setTag(null);
        this.txtOptionAlignCenter = (TextView) bindings[11];
        this.txtOptionAlignLeft = (TextView) bindings[8];
        this.txtOptionAlignRight = (TextView) bindings[5];
        this.txtOptionShadow = (TextView) bindings[2];
        setRootTag(root);
        // Runs after every field is assigned, so the pending rebind sees a fully built binding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule executeBindings, after the lock has been dropped.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings pass resets the flag to
            // zero.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and keeps nothing, since the layout declares no variables.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Because the reset happens under the lock, a concurrent invalidateAll either lands
            // first and is cleared here, or lands after and leaves the flag at 1.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentFontOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFontOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class from the layout id and may attach the root to
        // the given parent.
        return (FragmentFontOptionsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_font_options, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentFontOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFontOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so the root's XML layout params are not resolved against a
        // container.
        return bind(inflater.inflate(R.layout.fragment_font_options, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentFontOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFontOptionsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is compared with equals called on the string literal, so a null tag fails the
        // check instead of throwing a NullPointerException.
        if ("layout/fragment_font_options_0".equals(view.getTag())) {
            return new FragmentFontOptionsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
