/*
 * Lets the user switch a text shadow on or off and choose one of three alignments. A check image
 * marks each active option, and every tap is reported to the host through FontOptionListener.
 * State lives in four booleans: the shadow flag is independent, while setTextAttribute and onClick
 * keep at most one of the three alignment flags true. setTextAttribute may run before the view
 * exists, so it repaints only when the binding is present, and onResume repaints from the flags
 * each time the page returns.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.databinding.FragmentFontOptionsBinding;
import com.bravabex.photo.maskapppremium.entity.TextAttribute;
import com.bravabex.photo.maskapppremium.interfaces.FontOptionListener;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;

public class FontOptionsFragment extends DataBindingFragment<FragmentFontOptionsBinding> implements FragmentPagerInterface, View.OnClickListener{

    Context mContext;
    FontOptionListener mFontOptionListener;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
        try
        {
            mFontOptionListener= (FontOptionListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString()+ " must implement mFontOptionListener");
        }
    }
    public void setContext(Context ctx)
    {
        mContext = ctx;
    }

    public void setTextAttribute(TextAttribute textAttribute)
    {

        // All three flags are cleared first so that only the matched case ends up true; if the
        // alignment matches no case, all three stay false and refreshOptionStatus leaves the
        // alignment images as they were.
        mAlignRight = false;
        mAlignLeft = false;
        mAlignCenter = false;
        switch (textAttribute.getTextAlign())
        {
            case text_align_right:
                mAlignRight = true;
                break;
            case text_align_left:
                mAlignLeft = true;
                break;
            case text_align_center:
                mAlignCenter = true;
                break;
        }
        mShadow = textAttribute.isShadow();
        // Before the view is created the binding is null, so only the flags are updated here and
        // onResume paints them later.
        if(mBinding!=null)
        {
            refreshOptionStatus();
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
    }
    /**
     * The defaults are no shadow and center alignment, so a fresh fragment shows only the center
     * marker.
     */
    boolean mShadow = false;
    boolean mAlignRight = false;
    boolean mAlignLeft = false;
    boolean mAlignCenter = true;
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState)
    {
        mBinding.layAlignRight.setOnClickListener(this);
        mBinding.layAlignLeft.setOnClickListener(this);
        mBinding.layAlignCenter.setOnClickListener(this);
        mBinding.layShadow.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOptionStatus();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_font_options;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_action_font_settings;
    }
    @Override
    public int getIconSelected()
    {
        return R.drawable.ic_action_font_settings_selected;
    }

    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    @Override
    public void onClick(View v)
    {
        if(v== mBinding.layShadow)
        {
            // The shadow toggles on every tap, and the listener receives the new value each time.
            mShadow = !mShadow;
            if(mShadow)
            {
                mBinding.imvSelectedShadow.setImageResource(R.drawable.ic_action_option_selected);
            }
            else
            {
                mBinding.imvSelectedShadow.setImageBitmap(null);
            }
            if(mFontOptionListener!=null)
            {
                mFontOptionListener.onShadowSelected(mShadow);
            }
        }
        if(v== mBinding.layAlignRight)
        {
            // The flags and images change only when this alignment was not already selected.
            if(!mAlignRight)
            {
                // The flag is known to be false here, so the negation sets it to true.
                mAlignRight =! mAlignRight;
                mAlignLeft = false;
                mAlignCenter = false;
                mBinding.imvSelectedAlignRight.setImageResource(R.drawable.ic_action_option_selected);
                mBinding.imvSelectedAlignLeft.setImageBitmap(null);
                mBinding.imvSelectedAlignCenter.setImageBitmap(null);
            }
            // The listener is told on every tap, including a repeat tap on the alignment that is
            // already selected.
            if(mFontOptionListener!=null)
            {
                mFontOptionListener.onAlignRightSelected();
            }
        }
        if(v== mBinding.layAlignLeft)
        {
            // Same pattern as the right alignment: the state changes only on a new choice, but the
            // listener is always notified.
            if(!mAlignLeft)
            {
                mAlignRight = false;
                mAlignLeft =! mAlignLeft;
                mAlignCenter = false;
                mBinding.imvSelectedAlignRight.setImageBitmap(null);
                mBinding.imvSelectedAlignLeft.setImageResource(R.drawable.ic_action_option_selected);

                mBinding.imvSelectedAlignCenter.setImageBitmap(null);
            }
            if(mFontOptionListener!=null)
            {
                mFontOptionListener.onAlignLeftSelected();
            }
        }
        if(v== mBinding.layAlignCenter)
        {
            // Same pattern again for center: a repeat tap changes no state but still reaches the
            // listener.
            if(!mAlignCenter)
            {
                mAlignRight = false;
                mAlignLeft = false;
                mAlignCenter =! mAlignCenter;
                mBinding.imvSelectedAlignRight.setImageBitmap(null);
                mBinding.imvSelectedAlignLeft.setImageBitmap(null);
                mBinding.imvSelectedAlignCenter.setImageResource(R.drawable.ic_action_option_selected);
            }
            if(mFontOptionListener!=null)
            {
                mFontOptionListener.onAlignCenterSelected();
            }
        }
    }

    /**
     * Repaints every marker from the flags and needs a non-null binding. Each alignment branch
     * sets all three images, so with exactly one flag true, as setTextAttribute and onClick leave
     * it, exactly one alignment marker shows.
     */
    private void refreshOptionStatus()
    {
        if(mShadow)
        {
            mBinding.imvSelectedShadow.setImageResource(R.drawable.ic_action_option_selected);
        }
        else
        {
            mBinding.imvSelectedShadow.setImageBitmap(null);
        }
        if(mAlignRight)
        {
            mBinding.imvSelectedAlignRight.setImageResource(R.drawable.ic_action_option_selected);
            mBinding.imvSelectedAlignLeft.setImageBitmap(null);
            mBinding.imvSelectedAlignCenter.setImageBitmap(null);
        }
        if(mAlignLeft)
        {
            mBinding.imvSelectedAlignRight.setImageBitmap(null);
            mBinding.imvSelectedAlignLeft.setImageResource(R.drawable.ic_action_option_selected);
            mBinding.imvSelectedAlignCenter.setImageBitmap(null);
        }
        if(mAlignCenter)
        {
            mBinding.imvSelectedAlignRight.setImageBitmap(null);
            mBinding.imvSelectedAlignLeft.setImageBitmap(null);
            mBinding.imvSelectedAlignCenter.setImageResource(R.drawable.ic_action_option_selected);
        }
    }
}
