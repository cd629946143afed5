/*
 * Binds one Project to a card layout holding a thumbnail image and a delete icon. Callers get an
 * instance through inflate or bind, then call setProject (or setVariable with id 2). Each change
 * sets a bit in dirtyFlags and requests a rebind, and executeBindings later reads the project's
 * thumbnail resource and filename and passes both to ProjectThumbAdapter for imgThumb. Bit 1 marks
 * a project change and bit 2 a full invalidation, and every read and write of the flags happens
 * under the instance lock. imgDelete is only exposed for the caller to wire up; no value is bound
 * to it.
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

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.ProjectThumbAdapter;
import com.bravabex.photo.maskapppremium.entity.Project;

public class ProjectThumbItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @Nullable
    private Project project;
    /**
     * Starts at -1 (every bit set) so nothing reads as clean before the constructor's
     * invalidateAll resets it to 2.
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final ImageView imgDelete;
    @NonNull
    public final ImageView imgThumb;
    @NonNull
    private final CardView boundView0;

    static {
        viewsWithIds.put(R.id.img_delete, 2);
    }

    public ProjectThumbItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root card, 1 the thumbnail, 2 the delete icon.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.imgDelete = (ImageView) bindings[2];
        this.imgThumb = (ImageView) bindings[1];
        this.imgThumb.setTag(null);
        this.boundView0 = (CardView) bindings[0];
        this.boundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending project bit (1) is replaced; the mask 3 in
            // executeBindings still matches 2, so the project is rebound anyway.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            this.setProject((Project) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * The field is written outside the lock; only the flag update is synchronized. Example: right
     * after construction the flags are 2, this ORs in 1 to give 3, and the next executeBindings
     * sees 3 & 3 != 0 and rebinds.
     */
    public void setProject(@Nullable Project project) {
        this.project = project;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Project getProject() {
        return this.project;
    }

    /**
     * Always false: the constructor registers zero observed fields, so there is nothing to react
     * to.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        int projectThumbnail;

        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a setProject arriving while this
            // method runs sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String projectThumbFilename = null;
        Project project = this.project;
        projectThumbnail = 0;
        // With a null project the defaults stay, and thumbnail 0 and filename null are still
        // passed to the adapter.
        if ((dirtyFlags & 3L) != 0L && project != null) {
            projectThumbFilename = project.getThumbFilename();
            projectThumbnail = project.getThumbnail();
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Both adapter overloads run on the same view, the resource id first and the filename
            // second.
            ProjectThumbAdapter.setImageResource(this.imgThumb, projectThumbnail);
            ProjectThumbAdapter.setImageResource(this.imgThumb, projectThumbFilename);
        }

    }

    @NonNull
    public static ProjectThumbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, component);
    }

    @NonNull
    public static ProjectThumbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ProjectThumbItemBinding) DataBindingUtil.inflate(inflater, R.layout.project_thumb_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProjectThumbItemBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, component);
    }

    @NonNull
    public static ProjectThumbItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.project_thumb_item, null, false), bindingComponent);
    }

    @NonNull
    public static ProjectThumbItemBinding bind(@NonNull View view) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        return bind(view, component);
    }

    @NonNull
    public static ProjectThumbItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's marker string is accepted; any other tag,
        // including null, throws.
        if (!"layout/project_thumb_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ProjectThumbItemBinding(bindingComponent, view);
        }
    }
}
