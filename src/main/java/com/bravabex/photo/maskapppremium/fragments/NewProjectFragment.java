/*
 * Offers the ways to start a project: the workspace editor, the assisted editor, the collage
 * screen, and a tutorial link opened in another app. Each card logs an analytics event through
 * Util before acting. The editors are started for a result, and onActivityResult asks the host to
 * reload its projects when one returns; the host must implement both CoordinatorGetter and
 * ProjectListener. The class also serves as a pager page through FragmentPagerInterface, supplying
 * its title and icons.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.activities.CollageActivity;
import com.bravabex.photo.maskapppremium.activities.EasyActivity;
import com.bravabex.photo.maskapppremium.activities.WorkspaceActivity;
import com.bravabex.photo.maskapppremium.databinding.FragmentProjectNewBinding;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;
import com.bravabex.photo.maskapppremium.interfaces.ProjectListener;
import com.bravabex.photo.maskapppremium.misc.Util;

public class NewProjectFragment extends DataBindingFragment<FragmentProjectNewBinding> implements FragmentPagerInterface {

    /**
     * Request codes passed by open and matched in onActivityResult. Both editors share
     * RESULT_PROJECT, so either one returning triggers a reload.
     */
    static final int RESULT_PROJECT = 1;
    static final int RESULT_COLLAGE = 2;
    private ProjectListener mNewProjectListener;
    private CoordinatorGetter mCoordinatorGetter;
    ProgressDialog progressDialog;
    Handler handler;
    private Context ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ctx = context;
        // This cast sits outside the try block, so a host without CoordinatorGetter fails with a
        // plain ClassCastException before the listener check runs.
        this.mCoordinatorGetter = (CoordinatorGetter) context;
        progressDialog = new ProgressDialog(getActivity());
        handler = new Handler();
        try {
            mNewProjectListener = (ProjectListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NewProjectListener");
        }
    }

    /**
     * Lets a caller supply the context before onAttach runs; getName and the click handlers depend
     * on ctx being set.
     */
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {

        // The context is cast to Activity for the analytics call, which relies on ctx being the
        // host activity set in onAttach.
        mBinding.cvAdvanced.setOnClickListener((v) -> {
            Util.fireAnalytcsEvent((Activity)ctx, "MaskApp", "NewProject","Expert");
            open(open_action.open_free);
        });
        mBinding.cvAssisted.setOnClickListener((v) -> {
            Util.fireAnalytcsEvent((Activity)ctx, "MaskApp", "NewProject","Wizard");
            open(open_action.open_wizard);
        });
        mBinding.cvLayout.setOnClickListener((v) -> {
            Util.fireAnalytcsEvent((Activity)ctx, "MaskApp", "NewProject","Collage");
            open(open_action.open_layout);
        });

        mBinding.cvTutorial.setOnClickListener((v) -> {
            Util.fireAnalytcsEvent((Activity)ctx, "MaskApp", "NewProject","Tutorial");

            // Handed to whatever app handles ACTION_VIEW for this link. No result is expected, so
            // it is started without a request code.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PL0000000000000000000000000000000"));
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_project_new;
    }

    @Override
    public String getName() {
        // Reads ctx, so it needs onAttach or setCtx to have run first.
        return ctx.getString(R.string.msg_project_new);
    }

    @Override
    public int getIcon() {
        // Both icon getters return 0, which is never a valid Android resource id, so this page
        // supplies no icon.
        return 0;
    }

    @Override
    public int getIconSelected() {
        return 0;
    }

    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // For project requests, result code 10 leaves the list alone and any other code
            // reloads it. For example, a back press returns RESULT_CANCELED (0), which is not 10,
            // so the projects are reloaded. Collage results change nothing.
            switch (requestCode) {
                case RESULT_PROJECT:
                    if (resultCode == 10) {
                    } else {
                        if (mNewProjectListener != null) {
                            mNewProjectListener.reloadProjects();
                        }
                    }
                    break;
                case RESULT_COLLAGE:

                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every case launches its screen from ctx; open_none has no case and launches nothing.
     */
    public void open(open_action action) {
        Intent intent;

        switch (action) {
            case open_free:
                intent = new Intent(ctx, WorkspaceActivity.class);
                startActivityForResult(intent, RESULT_PROJECT);
                break;
            case open_wizard:
                intent = new Intent(ctx, EasyActivity.class);
                startActivityForResult(intent, RESULT_PROJECT);
                break;
            case open_layout:
                intent = new Intent(ctx, CollageActivity.class);
                startActivityForResult(intent, RESULT_COLLAGE);
                break;
        }


    }

    /**
     * The click handlers here pass only open_free, open_wizard and open_layout.
     */
    private enum open_action{
        open_none,
        open_free,
        open_wizard,
        open_layout

    }

}
