package com.bravabex.photo.maskapppremium.interfaces;

/**
 * Handle when the user make some selection in the internal boolean options, and notify it to the owner.
 *
 * @see BottomToolBarText
 */
public interface FontOptionListener {

    /**
     * Option to handle the selection of the align Left, just in case the user clicked on the align left icon.
     */
    void onAlignLeftSelected();

    /**
     * Option to handle the selection of the align Center, just in case the user clicked on the align center icon.
     */
    void onAlignCenterSelected();

    /**
     * Option to handle the selection of the align Right, just in case the user clicked on the align right icon.
     */
    void onAlignRightSelected();

    /**
     * Option to handle the selection of the shadow, just in case the user clicked on the shadow icon.
     *
     * @param selected Enable or Disable flag
     */
    void onShadowSelected(boolean selected);
}
