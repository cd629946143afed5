/*
 * Holds an emoji category's name, a thumbnail filename and its list of EmojiInfo entries.
 */
package com.bravabex.photo.maskapppremium.entity;

import java.util.List;

public class EmojioneCategory {
    private String category;
    private String filenameThumb;
    /**
     * The setter stores the caller's list itself, so later changes to that list show here too.
     */
    private List<EmojiInfo> imagesLinks;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFilenameThumb() {
        return filenameThumb;
    }

    public void setFilenameThumb(String filenameThumb) {
        this.filenameThumb = filenameThumb;
    }

    public List<EmojiInfo> getImagesLinks() {
        return imagesLinks;
    }

    public void setImagesLinks(List<EmojiInfo> imagesLinks) {
        this.imagesLinks = imagesLinks;
    }
}
