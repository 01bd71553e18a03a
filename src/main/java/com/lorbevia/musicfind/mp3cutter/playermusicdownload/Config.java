/*
 * Holds the preference key names that the activities read and write through
 * CustomSharePreferences, plus two endpoint address constants.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

/**
 * Preference keys shared across the activities, plus the report and search endpoint addresses.
 */
public class Config {
    public static final String KEY_HEADER = "change_header";
    public static final String KEY_FOOTER = "change_footer";
    public static final String KEY_TEXT = "change_text";
    /**
     * Counts Activity_Setting creations for its interstitial ad cycle.
     */
    public static final String KEY_ADDMOB = "count_ads";
    public static final String KEY_LANGUAGE = "change_language";
    public static final String KEY_BACKPRESSED = "change_backpressed";
    public static final String URL_REPORT = "http://reports.example/app/report.php";
    public static final String URL_SEARCH = "http://search.example/app/search.php";
}
