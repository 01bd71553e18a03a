/*
 * Builds the settings tab, whose four rows open the settings screen, a language picker, the store
 * page and the bug report screen. onCreateView inflates the layout and titles the host activity
 * and action bar. It then runs init before layClick, because the listeners go on the rows that
 * init looks up. It also loads an interstitial ad and keeps a view counter in shared preferences
 * that decides whether the ad is shown. Picking a language saves its code and calls setLocale,
 * which changes the resources' locale and restarts the activity so the new strings appear.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.Activity_ReportBug;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.Activity_Setting;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.Config;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.TabHost;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.utils.CustomSharePreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

@SuppressLint("NewApi")
public class FragmentInfo extends Fragment {

	/**
	 * Row views found by init; they stay null until onCreateView runs it.
	 */
	LinearLayout laylang, laySetting, layRatting, layReport;
	private InterstitialAd interstitial; 
	/**
	 * Holds the last language dialog; each click on the language row builds a new one.
	 */
	AlertDialog showAlert;
	private CustomSharePreferences pref;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_info, container,
				false);
		((TabHost) getActivity()).SetCustomTitle("Pengaturan");

		// instantiate the custom share preferences class
		pref = new CustomSharePreferences(getActivity());

		// Get ActionBar and set title and HomeButton for it
		ActionBar mActionBar = getActivity().getActionBar();
		mActionBar.setTitle(getActivity().getString(R.string.tab_info));
		mActionBar.setHomeButtonEnabled(false);

		init(rootView); // inisialisasi
		layClick(); // aksi untuk on click item

		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId(getString(R.string.ad_InterstitialAd));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// getCount for counting, currently is set for 5 times navigation in tab
		int count = pref.getPreferencesInt(Config.KEY_ADDMOB);
		Log.d("Count", String.valueOf(count));
		// Trace from a stored 0: creations read 0 to 4 and store 1 to 5, and the next one reads 5,
		// arms the ad and stores 0, so the ad comes on one creation in six. Even then it is shown
		// only when the load callback fires.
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
		return rootView;
	}

	private void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void init(View v) {
		laylang = (LinearLayout) v.findViewById(R.id.info_language);
		laySetting = (LinearLayout) v.findViewById(R.id.info_setting);
		layRatting = (LinearLayout) v.findViewById(R.id.info_ratting);
		layReport = (LinearLayout) v.findViewById(R.id.info_reportbug);

	}

	private void layClick() {
		laySetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent toSetting = new Intent(getActivity(),
						Activity_Setting.class);
				startActivity(toSetting);

			}
		});
		laylang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The label order must match the switch cases: index 0 applies "en", 1 applies
				// "ja" and 2 applies "in".
				final CharSequence[] items = {
						getString(R.string.lang_eng),
						getString(R.string.lang_jpn),
						getString(R.string.lang_ind) };

				// Creating and Building the Dialog
				AlertDialog.Builder alertLang = new AlertDialog.Builder(
						getActivity());

				alertLang.setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								switch (arg1) {
								case 0:
									// The code is written before setLocale restarts the activity.
									pref.setSharePreferencesString(
											Config.KEY_LANGUAGE, "en");
									setLocale("en");
									break;
								case 1:
									pref.setSharePreferencesString(
											Config.KEY_LANGUAGE, "ja");
									setLocale("ja");
									break;
								case 2:
									pref.setSharePreferencesString(
											Config.KEY_LANGUAGE, "in");
									setLocale("in");
									break;
								}
							}
						});

				showAlert = alertLang.create();
				showAlert.show();

			}
		});

		layRatting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity()
						.startActivity(
								new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="
												+ getString(R.string.package_url))));

			}
		});

		layReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toReport = new Intent(getActivity(),
						Activity_ReportBug.class);
				startActivity(toReport);
				// Runs right after startActivity, so the report screen enters with no animation
				// and this activity leaves with the slide-down one.
				getActivity().overridePendingTransition(0,
						R.anim.exit_slide_down);

			}
		});
	}

	/**
	 * Changing the configuration alone leaves views that are already inflated with the old
	 * strings, which is why the activity is restarted afterwards.
	 */
	private void setLocale(String lang) {

		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

		resetScreen(getActivity());

	}

	@SuppressLint("NewApi")
	private static void resetScreen(Activity activity) {
		// getActivity() gives null when the fragment is not attached, and then nothing is
		// restarted.
		if (activity != null) {
			// From Honeycomb on, recreate() rebuilds the activity in place. Before it, the
			// activity is finished and its own launch intent is started again, with animations
			// turned off at each step.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.recreate();
			} else {
				final Intent intent = activity.getIntent();
				activity.overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				activity.finish();
				activity.overridePendingTransition(0, 0);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
