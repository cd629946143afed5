/*
 * Holds the settings of one text layer as a serializable bean whose defaults are black, shadowed,
 * empty text, the first bundled font and tag zero. copyFrom overwrites every field from another
 * instance.
 */
package com.bravabex.photo.maskapppremium;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Settings of a text layer: the text, its colour, shadow and the asset path of its font. Saved
 * with the layer inside BitmapLevelSerializable.
 */
public class TextProperty implements Serializable {
    /**
     * Fixed so that saved projects stay readable; changing it makes Java serialization reject data
     * written with the old value.
     */
    private static final long serialVersionUID = 1L;
    private int color = Color.BLACK;
    private boolean shadow = true;
    private String value = "";
    private String font = "fonts/font1.ttf";
    private int tag;

    /**
     * Copies field by field; sharing the two strings is harmless because String is immutable.
     */
    public void copyFrom(TextProperty tp) {
        this.color = tp.getColor();
        this.shadow = tp.isShadow();
        this.value = tp.getValue();
        this.font = tp.getFont();
        this.tag = tp.getTag();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
