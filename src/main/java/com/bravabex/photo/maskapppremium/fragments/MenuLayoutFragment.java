/*
 * Shows the collage layouts as tappable thumbnails and passes the chosen one to the hosting
 * activity. onAttach requires the host to be a MenuLayoutListener. onCreateView wires an initially
 * empty adapter and the click handlers, and each onResume refills that adapter from
 * loadLayoutImageThumbnail. Item taps look the entry up in mLayoutThumbs by position, so the list
 * and the adapter must hold the same items in the same order. The back control asks the host to
 * close the menu.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.LayoutThumbsListAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuLayoutBinding;
import com.bravabex.photo.maskapppremium.entity.LayoutThumbItem;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuLayoutListener;
import com.bravabex.photo.maskapppremium.misc.GlobalEnv;

import java.util.ArrayList;
import java.util.List;

public class MenuLayoutFragment extends DataBindingFragment<FragmentMenuLayoutBinding>
        implements View.OnClickListener, AdapterView.OnItemClickListener{


    CoordinatorGetter mCoordinatorGetter;
    /**
     * Host activity, cast in onAttach; both click handlers report through it and skip the call
     * when it is null.
     */
    MenuLayoutListener nMenuLayoutListener;
    Context mContext;
    Bitmap mSrcBitmap;
    /**
     * Rebuilt on every resume. onItemClick reads it by adapter position, so its contents and order
     * must match what the adapter holds.
     */
    List<LayoutThumbItem> mLayoutThumbs;
    LayoutThumbsListAdapter mLayoutThumbsListadapter;

    /**
     * Keeps the context for the adapter. If the host does not implement MenuLayoutListener, it
     * fails at once with a ClassCastException naming the host, so later callbacks always have a
     * listener to reach.
     */
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mContext = ctx;
        try {
            nMenuLayoutListener = (MenuLayoutListener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + " must implement MenuLayoutListener");
        }
    }

    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        mSrcBitmap = GlobalEnv.getInstance().getBitmap();
        // Starts empty and is filled in onResume, which runs after the view and this adapter
        // exist.
        mLayoutThumbsListadapter = new LayoutThumbsListAdapter(mContext, R.layout.item_layout_image, new ArrayList<>());
        mBinding.rvFilterThumsImage.setAdapter(mLayoutThumbsListadapter);
        // This fragment handles item clicks itself; onItemClick checks the parent so that only
        // this list triggers a layout selection.
        mBinding.rvFilterThumsImage.setOnItemClickListener(this);
        mBinding.rvFilterThumsImage.setSpacing(1);
        mBinding.backmenu.setOnClickListener(this);

    }

    /**
     * The adapter is cleared before addAll so entries do not pile up across resumes: after two
     * resumes it still holds sixteen items, not thirty-two.
     */
    public void onResume() {
        super.onResume();
        mLayoutThumbs = loadLayoutImageThumbnail();
        mLayoutThumbsListadapter.clear();
        mLayoutThumbsListadapter.addAll(mLayoutThumbs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_layout;
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, and the identity check keeps any
        // other view from closing the menu.
        if (mBinding.backmenu == v) {
            if (nMenuLayoutListener != null) {
                nMenuLayoutListener.onCloseMenuLayout();
            }
        }

    }

    /**
     * Builds a fresh list and stores it in mLayoutThumbs as well as returning it. Insertion order
     * is display order, so the first item added is position 0. Each item pairs a thumbnail
     * drawable, set through setThumbLayout, with the layout resource it stands for, set through
     * setIndexFilter.
     */
    private List<LayoutThumbItem> loadLayoutImageThumbnail() {
        mLayoutThumbs = new ArrayList<>();

        LayoutThumbItem filterImageThumbItem = new LayoutThumbItem();
        filterImageThumbItem.setThumbLayout(R.drawable.ic_layout1);
        filterImageThumbItem.setIndexFilter(R.layout.layout_1);
        mLayoutThumbs.add(filterImageThumbItem);

        LayoutThumbItem filterImageThumbItem2 = new LayoutThumbItem();
        filterImageThumbItem2.setThumbLayout(R.drawable.ic_layout2);
        filterImageThumbItem2.setIndexFilter(R.layout.layout_2);
        mLayoutThumbs.add(filterImageThumbItem2);

        LayoutThumbItem filterImageThumbItem3 = new LayoutThumbItem();
        filterImageThumbItem3.setThumbLayout(R.drawable.ic_layout3);
        filterImageThumbItem3.setIndexFilter(R.layout.layout_3);
        mLayoutThumbs.add(filterImageThumbItem3);

        LayoutThumbItem filterImageThumbItem4 = new LayoutThumbItem();
        filterImageThumbItem4.setThumbLayout(R.drawable.ic_layout4);
        filterImageThumbItem4.setIndexFilter(R.layout.layout_4);
        mLayoutThumbs.add(filterImageThumbItem4);

        LayoutThumbItem filterImageThumbItem5 = new LayoutThumbItem();
        filterImageThumbItem5.setThumbLayout(R.drawable.ic_layout5);
        filterImageThumbItem5.setIndexFilter(R.layout.layout_5);
        mLayoutThumbs.add(filterImageThumbItem5);

        LayoutThumbItem filterImageThumbItem6 = new LayoutThumbItem();
        filterImageThumbItem6.setThumbLayout(R.drawable.ic_layout6);
        filterImageThumbItem6.setIndexFilter(R.layout.layout_6);
        mLayoutThumbs.add(filterImageThumbItem6);

        LayoutThumbItem filterImageThumbItem7 = new LayoutThumbItem();
        filterImageThumbItem7.setThumbLayout(R.drawable.ic_layout7);
        filterImageThumbItem7.setIndexFilter(R.layout.layout_7);
        mLayoutThumbs.add(filterImageThumbItem7);

        LayoutThumbItem filterImageThumbItem8 = new LayoutThumbItem();
        filterImageThumbItem8.setThumbLayout(R.drawable.ic_layout8);
        filterImageThumbItem8.setIndexFilter(R.layout.layout_8);
        mLayoutThumbs.add(filterImageThumbItem8);

        LayoutThumbItem filterImageThumbItem9 = new LayoutThumbItem();
        filterImageThumbItem9.setThumbLayout(R.drawable.ic_layout9);
        filterImageThumbItem9.setIndexFilter(R.layout.layout_9);
        mLayoutThumbs.add(filterImageThumbItem9);

        LayoutThumbItem filterImageThumbItem11 = new LayoutThumbItem();
        filterImageThumbItem11.setThumbLayout(R.drawable.ic_layout11);
        filterImageThumbItem11.setIndexFilter(R.layout.layout_11);
        mLayoutThumbs.add(filterImageThumbItem11);

        LayoutThumbItem filterImageThumbItem12 = new LayoutThumbItem();
        filterImageThumbItem12.setThumbLayout(R.drawable.ic_layout12);
        filterImageThumbItem12.setIndexFilter(R.layout.layout_12);
        mLayoutThumbs.add(filterImageThumbItem12);

        LayoutThumbItem filterImageThumbItem13 = new LayoutThumbItem();
        filterImageThumbItem13.setThumbLayout(R.drawable.ic_layout13);
        filterImageThumbItem13.setIndexFilter(R.layout.layout_13);
        mLayoutThumbs.add(filterImageThumbItem13);

        LayoutThumbItem filterImageThumbItem14 = new LayoutThumbItem();
        filterImageThumbItem14.setThumbLayout(R.drawable.ic_layout14);
        filterImageThumbItem14.setIndexFilter(R.layout.layout_14);
        mLayoutThumbs.add(filterImageThumbItem14);

        LayoutThumbItem filterImageThumbItem15 = new LayoutThumbItem();
        filterImageThumbItem15.setThumbLayout(R.drawable.ic_layout15);
        filterImageThumbItem15.setIndexFilter(R.layout.layout_15);
        mLayoutThumbs.add(filterImageThumbItem15);

        LayoutThumbItem filterImageThumbItem16 = new LayoutThumbItem();
        filterImageThumbItem16.setThumbLayout(R.drawable.ic_layout16);
        filterImageThumbItem16.setIndexFilter(R.layout.layout_16);
        mLayoutThumbs.add(filterImageThumbItem16);

        LayoutThumbItem filterImageThumbItem17 = new LayoutThumbItem();
        filterImageThumbItem17.setThumbLayout(R.drawable.ic_layout17);
        filterImageThumbItem17.setIndexFilter(R.layout.layout_17);
        mLayoutThumbs.add(filterImageThumbItem17);

        // Sixteen entries in total, one for each layout resource added above.
        return mLayoutThumbs;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mLayoutThumbs directly, which works because onResume filled the
        // adapter from that same list. For example, tapping position 0 sends R.layout.layout_1
        // with R.drawable.ic_layout1, and position 9, the tenth entry, sends layout_11.
        if (parent == mBinding.rvFilterThumsImage) {
            LayoutThumbItem filterImageThumbItem = mLayoutThumbs.get(position);
            if (nMenuLayoutListener != null) {
                // The layout resource is passed first and the thumbnail drawable second, which is
                // the order onLayout takes them in.
                nMenuLayoutListener.onLayout(filterImageThumbItem.getIndexFilter(), filterImageThumbItem.getThumbLayout());
            }
        }
    }




}
