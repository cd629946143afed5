package com.bravabex.photo.maskapppremium.interfaces;

import com.bravabex.photo.maskapppremium.entity.BackTilesItem;

/**
 * Class to handle the communication between the menu and the workspace and notify the action selected to him.
 *
 * @see WorkspaceActivity
 */
public interface MenuBackgroundListener {
    /**
     * Basic interface to close the menu if one of the events is generated.
     */
    void onCloseMenuBackground();

    /**
     * Give the selected background to the owner to be processed and apply.
     *
     * @param selected Selected background.
     */
    void onChangeBackground(BackTilesItem selected);

    /**
     * Apply the border size to the bitmap values (if modified).
     *
     * @param border Size of the border.
     */
    void onBorderSize(int border);
}
