/*
 * Full-screen picker that shows sticker categories in a horizontal Gallery and the selected
 * category's images in a grid. Categories come from the GlobalEnv cache or are fetched through
 * BravabexNotify. Selecting a category fills the grid, and tapping an image asks BravabexNotify to
 * download it. When onNewBitmap reports the saved file, the bitmap is loaded and stored in
 * GlobalEnv, and the activity finishes with RESULT_OK. Pausing also finishes it, so leaving the
 * screen closes it.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravabex.photo.maskapppremium.GlobalEnv;
import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.Util;

import java.util.ArrayList;
import java.util.List;

public class WebGalleryActivity extends Activity implements
		BravabexNotifyListener {
	ImageButton btnReload;
	ToggleButton toggleService;
	BravabexNotify dreamNotify;
	Persistent sett;
	ProgressDialog progressDialog;
	CustomListStickerCategoryAdapter lvListCategoryAdapter;
	CustomListStickerImagesAdapter lvListImageAdapter;
	Gallery lvCategoryList;
	GridView lvImageList;
	List<ImageLink> imageList;
	List<Category> categoriesList;
	int requestCode;
	RelativeLayout layErrorInternet;
	TextView txtCategories,txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_web_gallery);
		// Cleared first, so a caller reading GlobalEnv after this screen only finds a bitmap
		// picked here.
		GlobalEnv.getInstance().setBitmap(null);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// If the extras lack it, the request code stays 0.
			requestCode = extras.getInt("requestCode");

		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_please_wait));
		Typeface.createFromAsset(getAssets(),
				"fonts/font2.ttf");
		txtCategories = (TextView) findViewById(R.id.txtCategories);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
		txtCategories.setTypeface(font);
		lvListImageAdapter = new CustomListStickerImagesAdapter(this,
				R.layout.grid_item_web_stickers_image, new ArrayList<ImageLink>());
		lvImageList = (GridView) findViewById(R.id.gvImageList);
		lvImageList.setAdapter(lvListImageAdapter);
		lvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// imageList is set in onListImagesLink only for a valid list, in the same order as
				// the adapter, so the positions line up.
				ImageLink imageLink = imageList.get(position);
				dreamNotify.getBitmapFromUrl(imageLink.getLink());
			}
		});

		lvListCategoryAdapter = new CustomListStickerCategoryAdapter(this,
				R.layout.grid_item_web_stickers_category, new ArrayList<Category>());
		lvCategoryList = (Gallery) findViewById(R.id.gvCateogryList);
		lvCategoryList.setSpacing(1);
		lvCategoryList.setAdapter(lvListCategoryAdapter);
		// Also fires when onListCategories sets a selection, so the grid fills without a tap.
		lvCategoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// categoriesList was added to the adapter in the same order, so the position
				// indexes it directly.
				Category category = categoriesList.get(position);
				if (category != null) {
					onListImagesLink(category.getImagesLinks());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Passing null clears the grid through onListImagesLink.
				onListImagesLink(null);
			}
		});

		layErrorInternet = (RelativeLayout) findViewById(R.id.layErrorInternet);
		ImageButton btnReload = (ImageButton) findViewById(R.id.btnReload);
		btnReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the categories again after a failure; a valid result hides the error
				// overlay in onListCategories.
				dreamNotify.getCategories();
			}
		});
		// Must be created before the fetch below; the listeners above reach it only when events
		// happen after onCreate.
		dreamNotify = new BravabexNotify(this, this);
		// A null or empty cache triggers a fetch; otherwise the cached list is shown without
		// fetching.
		if (GlobalEnv.getInstance().getCategories() == null)
			dreamNotify.getCategories();
		else if (GlobalEnv.getInstance().getCategories().size() == 0) {
			dreamNotify.getCategories();
		} else
			onListCategories(GlobalEnv.getInstance().getCategories());
	}

	@Override
	public void onListMessages(List<Message> messageList) {

	}

	@Override
	public void onListCategories(List<Category> categories) {
		lvListCategoryAdapter.clear();
		// Only a non-empty list whose first element is not flagged as an error is shown and
		// cached; otherwise the gallery stays empty.
		if (categories != null && categories.size() > 0
				&& !categories.get(0).isError()) {
			GlobalEnv.getInstance().setCategories(categories);
			this.categoriesList = categories;
			if (categories.size() > 0)
				layErrorInternet.setVisibility(View.GONE);
			for (int i = 0; i < categories.size(); i++)
				lvListCategoryAdapter.add(categories.get(i));

		}
		lvListCategoryAdapter.notifyDataSetChanged();
		// Centres the gallery: with 5 categories the selection is 5 / 2 = 2; with 2 or fewer the
		// default selection stays.
		if (lvCategoryList.getCount() > 2)
			lvCategoryList.setSelection(lvCategoryList.getCount() / 2);
	}

	@Override
	public void onImageLoaded(Bitmap bmp) {

	}

	@Override
	public void onInternetError() {
		// Shows the overlay that holds the reload button.
		layErrorInternet.setVisibility(View.VISIBLE);
	}

	@Override
	public void onListImagesLink(List<ImageLink> imagesLink) {
		lvListImageAdapter.clear();
		// Same rule as for categories; a null or invalid list just leaves the grid empty.
		if (imagesLink != null && imagesLink.size() > 0
				&& !imagesLink.get(0).isError()) {
			imageList = imagesLink;
			for (int i = 0; i < imagesLink.size(); i++)
				lvListImageAdapter.add(imagesLink.get(i));

		}
		lvListImageAdapter.notifyDataSetChanged();

	}

	@Override
	public void onOpenWait() {
		try {
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCloseWait() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends it, so coming back runs onCreate again and clears the GlobalEnv
		// bitmap.
		finish();
	}

	@Override
	public void onNewBitmap(String file) {
		// Loads the downloaded file from its path, hands the bitmap over through GlobalEnv and
		// returns RESULT_OK to the caller.
		Bitmap bmp = Util.loadBitmap(this, file);
		GlobalEnv.getInstance().setBitmap(bmp);
		setResult(RESULT_OK);
		finish();

	}

}
