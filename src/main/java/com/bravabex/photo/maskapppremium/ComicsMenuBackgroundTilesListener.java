/*
 * Receives the picked tile's drawable id, or -1 for no tiles.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuBackgroundTilesListener {
	
	public void onSetTiles(int tile);

}
