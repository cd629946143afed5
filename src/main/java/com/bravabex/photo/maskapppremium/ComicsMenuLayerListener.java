/*
 * Callback through which the layer menu reports selection changes and its closing.
 */
package com.bravabex.photo.maskapppremium;

import java.util.List;

public interface ComicsMenuLayerListener {
	void onLayerSelected(List<Integer> layersIndex);
	void onCloseLayer();
}
