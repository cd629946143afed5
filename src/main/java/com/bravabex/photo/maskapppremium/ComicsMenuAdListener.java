/*
 * Receives the tap on the ad panel's close image.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuAdListener {
    void onMenuClose();
}
