package com.bravabex.photo.maskapppremium.interfaces;

import android.graphics.Bitmap;

/**
 * On load the files to show the images.
 *
 * @see ImagesFragment
 */
public interface CategoryLoadImageListener {

    /**
     * When select an image get the full size of the selected image. For impromate the load, resize the image, create
     * and icon and put in the adapter.
     *
     * @param bitmap generated bitmap.
     */
    void onLoadedImage(Bitmap bitmap);
}
