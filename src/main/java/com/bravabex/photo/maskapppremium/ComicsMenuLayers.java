/*
 * Builds a slide-down panel with one thumbnail button per BitmapLevel in the shared bitmapLayer
 * list, and keeps a list of the selected layer indexes. A tap selects only that layer, and a long
 * press toggles it in or out of the selection. Either gesture reports the list through
 * ComicsMenuLayerListener.onLayerSelected and then rebuilds the strip with refreshLayers. show()
 * attaches the panel and calls ViewControlListener.onShow. hide() or the cancel button plays the
 * exit animation, after which removeComics detaches the panel and calls onHide.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ComicsMenuLayers {

	ComicsMenuLayerListener nComicsMenuLayerListener;
	ViewControlListener nViewControlListener;

	LinearLayout layerMenu;
	boolean mMenuVisible = false;
	Context mContext;
	RelativeLayout mViewContainer;
	LinearLayout mLayoutLayer;
	RelativeLayout mBackMenu;
	ImageButton btnCancelLayer;

	/**
	 * This list is shared with the caller. refreshLayers reads its current size and entries, so
	 * calling it after the caller changes the list brings the buttons up to date.
	 */
	List<BitmapLevel> bitmapLayer;
	/**
	 * The buttons now in mLayoutLayer, kept so refreshLayers removes exactly these before adding
	 * new ones.
	 */
	List<View> layersView;
	/**
	 * Indexes into bitmapLayer; the listener receives this live list, and every refreshLayers
	 * rebuilds it.
	 */
	List<Integer> currentLayerSelected;
	public ComicsMenuLayers(Context context, RelativeLayout viewContainer,
			List<BitmapLevel> bitmapLayer) {
		mContext = context;

		mViewContainer = viewContainer;

		this.bitmapLayer = bitmapLayer;
		
		layersView = new ArrayList<View>();
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layerMenu = (LinearLayout) inflater.inflate(R.layout.layout_menu_layers,
				null);
		
		// This list and layersView must exist before refreshLayers below, which clears both on its
		// first run.
		currentLayerSelected = new ArrayList<Integer>();

		mLayoutLayer = (LinearLayout) layerMenu.findViewById(R.id.layoutLayer);

		mBackMenu = (RelativeLayout) layerMenu.findViewById(R.id.backmenu);
		btnCancelLayer = (ImageButton) layerMenu.findViewById(R.id.btnCancelLayer);
				
		btnCancelLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close callback fires at once, before the exit animation has finished and
				// before the panel is removed.
				mHandler.post(showmenuRun);

				if (nComicsMenuLayerListener != null) {
					nComicsMenuLayerListener.onCloseLayer();
				}
			}
		});
		// This runs before mHandler exists, which works because refreshLayers never uses the
		// handler; only the button listeners reach it, and they run later.
		refreshLayers();
		
		mHandler = new Handler();

		// Slides the menu out, then detaches it from the container
		showmenuRun = new Runnable() {

			@Override
			public void run() {
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.slidedown_out_anim);
				animation.setStartOffset(0);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						removeComics();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				layerMenu.startAnimation(animation);
			}
		};
	}

	Runnable showmenuRun;
	Handler mHandler;

	public void setMenuListener(ComicsMenuLayerListener comicsMenuLayerListener,
			ViewControlListener viewControlListener) {
		nViewControlListener = viewControlListener;
		nComicsMenuLayerListener = comicsMenuLayerListener;
	}
	
	/**
	 * Only shows or hides the back panel; it neither changes mMenuVisible nor attaches the menu.
	 */
	public void setVisible(boolean isVisible){
		if(isVisible)
			mBackMenu.setVisibility(View.VISIBLE);
		else
			mBackMenu.setVisibility(View.INVISIBLE);
	}
	
	public boolean isVisible() {
		return mMenuVisible;
	}

	public void hide() {
		mHandler.post(showmenuRun);
	}

	public void show() {
		if (!mMenuVisible) {

			RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layerMenu.setLayoutParams(paramsRoot);

			mMenuVisible = !mMenuVisible;

			mViewContainer.addView(layerMenu);

			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.slidedown_in_anim);
			animation.setStartOffset(0);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			layerMenu.startAnimation(animation);

			// This is called after the panel is added and its entry animation has started.
			if (nViewControlListener != null) {
				nViewControlListener.onShow();
			}
		}
	}

	private void removeComics() {
		// onHide is sent only while the panel counts as shown, so it pairs with the onShow sent by
		// show().
		if (mMenuVisible) {
			if (nViewControlListener != null) {
				nViewControlListener.onHide();
			}
		}
		layerMenu.clearAnimation();
		mHandler.removeCallbacks(showmenuRun);
		mViewContainer.removeView(layerMenu);
		mMenuVisible = false;
	}

	public void refreshLayers() {
		// Because it starts from an empty selection, the list afterwards holds exactly the indexes
		// whose layer reports isSelect. If layers 0 and 2 are selected, the list becomes [0, 2].
		// The selection shown after a click therefore comes from those flags, not from the click
		// itself.
		currentLayerSelected.clear();
		for (int i = 0; i < layersView.size(); i++) {
			mLayoutLayer.removeView(layersView.get(i));
		}
		layersView.clear();

		for (int i = 0; i < bitmapLayer.size(); i++) {
			ImageView layerBtn = new ImageView(mContext);
			// A final copy of the loop index, captured by both listeners.
			final int index = i;
			layerBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (nComicsMenuLayerListener != null) {
						// The listener receives the same list object that refreshLayers clears
						// right after, so it must copy anything it keeps beyond the call.
						currentLayerSelected.clear();
						currentLayerSelected.add(index);
						nComicsMenuLayerListener.onLayerSelected(currentLayerSelected);
						refreshLayers();
					}
				}
			});			
			layerBtn.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (nComicsMenuLayerListener != null) {
						if(currentLayerSelected.contains(index)){
							// indexOf finds the position of the boxed index, and remove(int) then
							// drops that position; remove(index) alone would remove by position,
							// not by value.
							currentLayerSelected.remove(currentLayerSelected.indexOf(index));
						}else{
							currentLayerSelected.add(index);
						}
						nComicsMenuLayerListener.onLayerSelected(currentLayerSelected);
						refreshLayers();
					}
					return true;
				}
			});
			Bitmap bmp = bitmapLayer.get(i).getThumbnail();
			// A layer without a thumbnail gets a 20 by 20 placeholder framed with a red stroke.
			if(bmp==null){
				bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
				Canvas canvbmp = new Canvas(bmp);
				Paint selPaintbmp = new Paint();
				selPaintbmp.setStrokeWidth((int) Util.pxFromDp(mContext, 4));
				selPaintbmp.setColor(Color.RED);
				selPaintbmp.setStyle(Paint.Style.STROKE);
				canvbmp.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), selPaintbmp);
			}
			if(bitmapLayer.get(i).isSelect()){
				currentLayerSelected.add(i);
				// The Canvas draws straight into the thumbnail's pixels, so that bitmap must be
				// mutable, and the translucent white frame stays on it for later rebuilds.
				Canvas canv = new Canvas(bmp);
				Paint selPaint = new Paint();				
				selPaint.setStrokeWidth((int) Util.pxFromDp(mContext, 4));
				selPaint.setColor(Color.argb(190, 255, 255, 255));
				selPaint.setStyle(Paint.Style.STROKE);
				canv.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), selPaint);
			}
			
			layerBtn.setImageBitmap(bmp);

			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					(int) Util.pxFromDp(mContext, 50),
					(int) Util.pxFromDp(mContext, 50));

			parms.setMargins(10, 10, 10, 10);

			layerBtn.setLayoutParams(parms);

			mLayoutLayer.addView(layerBtn);

			// Recorded so that the next refreshLayers can remove this button.
			layersView.add(layerBtn);
			
		}
	}
}
