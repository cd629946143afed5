/*
 * Shows a grid of background choices and a border-size seek bar, and reports every pick to the
 * host activity through MenuBackgroundListener. onAttach stores the context and casts it to the
 * listener. onCreateView wires the close button, an empty grid adapter and the seek bar. onResume
 * builds the tile list and fills the adapter with it, and onItemClick maps a grid position back to
 * that same list. The border visibility and the starting size come from setters and are read only
 * when onCreateView runs, so callers must set them before the view is created.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.BackgroundListAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuBackgroundBinding;
import com.bravabex.photo.maskapppremium.entity.BackTilesItem;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuBackgroundListener;

import java.util.ArrayList;
import java.util.List;

public class MenuBackgroundFragment extends DataBindingFragment<FragmentMenuBackgroundBinding> implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The host activity itself, set in onAttach; every call site checks it for null before using
     * it.
     */
    MenuBackgroundListener nMenuBackgroundListener;
    CoordinatorGetter mCoordinatorGetter;
    Context mContext;

    /**
     * The list built by the latest onResume. onItemClick indexes it by grid position, so it must
     * hold the same items in the same order as the adapter.
     */
    List<BackTilesItem> mBackRes;
    BackgroundListAdapter mBackgroundListadapter;
    /**
     * Both border fields are written by the public setters and read only once, in onCreateView;
     * changing them afterwards has no effect on a view that already exists.
     */
    boolean borderSizeVisible = false;
    int mBorderSize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        try {
            // A host that does not implement the interface fails here, and the exception is
            // rethrown with a message that names the offending context.
            nMenuBackgroundListener = (MenuBackgroundListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MenuBackgroundListener");
        }
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        mBinding.backmenu.setOnClickListener(this);

        // The adapter starts empty; onResume supplies its items, so the grid shows nothing until
        // the fragment resumes.
        mBackgroundListadapter = new BackgroundListAdapter(mContext, R.layout.item_background_image, new ArrayList<>());
        mBinding.gvBackTiles.setAdapter(mBackgroundListadapter);
        mBinding.gvBackTiles.setOnItemClickListener(this);

        // Progress runs from 0 to 30, and SeekBar clamps a stored mBorderSize outside that range
        // into it.
        mBinding.seekBorderSize.setMax(30);
        // The progress is set before the change listener is attached, so restoring the saved size
        // does not send an onBorderSize callback.
        mBinding.seekBorderSize.setProgress(mBorderSize);
        mBinding.seekBorderSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for programmatic changes alike, so the host receives
                // each intermediate value while the thumb moves.
                if (nMenuBackgroundListener != null)
                    nMenuBackgroundListener.onBorderSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Visibility is decided once, from the flag as it stood when the view was created.
        if (borderSizeVisible)
            mBinding.relBorderSize.setVisibility(View.VISIBLE);
        else
            mBinding.relBorderSize.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole list, including every tile bitmap, is decoded again on each resume.
        mBackRes = loadBackgroundTiles();
        // Replace the previous contents so positions keep matching mBackRes
        mBackgroundListadapter.clear();
        mBackgroundListadapter.addAll(mBackRes);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_background;
    }

    @Override
    public void onClick(View v) {
        // Any click on the back-menu view closes the menu through the host; no other view
        // registers this fragment as its click listener.
        if (nMenuBackgroundListener != null)
            nMenuBackgroundListener.onCloseMenuBackground();
    }

    /**
     * Takes effect only if called before onCreateView.
     */
    public void setBorderVisible(boolean value) {
        borderSizeVisible = value;
    }

    /**
     * Sets the seek bar's starting progress; like the flag above, it must be set before the view
     * is built.
     */
    public void setBorderSize(int value) {
        mBorderSize = value;
    }

    /**
     * Builds the choices in a fixed order that the grid positions depend on: index 0 is the
     * transparent colour, 1 to 29 are bitmap tiles, 30 to 43 are the fourteen gradients, and 44 to
     * 54 are the eleven plain colours, 55 items in all.
     */
    private List<BackTilesItem> loadBackgroundTiles() {
        List<BackTilesItem> resFilters = new ArrayList<>();
        int res;
        BackTilesItem backTile;
        BitmapDrawable navigationBackground;

        backTile = new BackTilesItem();
        backTile.setBackType(BackTilesItem.back_type.color_type);
        // This is a colour resource id, not an ARGB value, as are the plain colours at the end.
        backTile.setColor(R.color.backTransparent);
        resFilters.add(backTile);

        // The loop runs with i from 1 to 29, so it looks up drawables named tiles1 through tiles29
        // by name at run time; getIdentifier returns 0 when no drawable has that name.
        for (int i = 1; i < 30; i++) {
            String fileName = "tiles" + Integer.toString(i);
            res = mContext.getResources().getIdentifier(fileName, "drawable", mContext.getPackageName());
            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.tiles_type);
            navigationBackground = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getContext().getResources(), res));
            // Repeating on both axes makes the small bitmap fill any area by tiling instead of
            // stretching.
            navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            backTile.setDrawable(navigationBackground);
            // The resource id is kept alongside the decoded drawable, so a receiver can use either
            // one.
            backTile.setResTile(res);
            resFilters.add(backTile);
        }

        int[] colors;

        {
            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            // Each gradient keeps its raw ARGB array together with a GradientDrawable built from
            // that array; BL_TR runs the colours from the bottom-left corner to the top-right.
            colors = new int[]{0xFF255779, 0xFF3E7492, 0xFFA6C0CD};
            backTile.setGradientColors(colors);
            GradientDrawable gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF005142,
                    0xFF0FFFB4};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF05F889,
                    0xFF16FFFD};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFFFF555A,
                    0xFFF80EDD};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF07F4F8,
                    0xFFF988FA};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF07F4F8,
                    0xFFC0FA23};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFFF81043,
                    0xFFFAB42B};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFFF81043,
                    0xFFBBE6FA};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFFD92EFF,
                    0xFF1417F8};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFFF812DD,
                    0xFF2F32FA};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF26FABE,
                    0xFF2472F8};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF28FA1E,
                    0xFF78F8F0};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFFC3FAF2,
                    0xFFE9F800};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.gradient_type);
            colors = new int[]{
                    0xFF2F32FA,
                    0xFF2AF8DA};
            backTile.setGradientColors(colors);
            gradientBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            backTile.setGradient(gradientBackground);
            resFilters.add(backTile);

        }

        // These colour resource ids become plain colour tiles in this order, after all the
        // gradients.
        int[] plainColors = {
                R.color.back1, R.color.back2, R.color.back3, R.color.back4,
                R.color.back5, R.color.back6, R.color.back7, R.color.back8,
                R.color.back9, R.color.back10, R.color.back11};
        for (int color : plainColors) {
            backTile = new BackTilesItem();
            backTile.setBackType(BackTilesItem.back_type.color_type);
            backTile.setColor(color);
            resFilters.add(backTile);
        }

        return resFilters;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the tile grid are handled. The position is valid for mBackRes because
        // the adapter was filled from that exact list in onResume.
        if (parent == mBinding.gvBackTiles) {
            if (nMenuBackgroundListener != null)
                nMenuBackgroundListener.onChangeBackground(mBackRes.get(position));
        }
    }
}
