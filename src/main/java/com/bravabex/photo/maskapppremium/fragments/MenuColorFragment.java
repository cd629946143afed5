/*
 * Shows a colour menu whose colour picker and four seek bars (brightness, contrast, saturation,
 * alpha) edit the ColorParameter of every BitmapLevel in the workspace view's current bitmap list.
 * setWorkspaceView must be called before the fragment resumes, because onResume runs
 * initChangeColorlMenu, which reads wksView at once. That method seeds the controls from the first
 * level, then installs listeners that write each user change to all levels and invalidate the view
 * so it redraws. Touching any control dims the back button until the touch ends, and pressing the
 * back button asks the host activity, through MenuColorListener, to close the menu.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuColorBinding;
import com.bravabex.photo.maskapppremium.entity.BitmapLevel;
import com.bravabex.photo.maskapppremium.entity.ColorParameter;
import com.bravabex.photo.maskapppremium.interfaces.ColorPickerListener;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuColorListener;

public class MenuColorFragment extends DataBindingFragment<FragmentMenuColorBinding> implements View.OnClickListener {

    Context mContext;
    MenuColorListener nMenuColorListener;
    CoordinatorGetter mCoordinatorGetter;
    /**
     * Workspace whose current bitmap list every control reads from and writes to; it has no null
     * check before use.
     */
    WorkspaceView wksView;

    /**
     * Requires the host to implement MenuColorListener; a failed cast is rethrown with the host's
     * name, so attaching to any other host fails immediately.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        try {
            nMenuColorListener = (MenuColorListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MenuColorListener");
        }
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    /**
     * Left empty: all wiring happens in onResume, so it is redone each time the fragment comes
     * back.
     */
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Re-seeding on every resume keeps the bars in step with whichever levels are current at that
     * moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        initChangeColorlMenu();
    }

    public void setWorkspaceView(WorkspaceView wksView) {
        this.wksView = wksView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_color;
    }

    /**
     * Does nothing until mBinding exists. The controls are seeded only when at least one level is
     * present, but the listeners are installed either way.
     */
    public void initChangeColorlMenu() {
        if (mBinding != null) {
            // With an empty list the bars keep whatever max and progress they had before.
            if (wksView.getCurrentBitmap().size() > 0) {
                // 0..255 on the bars maps to -127..128 for the three centred values, so progress
                // 127 means 0; a brightness of -27 shows as 100.
                mBinding.seekBrithness.setMax(255);
                mBinding.seekContrast.setMax(255);
                mBinding.seekSaturation.setMax(255);
                mBinding.seekBarAlpha.setMax(255);

                // brightness, contrast and saturation are stored centred on 0; the bars show them shifted by 127
                BitmapLevel bl = wksView.getCurrentBitmap().get(0);
                ColorParameter cp = bl.getColorParameter();
                mBinding.seekBrithness.setProgress(cp.getBrightness() + 127);
                mBinding.seekContrast.setProgress(cp.getContrast() + 127);
                mBinding.seekSaturation.setProgress(cp.getSaturation() + 127);
                // Alpha is not shifted: the stored value and the bar progress share the 0..255
                // range.
                mBinding.seekBarAlpha.setProgress(cp.getAlpha());

                // The picker starts at the first level's colour, although a change is written to
                // all levels.
                mBinding.imgColorView.setColor(cp.getColor());
            }

            mBinding.backmenu.setOnClickListener(this);

            // A picked colour is written to every level, and a single invalidate after the loop
            // redraws the workspace once.
            mBinding.imgColorView.setOnColorPickerListener(new ColorPickerListener() {
                @Override
                public void onColorChanged(int newColor) {
                    if (wksView.getCurrentBitmap() != null) {
                        for (int i = 0; i < wksView.getCurrentBitmap().size(); i++) {
                            ColorParameter cp = wksView.getCurrentBitmap().get(i).getColorParameter();
                            cp.setColor(newColor);
                            wksView.getCurrentBitmap().get(i).setColorParameter(cp);
                        }
                        wksView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch() {
                    // Dims the back button while the picker is being dragged; onStopTrackingTouch
                    // restores full opacity.
                    mBinding.backmenu.setAlpha(0.2f);
                }

                @Override
                public void onStopTrackingTouch() {
                    mBinding.backmenu.setAlpha(1f);
                }
            });

            mBinding.seekBrithness.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // fromUser separates drags from programmatic setProgress calls; only
                            // drags change the levels.
                            if (fromUser) {
                                if (wksView.getCurrentBitmap() != null) {
                                    for (int i = 0; i < wksView.getCurrentBitmap().size(); i++) {
                                        ColorParameter cp = wksView.getCurrentBitmap().get(i).getColorParameter();
                                        // Undoes the display shift: progress 0 stores -127, 200
                                        // stores 73, and 255 stores 128.
                                        cp.setBrightness(progress - 127);
                                        wksView.getCurrentBitmap().get(i).setColorParameter(cp);
                                    }
                                    wksView.invalidate();
                                }
                            } else {
                                // On a programmatic change the bar is set back to the first
                                // level's stored brightness plus 127, so it mirrors the model;
                                // get(0) needs at least one level.
                                ColorParameter cp = wksView.getCurrentBitmap().get(0).getColorParameter();
                                mBinding.seekBrithness.setProgress(cp.getBrightness() + 127);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(0.2f);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(1f);
                        }
                    }
            );

            mBinding.seekContrast.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (wksView.getCurrentBitmap() != null) {
                                    for (int i = 0; i < wksView.getCurrentBitmap().size(); i++) {
                                        ColorParameter cp = wksView.getCurrentBitmap().get(i).getColorParameter();
                                        // Same shift as brightness: progress minus 127 is stored
                                        // on every level.
                                        cp.setContrast(progress - 127);
                                        wksView.getCurrentBitmap().get(i).setColorParameter(cp);
                                    }
                                    wksView.invalidate();
                                }
                            } else {
                                // Programmatic changes snap the bar back to the first level's
                                // contrast, shifted by 127.
                                ColorParameter cp = wksView.getCurrentBitmap().get(0).getColorParameter();
                                mBinding.seekContrast.setProgress(cp.getContrast() + 127);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(0.2f);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(1f);
                        }
                    }
            );

            mBinding.seekSaturation.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                if (wksView.getCurrentBitmap() != null) {
                                    for (int i = 0; i < wksView.getCurrentBitmap().size(); i++) {
                                        ColorParameter cp = wksView.getCurrentBitmap().get(i).getColorParameter();
                                        // Saturation is stored as progress minus 127 on every
                                        // level, like brightness and contrast.
                                        cp.setSaturation(progress - 127);
                                        wksView.getCurrentBitmap().get(i).setColorParameter(cp);
                                    }
                                    wksView.invalidate();
                                }
                            } else {
                                // Programmatic changes snap the bar back to the first level's
                                // saturation, shifted by 127.
                                ColorParameter cp = wksView.getCurrentBitmap().get(0).getColorParameter();
                                mBinding.seekSaturation.setProgress(cp.getSaturation() + 127);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(0.2f);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(1f);
                        }
                    }
            );

            mBinding.seekBarAlpha.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                // Alpha is written only when the list holds at least one level,
                                // and the raw 0..255 progress is stored.
                                if (wksView.getCurrentBitmap().size() > 0) {
                                    for (int i = 0; i < wksView.getCurrentBitmap().size(); i++) {
                                        ColorParameter cp = wksView.getCurrentBitmap().get(i).getColorParameter();
                                        cp.setAlpha(progress);
                                        wksView.getCurrentBitmap().get(i).setColorParameter(cp);
                                    }
                                    wksView.invalidate();
                                }
                            } else {
                                // Programmatic changes restore the first level's alpha with no
                                // offset.
                                ColorParameter cp = wksView.getCurrentBitmap().get(0).getColorParameter();
                                mBinding.seekBarAlpha.setProgress(cp.getAlpha());
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(0.2f);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            mBinding.backmenu.setAlpha(1f);
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View view) {
        // The listener is set only in onAttach, so this checks it before asking the host to close
        // the menu.
        if (nMenuColorListener != null) {
            nMenuColorListener.onCloseMenuColor();
        }
    }

}
