/*
 * Pairs a thumbnail bitmap with the int index of the filter it previews; both are plain fields set
 * and read through accessors, with no checks.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.graphics.Bitmap;

public class FilterImageThumbItem {
    private Bitmap thumbBitmap;
    private int indexFilter;

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public int getIndexFilter() {
        return indexFilter;
    }

    public void setIndexFilter(int indexFilter) {
        this.indexFilter = indexFilter;
    }
}
