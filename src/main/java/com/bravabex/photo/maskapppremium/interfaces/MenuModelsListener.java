package com.bravabex.photo.maskapppremium.interfaces;

/**
 * @see WorkspaceActivity
 */
public interface MenuModelsListener {
    /**
     * Close the menu and return back all the values to the default
     */
    void onCloseModelMenu();
}
