/*
 * Shows one sticker category as a grid of thumbnails and, when one is tapped, downloads the
 * full-size image over HTTP and hands the decoded bitmap to the hosting activity. setStickers must
 * be called before the fragment resumes or getName is asked, because both read mStickers without a
 * null check. onAttach keeps the context and its CategoryLoadImageListener. onCreateView builds
 * the HTTP client, an empty grid adapter and a blocking progress dialog. onResume fills the grid
 * by pairing image and thumb links index by index, and onItemClick shows the dialog for the length
 * of each download.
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
import com.bravabex.photo.maskapppremium.adapters.StickersImagesAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentCategoryStickersBinding;
import com.bravabex.photo.maskapppremium.entity.StickerInfo;
import com.bravabex.photo.maskapppremium.entity.Stickers;
import com.bravabex.photo.maskapppremium.interfaces.CategoryLoadImageListener;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CategoryStickersFragment extends DataBindingFragment<FragmentCategoryStickersBinding> implements FragmentPagerInterface, AdapterView.OnItemClickListener{

    Context mContext;
    AsyncHttpClient mAsyncHttpClient;
    /**
     * Image and thumb link pairs rebuilt from mStickers on every resume; it is a separate list
     * from the one the adapter was created with.
     */
    List<StickerInfo> mStickersInfos;
    StickersImagesAdapter mListImageAdapter;
    Stickers mStickers;
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
        try
        {
            // The host activity must implement CategoryLoadImageListener; the cast failure is
            // rethrown with a message naming the host.
            mCategoryLoadImageListener = (CategoryLoadImageListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString()+ " must implement CategoryLoadImageListener");
        }
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    ProgressDialog progressDialog;
    CategoryLoadImageListener mCategoryLoadImageListener;
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState)
    {
        mStickersInfos = new ArrayList<StickerInfo>();
        mAsyncHttpClient = new AsyncHttpClient();
        mBinding.gvCategorieImages.setOnItemClickListener(this);
        // The adapter starts on its own empty list and gets its items only through addAll in
        // onResume.
        mListImageAdapter = new StickersImagesAdapter(mContext,R.layout.item_stickers_image, new ArrayList<StickerInfo>());
        mBinding.gvCategorieImages.setAdapter(mListImageAdapter);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString( R.string.msg_wait));
        // Not cancelable, so the dialog stays up until the download's success or failure callback
        // dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mStickersInfos.clear();
        // The loop runs over the thumbs list and reads images at the same index, so images needs
        // at least as many entries; for example 3 thumbs and 3 images give 3 StickerInfo items in
        // matching order.
        for(int i=0;i<mStickers.getThumbs().size();i++)
        {
            StickerInfo imageInfo = new StickerInfo();
            imageInfo.setLink(mStickers.getImages().get(i));
            imageInfo.setThumbLink(mStickers.getThumbs().get(i));
            mStickersInfos.add(imageInfo);
        }
        // The list and the adapter are refilled from scratch, so a resume adds no duplicates.
        mListImageAdapter.clear();
        mListImageAdapter.addAll(mStickersInfos);
    }

    /**
     * Must be called before onResume and getName, which both read this value.
     */
    public void setStickers(Stickers stickers)
    {
        mStickers = stickers;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_stickers;
    }

    @Override
    public String getName() {
        return mStickers.getName();
    }

    @Override
    public int getIcon() {
        // No icon resource is supplied for this page, so both icon getters return 0.
        return 0;
    }

    @Override
    public int getIconSelected()
    {
        return 0;
    }

    @NonNull
    @Override
    public Fragment getInstance() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,final int position, long id)
    {
        // Only clicks from the sticker grid start a download.
        if(parent == mBinding.gvCategorieImages)
        {
            progressDialog.show();
            // The grid position is used directly as an index into the images list, which holds
            // because onResume adds items to the adapter in that same order.
            String imageLink = mStickers.getImages().get(position);
            // The request runs asynchronously with no extra parameters; the dialog stays up until
            // one of the callbacks below runs.
            mAsyncHttpClient.get(mContext, imageLink, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    if(mCategoryLoadImageListener!=null)
                    {
                        // decodeByteArray returns null for bytes it cannot decode, and the
                        // listener then receives that null.
                        mCategoryLoadImageListener.onLoadedImage(BitmapFactory.decodeByteArray(responseBody,0,responseBody.length));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed download only closes the dialog; the listener is not called.
                    progressDialog.dismiss();
                }
            });

        }

    }
}
