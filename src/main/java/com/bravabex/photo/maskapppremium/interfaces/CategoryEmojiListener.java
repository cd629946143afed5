package com.bravabex.photo.maskapppremium.interfaces;

import android.graphics.Bitmap;

/**
 * Interface to handle when the user is choose the image in the category.
 *
 * @see ImagesFragment
 */
public interface CategoryEmojiListener {

    /**
     * When the user select the image give the bitmap and close the menu to add it.
     *
     * @param bitmap bitmap selected.
     */
    void onEmojiImage(Bitmap bitmap);

}
