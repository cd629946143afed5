package com.bravabex.photo.maskapppremium.weblibrary;

import android.graphics.Bitmap;

/**
 * An image of the web gallery or of the web image search: the link of the image, the link of its
 * thumbnail and, once downloaded, the thumbnail itself; error marks the placeholder entry returned
 * when the server could not be read.
 */
public class ImageLink {
	/**
	 * Both links default to empty strings, not null.
	 */
	private String link = "";
	private String thumbLink = "";
	/**
	 * Null until the thumbnail has been downloaded and set.
	 */
	private Bitmap image;
	private boolean error;
	private boolean newImage;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getThumbLink() {
		return thumbLink;
	}

	public void setThumbLink(String thumbLink) {
		this.thumbLink = thumbLink;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean getNewImage() {
		return newImage;
	}

	public void setNewImage(boolean newImage) {
		this.newImage = newImage;
	}
}
