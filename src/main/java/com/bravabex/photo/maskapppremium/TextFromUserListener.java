/*
 * Callback pair that reports either a confirmed TextProperty or a cancellation to its caller.
 */
package com.bravabex.photo.maskapppremium;

public interface TextFromUserListener
{
    void onConfirm(TextProperty property);
    void onCancel();
}
