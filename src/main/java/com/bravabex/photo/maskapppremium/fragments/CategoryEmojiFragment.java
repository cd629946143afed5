/*
 * Shows one emoji category's images in a grid as a page of a pager. Tapping an image downloads it
 * over HTTP behind a non-cancelable progress dialog, then passes the decoded Bitmap to the host
 * activity through CategoryEmojiListener. setEmojis must supply the category before the first
 * onResume and before getName. onCreateView creates the client, adapter and dialog. onResume fills
 * the adapter from the category's image links, and onItemClick reads the link at the tapped
 * position from that same list.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.EmojiImagesAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentCategoryEmojiBinding;
import com.bravabex.photo.maskapppremium.entity.EmojiInfo;
import com.bravabex.photo.maskapppremium.entity.EmojioneCategory;
import com.bravabex.photo.maskapppremium.interfaces.CategoryEmojiListener;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class CategoryEmojiFragment extends DataBindingFragment<FragmentCategoryEmojiBinding> implements FragmentPagerInterface, AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView, used for every download, and cancelled in onDetach.
     */
    AsyncHttpClient mAsyncHttpClient;
    CategoryEmojiListener mCategoryEmojiListener;
    Context mContext;
    EmojioneCategory mEmoji;
    /**
     * Cannot be dismissed by the user; it closes only when a download succeeds or fails.
     */
    ProgressDialog progressDialog;
    EmojiImagesAdapter mListImageAdapter;

    public CategoryEmojiFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        try {
            mCategoryEmojiListener = (CategoryEmojiListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    "CategoryEmojiListener");
        }
    }

    @Override
    public void onDetach() {
        // A download still running must not call back into the detached activity.
        if (mAsyncHttpClient != null)
            mAsyncHttpClient.cancelRequests(mContext, true);
        mCategoryEmojiListener = null;
        mContext = null;
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {

        mAsyncHttpClient = new AsyncHttpClient();
        mBinding.gvCategorieImages.setOnItemClickListener(this);
        // Starts empty; onResume fills it from the category.
        mListImageAdapter = new EmojiImagesAdapter(mContext, R.layout.item_emoji_image, new ArrayList<EmojiInfo>());
        mBinding.gvCategorieImages.setAdapter(mListImageAdapter);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.msg_wait));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setEmojis must be called before the first resume. The adapter is cleared before the
        // links are added, so returning to the page does not repeat the entries.
        mListImageAdapter.clear();
        mListImageAdapter.addAll(mEmoji.getImagesLinks());
    }


    public void setEmojis(EmojioneCategory emoji) {
        mEmoji = emoji;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_emoji;
    }

    @Override
    public String getName() {
        return mEmoji.getCategory();
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getIconSelected() {
        return 0;
    }

    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == mBinding.gvCategorieImages) {

            progressDialog.show();
            // Position i indexes getImagesLinks, the list the adapter was filled from on resume.
            String link = mEmoji.getImagesLinks().get(i).getLink();
            // Tying the request to mContext lets cancelRequests(mContext, true) in onDetach find
            // and cancel it.
            mAsyncHttpClient.get(mContext, link, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    progressDialog.dismiss();
                    if (mCategoryEmojiListener != null)
                        mCategoryEmojiListener.onEmojiImage(BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length));
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    progressDialog.dismiss();
                }
            });
        }
    }
}
