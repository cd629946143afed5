/*
 * Wraps the view tree of the activity_add_text layout, giving typed final fields for its root
 * coordinator and nine views marked by id, among them an auto-resizing text field, a tab strip and
 * a view pager. Every static inflate or bind route ends in the constructor, which looks each view
 * up once through mapBindings and keeps it. The binding holds no variables or observable fields,
 * so its rebind cycle tracks one dirty flag: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.bravabex.photo.maskapppremium.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.AutoResizeEditText;

public class ActivityAddTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.webSearchLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.backmenu, 4);
        sViewsWithIds.put(R.id.layTxt, 5);
        sViewsWithIds.put(R.id.editText, 6);
        sViewsWithIds.put(R.id.cvmenu, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
    }
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final RelativeLayout backmenu;
    @NonNull
    public final FrameLayout cvmenu;
    @NonNull
    public final AutoResizeEditText editText;
    @NonNull
    public final RelativeLayout layTxt;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final RelativeLayout webSearchLayout;

    public ActivityAddTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 10 is the root slot plus the nine ids above; a view of another type in any slot
        // makes its cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.backmenu = (RelativeLayout) bindings[4];
        this.cvmenu = (FrameLayout) bindings[7];
        this.editText = (AutoResizeEditText) bindings[6];
        this.layTxt = (RelativeLayout) bindings[5];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // Drops the layout tag that bind checked, freeing the root before setRootTag records this
        // binding on it.
        this.mainCoordinator.setTag(null);
        this.tabLayout = (TabLayout) bindings[8];
        this.toolbar = (Toolbar) bindings[3];
        this.viewPager = (ViewPager) bindings[9];
        this.webSearchLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        // The mDirtyFlags initializer runs just after super returns, so this call replaces its
        // all-ones value with 1 and schedules the first executeBindings.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps nothing, and reports every id and object as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock invalidateAll uses; with no expressions to
        // apply, clearing them is the only effect, and hasPendingBindings then returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static ActivityAddTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddTextBinding)DataBindingUtil.<ActivityAddTextBinding>inflate(inflater, R.layout.activity_add_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root's layout tag is checked
        // before the constructor runs.
        return bind(inflater.inflate(R.layout.activity_add_text, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddTextBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // A null tag or any other string, as on a view not inflated from this layout, fails this
        // equals and throws with the tag in the message.
        if (!"layout/activity_add_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddTextBinding(bindingComponent, view);
    }
}
