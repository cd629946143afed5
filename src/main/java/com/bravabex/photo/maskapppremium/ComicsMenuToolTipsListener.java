/*
 * Callback that ComicsMenuToolTips makes when its cancel button is tapped.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuToolTipsListener {

	public void onCloseLayer();
}
