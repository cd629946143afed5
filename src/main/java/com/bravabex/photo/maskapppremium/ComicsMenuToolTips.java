/*
 * Shows a full-screen tooltip layer with a message over a host RelativeLayout, unless the user has
 * turned tooltips off in the stored settings. The layer is inflated once. show sets the text and
 * fades the layer in. hide and the cancel button post a runnable that fades the layer out and then
 * calls removeComics to detach it. The checkbox writes the "no tooltips" choice to Persistent
 * right away, and show checks that choice on every call.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravabex.photo.maskapppremium.weblibrary.Persistent;

public class ComicsMenuToolTips {
                 
	/**
	 * True while the layer is attached; show adds the layer only when this is false.
	 */
	boolean mMenuVisible=false;
	Context mContext;
	RelativeLayout mViewContainer;
	ViewControlListener nViewControlListener;
	ComicsMenuToolTipsListener nComicsMenuToolTipsListener;
	LinearLayout layoutContainer;
	RelativeLayout mBackMenu;
	ImageView btnCancelToolTips;
	CheckBox chbNoToolTips;
	TextView txtToolTips;
	
	Handler mHandler;
	Runnable showmenuRun;
	Persistent sett;

	public ComicsMenuToolTips(Context context,RelativeLayout viewContainer) 
	{
		mContext = context;
		mViewContainer = viewContainer;
		// Settings are loaded once here; the checkbox handler updates this same object, so later
		// show calls see the user's choice without reloading.
		sett = new Persistent(mContext);
		sett.load();

		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		layoutContainer = (LinearLayout) mInflater.inflate(R.layout.layout_menu_tooltips, null);
		mBackMenu =(RelativeLayout)layoutContainer.findViewById(R.id.backmenu);

		btnCancelToolTips =(ImageView)layoutContainer.findViewById(R.id.btnCancelToolTips);
		btnCancelToolTips.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The fade-out is only queued, while onCloseLayer is called right away, so the
				// listener learns of the close before the layer leaves the container.
				mHandler.post(showmenuRun);
				
				if (nComicsMenuToolTipsListener != null)
					nComicsMenuToolTipsListener.onCloseLayer();
				
			}
		});		
		chbNoToolTips =(CheckBox)layoutContainer.findViewById(R.id.chbNoToolTips);
		chbNoToolTips.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Saved on each tap, whether the box ends up checked or unchecked.
				sett.setHideToolTips(chbNoToolTips.isChecked());
				sett.save();
			}
		});		
		txtToolTips = (TextView)layoutContainer.findViewById(R.id.txtToolTips);
		
		mHandler = new Handler();
		showmenuRun = new Runnable() {

			public void run() {
				
				Animation comicsAnimOut = AnimationUtils.loadAnimation(mContext, R.anim.fadeout_anim);
				comicsAnimOut.setStartOffset(0);
				comicsAnimOut.setAnimationListener(
					new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) { }
						public void onAnimationEnd(Animation animation) {
							
							removeComics();
						}
						public void onAnimationRepeat(Animation animation) { }
					});
				layoutContainer.startAnimation(comicsAnimOut);
			}
		};

	}

	public void setMenuListener(ComicsMenuToolTipsListener comicsMenuToolTipsListener,ViewControlListener viewControlListener)
	{
		nViewControlListener = viewControlListener;
		nComicsMenuToolTipsListener = comicsMenuToolTipsListener;
	}

	/**
	 * Only switches the background between VISIBLE and INVISIBLE. The layer stays attached and
	 * keeps its space, and mMenuVisible does not change.
	 */
	public void setVisible(boolean visible)
	{
		if(visible)
			mBackMenu.setVisibility(View.VISIBLE);
		else
			mBackMenu.setVisibility(View.INVISIBLE);
		
	}
	
	public boolean isVisible() {
		return mMenuVisible;
	}
	
	public void hide()
	{
		mHandler.post(showmenuRun);
	}
	
	public void show(int msg_id)
	{
		// The text is set even when the layer is not added, so a call while the layer is already
		// up only swaps the message.
		txtToolTips.setText(msg_id);
		
		if(!mMenuVisible && !sett.getHideToolTips())
		{
		  RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		  layoutContainer.setLayoutParams(paramsRoot);
		  
		  // Inside this branch the flag was false, so the toggle always sets it to true.
		  mMenuVisible = !mMenuVisible;
 		
		  mViewContainer.addView(layoutContainer);
		
		  Animation comicsAnimIn = AnimationUtils.loadAnimation(mContext, R.anim.fadein_anim);
		  comicsAnimIn.setStartOffset(0);
		  comicsAnimIn.setAnimationListener(
			new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) { } 
				public void onAnimationEnd(Animation animation) { }
				public void onAnimationRepeat(Animation animation) { }
			});
		
		  layoutContainer.startAnimation(comicsAnimIn); 

		  if (nViewControlListener != null)
			nViewControlListener.onShow();
		}
	}

	/**
	 * Calls onHide only if the layer was visible, then cancels any queued fade-out and detaches
	 * the view. Unlike the image menu, it sends no close callback of its own.
	 */
	private void removeComics() {

		if (mMenuVisible)
			if (nViewControlListener != null)
				nViewControlListener.onHide();

		layoutContainer.clearAnimation();
		mHandler.removeCallbacks(showmenuRun);
		mViewContainer.removeView(layoutContainer);
		mMenuVisible = false; 
		
	}	
}
