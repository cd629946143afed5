/*
 * Shows one thumbnail button per layer of a WorkspaceView and lets the user change which layers
 * are selected. refreshLayers removes the buttons it added before, rebuilds them from
 * wksView.getLayers() and refills currentLayerSelected from each layer's isSelect flag. Tapping a
 * button selects only that layer, a long press adds or removes it, and the check box selects or
 * clears all. Each change goes to wksView first, then to the host activity through
 * MenuLayersListener, and then the row is rebuilt. setWorkspaceView must be called before
 * onResume, since refreshLayers reads wksView.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuLayersBinding;
import com.bravabex.photo.maskapppremium.entity.BitmapLevel;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuLayersListener;
import com.bravabex.photo.maskapppremium.misc.Util;

import java.util.ArrayList;
import java.util.List;

public class MenuLayersFragment  extends DataBindingFragment<FragmentMenuLayersBinding> implements
        View.OnClickListener {


    CoordinatorGetter mCoordinatorGetter;
    Context mContext;

    /**
     * The host activity, set in onAttach; attaching fails if it does not implement
     * MenuLayersListener.
     */
    MenuLayersListener menuLayersListener;
    WorkspaceView wksView;
    /**
     * Buttons added by refreshLayers, kept so that the next refresh can remove them from
     * layoutLayer.
     */
    List<View> layersView;
    /**
     * Indices of the selected layers; the same list object goes to wksView and to the listener,
     * and refreshLayers clears it and refills it from the layers' flags.
     */
    List<Integer> currentLayerSelected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        try {
            menuLayersListener = (MenuLayersListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MenuLayersListener");
        }
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        mBinding.chkSelectAll.setOnClickListener(this);

        layersView = new ArrayList<View>();
        currentLayerSelected = new ArrayList<Integer>();
        // Hidden until refreshLayers finds at least one layer.
        mBinding.chkSelectAll.setVisibility(View.INVISIBLE);




    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds on every resume so the row matches the workspace's current layers.
        refreshLayers();
    }

    public void setWorkspaceView(WorkspaceView wksView) {
        this.wksView = wksView;
    }
    /**
     * Fades backmenu out and makes it invisible when the animation ends; if loading or starting
     * the animation throws, the view is hidden at once, and any further failure is ignored.
     */
    public void hide() {
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fadeout_anim);
            animation.setStartOffset(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBinding.backmenu.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mBinding.backmenu.startAnimation(animation);
        } catch (Exception ex) {
            try {
                mBinding.backmenu.setVisibility(View.INVISIBLE);
            } catch (Exception ex1) {
            }
        }
    }
    /**
     * Fades backmenu in; any exception is swallowed, so show does nothing when the binding is not
     * ready.
     */
    public void show() {
        try {
            // An invisible view draws no animation and never ends one, so it is shown first.
            mBinding.backmenu.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fadein_anim);
            animation.setStartOffset(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mBinding.backmenu.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mBinding.backmenu.startAnimation(animation);
        } catch (Exception ex) {
        }
    }




    /**
     * overriding to pass layout res to abstract calss for data binding the views
     *
     * @return layout resource id
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_layers;
    }

    public void refreshLayers() {
        // The list is rebuilt below from the layers' isSelect flags, so a selection only survives
        // here if wksView reports it.
        currentLayerSelected.clear();
        //removeAll
        for (int i = 0; i < layersView.size(); i++) {
            // Only the buttons this fragment added are removed, so other children of layoutLayer
            // stay in place.
            mBinding.layoutLayer.removeView(layersView.get(i));
        }
        //addAll
        for (int i = 0; i < wksView.getLayers().size(); i++) {
            ImageView layerBtn = new ImageView(mContext);
            // Captured as a final copy so that each button's listeners keep their own layer index.
            final int index = i;
            layerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if (menuLayersListener!=null) {
                       // A tap replaces the whole selection with this one layer.
                       currentLayerSelected.clear();
                       currentLayerSelected.add(index);
                       wksView.setSelectedBitmap(currentLayerSelected);
                       menuLayersListener.onLayerSelected(currentLayerSelected);
                       // Rebuilding right away redraws the outlines and refills
                       // currentLayerSelected from the layers' flags as wksView now reports them.
                       refreshLayers();
                   }

                }
            });
            layerBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (menuLayersListener!=null) {
                        if (currentLayerSelected.contains(index)) {
                            // indexOf finds the position of the boxed value, and remove(int) then
                            // removes by that position. With [2, 0] selected, long-pressing layer
                            // 0 gives indexOf 1 and leaves [2], while remove(0) would have dropped
                            // layer 2.
                            currentLayerSelected.remove(currentLayerSelected.indexOf(index));
                        } else {
                            currentLayerSelected.add(index);
                        }
                        wksView.setSelectedBitmap(currentLayerSelected);
                        menuLayersListener.onLayerSelected(currentLayerSelected);
                        refreshLayers();
                    }
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
            Bitmap bmp = wksView.getLayers().get(i).getThumbnail();
            // A layer without a thumbnail gets a 20 by 20 placeholder outlined in red.
            if (bmp == null) {
                bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                Canvas canvbmp = new Canvas(bmp);
                Paint selPaintbmp = new Paint();
                selPaintbmp.setStrokeWidth((int) Util.pxFromDp(mContext, 4));
                selPaintbmp.setColor(Color.argb(255, 255, 0, 0));
                selPaintbmp.setStyle(Paint.Style.STROKE);
                canvbmp.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), selPaintbmp);
            }
            // Selected layers are counted here and get an outline in the accent color.
            if (wksView.getLayers().get(i).isSelect() == true) {
                currentLayerSelected.add(i);
                // The selection outline is drawn on a copy: the thumbnail can be the layer's own
                // picture (a small unchanged one), which must stay unmarked.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canv = new Canvas(bmp);
                Paint selPaint = new Paint();
                selPaint.setStrokeWidth((int) Util.pxFromDp(mContext, 4));
                selPaint.setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorAccent, null));
                selPaint.setStyle(Paint.Style.STROKE);
                canv.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), selPaint);
            }

            layerBtn.setImageBitmap(bmp);
            // Each button is 50 dp square; the margins are raw pixels, since setMargins takes
            // pixels.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((int) Util.pxFromDp(mContext, 50), (int) Util.pxFromDp(mContext, 50));
            parms.setMargins(10, 10, 10, 10);
            layerBtn.setLayoutParams(parms);


            mBinding.layoutLayer.addView(layerBtn);
            layersView.add(layerBtn);
        }

        // The box is checked only when every layer is selected; with no layers, 0 equals 0 so it
        // is checked, but it is then hidden.
        mBinding.chkSelectAll.setChecked(currentLayerSelected.size() == wksView.getLayers().size());
        if (wksView.getLayers().size() > 0) {
            mBinding.chkSelectAll.setVisibility(View.VISIBLE);
        } else {
            mBinding.chkSelectAll.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the select-all box is registered with this listener, in onCreateView.
        if (view==mBinding.chkSelectAll) {
            if (menuLayersListener!=null) {
                // isChecked already reflects the click, so checked means the user has just chosen
                // select all.
                if (mBinding.chkSelectAll.isChecked() == true) {
                    wksView.selectAll();
                    // Selecting all also switches the workspace to the move tool; deselecting
                    // leaves the tool as it is.
                    wksView.setMode(BitmapLevel.tools_type.tools_move);
                    menuLayersListener.onLayerSelectedAll();
                } else {
                    wksView.deselectAll();
                    menuLayersListener.onLayerDeselectedAll();
                }
                // The rebuild sets the box again from the layers' flags, so it shows what wksView
                // actually selected.
                refreshLayers();
            }

        }

    }



}
