/*
 * Shows a full-screen crop screen over a container for one bitmap given at construction, and
 * reports the outcome to a ComicsMenuCropImageListener. show attaches the screen, and hide or
 * either button detaches it, with no animation. After detaching, cancel calls onClose, and confirm
 * passes the bitmap cut by imgToCrop's selection to onImageCropped. mMenuVisible prevents the
 * screen from being attached twice and decides whether onHide is sent.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

@SuppressWarnings("deprecation")
public class ComicsMenuCropImage {
	
	boolean mMenuVisible = false;
	
	Context mContext;
	RelativeLayout mViewContainer;
	
	RelativeLayout mBackMenu;
	RelativeLayout cropImageMenu;
	ImageViewWithCrop imgToCrop;
	ImageButton btnCloseCropImage;
	ImageButton btnConfirmCropImage;
	Bitmap bitmapToCrop;
	
	ComicsMenuCropImageListener nComicsMenuCropImageListener;
	ViewControlListener nViewControlListener;

	boolean multiselect;
	
	public ComicsMenuCropImage(Context context, RelativeLayout viewContainer,Bitmap bitmap){

		mContext = context;
		mViewContainer = viewContainer;
		
		bitmapToCrop = bitmap;
		
		multiselect = false;
		
		LayoutInflater inflater =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		cropImageMenu = (RelativeLayout) inflater.inflate(R.layout.layout_menu_crop_image, null);
		
		
		mBackMenu = (RelativeLayout)cropImageMenu.findViewById(R.id.backmenu);
		
		imgToCrop = (ImageViewWithCrop) cropImageMenu.findViewById(R.id.imgToCrop);
		// The same bitmap is handed back to getCropBitmap on confirm, so the crop is taken from
		// it.
		imgToCrop.setImageBitmap(bitmapToCrop);
		btnCloseCropImage = (ImageButton)cropImageMenu.findViewById(R.id.btnCancelCrop);
		btnCloseCropImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				
				removeComics();
				
				if (nComicsMenuCropImageListener != null)
					nComicsMenuCropImageListener.onClose();
				
			}
		
		});		
		btnConfirmCropImage = (ImageButton)cropImageMenu.findViewById(R.id.btnOkCrop);
		btnConfirmCropImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				
				
				// The menu is detached and onHide is sent before the cropped result is delivered.
				removeComics();
				
				if (nComicsMenuCropImageListener != null) 
				{
					nComicsMenuCropImageListener.onImageCropped(imgToCrop.getCropBitmap(bitmapToCrop));
				}
				
			}
		
		});		
	
	}
	
	public void setMenuListener(ComicsMenuCropImageListener comicsMenuCropImageListener, ViewControlListener viewControlListener){
		
		nViewControlListener = viewControlListener;
		nComicsMenuCropImageListener = comicsMenuCropImageListener;
		
}
	
	/**
	 * Only shows or hides the back area; the menu stays attached and mMenuVisible is unchanged.
	 * INVISIBLE keeps the back area's layout space.
	 */
	public void setVisible(boolean visible){
		if (visible){
			mBackMenu.setVisibility(View.VISIBLE);
			
		}else{
			mBackMenu.setVisibility(View.INVISIBLE);
			
		}	
	}
	
	public boolean isVisible(){
		
		return mMenuVisible;
		
	}
	
	public void hide(){
		
		removeComics();		
	}
	
	public void show(){
		
		// Ignored while the menu is already showing; inside the branch the flip below always sets
		// the flag to true.
		if (!mMenuVisible) {
			
			RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			cropImageMenu.setLayoutParams(paramsRoot);
			
			mMenuVisible = !mMenuVisible;
			
			mViewContainer.addView(cropImageMenu);
				
		
			if (nViewControlListener != null) {
				
				nViewControlListener.onShow();
			
			}
			
		}
		
	}
		
	/**
	 * onHide is sent only when the menu was actually showing, so calling hide again after closing
	 * does not repeat it.
	 */
	private void removeComics(){
		
		if (mMenuVisible && nViewControlListener != null) {
			
			nViewControlListener.onHide();
			
		}
			
		mViewContainer.removeView(cropImageMenu);
		
		mMenuVisible = false;
		
	}
}
