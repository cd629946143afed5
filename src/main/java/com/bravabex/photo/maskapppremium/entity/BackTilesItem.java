/*
 * Describes one background choice for the editor: a tile drawable with its resource, a solid
 * color, a gradient with its colors, or an image, as picked by backType. It is Serializable, but
 * drawable and gradient are transient. After deserialization only the resource id, color, type,
 * gradient color array and tile ratio survive, and the two drawables read as null. The copy
 * constructor lets UndoAction keep a separate snapshot of an item.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.bravabex.photo.maskapppremium.misc.Util;

import java.io.Serializable;

public class BackTilesItem implements Serializable {
    private transient BitmapDrawable drawable; // store local the BitmapDrawable (tiles)
    private transient GradientDrawable gradient;
    private int resTile; // Reference drawable resources tiles
    private int color;
    private back_type backType;
    private int[] gradientColors;
    private int tilesRatio= Util.Tiles_Ratio;

    public back_type getBackType() {
        return backType;
    }

    public void setBackType(back_type backType) {
        this.backType = backType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public GradientDrawable getGradient() {
        return gradient;
    }

    public void setGradient(GradientDrawable gradient) {
        this.gradient = gradient;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getTilesRatio() {
        return tilesRatio;
    }

    public void setTilesRatio(int tilesRatio) {
        this.tilesRatio = tilesRatio;
    }


    public enum back_type {tiles_type,color_type,gradient_type,image_type}


    /**
     * Copies field by field through the accessors; the drawable, gradient and gradientColors array
     * are shared with value rather than duplicated, and a null value throws NullPointerException.
     */
    public BackTilesItem(BackTilesItem value) {
        this.setDrawable(value.getDrawable());
        this.setGradient(value.getGradient());
        this.setResTile(value.getResTile());
        this.setBackType(value.getBackType());
        this.setColor(value.getColor());
        this.setGradientColors(value.getGradientColors());
        this.setTilesRatio(value.getTilesRatio());
    }
    public BackTilesItem() {
    }
    public BitmapDrawable getDrawable() {
        return drawable;
    }
    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }
    public int getResTile() {
        return resTile;
    }

    public void setResTile(int resTile) {
        this.resTile = resTile;
    }
}
