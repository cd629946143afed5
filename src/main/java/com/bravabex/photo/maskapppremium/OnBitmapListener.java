package com.bravabex.photo.maskapppremium;

/**
 * Events of the WorkspaceView: layer selection, changes, lock state, touches and a long press on a
 * text layer.
 */
public interface OnBitmapListener {
    void onBitmapTextLongPress(int src);

    void onSelectedChange();

    void onChangeBitmap();

    void onLocked();

    void onUnlocked();

    /**
     * The workspace calls this and onTouchUp around one touch.
     */
    void onTouchDown();

    void onTouchUp();
}
