/*
 * Shows a speech-balloon pop-up menu of image editing actions inside a host RelativeLayout, with
 * its arrow placed at a point the caller gives. The layout is inflated once and reused. show
 * positions the arrow and balloon, attaches the view, wires the items and zooms the menu in. Item
 * taps, the background tap and hide all end in removeComics, which detaches the view and reports
 * to both listeners. Listeners are read only when each event fires, so a listener set after show
 * misses that show's onShow callback.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ComicsMenuModifyImage {
                 
	/**
	 * True from show until removeComics runs; it gates onHide so that callback fires only for a
	 * menu that was actually shown.
	 */
	boolean mMenuVisible=false;
	Context mContext;
	RelativeLayout mViewContainer;
	/**
	 * Gets onShow at the end of each show call and onHide when a visible menu is removed.
	 */
	ViewControlListener nViewControlListener;
	ImageView mMenuClear,mMenuMove,mMenuBringBack,mMenuBringFront,mMenuDelete,mMenuPaint,mMenuBW,mMenuMirror,mMenuSizeX,mMenuSizeY,mMenuColors,mCloneImage;
	/**
	 * Gets one callback for each tapped item, plus onCloseComicsMenu on every removal, including
	 * removal of a menu that was already hidden.
	 */
	ComicsMenuModifyImageListener nComicsMenuModifyImageListener;
	TextView mTextMenuClear,mTextMenuMove,mTextMenuBringBack,mTextMenuBringFront,mTextMenuDelete,mTextMenuPaint,mTextMenuBW,mTextMenuMirror,mTextMenuSizeX,mTextMenuSizeY,mTextMenuColors,mTextCloneImage;
	
	LinearLayout comicsMenu,comicsMenuDown;
	RelativeLayout backBalloonDown;
	ImageView arrowDown;
	RelativeLayout balloonDown;
	
	Handler mHandler;
	/**
	 * Plays the zoom-out animation and removes the menu when it ends; posting it through mHandler
	 * runs the close after the current click has been handled.
	 */
	Runnable showmenuRun;
	
	/**
	 * Set by each show call; initModifyImageToolMenu reads it to choose which items stay visible.
	 */
	boolean modeWizard;

	public ComicsMenuModifyImage(Context context,RelativeLayout viewContainer) 
	{
		mContext = context;
		mViewContainer = viewContainer;
		
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		// Inflated once with no parent, so this view tree, its margins and its item visibilities
		// carry over from one show to the next.
		comicsMenuDown = (LinearLayout) mInflater.inflate(R.layout.layout_menu_modify_object_down, null);
		arrowDown =(ImageView)comicsMenuDown.findViewById(R.id.arrow);
		balloonDown =(RelativeLayout)comicsMenuDown.findViewById(R.id.balloon);

		backBalloonDown =(RelativeLayout)comicsMenuDown.findViewById(R.id.backballoonDown);
		// A tap on the balloon background closes the menu with the zoom-out animation, while item
		// taps remove it at once. mHandler is assigned below but is only read when a tap happens,
		// which is after construction.
		backBalloonDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mHandler.post(showmenuRun);
			}
		});
		

		mHandler = new Handler();
		showmenuRun = new Runnable() {

			public void run() {
				
				Animation comicsAnimOut = AnimationUtils.loadAnimation(mContext, R.anim.zoomout_anim);
				comicsAnimOut.setStartOffset(0);
				comicsAnimOut.setAnimationListener(
					new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) { }
						public void onAnimationEnd(Animation animation) {
							
							// Removal waits for the animation to end so the zoom-out plays before
							// the view leaves the container.
							removeComics();
						}
						public void onAnimationRepeat(Animation animation) { }
					});
				comicsMenu.startAnimation(comicsAnimOut);
			}
		};

	}
	
	/**
	 * The order is fixed. onHide fires first, and only if the menu was visible. The view is then
	 * cleared of animation and removed, and any queued close is cancelled so it cannot run again.
	 * The flag is reset, and onCloseComicsMenu is reported last, even when nothing was showing.
	 */
	private void removeComics() {

		if (mMenuVisible)
			if (nViewControlListener != null)
				nViewControlListener.onHide();

		comicsMenuDown.clearAnimation();
		mViewContainer.removeView(comicsMenuDown);
		
		mHandler.removeCallbacks(showmenuRun);
		mMenuVisible = false; 
		
		if(nComicsMenuModifyImageListener!=null)
			nComicsMenuModifyImageListener.onCloseComicsMenu();
	}	

	public void setMenuListener(ComicsMenuModifyImageListener comicsMenuModifyImageListener,ViewControlListener viewControlListener)
	{
		nViewControlListener = viewControlListener;
		nComicsMenuModifyImageListener = comicsMenuModifyImageListener;
	}

	public boolean isVisible() {
		return mMenuVisible;
	}
	
	/**
	 * Closes at once with no zoom-out animation, and still reports onCloseComicsMenu when the menu
	 * was not shown.
	 */
	public void hide()
	{
		removeComics();
	}
	
	/**
	 * x and y become the arrow's left and top margins inside the menu layout; mode selects the
	 * wizard item set.
	 */
	public void show(int x,int y,boolean mode)
	{
		modeWizard=mode;
		// Removing first lets a repeated show add the same view again, because addView rejects a
		// child that already has a parent.
		mViewContainer.removeView(comicsMenuDown);

		mMenuVisible = true;

		RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Copying the arrow's current params keeps its width and height while replacing its
		// margins. For example, x=120 and y=40 place the arrow 120 from the left and 40 from the
		// top.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(arrowDown.getLayoutParams());
		lp.setMargins(x,y, 0, 0);
		RelativeLayout.LayoutParams vlp =new RelativeLayout.LayoutParams(lp);
		arrowDown.setLayoutParams(vlp);
		
		RelativeLayout.LayoutParams paramsdestBalloon = (RelativeLayout.LayoutParams) balloonDown.getLayoutParams();
		// Sets the balloon's bottom margin to the negative of the arrow's top offset, for example
		// -40 when y=40.
		paramsdestBalloon.setMargins(0,0,0,-y);
		balloonDown.setLayoutParams(paramsdestBalloon);

		comicsMenuDown.setLayoutParams(paramsRoot);
		
		// showmenuRun and initModifyImageToolMenu both use comicsMenu, and this is the only place
		// it is assigned.
		comicsMenu=comicsMenuDown;
 		
		mViewContainer.addView(comicsMenu);
		
		// Runs after modeWizard is set and the view is attached, because it picks item visibility
		// from that flag.
		initModifyImageToolMenu();
		
		comicsMenu.clearAnimation();
		Animation comicsAnimIn = AnimationUtils.loadAnimation(mContext, R.anim.zoomin_anim);
		comicsAnimIn.setStartOffset(0);
		comicsAnimIn.setAnimationListener(
			new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) { }
				public void onAnimationEnd(Animation animation) { }
				public void onAnimationRepeat(Animation animation) { }
			});
		comicsMenu.startAnimation(comicsAnimIn);

		if (nViewControlListener != null)
			nViewControlListener.onShow();
	}

	/**
	 * Looks up every item on each show and replaces its click listener. Each item tap sends its
	 * own callback and then removes the menu directly, with no zoom-out animation.
	 */
	private void initModifyImageToolMenu()
	{
			
		mTextMenuBringBack=(TextView)comicsMenu.findViewById(R.id.txtMenuBringBack);
		mTextMenuBringFront=(TextView)comicsMenu.findViewById(R.id.txtMenuBringFront);
		mTextMenuDelete=(TextView)comicsMenu.findViewById(R.id.txtMenuDelete);
		mTextMenuPaint=(TextView)comicsMenu.findViewById(R.id.txtMenuPaint);
		mTextMenuClear=(TextView)comicsMenu.findViewById(R.id.txtMenuClear);
		mTextMenuMove=(TextView)comicsMenu.findViewById(R.id.txtMenuMove);
		mTextMenuSizeY=(TextView)comicsMenu.findViewById(R.id.txtMenuSizeY);
		mTextMenuSizeX=(TextView)comicsMenu.findViewById(R.id.txtMenuSizeX);
		mTextMenuBW=(TextView)comicsMenu.findViewById(R.id.txtMenuBlackWhite);
		mTextMenuMirror=(TextView)comicsMenu.findViewById(R.id.txtMenuMirror);
		mTextMenuColors=(TextView)comicsMenu.findViewById(R.id.txtMenuColor);
		mTextCloneImage=(TextView)comicsMenu.findViewById(R.id.txtMenuClone);
		
		mMenuClear=(ImageView)comicsMenu.findViewById(R.id.menuClear);
		mMenuClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuClear();

				removeComics();
			}
		});

		mMenuMove=(ImageView)comicsMenu.findViewById(R.id.menuMove);
		mMenuMove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuMove();

				removeComics();
			}
		});
		
		mMenuBringBack=(ImageView)comicsMenu.findViewById(R.id.menuBringBack);
		mMenuBringBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onBringBack();

				removeComics();
			}
		});
		
		mMenuBringFront=(ImageView)comicsMenu.findViewById(R.id.menuBringFront);
		mMenuBringFront.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onBringFront();

				removeComics();
			}
		});

		mMenuDelete=(ImageView)comicsMenu.findViewById(R.id.menuDelete);
		mMenuDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onDeleteImage();

				removeComics();
			}
		});

		mMenuPaint=(ImageView)comicsMenu.findViewById(R.id.menuPaint);
		mMenuPaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuPaint();

				removeComics();
			}
		});
		
		mMenuBW=(ImageView)comicsMenu.findViewById(R.id.menuBlackWhite);
		mMenuBW.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuBW();

				removeComics();
			}
		});

		
		mMenuMirror=(ImageView)comicsMenu.findViewById(R.id.menuMirror);
		mMenuMirror.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuMirror();

				removeComics();
			}
		});

		mMenuSizeX=(ImageView)comicsMenu.findViewById(R.id.menuSizeX);
		mMenuSizeX.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuSizex();

				removeComics();
			}
		});

		mMenuSizeY=(ImageView)comicsMenu.findViewById(R.id.menuSizeY);
		mMenuSizeY.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuSizey();

				removeComics();
			}
		});

		
		mMenuColors=(ImageView)comicsMenu.findViewById(R.id.menuColor);
		mMenuColors.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuColors();

				removeComics();
			}
		});
		
		mCloneImage=(ImageView)comicsMenu.findViewById(R.id.menuClone);
		mCloneImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (nComicsMenuModifyImageListener != null)
					nComicsMenuModifyImageListener.onMenuClone();

				removeComics();
			}
		});

		

		// In wizard mode only Clear and Paint stay visible; outside it every item is shown again.
		if(modeWizard)
		{
			mTextMenuBringBack.setVisibility(View.GONE);
			mTextMenuBringFront.setVisibility(View.GONE);
			mTextMenuDelete.setVisibility(View.GONE);
			mTextMenuMove.setVisibility(View.GONE);
			mTextMenuSizeY.setVisibility(View.GONE);
			mTextMenuSizeX.setVisibility(View.GONE);
			mTextMenuBW.setVisibility(View.GONE);
			mTextMenuMirror.setVisibility(View.GONE);
			mTextMenuColors.setVisibility(View.GONE);
			mTextCloneImage.setVisibility(View.GONE);
  		
			mMenuDelete.setVisibility(View.GONE);
			mMenuMove.setVisibility(View.GONE);
			mMenuBringBack.setVisibility(View.GONE);
			mMenuBringFront.setVisibility(View.GONE);
			mMenuBW.setVisibility(View.GONE);
			mMenuMirror.setVisibility(View.GONE);
			mMenuSizeX.setVisibility(View.GONE);
			mMenuSizeY.setVisibility(View.GONE);
			mMenuColors.setVisibility(View.GONE);
			mCloneImage.setVisibility(View.GONE);
	         
		}
		else
		{
			// This branch is needed because the view is reused; without it, items hidden by a
			// wizard-mode show would stay hidden in later normal shows.
			mTextMenuBringBack.setVisibility(View.VISIBLE);
			mTextMenuBringFront.setVisibility(View.VISIBLE);
			mTextMenuDelete.setVisibility(View.VISIBLE);
			mTextMenuMove.setVisibility(View.VISIBLE);
			mTextMenuSizeY.setVisibility(View.VISIBLE);
			mTextMenuSizeX.setVisibility(View.VISIBLE);
			mTextMenuBW.setVisibility(View.VISIBLE);
			mTextMenuMirror.setVisibility(View.VISIBLE);
			mTextMenuColors.setVisibility(View.VISIBLE);
			mTextCloneImage.setVisibility(View.VISIBLE);

			mMenuDelete.setVisibility(View.VISIBLE);
			mMenuMove.setVisibility(View.VISIBLE);
			mMenuBringBack.setVisibility(View.VISIBLE);
			mMenuBringFront.setVisibility(View.VISIBLE);
			mMenuBW.setVisibility(View.VISIBLE);
			mMenuMirror.setVisibility(View.VISIBLE);
			mMenuSizeX.setVisibility(View.VISIBLE);
			mMenuSizeY.setVisibility(View.VISIBLE);
			mMenuColors.setVisibility(View.VISIBLE);
			mCloneImage.setVisibility(View.VISIBLE);
		}
	}
}
