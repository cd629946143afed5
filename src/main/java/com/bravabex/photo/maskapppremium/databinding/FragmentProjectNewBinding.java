/*
 * Binds the new-project screen: a scroll view root holding four cards, each with an image and a
 * label, reached through public fields filled in one pass over the inflated tree. It also holds
 * one nullable Project, settable through setVariable with id 1 or through setNewproject, and read
 * back with getNewproject. The stored project is not written into any view, and setting it does
 * not change the dirty flags, so executeBindings only resets them. Static inflate and bind
 * overloads create the binding, and bind requires the root to carry this layout's tag.
 */
package com.bravabex.photo.maskapppremium.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.entity.Project;

public class FragmentProjectNewBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots, three per card (card, image, label), in slots 1 to 12. Slot 0 is the
     * root, which gives the 13 slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CardView cvAdvanced;
    public final CardView cvAssisted;
    public final CardView cvLayout;
    public final CardView cvTutorial;
    public final ImageView imgExpert;
    public final ImageView imgLayout;
    public final ImageView imgTutorial;
    public final ImageView imgWizard;
    /**
     * The root scroll view is reached at slot 0 rather than through an id, and is kept private.
     */
    @NonNull
    private final ScrollView mboundView0;
    /**
     * The initial all-ones value keeps hasPendingBindings true until the constructor runs
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * Held only for callers of getNewproject; null until a project is set.
     */
    @Nullable
    private Project mNewproject;
    public final TextView txtExpert;
    public final TextView txtLayout;
    public final TextView txtTutorial;
    public final TextView txtWizard;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvLayout, 1);
        sViewsWithIds.put(R.id.imgLayout, 2);
        sViewsWithIds.put(R.id.txtLayout, 3);
        sViewsWithIds.put(R.id.cvAssisted, 4);
        sViewsWithIds.put(R.id.imgWizard, 5);
        sViewsWithIds.put(R.id.txtWizard, 6);
        sViewsWithIds.put(R.id.cvAdvanced, 7);
        sViewsWithIds.put(R.id.imgExpert, 8);
        sViewsWithIds.put(R.id.txtExpert, 9);
        sViewsWithIds.put(R.id.cvTutorial, 10);
        sViewsWithIds.put(R.id.imgTutorial, 11);
        sViewsWithIds.put(R.id.txtTutorial, 12);
    }

    public FragmentProjectNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills slots 0 to 12; the casts below rely on the view types declared in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.cvAdvanced = (CardView) bindings[7];
        this.cvAssisted = (CardView) bindings[4];
        this.cvLayout = (CardView) bindings[1];
        this.cvTutorial = (CardView) bindings[10];
        this.imgExpert = (ImageView) bindings[8];
        this.imgLayout = (ImageView) bindings[2];
        this.imgTutorial = (ImageView) bindings[11];
        this.imgWizard = (ImageView) bindings[5];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's layout tag so that setRootTag can store this binding there.
        this.mboundView0.setTag(null);
        this.txtExpert = (TextView) bindings[9];
        this.txtLayout = (TextView) bindings[3];
        this.txtTutorial = (TextView) bindings[12];
        this.txtWizard = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 (value 2) as the full-invalidation flag; hasPendingBindings counts any
            // nonzero value as pending.
            this.mDirtyFlags = 2;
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
        boolean variableSet = true;
        // Only id 1 maps to the project. For any other id nothing is stored and false is returned,
        // so the caller knows the variable does not belong here. A non-Project object passed with
        // id 1 throws ClassCastException.
        if (1 == variableId) {
            setNewproject((Project) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the stored reference only. No rebind is requested, so hasPendingBindings does not
     * change.
     */
    public void setNewproject(@Nullable Project Newproject) {
        this.mNewproject = Newproject;
    }

    @Nullable
    public Project getNewproject() {
        return this.mNewproject;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock. The project is not consulted, so the views stay
     * as they were inflated.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentProjectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProjectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentProjectNewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_project_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProjectNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProjectNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached, with no parent, and then validated by bind.
        return bind(inflater.inflate(R.layout.fragment_project_new, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProjectNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProjectNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check stops a view from another layout from being bound; a mismatch throws with
        // the tag that was found.
        if ("layout/fragment_project_new_0".equals(view.getTag())) {
            return new FragmentProjectNewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
