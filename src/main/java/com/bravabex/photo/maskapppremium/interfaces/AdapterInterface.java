package com.bravabex.photo.maskapppremium.interfaces;

import android.support.annotation.NonNull;

import java.util.Collection;

/**
 * Interface to manage the basic interactions of the generic adapters.
 *
 * @param <T> Generic class used on the adapter.
 */
public interface AdapterInterface<T> {
    /**
     * Add a item to the list of the adapter.
     *
     * @param item Item to add.
     * @return True if the item was added, false in other cases.
     */
    boolean add(@NonNull T item);

    /**
     * Add all elements of given collection (as long as for each is matching the filter, if active).
     *
     * @param values The collection of new values to add to this adapter.
     */
    void addAll(@NonNull Collection<T> values);

    /**
     * Removes the objects at specified position by its index.
     *
     * @param position Index of position to remove.
     * @return Deleted position.
     */
    T delete(int position);

    /**
     * Removes all cards from the adapter.
     */
    void clear();
}
