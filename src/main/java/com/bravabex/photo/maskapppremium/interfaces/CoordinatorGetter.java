package com.bravabex.photo.maskapppremium.interfaces;

import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;

/**
 * Interface to get the coordinator of the activity, needs in the fragments and adapters to handle the SnackBar.
 */
public interface CoordinatorGetter {
    /**
     * Get the main coordinator layout of the Activity (AppCompat).
     *
     * @return the main coordinator.
     */
    @NonNull
    CoordinatorLayout getMainCoordinatorLayout();

}
