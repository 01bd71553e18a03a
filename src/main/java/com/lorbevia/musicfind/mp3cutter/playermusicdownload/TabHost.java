/*
 * Main screen after the splash: a FragmentTabHost with five icon tabs, a custom action bar title,
 * a banner ad and a rating prompt counted per creation. onCreate applies the theme, installs the
 * custom action-bar layout, sets its title, loads the banner and an interstitial with one shared
 * AdRequest, builds the tabs and then runs rateapp. Back asks for confirmation before finishing.
 * rateapp keeps its counters in the default SharedPreferences under voter and voted.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.FragmentDownload;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.FragmentInfo;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.FragmentSearch;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.FragmentSong;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.ringdroid.RingdroidSelectActivity;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils.Theme;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TabHost extends FragmentActivity {
    ActionBar ab;
    private FragmentTabHost mTabHost;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Theme.setThemeToActivity(this);
        setContentView(R.layout.activity_tabhost);

        ab = getActionBar();
        // setDisplayOptions with DISPLAY_SHOW_CUSTOM alone clears the other display flags, so only
        // the custom view shows, in place of the standard title and icon.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ab.setCustomView(R.layout.actionbarlayout);
        // Placed after setCustomView so the custom action-bar layout is attached to the window
        // when SetCustomTitle looks up its TextView.
        SetCustomTitle("Cari");

        interstitial = new InterstitialAd(TabHost.this);
        interstitial.setAdUnitId(getResources().getString(
                R.string.ad_InterstitialAd));

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The same AdRequest serves both the banner and the interstitial.
        interstitial.loadAd(adRequest);

        // Must be found before setTabHost, which calls setup on it.
        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost_);

        setTabHost();

        rateapp();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the package's launch intent, and CLEAR_TOP removes activities above it if it is
     * already in the task. The current activity is not finished here.
     */
    public void restart() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Inflates actionbarlayout and sets it as the custom view, while hiding the default title and
     * the up arrow.
     */
    private void createCutomActionBarTitle() {
        // will display custom title instead of application title
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);

        // will disable the <- icon
        getActionBar().setDisplayHomeAsUpEnabled(false);

        View v = LayoutInflater.from(this).inflate(R.layout.actionbarlayout,
                null);

        // setting action bar
        getActionBar().setCustomView(v);

    }

    public void SetCustomTitle(String title) {
        TextView textViewTitle = (TextView) findViewById(R.id.txtActionBar);
        textViewTitle.setText(title);
    }

    public void setTabHost() {
        // setup must come before any addTab. Tab content goes into R.id.tabhost_content and is
        // managed by the support FragmentManager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tabhost_content);

        // Tab 1
        View tabLay1 = LayoutInflater.from(this).inflate(R.layout.icon_tab,
                null);
        // Each tab inflates its own icon_tab view because a view can have only one parent. Tabs
        // appear in the order they are added, with tab1 first.
        ImageView imgTab1 = (ImageView) tabLay1.findViewById(R.id.icon_tab);
        imgTab1.setImageDrawable(getResources().getDrawable(R.drawable.footer001));
        mTabHost.addTab(
                mTabHost.newTabSpec("tab1").setIndicator(tabLay1),
                FragmentSearch.class, null);

        // Tab 2
        View tabLay2 = LayoutInflater.from(this).inflate(R.layout.icon_tab,
                null);
        ImageView imgTab2 = (ImageView) tabLay2.findViewById(R.id.icon_tab);
        imgTab2.setImageDrawable(getResources().getDrawable(R.drawable.footer002));
        mTabHost.addTab(
                mTabHost.newTabSpec("tab2").setIndicator(tabLay2),
                FragmentDownload.class, null);

        // Tab 3
        View tabLay3 = LayoutInflater.from(this).inflate(R.layout.icon_tab,
                null);
        ImageView imgTab3 = (ImageView) tabLay3.findViewById(R.id.icon_tab);
        imgTab3.setImageDrawable(getResources().getDrawable(R.drawable.footer003));
        mTabHost.addTab(
                mTabHost.newTabSpec("tab3").setIndicator(tabLay3),
                FragmentSong.class, null);

        // Tab 4
        View tabLay4 = LayoutInflater.from(this).inflate(R.layout.icon_tab,
                null);
        ImageView imgTab4 = (ImageView) tabLay4.findViewById(R.id.icon_tab);
        imgTab4.setImageDrawable(getResources().getDrawable(R.drawable.footer004));
        // FragmentTabHost instantiates each tab's class the first time that tab becomes current,
        // passing the null argument Bundle.
        mTabHost.addTab(
                mTabHost.newTabSpec("tab4").setIndicator(tabLay4),
                RingdroidSelectActivity.class, null);

        // Tab 5
        View tabLay5 = LayoutInflater.from(this).inflate(R.layout.icon_tab,
                null);
        ImageView imgTab5 = (ImageView) tabLay5.findViewById(R.id.icon_tab);
        imgTab5.setImageDrawable(getResources().getDrawable(R.drawable.footer005));
        mTabHost.addTab(
                mTabHost.newTabSpec("tab5").setIndicator(tabLay5),
                FragmentInfo.class, null);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: Yes finishes TabHost, and No has no listener, so
        // it only dismisses the dialog.
        AlertDialog.Builder expop = new AlertDialog.Builder(this);
        expop.setIcon(R.drawable.ic_launcher);
        expop.setTitle("Exit Application");
        expop.setMessage("Do you want to exit?");
        expop.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        }).setNegativeButton("No", null).show();
    }

    /**
     * voter counts each creation of this activity, including recreations, and voted records that
     * the user went to the store. Tracing from 0, the first three creations store 1, 2 and 3
     * without a prompt. The fourth sees 3 and, if voted is false, shows the dialog instead of
     * incrementing. Once voted is true or voter has moved past 3, the else branch just keeps
     * incrementing.
     */
    public void rateapp() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean hasBeenShown = prefs.getBoolean("voted", false);
        final int launchCount = prefs.getInt("voter", 0);
        if (launchCount == 3 && !hasBeenShown) {

            String title = "Rate this app";
            String message = "Hello, If you like this app, please give us 5 stars. Your sustained support is the source of our improvement.";
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setIcon(R.drawable.ic_launcher)

                    .setPositiveButton("Vote",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    // Opens the Play Store details page built from
                                    // R.string.package_url, then records voted so the prompt does
                                    // not return.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + getString(R.string.package_url))));
                                    SharedPreferences.Editor editor = prefs
                                            .edit();
                                    editor.putBoolean("voted", true);
                                    // commit writes synchronously on the calling thread, here the
                                    // main thread.
                                    editor.commit();
                                    dialogInterface.dismiss();
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                // Here launchCount is always 3, so Cancel stores 4 and the prompt
                                // does not return. If the dialog is closed without a button,
                                // nothing is written, voter stays 3 and the prompt shows again
                                // next launch.
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (launchCount >= 4) {
                                        SharedPreferences.Editor editor = prefs
                                                .edit();
                                        editor.putBoolean("voted", true);
                                        editor.commit();
                                    } else {
                                        SharedPreferences.Editor editor = prefs
                                                .edit();
                                        editor.putInt("voter", launchCount + 1);
                                        editor.commit();
                                    }
                                    dialog.dismiss();
                                }
                            });
            builder.create().show();
        } else {
            // Every creation that does not show the prompt advances voter by one.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("voter", launchCount + 1);
            editor.commit();
        }

    }
}
