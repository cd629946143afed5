/*
 * Inflates a wizard overlay that holds nine hint panels, attaches it at full size to the given
 * container, and shows one panel at a time. show(index) attaches the overlay if it is not already
 * attached, then makes only the panel for that index visible. Tapping the visible panel hides it
 * and calls the listener's onHide(), but the overlay itself stays in the container. hide() posts
 * removeComics(), which detaches the overlay and clears mMenuVisible, so isVisible() reports false
 * only after that posted call has run.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ComicsMenuWizard{
	
	
	Context mContext;
	RelativeLayout mViewContainer;
	/**
	 * True from the addView in show() until removeComics() runs; it stops show() from adding the
	 * same overlay view to the container a second time.
	 */
	boolean mMenuVisible=false;
	ComicsMenuWizardListener nComicsMenuWizardListener;
	LinearLayout layoutWizard;
	RelativeLayout wiz1;
	RelativeLayout wiz2;
	RelativeLayout wiz3;
	RelativeLayout wiz4;
	RelativeLayout wiz5;
	RelativeLayout wiz6;
	RelativeLayout wiz7;
	RelativeLayout wiz8;
	RelativeLayout wiz9;
	/**
	 * Built with new Handler(), so it is bound to the looper of the thread that constructs this
	 * object, and removeComics() runs on that thread.
	 */
	Handler mHandler;
	Runnable showmenuRun;
	public ComicsMenuWizard(Context context,RelativeLayout viewContainer){
		mContext=context;
		mViewContainer=viewContainer;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Inflated with a null root, so the layout's own root parameters are not applied; show()
		// sets MATCH_PARENT parameters before each attach.
		layoutWizard = (LinearLayout) inflater.inflate(R.layout.layout_wizard, null);
		// Must come after inflation, because it looks up the nine panels inside layoutWizard.
		initWizardMenu();
		mHandler = new Handler();
		// hide() detaches the overlay on the next pass of the main loop.
		showmenuRun = new Runnable() {
			@Override
			public void run() {
				removeComics();
			}
		};
	}
	
	public void setMenuWizardListener(ComicsMenuWizardListener menuWizardListener) {
		
		nComicsMenuWizardListener=menuWizardListener;
	}

	
	public boolean isVisible() {
		
		return mMenuVisible;
	}

	/**
	 * Calling this more than once queues several copies of the runnable, but the first one to run
	 * cancels the rest through removeCallbacks.
	 */
	public void hide() {		
		mHandler.post(showmenuRun);	
	}

	
	/**
	 * Indexes 0 to 8 select wiz1 to wiz9, so show(2) leaves only wiz3 visible; any other index
	 * hides every panel while the overlay stays attached.
	 */
	public void show(int index) {
		if(!mMenuVisible){
			RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutWizard.setLayoutParams(paramsRoot);	
			mMenuVisible=!mMenuVisible;
			mViewContainer.addView(layoutWizard);
		}	
		// Every panel is reset first, so switching from one index to another never leaves two
		// panels showing.
		wiz1.setVisibility(View.GONE);
		wiz2.setVisibility(View.GONE);
		wiz3.setVisibility(View.GONE);
		wiz4.setVisibility(View.GONE);
		wiz5.setVisibility(View.GONE);
		wiz6.setVisibility(View.GONE);
		wiz7.setVisibility(View.GONE);
		wiz8.setVisibility(View.GONE);
		wiz9.setVisibility(View.GONE);
		switch(index){
		case 0:
			wiz1.setVisibility(View.VISIBLE);
			break;
		case 1:
			wiz2.setVisibility(View.VISIBLE);
			break;
		case 2:
			wiz3.setVisibility(View.VISIBLE);
			break;
		case 3:
			wiz4.setVisibility(View.VISIBLE);
			break;
		case 4:
			wiz5.setVisibility(View.VISIBLE);
			break;
		case 5:
			wiz6.setVisibility(View.VISIBLE);
			break;
		case 6:
			wiz7.setVisibility(View.VISIBLE);
			break;
		case 7:
			wiz8.setVisibility(View.VISIBLE);
			break;
		case 8:
			wiz9.setVisibility(View.VISIBLE);
			break;
			
		}
		
	}

	/**
	 * Runs on the handler's thread. Clearing the flag lets the next show() attach the overlay
	 * again.
	 */
	private void removeComics(){
	
		layoutWizard.clearAnimation();
		mHandler.removeCallbacks(showmenuRun);
		mViewContainer.removeView(layoutWizard);
		mMenuVisible=false;
	}
	/**
	 * Each panel's click handler hides only that panel and notifies the listener if one is set;
	 * with no listener, a tap just hides the panel.
	 */
	private void initWizardMenu() {
		wiz1 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz1);
		wiz1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz1.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		wiz2 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz2);
		wiz2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz2.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		wiz3 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz3);
		wiz3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz3.setVisibility(View.GONE);				
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		wiz4 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz4);
		wiz4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz4.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		
		wiz5 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz5);
		wiz5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz5.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		wiz6 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz6);
		wiz6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz6.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		
		wiz7 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz7);
		wiz7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz7.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		
		wiz8 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz8);
		wiz8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz8.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
		
		wiz9 = (RelativeLayout) layoutWizard.findViewById(R.id.wiz9);
		wiz9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wiz9.setVisibility(View.GONE);
				if(nComicsMenuWizardListener!=null){
					nComicsMenuWizardListener.onHide();
				}
			}
		});
	}
	

}
