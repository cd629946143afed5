/*
 * Binds the activity_collage layout, exposing its root, a workspace layout, an app bar, a frame, a
 * bottom menu wizard with two floating action buttons and a bottom menu frame. Callers obtain it
 * through the static inflate or bind methods; bind refuses any view whose tag does not name this
 * layout, and the constructor then resolves all nine views in one pass. No data is bound: the
 * dirty flag only records whether a rebind is pending.
 */
package com.bravabex.photo.maskapppremium.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravabex.photo.maskapppremium.R;
import com.shamanland.fab.FloatingActionButton;

public class ActivityCollageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.worspaceLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.frameLayout, 4);
        sViewsWithIds.put(R.id.bottomMenuWizard, 5);
        sViewsWithIds.put(R.id.imgtoolFrame, 6);
        sViewsWithIds.put(R.id.imgtoolColor, 7);
        sViewsWithIds.put(R.id.frameBottomMenu, 8);
    }
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final RelativeLayout bottomMenuWizard;
    @NonNull
    public final FrameLayout frameBottomMenu;
    @NonNull
    public final LinearLayout frameLayout;
    @NonNull
    public final FloatingActionButton imgtoolColor;
    @NonNull
    public final FloatingActionButton imgtoolFrame;
    @NonNull
    public final RelativeLayout mainCoordinator;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout worspaceLayout;

    public ActivityCollageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 = root + 8 ids; mapBindings fills the array in one walk of the tree so no later
        // lookups are needed.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.bottomMenuWizard = (RelativeLayout) bindings[5];
        this.frameBottomMenu = (FrameLayout) bindings[8];
        this.frameLayout = (LinearLayout) bindings[4];
        this.imgtoolColor = (FloatingActionButton) bindings[7];
        this.imgtoolFrame = (FloatingActionButton) bindings[6];
        // Here the root slot is cast to RelativeLayout, unlike the coordinator root in the other
        // layouts, so a root of another type throws ClassCastException.
        this.mainCoordinator = (RelativeLayout) bindings[0];
        // Clears the tag that bind matched so the root can carry this binding via setRootTag.
        this.mainCoordinator.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        this.worspaceLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        // Moves the dirty flag from the initializer's all-ones value to 1 and queues the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the lock that invalidateAll and executeBindings hold while
            // writing it; any nonzero value means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No value is stored, yet true is returned for any variable id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy in dirtyFlags is not used afterwards; zeroing the field is what ends the
            // pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityCollageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCollageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and attaches it to root when attachToRoot is true
        // and root is not null, then returns the matching binding.
        return (ActivityCollageBinding)DataBindingUtil.<ActivityCollageBinding>inflate(inflater, R.layout.activity_collage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCollageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCollageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_collage, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCollageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCollageBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Without this check the constructor would cast views from an unrelated tree; the message
        // quotes the actual tag, which may be null.
        if (!"layout/activity_collage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCollageBinding(bindingComponent, view);
    }
}
