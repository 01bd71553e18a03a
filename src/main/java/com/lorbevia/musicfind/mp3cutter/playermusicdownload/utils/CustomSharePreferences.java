/*
 * Keeps simple settings in the app's private preferences file "custom_preferences". Every instance
 * opens the same file, so a value written through one instance is read by any other, as Theme does
 * on each call.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept across starts. An unset int reads 0 and an unset string reads "".
 */
public class CustomSharePreferences {
	private final SharedPreferences prefs;

	public CustomSharePreferences(Context context) {
		prefs = context.getSharedPreferences("custom_preferences",
				Context.MODE_PRIVATE);
	}

	public int getPreferencesInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setSharePreferencesInt(String key, int value) {
		// commit writes to disk before returning, so an activity started right after reads the new
		// value; its success result is ignored.
		prefs.edit().putInt(key, value).commit();
	}

	public String getPreferencesString(String key) {
		return prefs.getString(key, "");
	}

	public void setSharePreferencesString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
