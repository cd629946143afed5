/*
 * Shows a full-screen menu for adjusting a layer's brightness, contrast, saturation, opacity and
 * color filter, and forwards every change to a ComicsMenuChangeColorListener. show attaches the
 * menu, wires up its controls and loads their starting values from the given BitmapLevel. A touch
 * on the back area plays a slide-out animation whose end detaches the menu, unless wizard mode is
 * on, while hide detaches it at once. While the user drags any control, the whole menu fades to
 * 20% opacity and returns to full opacity when the drag ends.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.bravabex.photo.maskapppremium.customviews.ColorPickerView;
import com.bravabex.photo.maskapppremium.interfaces.ColorPickerListener;

@SuppressWarnings("deprecation")
public class ComicsMenuChangeColorImage {
	
	boolean mMenuVisible = false;
	
	Context mContext;
	RelativeLayout mViewContainer;
	
	RelativeLayout mBackMenu;
	Handler mHandler;
	Runnable showmenuRun;
	LinearLayout changeColorMenu;
	SeekBar mSeekBrightness;
	SeekBar mSeekSaturation;
	SeekBar mSeekContrast;
	SeekBar mSeekAlpha;
	ColorPickerView imgColorView;
	ImageView imgColorStart;
	ImageView imgColorEnd;
	int pickColorStart;
	int pickColorEnd;
	int pickXColorStart;
	int pickYColorStart;
	int pickXColorEnd;
	int pickYColorEnd;
	
	ComicsMenuChangeColorListener nComicsMenuChangeColorListener;
	ViewControlListener nViewControlListener;
	
	/**
	 * Records which color swatch the user last tapped; the start and end swatch handlers keep at
	 * most one of these true.
	 */
	boolean pickingColorStart = false;
	boolean pickingColorEnd = false;
	/**
	 * Set by each show call; while true, touches on the back area do not close the menu.
	 */
	boolean wizardMode = false;
	
	
	public ComicsMenuChangeColorImage(Context context, RelativeLayout viewContainer){

	
		mContext = context;
		mViewContainer = viewContainer;
		
		LayoutInflater inflater =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		changeColorMenu = (LinearLayout) inflater.inflate(R.layout.layout_menu_change_color, null);
		mBackMenu = (RelativeLayout)changeColorMenu.findViewById(R.id.backmenu);
		mBackMenu.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				
				final int action = ev.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_DOWN:{
		        	// Closes only on the first touch down, and only outside wizard mode.
		        	if(!wizardMode)
		        		mHandler.post(showmenuRun);	
		        	break;
		        }
				}
				
				// Every touch is consumed, so nothing beneath the back area receives it, even in
				// wizard mode.
				return true;
			}
		});
		
		mHandler = new Handler();
		// Exit animation for the back-area tap. removeComics runs when the animation ends, so the
		// menu stays attached while it slides out.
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
				
				changeColorMenu.startAnimation(slideDown);
				
				
				
				
			}
		};
		
	}
	
	public void setMenuListener(ComicsMenuChangeColorListener comicsMenuChangeColorListener, ViewControlListener viewControlListener){
		
		nViewControlListener = viewControlListener;
		nComicsMenuChangeColorListener = comicsMenuChangeColorListener;
		
}
	
	/**
	 * imgColorStart is only looked up in initChangeColorMenu, so call this after show.
	 */
	public void setStartColor(int startColor){
	
		imgColorStart.setBackgroundColor(startColor);
	}

	public void setEndColor(int endColor){
	
		imgColorEnd.setBackgroundColor(endColor);
	}
	
	public boolean isVisible(){
		return mMenuVisible;
	}
	
	/**
	 * Detaches straight away, skipping the slide-out animation that a back-area tap plays.
	 */
	public void hide(){
		removeComics();
	}
	
	public void show(BitmapLevel bmp, boolean wizardMode){
		

		// Stored before the visibility check, so a call while the menu is already showing still
		// switches wizard mode but changes nothing else.
		this.wizardMode = wizardMode;
		if (!mMenuVisible) {
				
			RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);		
			changeColorMenu.setLayoutParams(paramsRoot);
			mMenuVisible = !mMenuVisible;
			
			mViewContainer.addView(changeColorMenu);
			
			// Looks up the controls and sets their listeners. It must run before the seek bars
			// below are used, since those fields stay null until it first runs.
			initChangeColorMenu();
			
			// The seek bars run from 0 to 255, while brightness, contrast and saturation are
			// signed, so the progress is the stored value plus 127. For example, brightness -27
			// gives progress 100, and the listener subtracts 127 to get -27 back. Setting progress
			// can fire onProgressChanged, which calls nComicsMenuChangeColorListener directly, so
			// setMenuListener must have been called first.
			mSeekBrightness.setProgress( bmp.getBrightness()+127);
			mSeekContrast.setProgress( bmp.getContrast()+127);
			mSeekSaturation.setProgress( bmp.getSaturation()+127);
			// Alpha uses the bar's 0 to 255 range as is, with no offset.
			mSeekAlpha.setProgress( bmp.getAlpha());
			imgColorView.setColor(bmp.getColorFilter());

			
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
			
			changeColorMenu.startAnimation(slideDown);
			
			
		
			if (nViewControlListener != null) {
				nViewControlListener.onShow();
			}
		}
	}
	
	
	private void initChangeColorMenu() {
		
		
		imgColorView = (ColorPickerView) changeColorMenu.findViewById(R.id.imgColorView);
		// Picked colors go straight to onColorFilter; the start and stop callbacks fade the menu
		// the same way the seek bars do.
		imgColorView.setOnColorPickerListener(new ColorPickerListener() {
			
			@Override
			public void onStopTrackingTouch() {
				changeColorMenu.setAlpha(1);
			}
			
			@Override
			public void onStartTrackingTouch() {
				changeColorMenu.setAlpha((float) 0.2);

			}
			
			@Override
			public void onColorChanged(int color) {
				
				nComicsMenuChangeColorListener.onColorFilter(color);
			}
		});
		
		
		mSeekBrightness = (SeekBar) changeColorMenu.findViewById(R.id.seekBarRed);
		// The range is 0 to 255 centered on 127, so onChangeBrightness receives values from -127
		// to 128.
		mSeekBrightness.setMax(255);
		mSeekBrightness.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha(1);
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha((float) 0.2);
	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so the initial setProgress calls in show also reach the
				// listener.
				nComicsMenuChangeColorListener.onChangeBrightness(progress - 127);
			}
		});
		
		
		// Uses the same 127 offset as brightness, so contrast runs from -127 to 128; saturation
		// below works the same way.
		mSeekContrast = (SeekBar) changeColorMenu.findViewById(R.id.seekBarGreen);
		mSeekContrast.setMax(255);
		mSeekContrast.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha(1);
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha((float) 0.2);
	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				nComicsMenuChangeColorListener.onChangeContrast(progress - 127);
			}
		});
		
		mSeekSaturation = (SeekBar) changeColorMenu.findViewById(R.id.seekBarBlue);
		mSeekSaturation.setMax(255);
		mSeekSaturation.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha(1);
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha((float) 0.2);
	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				nComicsMenuChangeColorListener.onChangeSaturation(progress - 127);
			}
		});
		
		mSeekAlpha = (SeekBar) changeColorMenu.findViewById(R.id.seekBarALpha);
		mSeekAlpha.setMax(255);
		mSeekAlpha.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha(1);
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				changeColorMenu.setAlpha((float) 0.2);
	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				nComicsMenuChangeColorListener.onChangeAlpha(progress);
			}
		});		
		
		
		imgColorStart = (ImageView) changeColorMenu.findViewById(R.id.imgColorStart);
		// Marks the start swatch as the one being picked and clears the end swatch.
		imgColorStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickingColorStart = true;
				pickingColorEnd = false;
			}
		});
		
		imgColorEnd = (ImageView) changeColorMenu.findViewById(R.id.imgColorEnd);
		imgColorEnd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickingColorStart = false;
				pickingColorEnd = true;
				
			}
		});
		
	}
	
	
	/**
	 * Sends onHide only if the menu was showing, then drops any queued exit runnable, detaches the
	 * menu and resets the flag. When the menu is already hidden, nothing is sent and the removal
	 * has no effect.
	 */
	private void removeComics(){
		if (mMenuVisible && nViewControlListener != null) {
			nViewControlListener.onHide();
		}

		
		changeColorMenu.clearAnimation();
		mHandler.removeCallbacks(showmenuRun);
		mViewContainer.removeView(changeColorMenu);
		mMenuVisible = false;
	}
	

}
