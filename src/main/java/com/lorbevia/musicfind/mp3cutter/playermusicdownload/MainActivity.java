/*
 * Splash screen that clears the colour-change flag, applies the saved language and makes sure a
 * folder exists under the public Pictures directory. After two seconds it opens TabHost and
 * finishes itself.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils.CustomSharePreferences;

import java.io.File;
import java.util.Locale;

public class MainActivity extends Activity {
    CustomSharePreferences pref;
    String lang = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        pref = new CustomSharePreferences(this);

        // Resetting KEY_BACKPRESSED here means back on the settings screen restarts the app only
        // after a colour is changed in the current run.
        pref.setSharePreferencesInt(Config.KEY_BACKPRESSED, 0);

        lang = pref.getPreferencesString(Config.KEY_LANGUAGE);
        // Only en, ja and in are applied; any other stored value falls back to en.
        if (lang.equals("en")) {
            setLocale("en");
        } else if (lang.equals("ja")) {
            setLocale("ja");
        } else if (lang.equals("in")) {
            setLocale("in");
        } else {
            setLocale("en");
        }

        File mediaStorageDir;

        // get the directory for the images
        mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                this.getPackageName());

        // make the directory if it doesn't exist yet
        if (mediaStorageDir.exists() == false) {
            // mkdirs also creates any missing parent directories, and its boolean result is
            // ignored.
            mediaStorageDir.mkdirs();
        }

        // The Thread object is used only as a Runnable: postDelayed runs it on the main thread
        // after 2000 ms, and it is never started as a separate thread.
        new Handler().postDelayed(new Thread() {
            public void run() {
                Intent toMenu = new Intent(MainActivity.this, TabHost.class);
                startActivity(toMenu);
                overridePendingTransition(R.anim.push_down_in,
                        R.anim.push_down_out);
                finish();
            }
        }, 2000);

    }

    @SuppressWarnings("deprecation")
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

}
