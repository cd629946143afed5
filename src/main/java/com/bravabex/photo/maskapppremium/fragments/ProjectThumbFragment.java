package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.activities.WorkspaceActivity;
import com.bravabex.photo.maskapppremium.adapters.ProjectThumbAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentProjectThumbBinding;
import com.bravabex.photo.maskapppremium.entity.Project;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;
import com.bravabex.photo.maskapppremium.interfaces.ProjectListener;
import com.bravabex.photo.maskapppremium.misc.Util;

import java.io.File;

/**
 * Fragment to manage the thumbs of the projects, open these projects in the workspace,
 * and remove projects from de main view. Get a coordinator layout with the target to use snack bar notifications,
 * and get a custom listener {@link ProjectListener} to reload the view.
 *
 * @see DataBindingFragment
 */
public class ProjectThumbFragment extends DataBindingFragment<FragmentProjectThumbBinding> implements FragmentPagerInterface, ProjectThumbAdapter.OnProjectSelectClickListener, ProjectThumbAdapter.OnProjectRemoveClickListener {

    static final int RESULT_PROJECT = 1;
    private Context ctx;

    private ProjectThumbAdapter mAdapter;

    private CoordinatorGetter mCoordinatorGetter;

    private ProjectListener mProjectListener;

    /**
     * Overrides the interface and catches his instances.
     *
     * @param context Calling Context.
     * @see FragmentPagerInterface
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ctx = context;
        // Unlike the ProjectListener cast below, this cast is not wrapped, so a context that lacks
        // CoordinatorGetter fails here with the plain ClassCastException.
        this.mCoordinatorGetter = (CoordinatorGetter) context;
        try {
            mProjectListener = (ProjectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ProjectListener");
        }
    }

    /**
     * Override to clean the anchors of interfaces.
     */
    @Override
    public void onDetach() {
        // Only the coordinator reference is cleared; the context and project listener stay set
        // after detach.
        this.mCoordinatorGetter = null;
        super.onDetach();
    }

    /**
     * @param ctx The context used to read the project files and the strings.
     */
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Create the adapter when the view has been created and restore the instance if is necessary.
     *
     * @param savedInstanceState Saved Bundle.
     * @see ProjectThumbAdapter
     * @see Bundle
     */
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        mAdapter = new ProjectThumbAdapter();
        mAdapter.setOnProjectSelectClickListener(this);
        mAdapter.setOnProjectRemoveClickListener(this);
        mBinding.vwProjects.setAdapter(mAdapter);
        if (savedInstanceState != null) {
            // The adapter must exist and be attached before its state is restored into it.
            mAdapter.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Override the OnResume to refresh the main view when the fragment is called again.
     */
    @Override
    public void onResume() {
        // The refresh runs every time the fragment resumes, so files changed while it was hidden
        // show up without an explicit reload.
        refreshProjectInfo();
        super.onResume();
    }

    /**
     * Remove the views and reload all projects from the data files.
     */
    public void refreshProjectInfo() {
        mAdapter.clear();
        // remove projects stored in the old format
        String[] picturesOldThumbFileName = Util.getOldProjectThumbDirectoryList(this.ctx.getFilesDir().getPath());
        String[] picturesOldFileName = Util.getOldProjectDirectoryList(this.ctx.getFilesDir().getPath());
        int i;
        // Files in the old project format are deleted on every refresh, before the current list is
        // read, so they never reach the adapter.
        for (i = 0; i < picturesOldThumbFileName.length; i++) {
            File fileThumb = new File(picturesOldThumbFileName[i]);
            fileThumb.delete();
        }
        for (i = 0; i < picturesOldFileName.length; i++) {
            File file = new File(picturesOldFileName[i]);
            file.delete();
        }

        String[] picturesThumbFileName = Util.getProjectThumbDirectoryList(this.ctx.getFilesDir().getPath());
        String[] picturesFileName = Util.getProjectDirectoryList(this.ctx.getFilesDir().getPath());
        // The adapter is cleared again right before it is refilled, so only the current-format
        // projects are listed.
        mAdapter.clear();
        // The empty-state image shows only when there are no project files; thumbs alone do not
        // hide it.
        if (picturesFileName.length > 0)
            mBinding.imgNoProject.setVisibility(View.GONE);
        else
            mBinding.imgNoProject.setVisibility(View.VISIBLE);
        // Walks the project list from the last index to the first, so the adapter gets the
        // last-listed project first. A project is added only when a thumb exists at the same
        // index, so a project without a matching thumb is skipped; with 3 projects and 2 thumbs,
        // index 2 is dropped and indexes 1 and 0 are added.
        for (i = picturesFileName.length - 1; i >= 0; i--) {
            // Pairs thumb and project by array position only, so both lists must come back in the
            // same order for each thumb to match its project.
            if (i < picturesThumbFileName.length) {
                Project project = new Project(picturesThumbFileName[i], picturesFileName[i]);
                mAdapter.add(project);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Get teh layout used in this fragment.
     *
     * @return int code of the layout.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_project_thumb;
    }

    /**
     * Get the custom name the name is need to show on the fragments pager.
     *
     * @see FragmentPagerInterface
     */
    @Override
    public String getName() {
        // Needs the context from onAttach or setCtx; it throws if called before either has set it.
        return ctx.getString(R.string.msg_project_thumb);
    }

    /**
     * Override this method to implement {@link FragmentPagerInterface}.
     */
    @Override
    public int getIcon() {
        return 0;
    }

    /**
     * Override this method to implement {@link FragmentPagerInterface}.
     */
    @Override
    public int getIconSelected() {
        return 0;
    }

    /**
     * Override this method to implement {@link FragmentPagerInterface}.
     */
    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    /**
     * Get notification when the user click on the item. Open the workspace activity with the selected project in the bundle.
     * When the workspace returns, the owner is told to reload the projects.
     *
     * @param project Project selected in the view.
     * @see Project
     * @see WorkspaceActivity
     */
    @Override
    public void onSelectClick(@NonNull final Project project) {
        Intent intent = new Intent(this.ctx, WorkspaceActivity.class);
        // The workspace reads the project file path from the "projectname" extra.
        intent.putExtra("projectname", project.getFilename());
        // The request code is matched in onActivityResult to ask the owner to reload the projects.
        startActivityForResult(intent, RESULT_PROJECT);
    }

    /**
     * Get notification when the user click on the item to remove it. Give the possibility to cancel the action or remove the
     * project from the main view.
     *
     * @param project Project selected in the view.
     * @see Project
     */
    @Override
    public void onRemoveClick(@NonNull final Project project) {
        // The confirm dialog opens only when both paths are known, since both files are deleted
        // together when the user confirms.
        if ((project.getFilename() != null) && (project.getThumbFilename() != null)) {
            Util.showMessage(this.ctx, getString(R.string.msg_warning), getString(R.string.msg_sure_delete), getString(R.string.msg_yes), getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File fileProj = new File(project.getFilename());
                    File fileThumb = new File(project.getThumbFilename());
                    // Deleting the files does not touch the adapter, so the refresh after it is
                    // what removes the item from the view.
                    fileProj.delete();
                    fileThumb.delete();
                    refreshProjectInfo();
                }

            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //cancel => no action
                }
            });
        }
    }

    /**
     * Reload the projects.
     */
    public void reload() {
        refreshProjectInfo();
    }

    /**
     * Handle the return of the Workspace, in where the project was modified and need to reload the Main Activity.
     *
     * @param requestCode Code of the request.
     * @param resultCode  Result of the Call.
     * @param intent      Bundle sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any exception here is swallowed; onResume refreshes the list anyway when the fragment
        // comes back.
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Every result with this request code triggers the reload, whatever the result code
            // is.
            switch (requestCode) {
                case RESULT_PROJECT:
                    if (mProjectListener != null) {
                        mProjectListener.reloadProjects();
                    }
                    break;
            }
        } catch (Exception e) {
            // nothing to do check onResume.
        }
    }
}
