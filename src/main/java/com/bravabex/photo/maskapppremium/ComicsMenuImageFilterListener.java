/*
 * Callback through which the filter menu reports the stored value of a tapped filter.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuImageFilterListener {

	void onSetFilter(int nResFilter);
}
