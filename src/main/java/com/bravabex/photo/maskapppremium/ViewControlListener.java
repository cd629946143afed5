/*
 * Callback pair that tells the listener when something is hidden or shown.
 */
package com.bravabex.photo.maskapppremium;

public interface ViewControlListener
{
  void onHide();
  void onShow();
}
