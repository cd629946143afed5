/*
 * Receives the item chosen in the add-image balloon menu; each item calls one method.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuAddImageListener {
    void onChooseImageFromGallery();

    void onChooseImageFromCamera();

    void onChooseImageFromWeb();

    void onMenuText();

    void onMenuImageFromWeb();

    void onMenuTiles();
}
