/*
 * Passes each color chosen on the layout's color picker straight on to the host activity. onAttach
 * requires the host to implement FontColorListener. onCreateView registers this fragment as the
 * picker's listener. onColorChanged then forwards every color.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.databinding.FragmentFontColorBinding;
import com.bravabex.photo.maskapppremium.entity.TextAttribute;
import com.bravabex.photo.maskapppremium.interfaces.ColorPickerListener;
import com.bravabex.photo.maskapppremium.interfaces.FontColorListener;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;

public class FontColorFragment extends DataBindingFragment<FragmentFontColorBinding> implements FragmentPagerInterface, ColorPickerListener {

    Context mContext;
    FontColorListener mFontColorListener;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
        try
        {
            // The host activity must implement FontColorListener, or attaching fails with a
            // ClassCastException naming the host.
            mFontColorListener = (FontColorListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString()+ " must implement FontColorListener");
        }
    }
    /**
     * Replaces the stored context; onAttach sets the stored context again whenever the fragment
     * attaches.
     */
    public void setContext(Context ctx)
    {
        mContext = ctx;
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState)
    {
        // Registers this fragment so the picker's color changes reach onColorChanged.
        mBinding.pickColor.setOnColorPickerListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_font_color;
    }

    @Override
    public String getName() {
        // This page gives no name and is identified by the icon resources returned below.
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_action_font_color;
    }
    @Override
    public int getIconSelected()
    {
        return R.drawable.ic_action_font_color_selected;
    }

    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    TextAttribute mTextAttribute;

    public void setTextAttribute(TextAttribute textAttribute)
    {
        // The attribute is stored here and then passed on to refreshColorStatus.
        mTextAttribute = textAttribute;

        refreshColorStatus();
    }
    private void refreshColorStatus()
    {
    }

    @Override
    public void onColorChanged(int color) {
        // Every color change is forwarded as it comes, with no filtering or deduplication.
        if(mFontColorListener!=null)
        {
            mFontColorListener.onFontColor(color);
        }
    }

    /**
     * The picker's touch start and stop events need no handling; only color changes are passed on.
     */
    @Override
    public void onStartTrackingTouch() {

    }

    @Override
    public void onStopTrackingTouch() {

    }
}
