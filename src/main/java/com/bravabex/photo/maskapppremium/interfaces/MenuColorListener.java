package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Class to handle the communication between the menu and the workspace and notify the action selected to him.
 *
 * @see WorkspaceActivity
 */
public interface MenuColorListener {

    /**
     * Close the menu and return back all the values to the default
     */
    void onCloseMenuColor();
}
