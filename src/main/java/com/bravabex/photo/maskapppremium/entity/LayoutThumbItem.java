/*
 * Holds two ints, a layout thumbnail value and a filter index, with plain accessors and no
 * validation; both default to 0.
 */
package com.bravabex.photo.maskapppremium.entity;

public class LayoutThumbItem {

    private int thumbLayout;
    private int indexFilter;

    public int getIndexFilter() {
        return indexFilter;
    }

    public void setIndexFilter(int indexFilter) {
        this.indexFilter = indexFilter;
    }

    public int getThumbLayout() {
        return thumbLayout;
    }

    public void setThumbLayout(int thumbLayout) {
        this.thumbLayout = thumbLayout;
    }
}
