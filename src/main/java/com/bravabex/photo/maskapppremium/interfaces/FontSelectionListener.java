package com.bravabex.photo.maskapppremium.interfaces;

import android.graphics.Typeface;

/**
 * Interface used to handle the when a font is selected.
 *
 * @see BottomToolBarText
 * @see FontsFragment
 */
public interface FontSelectionListener {

    /**
     * When the user makes some font selection return ALL the details of the font: typeface, index, family name.
     *
     * @param typeface Typeface for the font.
     * @param index    Position of the font on the list.
     * @param fontFamily string with the information used to recover the font.
     */
    void onFontSelected(Typeface typeface, int index, String fontFamily);
}
