/*
 * Keeps app settings in memory and copies them to and from the private SharedPreferences file
 * "persistent.dat". The constructor only stores the context, so load must run before the getters
 * reflect stored values. Setters change memory only, until save writes every field with commit.
 * load derives firstStart from whether a last message index was ever saved.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class Persistent{
	private int lastMessageIndex;
	boolean firstStart;

	public boolean isFirstStart() {
		return firstStart;
	}

	public int getLastMessageIndex() {
		return lastMessageIndex;
	}

	public void setLastMessageIndex(int lastMessageIndex) {
		this.lastMessageIndex = lastMessageIndex;
	}
	private Context ctx;
	public Persistent(Context ctx) {
		this.ctx = ctx;
	}
	/**
	 * True until load overrides it, matching the default load uses.
	 */
	private boolean notification=true;
	private boolean hideToolTips;
	private boolean preferTransparent;

	// Method to be called to save a config
	public void save() {
		firstStart = true;
		SharedPreferences settings = ctx.getSharedPreferences("persistent.dat",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("lastMessageIndex", lastMessageIndex);
		
		editor.putBoolean("notification", notification);
		editor.putString("categorySerialized", categorySerialized);
		editor.putString("lastCategorySerialized", lastCategorySerialized);
		editor.putInt("count", count);
		editor.putBoolean("hideToolTips", hideToolTips);
		// The key is spelled "preferTrasparent" here and in load; both must change together or
		// stored values are lost.
		editor.putBoolean("preferTrasparent", preferTransparent);
		// commit writes synchronously before returning.
		editor.commit();
	}

	private String categorySerialized,lastCategorySerialized;
	private int count;
	// Method to be called to load the config
	public void load() {
		SharedPreferences settings = ctx.getSharedPreferences("persistent.dat",
				Context.MODE_PRIVATE);
		// -1 means no index was ever saved; NotificationService compares against it, so any real
		// index of 0 or more counts as newer.
		lastMessageIndex =settings.getInt("lastMessageIndex", -1);
		
		notification =settings.getBoolean("notification", true);
		categorySerialized =settings.getString("categorySerialized", "");
		lastCategorySerialized =settings.getString("lastCategorySerialized", "");
		count =settings.getInt("count", 0);
		hideToolTips =settings.getBoolean("hideToolTips", false);
		preferTransparent =settings.getBoolean("preferTrasparent", false);
		// True only when no index has been saved yet, such as on first run.
		firstStart=lastMessageIndex==-1;
	}
	public boolean doNotification() {
		return notification;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}

	public String getCategorySerialized() {
		return categorySerialized;
	}

	public void setCategorySerialized(String categorySerialized) {
		this.categorySerialized = categorySerialized;
	}

	public String getLastCategorySerialized() {
		return lastCategorySerialized;
	}

	public void setLastCategorySerialized(String lastCategorySerialized) {
		this.lastCategorySerialized = lastCategorySerialized;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean getHideToolTips() {
		return hideToolTips;
	}

	public void setHideToolTips(boolean hideToolTips) {
		this.hideToolTips = hideToolTips;
	}

	public boolean getPreferTransparent() {
		return preferTransparent;
	}

	public void setPreferTransparent(boolean preferTransparent) {
		this.preferTransparent = preferTransparent;
	}
	
	
}
