/*
 * Callback run when a wizard panel is tapped and hidden.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuWizardListener {

	public void onHide();
}
