/*
 * Lets the user pick header and footer bar colours, storing each choice as a small integer in
 * CustomSharePreferences and redrawing the screen with it. onCreate applies the theme, loads a
 * banner, binds the two rows through init, paints the preview images with setImageColor and
 * decides whether this opening should show an interstitial. A choice in showColorPicker writes the
 * colour code plus a KEY_BACKPRESSED flag and recreates the activity, so setImageColor runs again
 * with the new values. The flag makes onBackPressed restart MainActivity in a fresh task instead
 * of just closing this screen.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils.CustomSharePreferences;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils.Theme;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_Setting extends FragmentActivity {
    LinearLayout layHeader, layFooter;
    ImageView imgHeader, imgFooter;
    private InterstitialAd interstitial;
    AlertDialog showAlert;
    private CustomSharePreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called ahead of setContentView so whatever it applies is in place before the layout is
        // inflated.
        Theme.setThemeToActivity(this);
        setContentView(R.layout.activity_setting);

        pref = new CustomSharePreferences(this);

        getActionBar().setTitle(getResources().getString(R.string.info_setting));
        getActionBar().setDisplayShowHomeEnabled(false);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);

        // init must run before setImageColor, because setImageColor paints imgHeader and
        // imgFooter, which init looks up.
        init();
        setImageColor();

        // -- Admob
        interstitial = new InterstitialAd(Activity_Setting.this);
        interstitial.setAdUnitId(getString(R.string.ad_InterstitialAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Prepare an Interstitial Ad Listener

        int count = pref.getPreferencesInt(Config.KEY_ADDMOB);
        Log.d("Count", String.valueOf(count));

        // KEY_ADDMOB counts openings of this screen: below 5 it is only incremented, and at 5 it
        // is reset to 0 and the ad is shown once loaded. Starting from 0, openings one to five
        // store 1 to 5 and the sixth shows the ad, so it appears every sixth opening. On the other
        // openings the interstitial still loads but has no listener to show it.
        if (count == 5) {
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
            pref.setSharePreferencesInt(Config.KEY_ADDMOB, 0);
        } else {
            pref.setSharePreferencesInt(Config.KEY_ADDMOB, count + 1);
        }
    }

    private void displayInterstitial() {
        // isLoaded keeps show from being called before an ad is ready.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setImageColor() {
        // Stored codes map 1 to #ff0000, 2 to #000000 and 3 to R.color.actionbar, and any other
        // value also falls back to R.color.actionbar. The footer block below uses the same mapping
        // with KEY_FOOTER.
        if (pref.getPreferencesInt(Config.KEY_HEADER) == 1) {
            imgHeader.setBackgroundColor(Color.parseColor("#ff0000"));
        } else if (pref.getPreferencesInt(Config.KEY_HEADER) == 2) {
            imgHeader.setBackgroundColor(Color.parseColor("#000000"));
        } else if (pref.getPreferencesInt(Config.KEY_HEADER) == 3) {
            imgHeader.setBackgroundColor(getResources().getColor(R.color.actionbar));
        } else {
            imgHeader.setBackgroundColor(getResources().getColor(R.color.actionbar));
        }

        if (pref.getPreferencesInt(Config.KEY_FOOTER) == 1) {
            imgFooter.setBackgroundColor(Color.parseColor("#ff0000"));
        } else if (pref.getPreferencesInt(Config.KEY_FOOTER) == 2) {
            imgFooter.setBackgroundColor(Color.parseColor("#000000"));
        } else if (pref.getPreferencesInt(Config.KEY_FOOTER) == 3) {
            imgFooter.setBackgroundColor(getResources().getColor(R.color.actionbar));
        } else {
            imgFooter.setBackgroundColor(getResources().getColor(R.color.actionbar));
        }
    }

    /**
     * Finds the two clickable rows and the two preview images. The header row passes pos 1 to
     * showColorPicker and the footer row passes 2.
     */
    private void init() {
        layHeader = (LinearLayout) findViewById(R.id.lay_set_header);
        layFooter = (LinearLayout) findViewById(R.id.lay_set_footer);
        imgHeader = (ImageView) findViewById(R.id.img_header);
        imgFooter = (ImageView) findViewById(R.id.img_footer);

        layHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColorPicker(1);
            }
        });

        layFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showColorPicker(2);
            }
        });
    }

    /**
     * The tapped item index decides the code written: item 0 (color_red) stores 1, item 1
     * (color_black) stores 2 and item 2 (color_blue) stores 3, matching setImageColor. For
     * example, tapping the footer row and choosing the second item stores KEY_FOOTER = 2, so the
     * footer preview becomes #000000 after the recreate.
     */
    private void showColorPicker(final int pos) {
        final CharSequence[] items = {
                getString(R.string.color_red),
                getString(R.string.color_black),
                getString(R.string.color_blue)};

        AlertDialog.Builder colorPicker = new AlertDialog.Builder(this);

        colorPicker.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        if (pos == 1) {
                            pref.setSharePreferencesInt(Config.KEY_HEADER, 1);
                        } else if (pos == 2) {
                            pref.setSharePreferencesInt(Config.KEY_FOOTER, 1);
                        } else if (pos == 3) {
                            pref.setSharePreferencesInt(Config.KEY_TEXT, 1);
                        }

                        // Marks that a colour changed, so onBackPressed restarts from MainActivity
                        // instead of popping back.
                        pref.setSharePreferencesInt(Config.KEY_BACKPRESSED, 1);
                        // Recreating reruns onCreate, which rereads the stored colours.
                        resetScreen(Activity_Setting.this);
                        break;

                    case 1:
                        if (pos == 1) {
                            pref.setSharePreferencesInt(Config.KEY_HEADER, 2);
                        } else if (pos == 2) {
                            pref.setSharePreferencesInt(Config.KEY_FOOTER, 2);
                        } else if (pos == 3) {
                            pref.setSharePreferencesInt(Config.KEY_TEXT, 2);
                        }

                        pref.setSharePreferencesInt(Config.KEY_BACKPRESSED, 1);
                        resetScreen(Activity_Setting.this);
                        break;

                    case 2:
                        if (pos == 1) {
                            pref.setSharePreferencesInt(Config.KEY_HEADER, 3);
                        } else if (pos == 2) {
                            pref.setSharePreferencesInt(Config.KEY_FOOTER, 3);
                        } else if (pos == 3) {
                            pref.setSharePreferencesInt(Config.KEY_TEXT, 3);
                        }

                        pref.setSharePreferencesInt(Config.KEY_BACKPRESSED, 1);
                        resetScreen(Activity_Setting.this);
                        break;
                }
            }
        });
        showAlert = colorPicker.create();
        showAlert.show();
    }

    /**
     * Rebuilds the given activity in place: recreate() on Honeycomb and later, otherwise finish
     * and restart it with its own Intent. The two overridePendingTransition(0, 0) calls and
     * FLAG_ACTIVITY_NO_ANIMATION suppress the close and open animations. A null activity is
     * ignored.
     */
    private static void resetScreen(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.recreate();
            } else {
                Intent intent = activity.getIntent();
                activity.overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {

        // KEY_BACKPRESSED is 1 after any colour choice made here and is reset to 0 by
        // MainActivity. NEW_TASK with CLEAR_TASK discards every activity in the task, so the app
        // starts over from the splash screen; otherwise back behaves normally.
        if (pref.getPreferencesInt(Config.KEY_BACKPRESSED) == 1) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();

        }
    }
}
