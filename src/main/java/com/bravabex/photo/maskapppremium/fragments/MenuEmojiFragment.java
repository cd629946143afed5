/*
 * Loads emoji categories through ApiEmojiImage and shows them as ViewPager pages, with one icon
 * tab per category. The loader is created in onCreateView, each onResume starts a load and shows
 * the spinner, and the result arrives at onSuccessEmojiImage or onErrorEmojiImage. On success one
 * CategoryEmojiFragment is built per category, and Glide puts each category's thumbnail on its
 * tab. onPause removes those page fragments from the activity's fragment manager and empties the
 * adapter, so each resume rebuilds the pages from a fresh load. The back button asks the host,
 * through MenuEmojiListener, to close the menu.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.FragmentAdapter;
import com.bravabex.photo.maskapppremium.customviews.WorkspaceView;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuEmojiBinding;
import com.bravabex.photo.maskapppremium.entity.EmojioneCategory;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuEmojiListener;
import com.bravabex.photo.maskapppremium.misc.ApiEmojiImage;

import java.util.ArrayList;
import java.util.List;

public class MenuEmojiFragment extends DataBindingFragment<FragmentMenuEmojiBinding> implements View.OnClickListener, ApiEmojiImage.ApiEmojiImageListener {

    Context mContext;
    MenuEmojiListener nMenuEmojiListener;
    CoordinatorGetter mCoordinatorGetter;

    /**
     * Created in onCreateView with this fragment as its callback; while it is still null, onResume
     * starts no load.
     */
    ApiEmojiImage mApiEmojiImage;
    FragmentAdapter mFragmentAdapter;
    WorkspaceView wksView;
    /**
     * Holds the same page fragments as the adapter, so onPause can remove each one.
     */
    List<CategoryEmojiFragment> categoryEmojiFragmentList;
    private String SERVER_EMOJI = "http://www.sample-studio.example/emoji/";
    private String SERVER_EMOJI_THUMB = "http://www.sample-studio.example/emoji/thumb/";

    /**
     * Requires the host to implement MenuEmojiListener; a failed cast is rethrown with the host's
     * name.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        try {
            nMenuEmojiListener = (MenuEmojiListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MenuEmojiListener");
        }
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        // The spinner stays visible until one of the two callbacks hides it.
        mApiEmojiImage = new ApiEmojiImage(mContext, this);
        mBinding.loadingSpinner.setVisibility(View.VISIBLE);
        mBinding.backmenu.setOnClickListener(this);
    }

    public void setWorkspaceView(WorkspaceView wksView) {
        this.wksView = wksView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_emoji;
    }

    @Override
    public void onClick(View v) {
        if (nMenuEmojiListener != null) {
            nMenuEmojiListener.onCloseMenuEmojiImage();
        }
    }

    @Override
    public void onErrorEmojiImage() {
        mBinding.txtNetworkError.setVisibility(View.VISIBLE);
        mBinding.loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessEmojiImage(List<EmojioneCategory> allemoji) {
        try {
            // Each success builds a new adapter on the activity's fragment manager, so onPause
            // removes the pages through that same manager.
            mFragmentAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), mContext);
            mFragmentAdapter.clear();
            categoryEmojiFragmentList = new ArrayList<>();
            for (EmojioneCategory emojioneCategory : allemoji) {
                CategoryEmojiFragment categorieEmojiFragment = new CategoryEmojiFragment();
                mFragmentAdapter.add(categorieEmojiFragment);
                categoryEmojiFragmentList.add(categorieEmojiFragment);
                categorieEmojiFragment.setEmojis(emojioneCategory);
            }

            mBinding.vpEmojis.setAdapter(mFragmentAdapter);
            mBinding.tabEmojis.setupWithViewPager(mBinding.vpEmojis);

            // Tab i matches category i because setupWithViewPager creates the tabs from the
            // adapter's pages, which were added in category order.
            for (int i = 0; i < mBinding.tabEmojis.getTabCount(); i++) {
                mBinding.tabEmojis.getTabAt(i).setCustomView(R.layout.item_tab_category_emoji_image);
                View tabview = mBinding.tabEmojis.getTabAt(i).getCustomView();
                if (tabview != null) {
                    ImageView iconView = (ImageView) tabview.findViewById(R.id.icontab);
                    Glide.with(getContext()).load(allemoji.get(i).getFilenameThumb()).into(iconView);
                    // Clearing the text leaves only the thumbnail icon on the tab.
                    mBinding.tabEmojis.getTabAt(i).setText("");
                }
            }
            mBinding.loadingSpinner.setVisibility(View.GONE);
            mBinding.vpEmojis.setCurrentItem(0);
        } catch (Exception e) {
            mBinding.vpEmojis.setCurrentItem(0);
            onErrorEmojiImage();
        }
    }

    @Override
    public void onPause() {
        if (mFragmentAdapter != null) {
            // Each page fragment is removed in its own transaction.
            for (int i = 0; i < categoryEmojiFragmentList.size(); i++) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(categoryEmojiFragmentList.get(i));
                trans.commit();
            }
            mFragmentAdapter.clear();
            mFragmentAdapter.notifyDataSetChanged();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Every resume reloads the categories, hides any earlier error and shows the spinner until
        // a callback arrives.
        if (mApiEmojiImage != null) {
            mApiEmojiImage.load();
            mBinding.loadingSpinner.setVisibility(View.VISIBLE);
            mBinding.txtNetworkError.setVisibility(View.GONE);
        }
        super.onResume();
    }

}
