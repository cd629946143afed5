/*
 * Offers a row of filtered previews of one shared picture and applies the chosen filter to that
 * picture at full size. When the view is made, the source bitmap is read from GlobalEnv and an
 * empty adapter is wired to the thumbnail list. On each resume, loadFilterImageThumbnail scales
 * the source down once, runs filterImage on it ten times and refills the adapter. A tap on a
 * thumbnail runs filterImage again with the same index on the full source and hands the result to
 * the host activity through MenuImageFilterListener.
 */
package com.bravabex.photo.maskapppremium.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.adapters.FilterImageThumbsListAdapter;
import com.bravabex.photo.maskapppremium.databinding.FragmentMenuFilterImageBinding;
import com.bravabex.photo.maskapppremium.entity.FilterImageThumbItem;
import com.bravabex.photo.maskapppremium.interfaces.CoordinatorGetter;
import com.bravabex.photo.maskapppremium.interfaces.MenuImageFilterListener;
import com.bravabex.photo.maskapppremium.misc.GlobalEnv;
import com.bravabex.photo.maskapppremium.misc.Util;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.List;

public class MenuFilterImageFragment extends DataBindingFragment<FragmentMenuFilterImageBinding> implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    CoordinatorGetter mCoordinatorGetter;
    Context mContext;
    FilterImageThumbsListAdapter mFilterImageThumbsListadapter;
    /**
     * Thumbnail items in adapter order; onItemClick looks up the tapped position here, so it must
     * hold the same items the adapter was last filled with.
     */
    List<FilterImageThumbItem> mFilterImageThumbs;

    MenuImageFilterListener menuImageFilterListener;
    /**
     * Full-size picture read from GlobalEnv in onCreateView; both the thumbnails and the final
     * filtered result are made from it.
     */
    Bitmap mSrcBitmap;

    static {
        // Loads the native library that the photofilters filters call into; it runs once, when the
        // class is first initialized, so it is in place before any processFilter call.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        try {
            // The host activity must implement MenuImageFilterListener; otherwise attaching fails
            // with a ClassCastException naming the context.
            menuImageFilterListener = (MenuImageFilterListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MenuImageFilterListener");
        }
    }

    @Override
    public void onDetach() {
        mCoordinatorGetter = null;
        super.onDetach();
    }
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {


        // Read once per view creation, so a new picture in GlobalEnv only shows up after the view
        // is made again.
        mSrcBitmap = GlobalEnv.getInstance().getBitmap();

        // Starts with an empty list; the items are added in onResume, after the view exists.
        mFilterImageThumbsListadapter = new FilterImageThumbsListAdapter(mContext,R.layout.item_filter_image,new ArrayList<FilterImageThumbItem>());
        mBinding.rvFilterThumsImage.setAdapter(mFilterImageThumbsListadapter);
        mBinding.rvFilterThumsImage.setOnItemClickListener(this);
        mBinding.rvFilterThumsImage.setSpacing(1);






    }

    @Override
    public void onResume() {
        super.onResume();
        // Thumbnails are rebuilt on every resume, filtering the scaled picture ten times each
        // time.
        mFilterImageThumbs = loadFilterImageThumbnail();

        // Clearing first keeps the adapter from holding both the old and the new thumbnails.
        mFilterImageThumbsListadapter.clear();
        mFilterImageThumbsListadapter.addAll(mFilterImageThumbs);
    }

    /**
     * overriding to pass layout res to abstract calss for data binding the views
     *
     * @return layout resource id
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_menu_filter_image;
    }
    @Override
    public void onClick(View view) {
        if (menuImageFilterListener!=null) {
            menuImageFilterListener.onCloseMenuBackground();
        }
    }

    private List<FilterImageThumbItem> loadFilterImageThumbnail(){
        mFilterImageThumbs = new ArrayList<>();
        try {
            // Aspect ratio as height over width, so the thumbnail keeps the source's shape.
            float ratio = (float) mSrcBitmap.getHeight() / (float) mSrcBitmap.getWidth();
            // Height is fixed at 30 dp converted to pixels, and width is that height divided by
            // the ratio: a source 400 wide and 300 high gives ratio 0.75 and a width one third
            // larger than the height.
            float w = Util.pxFromDp(getContext(), 30) / ratio;
            float h = Util.pxFromDp(getContext(), 30);
            // Scaling once here means the ten filters each run on a small bitmap rather than on
            // the full picture.
            Bitmap thumbSrcBitmap = Bitmap.createScaledBitmap(mSrcBitmap, (int) w, (int) h, true);

            FilterImageThumbItem filterImageThumbItem = new FilterImageThumbItem();
            // Index 0 is the unfiltered copy, kept first so the first thumbnail shows the picture
            // as it is.
            filterImageThumbItem.setThumbBitmap(filterImage(thumbSrcBitmap, 0));
            filterImageThumbItem.setIndexFilter(0);
            mFilterImageThumbs.add(filterImageThumbItem);

            // Indices 1 to 9 match the filter cases in filterImage, and each item stores its index
            // so a tap can rerun the same filter on the full picture.
            for (int i = 1; i < 10; i++) {
                FilterImageThumbItem filterImageThumbItem1 = new FilterImageThumbItem();
                filterImageThumbItem1.setThumbBitmap(filterImage(thumbSrcBitmap, i));
                filterImageThumbItem1.setIndexFilter(i);
                mFilterImageThumbs.add(filterImageThumbItem1);
            }
        } catch (Exception ex) {

        }
        // If any step throws, the exception is swallowed and the list holds only the items added
        // before it, possibly none.
        return mFilterImageThumbs;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == mBinding.rvFilterThumsImage) {
            // The position indexes mFilterImageThumbs directly, which holds because the adapter
            // was filled from this list in the same order.
            FilterImageThumbItem filterImageThumbItem = mFilterImageThumbs.get(position);
            if (menuImageFilterListener!=null) {
                // The filter runs on the full-size source, not the thumbnail, and it runs on the
                // UI thread inside the click.
                menuImageFilterListener.onFilteredImage(filterImage(mSrcBitmap,filterImageThumbItem.getIndexFilter()));
            }
        }
    }
    /**
     * Returns a new ARGB_8888 bitmap with filter number index applied to src: 0 is a plain copy, 1
     * to 5 are sample filters from the photofilters library, and 6 to 9 each add one subfilter to
     * an empty Filter. Any other index leaves dstBitmap null, and null is returned.
     */
    private Bitmap filterImage(Bitmap src, int index){
        Bitmap dstBitmap =  null;
        Filter myFilter = new Filter();
        switch (index) {

            case 0:
                dstBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 1:
                Filter fooFilter = SampleFilters.getBlueMessFilter();
                // src is copied into a mutable ARGB_8888 bitmap before filtering, so the caller's
                // bitmap is not handed to the filter, and the result is copied again before it is
                // returned.
                dstBitmap = fooFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 2:
                fooFilter = SampleFilters.getNightWhisperFilter();
                dstBitmap = fooFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 3:
                fooFilter = SampleFilters.getLimeStutterFilter();
                dstBitmap = fooFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 4:
                fooFilter = SampleFilters.getStarLitFilter();
                dstBitmap = fooFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;

            case 5:
                fooFilter = SampleFilters.getAweStruckVibeFilter();
                dstBitmap = fooFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 6:
                // myFilter is new on each call, so cases 6 to 9 each hold only the one subfilter
                // they add.
                myFilter.addSubFilter(new SaturationSubfilter(1.3f));
                dstBitmap = myFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 7:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100,0.2f, 0.2f, 0));
                dstBitmap = myFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 8:
                myFilter.addSubFilter(new BrightnessSubfilter(30));
                dstBitmap = myFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
            case 9:
                // The vignette subfilter takes the fragment's Context as well as its strength.
                myFilter.addSubFilter(new VignetteSubfilter(getContext(),100));
                dstBitmap = myFilter.processFilter(src.copy(Bitmap.Config.ARGB_8888, true)).copy(Bitmap.Config.ARGB_8888, true);
                break;
        }
        return dstBitmap;
    }


}
