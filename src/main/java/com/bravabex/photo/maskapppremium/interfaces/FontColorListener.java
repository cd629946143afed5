package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Interface to handle when a color is selected and notify it to the owner.
 *
 * @see BottomToolBarText
 */
public interface FontColorListener {

    /**
     * According with the type of selection, return the proper value color in the integer code.
     *
     * @param color the generated color.
     */
    void onFontColor(int color);

}
