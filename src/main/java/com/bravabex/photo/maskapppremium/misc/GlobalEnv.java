/*
 * Holds state shared across the app (a message, a bitmap, a category list, a drawable cache keyed
 * by string, a BitmapLevel and an image density) in one lazily created object. getInstance creates
 * that object on its first call and returns the same one afterwards; getters and setters pass
 * plain references, and nothing is synchronized.
 */
package com.bravabex.photo.maskapppremium.misc;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bravabex.photo.maskapppremium.entity.BitmapLevel;
import com.bravabex.photo.maskapppremium.entity.Category;
import com.bravabex.photo.maskapppremium.entity.Message;

import java.util.HashMap;
import java.util.List;

public class GlobalEnv {
    Message msg = null;
    Bitmap bitmap;
    List<Category> categories; // lista categorie
    /**
     * Starts as an empty map; setCacheImage replaces the whole map rather than merging into it.
     */
    HashMap<String, Drawable> cacheImage = new HashMap<String, Drawable>();
    private BitmapLevel bitmapLevel;
    /**
     * Public with no accessor; 0 until some caller assigns it.
     */
    public int densityImage;



    public Message getMsg() {
        return msg;
    }

    public void setMsg(Message msg) {
        this.msg = msg;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public HashMap<String, Drawable> getCacheImage() {
        return cacheImage;
    }

    public void setCacheImage(HashMap<String, Drawable> cacheImage) {
        this.cacheImage = cacheImage;
    }

    public BitmapLevel getBitmapLevel() {
        return bitmapLevel;
    }

    public void setBitmapLevel(BitmapLevel bitmapLevel) {
        this.bitmapLevel = bitmapLevel;
    }

    /**
     * Package-private, so code in this package can also read or replace the instance directly.
     */
    static GlobalEnv instance;

    /**
     * Creates the instance on the first call only; every later call returns that same object.
     */
    public static GlobalEnv getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new GlobalEnv();

        return instance;
    }
}
