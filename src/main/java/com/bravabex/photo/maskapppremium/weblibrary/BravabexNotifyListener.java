/*
 * Callbacks BravabexNotify posts on the main thread: onOpenWait starts a request, results or
 * onInternetError follow, and onCloseWait ends it when reported.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.graphics.Bitmap;

import java.util.List;

public interface BravabexNotifyListener {
	public void onListMessages(List<Message> list);
	public void onListCategories(List<Category> list);
	public void onNewBitmap(String path);
	public void onListImagesLink(List<ImageLink> list);
	public void onImageLoaded(Bitmap bmp);
	public void onOpenWait();
	public void onCloseWait();
	public void onInternetError();
}
