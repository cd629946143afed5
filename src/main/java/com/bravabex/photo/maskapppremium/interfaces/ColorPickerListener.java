package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface to get event info from the color choose tool to handle the color and avoid touch events in the underground.
 */
public interface ColorPickerListener {
    /**
     * To prohibited touches in the underground view the fragment will be call to get the start of the tracker and make it.
     */
    void onStartTrackingTouch();

    /**
     * To allow touches in the underground view the fragment will be call to get the stop of the tracker.
     */
    void onStopTrackingTouch();

    /**
     * When the color was changed return the generated integer code of the color.
     *
     * @param color Generated color proper integer value
     */
    void onColorChanged(int color);
}
