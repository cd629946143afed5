package com.bravabex.photo.maskapppremium.interfaces;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Basic interface to implement and handle the action of the fragment in the tabs.
 * Get the title of the fragment, the icon (for normal and selected state) and an instance
 * of the fragment.
 */
public interface FragmentPagerInterface {
    /**
     * Get the name of the fragment as a string code. For internalization use string.
     *
     * @return Name of fragment.
     */
    String getName();

    /**
     * Get the icon in normal state.
     *
     * @return Drawable code.
     */
    int getIcon();

    /**
     * Get the icon in selected state.
     *
     * @return Drawable code.
     */
    int getIconSelected();

    /**
     * Get the Instance of the fragment.
     *
     * @return Fragment to be executed in the tab.
     */
    @NonNull
    Fragment getInstance();
}
