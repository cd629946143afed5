/*
 * Carries the style and content of one text item: color, alignment, shadow, font index, string
 * value, a rendered bitmap and an int tag. typeface and bmpText are transient, so they are lost
 * when the object is serialized. compare, copyFrom and the copy constructor work on largely the
 * same core fields, which lets callers snapshot an attribute and later test whether it changed.
 */
package com.bravabex.photo.maskapppremium.entity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.Serializable;

public class TextAttribute implements Serializable {
    private transient Typeface typeface;
    /**
     * -1 until a level is assigned; neither copying path carries it over.
     */
    private int idxLevel = -1;
    private int color = Color.BLACK;
    private text_align textAlign = text_align.text_align_center;
    private boolean shadow = true;
    private int fontIndex = 0;
    private String value;
    private transient Bitmap bmpText;
    private int tag;

    public TextAttribute() {
    }

    /**
     * A null argument leaves every default in place. typeface and idxLevel are not copied, and the
     * bitmap goes through Bitmap.createBitmap rather than being assigned directly.
     */
    public TextAttribute(TextAttribute tp){

        if(tp != null) {
            this.color = tp.getColor();
            this.shadow = tp.isShadow();
            this.value = tp.getValue();
            this.fontIndex = tp.fontIndex;
            this.textAlign = tp.getTextAlign();
            if (tp.getBmpText() != null)
                this.bmpText = Bitmap.createBitmap(tp.getBmpText());
            this.tag=tp.getTag();
        }

    }

    /**
     * Compares color, shadow, value, font index and alignment only; bitmap, tag, typeface and
     * level are ignored. tp must not be null, while a null value on either side is handled by
     * TextUtils.equals.
     */
    public boolean compare(TextAttribute tp)
    {
        return (color == tp.getColor()) &&
            (shadow == tp.isShadow())&&
            TextUtils.equals(value, tp.getValue())&&
            (fontIndex == tp.getFontIndex())&&
            (textAlign == tp.getTextAlign());
    }

    public void copyFrom(TextAttribute tp)
    {
        this.color = tp.getColor();
        this.shadow = tp.isShadow();
        this.value = tp.getValue();
        this.fontIndex = tp.fontIndex;
        this.textAlign = tp.getTextAlign();
        // Unlike the constructor, a source without a bitmap clears this one's bitmap to null; tp
        // must not be null.
        this.bmpText = tp.getBmpText() != null ? Bitmap.createBitmap(tp.getBmpText()) : null;
        this.tag=tp.getTag();
    }

    public enum text_align {text_align_right,text_align_left,text_align_center}

    public text_align getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(text_align textAlign) {
        this.textAlign = textAlign;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public Bitmap getBmpText() {
        return bmpText;
    }

    public void setBmpText(Bitmap bmpText) {
        this.bmpText = bmpText;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getIdxLevel() {
        return idxLevel;
    }

    public void setIdxLevel(int idxLevel) {
        this.idxLevel = idxLevel;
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

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
