/*
 * Gives typed access to the views of the web image search screen: a search box in a toolbar, a
 * grid of results, a thumbnail with a cropping view, two progress bars and an image shown when
 * nothing is found. The static factories either inflate the layout or take an existing view, check
 * its layout tag, and pass it to the constructor. The constructor resolves every listed view in
 * one pass over the hierarchy, using the id-to-slot table. The layout declares no variables, so a
 * rebind only clears the dirty flag.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.bravabex.photo.maskapppremium.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ActivitySearchImageFromWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, which is found by its layout tag and not by an id, so numbering starts at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appbarlayout;
    @NonNull
    public final RelativeLayout backmenu;
    @NonNull
    public final FrameLayout cvmenu;
    @NonNull
    public final GridView gvImageList;
    @NonNull
    public final ImageView imgThumbnail;
    @NonNull
    public final CropImageView imgThumbnailCropped;
    @NonNull
    public final RelativeLayout layThumb;
    @NonNull
    public final CoordinatorLayout mainCoordinator;
    /**
     * Pending-rebind marker. Every access to it in this class runs under this object's lock.
     */
    private long mDirtyFlags;
    @NonNull
    public final ProgressBar progressBarImage;
    @NonNull
    public final ProgressBar progressBarSearch;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView txtNoImage;
    @NonNull
    public final RelativeLayout webSearchLayout;

    static {
        // The order of these puts fixes the array positions that the constructor casts to fixed
        // widget types. Adding a view needs a put here, a matching cast below and a larger count
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webSearchLayout, 1);
        sViewsWithIds.put(R.id.appbarlayout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.searchView, 4);
        sViewsWithIds.put(R.id.backmenu, 5);
        sViewsWithIds.put(R.id.layThumb, 6);
        sViewsWithIds.put(R.id.imgThumbnailCropped, 7);
        sViewsWithIds.put(R.id.progressBarImage, 8);
        sViewsWithIds.put(R.id.imgThumbnail, 9);
        sViewsWithIds.put(R.id.cvmenu, 10);
        sViewsWithIds.put(R.id.gvImageList, 11);
        sViewsWithIds.put(R.id.txtNoImage, 12);
        sViewsWithIds.put(R.id.progressBarSearch, 13);
    }

    public ActivitySearchImageFromWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The count of 14 is one more than the highest slot, 13, so the array covers indices 0 to
        // 13. A slot whose view is missing from the inflated layout stays null.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appbarlayout = (AppBarLayout) bindings[2];
        this.backmenu = (RelativeLayout) bindings[5];
        this.cvmenu = (FrameLayout) bindings[10];
        this.gvImageList = (GridView) bindings[11];
        this.imgThumbnail = (ImageView) bindings[9];
        this.imgThumbnailCropped = (CropImageView) bindings[7];
        this.layThumb = (RelativeLayout) bindings[6];
        this.mainCoordinator = (CoordinatorLayout) bindings[0];
        // Clears the layout tag string that bind matched. setRootTag then stores this binding on
        // the root so it can be found from the view later.
        this.mainCoordinator.setTag(null);
        this.progressBarImage = (ProgressBar) bindings[8];
        this.progressBarSearch = (ProgressBar) bindings[13];
        this.searchView = (SearchView) bindings[4];
        this.toolbar = (Toolbar) bindings[3];
        this.txtNoImage = (ImageView) bindings[12];
        this.webSearchLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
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
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true for any id and stores nothing, because the layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag to 0 under the lock. No view is changed.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySearchImageFromWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchImageFromWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout resource and builds this binding for it. The cast
        // holds because the resource is this screen's layout.
        return (ActivitySearchImageFromWebBinding) DataBindingUtil.inflate(inflater, R.layout.activity_search_image_from_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchImageFromWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchImageFromWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the result through bind.
        return bind(inflater.inflate(R.layout.activity_search_image_from_web, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchImageFromWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchImageFromWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout. Any other tag, null included, raises a
        // RuntimeException that names the tag found.
        if ("layout/activity_search_image_from_web_0".equals(view.getTag())) {
            return new ActivitySearchImageFromWebBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
