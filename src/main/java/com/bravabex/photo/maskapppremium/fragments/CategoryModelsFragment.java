/*
 * Shows one sticker set as a grid page in a pager. Each resume pairs the set's full image links
 * with its thumb links into StickerInfo entries for the adapter. Tapping an entry downloads the
 * full image over HTTP behind a non-cancelable progress dialog and passes the decoded Bitmap to
 * the host activity through CategoryLoadImageListener. setStickers must be called before the first
 * onResume and before getName. The client, adapter and dialog are created in onCreateView.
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
import com.bravabex.photo.maskapppremium.databinding.FragmentCategoryModelsBinding;
import com.bravabex.photo.maskapppremium.entity.StickerInfo;
import com.bravabex.photo.maskapppremium.entity.Stickers;
import com.bravabex.photo.maskapppremium.interfaces.CategoryLoadImageListener;
import com.bravabex.photo.maskapppremium.interfaces.FragmentPagerInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CategoryModelsFragment extends DataBindingFragment<FragmentCategoryModelsBinding> implements FragmentPagerInterface, AdapterView.OnItemClickListener {

    AsyncHttpClient mAsyncHttpClient;
    /**
     * The sticker set supplied by setStickers; onResume, getName and onItemClick all read from it.
     */
    Stickers mStickers;
    Context mContext;
    StickersImagesAdapter mListImageAdapter;
    ProgressDialog progressDialog;
    CategoryLoadImageListener mCategoryLoadImageListener;
    /**
     * The list is rebuilt from mStickers on every resume and then copied into the adapter.
     */
    List<StickerInfo> mStickersInfos;

    public CategoryModelsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        try {
            // The cast fails at attach time with a clear message if the host does not implement
            // the listener.
            mCategoryLoadImageListener = (CategoryLoadImageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    "CategoryLoadImageListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        mStickersInfos = new ArrayList<>();
        mAsyncHttpClient = new AsyncHttpClient();
        mBinding.gvCategorieImages.setOnItemClickListener(this);
        // Starts empty; onResume fills it with the paired entries.
        mListImageAdapter = new StickersImagesAdapter(mContext, R.layout.item_model_image, new ArrayList<StickerInfo>());
        mBinding.gvCategorieImages.setAdapter(mListImageAdapter);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.msg_wait));
        // Cannot be dismissed by the user; it closes only when a download succeeds or fails.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs images and thumbs by index over the thumbs count, so images needs at least as many
        // entries as thumbs. The list and the adapter are cleared first, so a resume adds no
        // duplicates.
        mStickersInfos.clear();
        for (int i = 0; i < mStickers.getThumbs().size(); i++) {
            // For example, with three thumbs, entries 0 to 2 each hold the image link and thumb
            // link at the same index.
            StickerInfo stickerInfo = new StickerInfo();
            stickerInfo.setLink(mStickers.getImages().get(i));
            stickerInfo.setThumbLink(mStickers.getThumbs().get(i));
            mStickersInfos.add(stickerInfo);
        }

        mListImageAdapter.clear();
        mListImageAdapter.addAll(mStickersInfos);
    }

    public void setStickers(Stickers stickers) {
        mStickers = stickers;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category_models;
    }

    @Override
    public String getName() {
        // Supplies the page title from the sticker set; if setStickers was not called, this throws
        // NullPointerException.
        return mStickers.getName();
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
            // Uses the clicked position into the sticker set's images, which matches the adapter's
            // order.
            String link = mStickers.getImages().get(i);
            // The download runs asynchronously; the dialog shown above stays up until one of the
            // two callbacks runs.
            mAsyncHttpClient.get(mContext, link, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    progressDialog.dismiss();
                    if (mCategoryLoadImageListener != null)
                        mCategoryLoadImageListener.onLoadedImage(BitmapFactory.decodeByteArray(bytes, 0,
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
