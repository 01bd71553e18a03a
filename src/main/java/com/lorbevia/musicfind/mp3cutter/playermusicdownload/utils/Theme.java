package com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils;

import android.app.Activity;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.Config;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

/**
 * Applies the stored header (action bar) and footer (tab bar) colours to an activity's theme.
 * Stored 1 is red, 2 black, anything else the action bar blue. Call before setContentView.
 */
public class Theme {

	public static void setThemeToActivity(Activity activity) {
		CustomSharePreferences pref = new CustomSharePreferences(activity);
		activity.getTheme().applyStyle(
				pick(pref.getPreferencesInt(Config.KEY_HEADER),
						R.style.HeaderRed, R.style.HeaderBlack, R.style.HeaderBlue), true);
		activity.getTheme().applyStyle(
				pick(pref.getPreferencesInt(Config.KEY_FOOTER),
						R.style.FooterRed, R.style.FooterBlack, R.style.FooterBlue), true);
	}

	private static int pick(int stored, int red, int black, int blue) {
		if (stored == 1) {
			return red;
		} else if (stored == 2) {
			return black;
		}
		return blue;
	}
}
