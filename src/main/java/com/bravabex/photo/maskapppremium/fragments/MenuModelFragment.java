/*
 * Loads model image categories from the server and shows each category as a page in a tabbed
 * ViewPager. Every onResume starts an ApiLoadImage request and shows the spinner; the loader then
 * calls back to build the pages or to show the network error. onPause tears the pages down again,
 * so each resume shows freshly loaded data. The back control asks the host, which must implement
 * MenuModelsListener, to close the menu.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.FragmentAdapter;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuModelsBinding;
import com.bravabex.photo.maskapppremium.entity.Stickers;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuModelsListener;
import com.bravabex.photo.maskapppremium.misc.ApiLoadImage;

import java.util.ArrayList;
import java.util.List;

public class MenuModelFragment extends DataBindingFragment<FragmentMenuModelsBinding>
        implements View.OnClickListener, ApiLoadImage.ApiLoadImageListener {


    FragmentAdapter mFragmentAdapter;
    CoordinatorGetter mCoordinatorGetter;
    MenuModelsListener nMenuModelsListener;
    ApiLoadImage mApiLoadImage;
    List<CategoryModelsFragment> categoryModelsFragmentList;
    Context mContext;
    Stickers[] mStickers;
    WorkspaceView wksView;

    /**
     * Stores the context for ApiLoadImage and FragmentAdapter, and rethrows a ClassCastException
     * with a message when the host lacks the listener interface.
     */
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mContext = ctx;
        try {
            nMenuModelsListener = (MenuModelsListener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + " must implement MenuStickersListener");
        }

    }

    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }


    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        // The loader reports back to this fragment through onSuccessLoadImage or onErrorLoadImage.
        mApiLoadImage = new ApiLoadImage(mContext, this);
        mBinding.backmenu.setOnClickListener(this);
    }


    public void setWorkspaceView(WorkspaceView v) {
        wksView = v;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_models;
    }

    @Override
    public void onClick(View v) {
        // Only the back control is given this listener, so any click here means close.
        if (nMenuModelsListener != null) {
            nMenuModelsListener.onCloseModelMenu();
        }
    }

    /**
     * Swaps the spinner for the network error text; the pager keeps whatever it showed before.
     */
    @Override
    public void onErrorLoadImage() {
        mBinding.txtNetworkError.setVisibility(View.VISIBLE);
        mBinding.loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessLoadImage(Stickers[] stickers) {
        // A new adapter is built for each load, with one CategoryModelsFragment per category in
        // array order, so tab i shows stickers[i]. An empty array gives an empty pager. Any
        // exception along the way is handled the same way as a failed load.
        try {
            mStickers = stickers;
            mFragmentAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), mContext);
            mFragmentAdapter.clear();
            categoryModelsFragmentList = new ArrayList<>();
            for (int i = 0; i < stickers.length; i++) {
                CategoryModelsFragment categorieModelsFragment = new CategoryModelsFragment();
                mFragmentAdapter.add(categorieModelsFragment);
                categoryModelsFragmentList.add(categorieModelsFragment);
                categorieModelsFragment.setStickers(stickers[i]);

            }
            mBinding.vpStickers.setAdapter(mFragmentAdapter);
            mBinding.tabStickers.setupWithViewPager(mBinding.vpStickers);
            mBinding.loadingSpinner.setVisibility(View.GONE);
            mBinding.vpStickers.setCurrentItem(0);
        } catch (Exception e) {
            mBinding.vpStickers.setCurrentItem(0);
            onErrorLoadImage();
        }
    }


    /**
     * Removes each category page from the activity's fragment manager in its own committed
     * transaction. It then empties the adapter, so the pager stays blank until the next load fills
     * it. The null check skips all of this when no load has succeeded yet.
     */
    @Override
    public void onPause() {
        if (mFragmentAdapter != null) {
            for (int i = 0; i < categoryModelsFragmentList.size(); i++) {
                FragmentManager fragMgr = getActivity().getSupportFragmentManager();
                FragmentTransaction fragTrans = fragMgr.beginTransaction();
                fragTrans.remove(categoryModelsFragmentList.get(i));
                fragTrans.commit();


            }
            mFragmentAdapter.clear();
            mFragmentAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }


    public void onResume() {
        // The loader exists only once onCreateView has run. The error text is hidden so an earlier
        // failure does not stay on screen during the retry.
        if (mApiLoadImage != null) {
            mApiLoadImage.load(ApiLoadImage.SERVER_MODELS_IMAGE);
            mBinding.loadingSpinner.setVisibility(View.VISIBLE);
            mBinding.txtNetworkError.setVisibility(View.GONE);
        }
        super.onResume();

    }
}
