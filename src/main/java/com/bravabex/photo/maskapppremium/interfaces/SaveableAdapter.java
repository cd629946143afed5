package com.bravabex.photo.maskapppremium.interfaces;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Interface to implement the save Instance of the adapters. When is needed to save the values of the adapter
 * in the bundle and came back in the adapter this class will put all the values and the items to restore back
 * everything to the previous state.
 */
public interface SaveableAdapter {
    /**
     * Save all the values of the adapter inside the Bundle.
     *
     * @param outState the destination to store all the values of the adapter.
     * @see Bundle
     */
    void onSaveInstanceState(@NonNull Bundle outState);

    /**
     * Put all the values and the items inside the adapter from the stored object in the bundle param.
     *
     * @param savedState the information accounted to recover the adapter.
     * @see Bundle
     */
    void onRestoreInstanceState(@NonNull Bundle savedState);
}
