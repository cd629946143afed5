/*
 * Shows a full-screen menu of background tile choices inside a given container and reports the
 * picked tile's resource id to a listener. The constructor inflates the menu once and fills it
 * with tile buttons. show attaches the menu with a slide-in animation. A tap on the back area, or
 * a call to hide, plays a slide-out animation, and the menu is detached when that animation ends.
 * mMenuVisible tracks whether the menu is attached, and the ViewControlListener hears onShow and
 * onHide around these transitions.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ComicsMenuBackgroundTiles {
	
	/**
	 * True only while the menu is attached to mViewContainer; show sets it and removeComics clears
	 * it.
	 */
	boolean mMenuVisible = false;
	
	Context mContext;
	RelativeLayout mViewContainer;
	
	RelativeLayout mBackMenu;
	Handler mHandler;
	Runnable showmenuRun;
	LinearLayout tilesMenu;
	LinearLayout mLayoutTiles;
	List<Integer> resTiles;
	
	ComicsMenuBackgroundTilesListener nComicsMenuBackgroundTilesListener;
	ViewControlListener nViewControlListener;
	
	public ComicsMenuBackgroundTiles(Context context, RelativeLayout viewContainer){

		mContext = context;
		mViewContainer = viewContainer;
		
		 LayoutInflater inflater =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 tilesMenu = (LinearLayout) inflater.inflate(R.layout.layout_menu_bakground_tiles, null);
		 mLayoutTiles =(LinearLayout) tilesMenu.findViewById(R.id.layoutFilter);
		 
		 mBackMenu = (RelativeLayout)tilesMenu.findViewById(R.id.backmenu);
		 // The click reads mHandler and showmenuRun when it happens, so it works even though both
		 // are assigned later in this constructor.
		 mBackMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.post(showmenuRun);				
			}
		});
		 
		 // Builds the tile buttons before the handler exists; nothing in initTilesMenu touches
		 // mHandler or showmenuRun.
		 initTilesMenu();
		 
		 mHandler = new Handler();
		 // Exit step shared by the back-area tap and hide: running this only starts the slide-out,
		 // and the menu is detached when the animation ends, not here.
		 showmenuRun = new Runnable() {
				
				@Override
				public void run() {
					
					Animation slideDown =AnimationUtils.loadAnimation(mContext,
							R.anim.slideup_out_anim);
					slideDown.setStartOffset(0);
					
					slideDown.setAnimationListener( new Animation.AnimationListener()
					 {
					        public void onAnimationStart(Animation animation){}
					        public void onAnimationRepeat(Animation animation){}
					        public void onAnimationEnd(Animation animation){
					        	removeComics();
					        }
					 });
					
					tilesMenu.startAnimation(slideDown);					
				}
	 };
		
	}
	
	public void setMenuListener(ComicsMenuBackgroundTilesListener comicsMenuBackgroundTilesListener, ViewControlListener viewControlListener){
		
		nViewControlListener = viewControlListener;
		nComicsMenuBackgroundTilesListener = comicsMenuBackgroundTilesListener;
		
	}
	
	public boolean isVisible(){
		return mMenuVisible;
	}
	
	public void hide(){
		mHandler.post(showmenuRun);	
	}
	
	/**
	 * Does nothing if the menu is already shown, so repeated calls never add it twice; inside the
	 * branch the flag flip below always sets it to true.
	 */
	public void show(){
		if (!mMenuVisible) {
		
			RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			tilesMenu.setLayoutParams(paramsRoot);
			mMenuVisible = !mMenuVisible;
			
			mViewContainer.addView(tilesMenu);
			
			Animation slideDown =AnimationUtils.loadAnimation(mContext,
					R.anim.slideup_in_anim);
			slideDown.setStartOffset(0);
			
			slideDown.setAnimationListener( new Animation.AnimationListener()
			 {
			        public void onAnimationStart(Animation animation){}
			        public void onAnimationRepeat(Animation animation){}
			        public void onAnimationEnd(Animation animation){
			        	
			        }
			 });
			
			tilesMenu.startAnimation(slideDown);
			
		
			if (nViewControlListener != null) {
				nViewControlListener.onShow();
			}
		}
	}
	
	/**
	 * Final step of hiding. onHide goes out only if the menu was showing. Any exit runnable still
	 * queued is then dropped so it cannot start the slide-out again on a detached view, and the
	 * menu is removed.
	 */
	private void removeComics(){
		if (mMenuVisible && nViewControlListener != null) {
			nViewControlListener.onHide();
		}
		
		tilesMenu.clearAnimation();
		mHandler.removeCallbacks(showmenuRun);
		mViewContainer.removeView(tilesMenu);
		mMenuVisible = false;
		
	}
	
	/**
	 * Builds 30 buttons. Entry 0 is the plain option with tag -1, and entries 1 to 29 take the
	 * drawable ids found by name for tiles1 to tiles29. Each button is 60dp square with 10px
	 * margins and carries its id in its tag.
	 */
	private void initTilesMenu() {

		resTiles = new ArrayList<Integer>();
		// first entry stands for the plain background without tiles
		resTiles.add(-1);
		for (int i = 1; i < 30; i++) {
			String fileName = "tiles"+Integer.toString(i);
			int res = mContext.getResources().getIdentifier(fileName, "drawable",
					mContext.getPackageName()); 
			resTiles.add(res);
		}
		for (int i = 0; i < resTiles.size(); i++) {

			ImageView tileBtn = new ImageView(mContext);
			// The click handler reads the id back from this tag, so the plain button reports -1 to
			// onSetTiles.
			tileBtn.setTag(resTiles.get(i));

			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					(int) Util.pxFromDp(mContext, 60),
					(int) Util.pxFromDp(mContext, 60));
			parms.setMargins(10, 10, 10, 10);
			tileBtn.setLayoutParams(parms);
			if(i>0)
			{
				
				BitmapDrawable tileBackground = new BitmapDrawable( BitmapFactory.decodeResource( mContext.getResources(), resTiles.get(i) ) );
				// Repeating in both directions makes the tile bitmap repeat across the whole
				// button instead of stretching to fill it.
				tileBackground.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
				tileBtn.setImageBitmap(null);
				tileBtn.setBackgroundDrawable( tileBackground );
			}else{
				// The plain option shows the filter_normal image, decoded through Util with 65 and
				// 60 as the requested size.
				tileBtn.setImageBitmap(Util.decodeSampledBitmapFromResource(
						mContext.getResources(), R.drawable.filter_normal, 65,60));
			}
			
			tileBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Taps are ignored until setMenuListener has supplied a listener.
					if (nComicsMenuBackgroundTilesListener != null) 
					{
						int res = (Integer) v.getTag();
						nComicsMenuBackgroundTilesListener.onSetTiles(res);

					}
				}
			});
			
			mLayoutTiles.addView(tileBtn);
		}

	}
		
}
