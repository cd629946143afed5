/*
 * Builds a slide-up panel of filter thumbnails that is attached to a given container by show() and
 * detached by hide() once its exit animation ends. The constructor inflates the panel and fills
 * its strip with one button per entry of resFilters. A tap reports that button's tag through
 * ComicsMenuImageFilterListener.onSetFilter. mMenuVisible tracks whether the panel is in the
 * container: show() sets it and only removeComics() clears it, when the exit animation ends.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ComicsMenuFilterImage {

	ComicsMenuImageFilterListener nComicsMenuImageFilterListener;
	ViewControlListener nViewControlListener;
	
	LinearLayout filterImageMenu;
	boolean mMenuVisible = false;
	Context mContext;
	RelativeLayout mViewContainer;
	LinearLayout mLayoutFilter;
	RelativeLayout mBackMenu;
	
	/**
	 * Holds 0 and 1 followed by the drawable ids found for filter_1 to filter_16, eighteen values
	 * in all; each value is also the tag its button reports.
	 */
	List<Integer> resFilters;
	
	public ComicsMenuFilterImage(Context context, RelativeLayout viewContainer) {
		mContext = context;
		
		mViewContainer = viewContainer;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		
		filterImageMenu = (LinearLayout) inflater.inflate(R.layout.layout_menu_filter_image, null);
		
		mLayoutFilter = (LinearLayout)filterImageMenu.findViewById(R.id.layoutFilter);
		
		mBackMenu=(RelativeLayout)filterImageMenu.findViewById(R.id.backmenu);
		// An empty listener still makes the back panel clickable, so taps on it are consumed
		// instead of reaching views behind the menu.
		mBackMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		initFilterMenu();
		
		// The handler is bound to the looper of the thread running the constructor, so the menu
		// must be built on a thread that has one, normally the UI thread.
		mHandler = new Handler();
		
		// Slides the menu out, then detaches it from the container
		showmenuRun = new Runnable() {

			@Override
			public void run() {
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.slideup_out_anim);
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
				filterImageMenu.startAnimation(animation);
			}
		};
	}

	Runnable showmenuRun;
	Handler mHandler ;
	
	public void setMenuListener(ComicsMenuImageFilterListener comicsMenuImageFilterListener,
			ViewControlListener viewControlListener) {
		nViewControlListener = viewControlListener;
		nComicsMenuImageFilterListener = comicsMenuImageFilterListener;
	}

	public boolean isVisible() {
		return mMenuVisible;
	}
	
	public void hide() {		
		// Posting defers the exit animation to the handler's queue; the panel stays attached and
		// mMenuVisible stays true until that animation ends.
		mHandler.post(showmenuRun);
	}

	public void show() {
		// This guard keeps the same view from being added to the container twice, which would fail
		// because the view would already have a parent.
		if (!mMenuVisible) {
			
			RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			filterImageMenu.setLayoutParams(paramsRoot);

			// Because of the guard above, this always changes false to true.
			mMenuVisible = !mMenuVisible;

			mViewContainer.addView(filterImageMenu);
			
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.slideup_in_anim);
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
			filterImageMenu.startAnimation(animation);
		}
	}

	private void removeComics() {
		// Clearing the animation and any queued exit run means a second queued hide() will not run
		// again on a view that is already gone.
		filterImageMenu.clearAnimation();
		mHandler.removeCallbacks(showmenuRun);
		mViewContainer.removeView(filterImageMenu);
		mMenuVisible = false;
	}
	
	private void initFilterMenu() {
		resFilters = new ArrayList<Integer>();
		resFilters.add(0);
		resFilters.add(1);
		
		// Looks up filter_1 through filter_16 by name; with i from 1 to 16 this appends sixteen
		// ids after the two leading markers.
		for (int i = 1; i < 17; i++) {
			String fileName="filter_"+Integer.toString(i);
			
			int res = mContext.getResources().getIdentifier(fileName, "drawable",  mContext.getPackageName());
			resFilters.add(res);
		}
		
		for (int i = 0; i < resFilters.size(); i++) {

			ImageView filterBtn = new ImageView(mContext);

			filterBtn.setTag(resFilters.get(i));

			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					(int) Util.pxFromDp(mContext, 60),
					(int) Util.pxFromDp(mContext, 60));
			
			parms.setMargins(10, 10, 10, 10);
			
			filterBtn.setLayoutParams(parms);
			
			// Entries 0 and 1 are markers, not drawable ids, so their buttons show filter_normal
			// and filter_black instead. From index 2 on, the entry itself is decoded, so index 2
			// shows filter_1.
			if (i > 1) {
				filterBtn.setImageBitmap(Util.decodeSampledBitmapFromResource(
						mContext.getResources(), resFilters.get(i), 20, 15));

			} else if (i == 0) {
				filterBtn
						.setImageBitmap(Util.decodeSampledBitmapFromResource(mContext
								.getResources(), R.drawable.filter_normal, 20,
								15));
			} else
				filterBtn
						.setImageBitmap(Util.decodeSampledBitmapFromResource(mContext
								.getResources(), R.drawable.filter_black, 20,
								15));

			filterBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps before setMenuListener are ignored; the value passed is 0, 1 or a
					// drawable id, as stored in resFilters.
					if (nComicsMenuImageFilterListener != null) {
						nComicsMenuImageFilterListener
								.onSetFilter((Integer) v.getTag());
					}
				}
			});
			
			mLayoutFilter.addView(filterBtn);
		}
	}
}
