package com.bravabex.photo.maskapppremium.interfaces;

import android.graphics.Bitmap;

/**
 * Class to handle the communication between the menu and the workspace and notify the action selected to him.
 *
 * @see WorkspaceActivity
 */
public interface MenuImageFilterListener {

    /**
     * Close the menu and return back the bitmap generate after a change.
     *
     * @param bitmap bitmap filtered.
     */
    void onFilteredImage(Bitmap bitmap);

    /**
     * Close the menu and return back all the values to the default
     */
    void onCloseMenuBackground();
}
