/*
 * Holds process-wide state in one lazily created shared instance: the main activity, a message, a
 * bitmap, a category list, and a drawable cache keyed by string. Callers reach it through
 * getInstance() and exchange these values through plain getters and setters, with no copying or
 * validation.
 */
package com.bravabex.photo.maskapppremium;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bravabex.photo.maskapppremium.weblibrary.Category;
import com.bravabex.photo.maskapppremium.weblibrary.Message;

import java.util.HashMap;
import java.util.List;

public class GlobalEnv {
	MainActivity act;
	Message msg=null;
	Bitmap bitmap;
	List<Category> categories;
	/**
	 * Starts as an empty map, so getCacheImage() returns a usable map unless setCacheImage()
	 * replaces it.
	 */
	HashMap<String, Drawable> cacheImage=new HashMap<String, Drawable>();
	
	public int densityImage;
	
	static GlobalEnv instance;
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GlobalEnv getInstance(){
		if(instance==null){
			instance=new GlobalEnv();
		}
		return instance;
	}

	public MainActivity getAct() {
		return act;
	}

	public void setAct(MainActivity act) {
		this.act = act;
	}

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
}
