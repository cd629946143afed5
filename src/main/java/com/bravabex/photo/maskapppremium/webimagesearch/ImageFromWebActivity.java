/*
 * Lets the user search images on the web, shows the results in a grid and returns the picked
 * image. A query from the keyboard or the search icon goes to BravabexNotify.getLinkWebImages, and
 * the results are shown when onListImagesLink is called. Tapping a result requests the download,
 * and onNewBitmap stores the bitmap in GlobalEnv and finishes with RESULT_OK. The searching flag
 * blocks another query until a list or an internet error comes back.
 */
package com.bravabex.photo.maskapppremium.webimagesearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.GlobalEnv;
import com.bravabex.photo.maskapppremium.weblibrary.Persistent;
import com.bravabex.photo.maskapppremium.R;
import com.bravabex.photo.maskapppremium.Util;
import com.bravabex.photo.maskapppremium.weblibrary.Category;
import com.bravabex.photo.maskapppremium.weblibrary.CustomListWebImagesAdapter;
import com.bravabex.photo.maskapppremium.weblibrary.BravabexNotify;
import com.bravabex.photo.maskapppremium.weblibrary.BravabexNotifyListener;
import com.bravabex.photo.maskapppremium.weblibrary.ImageLink;
import com.bravabex.photo.maskapppremium.weblibrary.Message;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ImageFromWebActivity extends Activity implements BravabexNotifyListener {
	CustomListWebImagesAdapter lvListImageAdapter;
	EditText txtSearch;
	ImageView imgSearch;
	ProgressDialog progressDialog;
	GridView lvImageList;
	BravabexNotify dreamNotify;
	CheckBox chbTransp;
	Persistent sett;
	Bitmap lastBitmapChosen;
	
	List<ImageLink> imageList;
	boolean searching = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_from_web);
		
		sett = new Persistent(this);
		sett.load();
		
		txtSearch = (EditText)findViewById(R.id.txtSearch);
		txtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ok = false;
		        // Both the search and done keys start a search, and returning true consumes the
		        // key. Other actions return false and keep their default handling.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
		        	searchImage(txtSearch.getText().toString());
		            ok = true;
		        }
		        return ok;
			}
		});
		
		chbTransp = (CheckBox)findViewById(R.id.chkTransp);
		chbTransp.setChecked(sett.getPreferTransparent());
		chbTransp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sett.setPreferTransparent(chbTransp.isChecked());
				sett.save();
			}
		});
		
		imgSearch = (ImageView)findViewById(R.id.imgSearch);
		imgSearch.setClickable(true);
		imgSearch.setOnClickListener(new ImageView.OnClickListener() {
			@Override public void onClick(View v) {
				searchImage(txtSearch.getText().toString());
			}
		});
		
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_please_wait));
		
		lvListImageAdapter = new CustomListWebImagesAdapter(this, R.layout.grid_item_web_image, new ArrayList<ImageLink>());
		lvImageList = (GridView)findViewById(R.id.gvImageList);
		lvImageList.setAdapter(lvListImageAdapter);		
		
		lvImageList.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match imageList because the adapter was filled from that same list in
				// the same order.
				ImageLink imageLink = imageList.get(position);
				lastBitmapChosen = imageLink.getImage();
				
				// rebuild the link with only the file name URL-encoded
				String[] arr_link = imageLink.getLink().split("/");
				String filename = arr_link[arr_link.length-1];
				// The link already holds escapes (a space as %20): decoded first so they are not
				// escaped twice; a "+" in a path is a plus sign, not a space.
				filename = URLEncoder.encode(URLDecoder.decode(filename.replace("+", "%2B"))).replace("+", "%20");
				String tmp = "";
				// Parts are joined back with slashes, and empty parts are kept, so the // after
				// the scheme survives.
				for(int i = 0; i < arr_link.length - 1; i++) {
					if (i > 0)
						tmp += "/" + arr_link[i];
					else
						tmp = arr_link[i];
				}
				tmp = tmp + "/" + filename;
				dreamNotify.getBitmapFromUrl(tmp);
			}
		});
		
		dreamNotify = new BravabexNotify(this, this);
	}
	
	private void searchImage(String qry) {
		// The cache is reset even when a search is already running and the new query is dropped.
		lvListImageAdapter.resetBitmapCache();
		if (searching == false) {
			searching = true;
			dreamNotify.getLinkWebImages(qry, chbTransp.isChecked());
		}
		View view = getCurrentFocus();
		if (view != null) {  
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onInternetError() {
		searching = false;
	}
	
	@Override
	public void onOpenWait() {
		try {
			if (progressDialog==null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.show();
		} catch (Exception e) {}
	}
	
	@Override
	public void onCloseWait() {
		try {
			if (progressDialog!=null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {}
	}
	
	@Override
	public void onListImagesLink(List<ImageLink> imagesLink) {
		lvListImageAdapter.clear();
		// An error flag on the first entry marks the whole reply as failed. In that case the grid
		// stays empty and imageList keeps its previous value.
		if (imagesLink!=null && imagesLink.size() > 0 && !imagesLink.get(0).isError()) {
			imageList = imagesLink;
			for(int i = 0; i < imagesLink.size(); i++) {
				lvListImageAdapter.add(imagesLink.get(i));
			}
		}
		lvListImageAdapter.notifyDataSetChanged();
		searching = false;
	}
	
	@Override
	public void onNewBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			// On failure the preview is scaled to width 600, keeping its aspect ratio with integer
			// math: a 300x200 preview gives 600x(200*600/300), which is 600x400.
			bitmap = Util.loadBitmap(this, filePath);
		} catch(Exception ex) {
			// fall back to the preview image scaled to width 600
			bitmap = Bitmap.createScaledBitmap(lastBitmapChosen, 600, (lastBitmapChosen.getHeight()*600)/lastBitmapChosen.getWidth(), true);
		}
		// The bitmap goes back through the GlobalEnv singleton, not the result Intent, which
		// carries only RESULT_OK.
		GlobalEnv.getInstance().setBitmap(bitmap);
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap) {
		
	}
	
	@Override
	public void onListCategories(List<Category> myList) {
		
	}
	
	@Override
	public void onListMessages(List<Message> myList) {
		
	}
}
