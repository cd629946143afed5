package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface to handle the events in the bottom menu (ADD)(WORKSPACE), it manage when the Add button or the any item of the
 * menu is clicked an when the menu was changed.
 *
 * @see WorkspaceToolBarListener
 */
public interface BottomMenuListener {

    /**
     * When the menu item is clicked, retrieve that menu item with the proper code to handle the action and launch a
     * custom event to handle it.
     *
     * @param position Position of view that opened in the inner menu.
     */
    void onMenuAddClick(int position);

    /**
     * When the inner menu is clicked for reselect or change the detail of the item, it will show the detail controls
     * and hide the bottom controls.
     *
     * @param position Position in the inner cardview list.
     */
    void onMenuEditClick(int position);

}
