package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface to handle the layouts values and send it to the activity.
 *
 * @see WorkspaceActivity
 */
public interface MenuLayoutListener {
    /**
     * @param layout       Layout selected
     * @param currentStyle Current style of background (Tile Style).
     */
    void onLayout(int layout, int currentStyle);

    /**
     * Close the menu and return back all the values to the default
     */
    void onCloseMenuLayout();
}
