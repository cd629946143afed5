/*
 * Receives edits from the color menu: brightness, contrast and saturation from -127 to 128, alpha
 * from 0 to 255, and a picked filter color.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuChangeColorListener {
	
	public void onChangeColor(int startColor, int endColor, int startPosition, int endPosition);
	public void onChangeBrightness( int value);
	public void onChangeContrast( int value);
	public void onChangeSaturation( int value);
	public void onChangeAlpha(int value);
	public void onChangeHue(int value);
	public void onColorFilter(int filterColor);

}
