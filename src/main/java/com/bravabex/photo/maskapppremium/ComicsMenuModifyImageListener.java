/*
 * Callbacks that ComicsMenuModifyImage makes when a menu item is tapped, plus onCloseComicsMenu
 * each time the menu is removed.
 */
package com.bravabex.photo.maskapppremium;

public interface ComicsMenuModifyImageListener {

	public void onMenuClear();
	public void onMenuMove();
	public void onBringBack();
	public void onBringFront();
	public void onDeleteImage();
	public void onMenuPaint();
	public void onMenuBW();
	public void onMenuMirror();
	public void onMenuSizex();
	public void onMenuSizey();
	public void onMenuColors();
	public void onMenuLock();
	public void onMenuClone();
	public void onCloseComicsMenu();
}
