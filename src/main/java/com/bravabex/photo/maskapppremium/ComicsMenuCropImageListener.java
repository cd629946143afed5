/*
 * Told when the crop screen confirms with a result or is cancelled.
 */
package com.bravabex.photo.maskapppremium;

import android.graphics.Bitmap;

public interface ComicsMenuCropImageListener {
	
	public void onImageCropped(Bitmap result);
	public void onClose();

}
