package com.bravabex.photo.maskapppremium.weblibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the web stickers gallery: its name, the link of its page and its images; error
 * marks the placeholder entry returned when the server could not be read.
 */
public class Category {
	/**
	 * Name and link default to empty strings, so their getters return null only after a setter was
	 * given null.
	 */
	private String name = "";
	private String link = "";
	private List<ImageLink> imagesLinks = new ArrayList<ImageLink>();
	private boolean error;
	private boolean newCategory;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Returns the live list: changes made through it show up in getNewCount.
	 */
	public List<ImageLink> getImagesLinks() {
		return imagesLinks;
	}

	public void setImagesLinks(List<ImageLink> imagesLinks) {
		this.imagesLinks = imagesLinks;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean isNewCategory() {
		return newCategory;
	}

	public void setNewCategory(boolean newCategory) {
		this.newCategory = newCategory;
	}

	// Number of images of this category marked new.
	public int getNewCount() {
		// Zero for a category with no images.
		int count = 0;
		for (ImageLink img : imagesLinks) {
			if (img.getNewImage())
				count++;
		}
		return count;
	}
}
