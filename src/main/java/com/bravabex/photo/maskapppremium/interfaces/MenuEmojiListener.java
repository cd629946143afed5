package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface to handle when the user make some selection in the category menu, and notify it to the owner.
 *
 * @see WorkspaceActivity
 */
public interface MenuEmojiListener {

    /**
     * Close the menu and return back all the values to the default
     */
    void onCloseMenuEmojiImage();
}
