/*
 * Lists the available fonts, marks the one named by the current text attribute, and reports a
 * newly tapped font to the host through FontSelectionListener. onResume reloads the font list from
 * Util, applies the selection and refills the adapter. A tap clears every selection flag, sets the
 * tapped one and notifies both the adapter and the listener. setTextAttribute must have been
 * called before the first resume, because refreshFontStatus reads mTextAttribute as soon as mFonts
 * is loaded.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.FontListAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentFontSelectionBinding;
import com.bravabex.photo.maskapppremium.entity.FontItem;
import com.bravabex.photo.maskapppremium.entity.TextAttribute;
import com.bravabex.photo.maskapppremium.interfaces.FontSelectionListener;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;
import com.bravabex.photo.maskapppremium.misc.Util;

import java.util.ArrayList;
import java.util.List;

public class FontSelectionFragment extends DataBindingFragment<FragmentFontSelectionBinding> implements FragmentPagerInterface, AdapterView.OnItemClickListener{


    Context mContext;
    FontSelectionListener mFontSelectionListener;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
        try
        {
            // The host activity must implement FontSelectionListener, or attaching fails with a
            // ClassCastException naming the host.
            mFontSelectionListener = (FontSelectionListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString()+ " must implement FontSelectionListener");
        }
    }

    public void setContext(Context ctx)
    {
        mContext = ctx;
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    FontListAdapter mFontListadapter;
    List<FontItem> mFonts;
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState)
    {
        // The adapter starts empty and receives the loaded fonts only in onResume.
        mFontListadapter = new FontListAdapter(mContext, R.layout.item_font, new ArrayList<>());
        mBinding.lvFonts.setAdapter(mFontListadapter);
        mBinding.lvFonts.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The font list is rebuilt on every resume and the adapter is cleared before refilling,
        // so repeated resumes never duplicate the rows.
        mFonts = Util.loadFonts("Font example", mContext);

        // Selection flags are set on the freshly loaded items before they go to the adapter, so
        // the rows appear already marked.
        refreshFontStatus();

        mFontListadapter.clear();
        mFontListadapter.addAll(mFonts);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_font_selection;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_action_font_download;
    }

    @Override
    public int getIconSelected()
    {
        return R.drawable.ic_action_font_download_selected;
    }

    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        if(parent==mBinding.lvFonts)
        {
            // The list position indexes mFonts directly, which holds because onResume adds mFonts
            // to the adapter in that order.
            FontItem font = mFonts.get(position);
            // Tapping the font that is already selected does nothing, and the listener is not
            // called.
            if(!font.isSelected())
            {
                for(FontItem fontItem: mFonts)
                {
                    fontItem.setSelected(false);
                }
                font.setSelected(true);

                mFontListadapter.notifyDataSetChanged();

                if(mFontSelectionListener!=null)
                {
                    // The listener receives the tapped font's typeface, index and name.
                    mFontSelectionListener.onFontSelected(font.getTypeface(),mFonts.get(position).getIndex(), mFonts.get(position).getFontName());
                }
            }

        }
    }


    TextAttribute mTextAttribute;

    /**
     * Before the first resume mFonts is null, so the attribute is only stored here and onResume
     * applies it later.
     */
    public void setTextAttribute(TextAttribute textAttribute)
    {
        mTextAttribute = textAttribute;

        refreshFontStatus();
    }


    private void refreshFontStatus()
    {
        if(mFonts!=null)
        {
            for(FontItem fontItem: mFonts)
            {
                fontItem.setSelected(false);
            }
            // Only an index below the list size is looked up; for example, with 5 fonts an index
            // of 5 leaves every font unselected and the adapter is not notified.
            if(mTextAttribute.getFontIndex()<mFonts.size())
            {
                FontItem font = Util.getFontItemFromIndex(mFonts,mTextAttribute.getFontIndex());
                font.setSelected(true);
                // Inside onResume this notifies the adapter while it still holds the previous
                // list, and the new items are added right after.
                mFontListadapter.notifyDataSetChanged();
            }

        }
    }

}
