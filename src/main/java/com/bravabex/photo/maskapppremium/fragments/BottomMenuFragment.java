/*
 * Runs the bottom toolbar for a WorkspaceView. It has an add button that opens a sheet of add
 * actions, a tool button that shows the current tool icon and opens an edit sheet, and a
 * pen-settings button that reveals seek bars for pen radius and offset. The chosen sheet item ids
 * go to the host activity, which onAttach requires to implement BottomMenuListener.
 * setWorkspaceView must be called before any tap or seek change. refreshBottomMenu, which also
 * runs on every resume, sets the icons from the first current bitmap's mode. One Handler-posted
 * runnable hides the seek panel 3000 ms after the last pen interaction, and each interaction
 * restarts that countdown.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.cocosw.bottomsheet.BottomSheet;
import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;
import com.bravabex.photo.maskapppremium.databinding.FragmentBottomMenuBinding;
import com.bravabex.photo.maskapppremium.entity.BitmapLevel;
import com.bravabex.photo.maskapppremium.interfaces.BottomMenuListener;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;

public class BottomMenuFragment extends DataBindingFragment<FragmentBottomMenuBinding>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Milliseconds the pen seek panel stays visible after the last pen interaction. It is not
     * final, so code in this package can change it.
     */
    static int TIME_PERSISTENT_PEN_SETTINGS = 3000;
    /**
     * The two edit sheet menus are read only when openEditBottomMenu runs, so the setters affect
     * only sheets opened later.
     */
    private int mMenuSingleRes = R.menu.menu_workspace_edit_singleselect;
    private int mMenuMultiRes = R.menu.menu_workspace_edit_multiselect;
    /**
     * Read only in onCreateView, so setMenuAddVisible must be called before the view is created to
     * have any effect.
     */
    private boolean mMenuAddVisible = true;
    private CoordinatorGetter mCoordinatorGetter;
    private WorkspaceView wksView;
    private BottomMenuListener nMenuBottomListener;
    private Context mContext;
    private Handler mHandler;
    /**
     * A single instance is shared by onClick, changeToolMode and onProgressChanged.
     * removeCallbacks therefore cancels whichever countdown is pending before a new one is posted.
     */
    private Runnable mHideSeekPenSetting;

    public BottomMenuFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        try {
            // The cast fails at attach time with a clear message if the host does not implement
            // the listener.
            nMenuBottomListener = (BottomMenuListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MenuBottomListener");
        }
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    public void setMenuSingleSelect(int menuRes) {
        mMenuSingleRes = menuRes;
    }

    public void setMenuMultiSelect(int menuRes) {
        mMenuMultiRes = menuRes;
    }

    public void setMenuAddVisible(boolean value) {
        mMenuAddVisible = value;
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {

        mBinding.imgaddmnu.setOnClickListener(this);
        mBinding.imgtoolmenu.setOnClickListener(this);
        mBinding.imgpensettings.setOnClickListener(this);
        // Size runs 0 to 50; onProgressChanged raises 0 to 1, so the pen radius set from this bar
        // is at least 1.
        mBinding.seekSize.setMax(50);
        mBinding.seekSize.setOnSeekBarChangeListener(this);
        mBinding.seekOffset.setMax(100);
        mBinding.seekOffset.setOnSeekBarChangeListener(this);

        // The Handler binds to the looper of the thread creating the view, which is the main
        // thread, so the runnable may change views.
        mHandler = new Handler();
        mHideSeekPenSetting = new Runnable() {
            @Override
            public void run() {
                // Hides only the seek panel; the pen-settings button keeps whatever visibility
                // changeToolMode gave it.
                if (mBinding.laySeek != null) {
                    mBinding.laySeek.setVisibility(View.GONE);
                }
            }
        };

        if (mMenuAddVisible) mBinding.imgaddmnu.setVisibility(View.VISIBLE);
        else mBinding.imgaddmnu.setVisibility(View.GONE);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Rerunning on resume keeps the tool icon in step with workspace changes made while this
        // fragment was paused.
        refreshBottomMenu();
    }

    public void refreshBottomMenu()
    {
        // Returns without changes until both the binding exists and setWorkspaceView has been
        // called.
        if (mBinding!=null && wksView!=null)
            {
                // With no current bitmap, both buttons become INVISIBLE and keep their layout
                // space. Otherwise only the first bitmap's mode counts: for example, tools_paint
                // shows the brush icon and the pen button.
                if (wksView.getCurrentBitmap().size() == 0) {
                    mBinding.imgtoolmenu.setVisibility(View.INVISIBLE);
                    mBinding.imgpensettings.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.imgtoolmenu.setVisibility(View.VISIBLE);
                    changeToolMode(wksView.getCurrentBitmap().get(0).getMode());
                }
        }
    }

    public void setWorkspaceView(WorkspaceView view) {
        wksView = view;
    }

    public void hide() {
        // A view animation alone does not change visibility, so the end callback sets INVISIBLE to
        // keep the bar hidden after the fade.
        Animation a = AnimationUtils.loadAnimation(mContext, R.anim.fadeout_anim);
        a.setStartOffset(0);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBinding.bottomMenu.setVisibility(View.INVISIBLE);
            }
        });
        mBinding.bottomMenu.startAnimation(a);
    }

    public void show() {
        // Sets VISIBLE when the fade-in ends, which undoes the INVISIBLE state left by hide.
        Animation a = AnimationUtils.loadAnimation(mContext, R.anim.fadein_anim);
        a.setStartOffset(0);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBinding.bottomMenu.setVisibility(View.VISIBLE);
            }
        });
        mBinding.bottomMenu.startAnimation(a);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_bottom_menu;
    }

    public void openAddBottomMenu(View view) {
        // The tapped item id from menu_workspace_add is passed unchanged to onMenuAddClick.
        new BottomSheet.Builder(getActivity())
                .title(getString(R.string.msg_add_image))
                .sheet(R.menu.menu_workspace_add)
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (nMenuBottomListener != null)
                            nMenuBottomListener.onMenuAddClick(which);
                    }
                }).show();
    }

    /**
     * Exactly one selected item uses the single-select sheet; zero or several use the multi-select
     * sheet. Both report the tapped item id through onMenuEditClick.
     */
    public void openEditBottomMenu(View view) {
        if (wksView.getIndexSelected().size() == 1) {
            new BottomSheet.Builder(getActivity())
                    .title(getString(R.string.msg_edit))
                    .sheet(mMenuSingleRes)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (nMenuBottomListener != null)
                                nMenuBottomListener.onMenuEditClick(which);
                        }
                    }).show();
        } else {
            new BottomSheet.Builder(getActivity())
                    .title(getString(R.string.msg_edit))
                    .sheet(mMenuMultiRes)
                    .listener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (nMenuBottomListener != null)
                                nMenuBottomListener.onMenuEditClick(which);
                        }
                    }).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the tapped view by identity against the bound views; each view matches at most
        // one branch.
        if (view == mBinding.imgaddmnu) {
            openAddBottomMenu(view);
        }
        if (view == mBinding.imgtoolmenu) {
            openEditBottomMenu(view);
        }
        // Shows the pen preview, opens the panel, moves both bars to the workspace's current
        // values and restarts the hide countdown.
        if (view == mBinding.imgpensettings) {
            wksView.showPen();
            mBinding.laySeek.setVisibility(View.VISIBLE);
            // When this changes a bar's position, onProgressChanged fires with fromUser false and
            // writes the same value back to the workspace.
            mBinding.seekSize.setProgress(wksView.getPenRadius());
            mBinding.seekOffset.setProgress(wksView.getPenOffset());
            mHandler.removeCallbacks(mHideSeekPenSetting);
            mHandler.postDelayed(mHideSeekPenSetting, TIME_PERSISTENT_PEN_SETTINGS);
        }
    }

    /**
     * Hides the pen button and the panel first, so only tools_paint and tools_clear bring the
     * button back. A null mode throws NullPointerException at the switch.
     */
    public void changeToolMode(BitmapLevel.tools_type mode) {
        mBinding.imgpensettings.setVisibility(View.GONE);
        mBinding.laySeek.setVisibility(View.GONE);
        switch (mode) {
            case tools_nothing:
                // Clears the icon, since no tool is active.
                mBinding.imgtoolmenu.setImageBitmap(null);
                break;
            case tools_move:
                mBinding.imgtoolmenu.setImageResource(R.drawable.ic_resize_rotate);
                break;
            case tools_movex:
                mBinding.imgtoolmenu.setImageResource(R.drawable.ic_resize_x);
                break;
            case tools_movey:
                mBinding.imgtoolmenu.setImageResource(R.drawable.ic_resize_y);
                break;
            case tools_paint:
                mBinding.imgtoolmenu.setImageResource(R.drawable.ic_brush);
                mBinding.imgpensettings.setVisibility(View.VISIBLE);
                // Restarts the hide countdown whenever a pen-based tool is selected.
                mHandler.removeCallbacks(mHideSeekPenSetting);
                mHandler.postDelayed(mHideSeekPenSetting, TIME_PERSISTENT_PEN_SETTINGS);
                break;
            case tools_clear:
                mBinding.imgtoolmenu.setImageResource(R.drawable.ic_clear);
                mBinding.imgpensettings.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(mHideSeekPenSetting);
                mHandler.postDelayed(mHideSeekPenSetting, TIME_PERSISTENT_PEN_SETTINGS);
                break;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar == mBinding.seekSize) {
            // For example, a drag to 0 snaps the bar to 1 and sets radius 1. The setProgress(1)
            // call re-enters this method with 1, which passes the check.
            if (i <= 0) {
                i = 1;
                mBinding.seekSize.setProgress(1);
            }
            wksView.setPenRadius(i);
            // Each change redraws the pen preview and restarts the countdown, so the panel stays
            // open while the user drags.
            wksView.showPen();
            mHandler.removeCallbacks(mHideSeekPenSetting);
            mHandler.postDelayed(mHideSeekPenSetting, TIME_PERSISTENT_PEN_SETTINGS);
        }
        if (seekBar == mBinding.seekOffset) {
            if (i <= 0) {
                i = 1;
                mBinding.seekOffset.setProgress(0);
            }
            wksView.setPenOffset(i);
            wksView.showPen();
            mHandler.removeCallbacks(mHideSeekPenSetting);
            mHandler.postDelayed(mHideSeekPenSetting, TIME_PERSISTENT_PEN_SETTINGS);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
