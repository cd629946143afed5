package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface with the basic methods to control the GONE - VISIBLE state.
 */
public interface ViewControlListener {
    /**
     * Call the method to start the toolbox.
     */
    void onShow();

    /**
     * Call the method to close the toolbox menu.
     */
    void onHide();
}
