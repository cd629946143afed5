package com.bravabex.photo.maskapppremium.interfaces;

import java.util.List;

/**
 * Interface to handle when the user make some selection of the layers show in the menu.
 *
 * @see WorkspaceActivity
 */
public interface MenuLayersListener {
    /**
     * When the use click on one of the elements in the layers will be called and it will return all the layers selected.
     *
     * @param indexSelected Index in the layers indexes, from this clicked.
     */
    void onLayerSelected(List<Integer> indexSelected);

    /**
     * Basic interface to close the menu if one of the events is generated.
     */
    void onCloseLayer();

    /**
     * Basic interface when the selection of the menu is deselect and call to this method.
     */
    void onLayerDeselectedAll();

    /**
     * Basic interface when the selection of the menu is select and call to this method.
     */
    void onLayerSelectedAll();
}
