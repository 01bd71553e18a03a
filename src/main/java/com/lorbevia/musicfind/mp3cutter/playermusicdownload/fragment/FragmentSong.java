/*
 * Shows the Library tab: it lists the files in the app's music folder on external storage through
 * MyCostumAllSong and opens PlayMp3 for a tapped song. getSongTitle turns each file into an
 * AllSong titled by its file name, and songPath rebuilds the path from that title, so the two must
 * agree on the folder and the ".mp3" ending. A banner ad and an interstitial load from one shared
 * request, and the interstitial is shown after a song is opened if it has loaded.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.TabHost;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class FragmentSong extends Fragment {

	public RelativeLayout lay1MP, lay2MP;
	public TextView tv, textawal, textakhir;

	public SeekBar sb;
	public ImageButton play, btnprev, btnnext, backward, forward, share,
			download;

	private InterstitialAd interstitial;

	DownloadsDBAdapter mDbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(R.layout.fragment3, container, false);
		((TabHost) getActivity()).SetCustomTitle("Library");

		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId(getString(R.string.ad_InterstitialAd));
		AdRequest adRequest = new AdRequest.Builder().build();

		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		interstitial.loadAd(adRequest);

		lay1MP = (RelativeLayout) rootView.findViewById(R.id.lay1MP);
		lay2MP = (RelativeLayout) rootView.findViewById(R.id.lay2MP);

		final GridView songView = (GridView) rootView
				.findViewById(R.id.grid_songMP);
		ArrayList<AllSong> newAllSong = getSongTitle(getActivity());

		// In "list" mode the adapter inflates the grid row layout, since only "play" selects the
		// list row.
		songView.setAdapter(new MyCostumAllSong(getActivity(), getActivity(),
				newAllSong, "list"));
		songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AllSong fullObject = (AllSong) songView.getItemAtPosition(position);
				String titleMP = fullObject.getTitle();

				// The path is rebuilt from the title instead of being kept on the item, and the
				// position travels as a string extra named indexSong.
				String path = songPath(getActivity(), titleMP);
				String indexSong = String.valueOf(position);
				Intent intent = new Intent(getActivity(), PlayMp3.class);
				intent.putExtra("title", titleMP);
				intent.putExtra("path", path);
				intent.putExtra("indexSong", indexSong);
				startActivity(intent);

				if (interstitial.isLoaded()) {
					interstitial.show();
				}

			}
		});

		// With no files, or no folder at all, the lay1MP layout replaces the song layout lay2MP.
		if (newAllSong.size() == 0) {
			lay1MP.setVisibility(View.VISIBLE);
			lay2MP.setVisibility(View.GONE);
		} else {
			lay1MP.setVisibility(View.GONE);
			lay2MP.setVisibility(View.VISIBLE);
		}

		return rootView;

	}

	/**
	 * The file of a Library song: the music folder, then the title, then ".mp3".
	 */
	public static String songPath(Context context, String title) {
		return Environment.getExternalStorageDirectory() + "/music/"
				+ context.getString(R.string.package_url) + "/" + title + ".mp3";
	}

	public static ArrayList<AllSong> getSongTitle(Context context) {

		File f = new File(Environment.getExternalStorageDirectory() + "/music/"
				+ context.getString(R.string.package_url));

		// listFiles gives null when the folder is missing or is not a directory, and that case
		// returns an empty list.
		File[] files = f.listFiles();

		ArrayList<AllSong> results = new ArrayList<AllSong>();

		if (files != null) {
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];

				// Example: ".../music/<package_url>/My Song.mp3" becomes the title "My Song" once
				// the folder prefix and ".mp3" are cut.
				String newJudul = file.getPath()
						.replaceAll(
								Environment.getExternalStorageDirectory()
										+ "/music/"
										+ context.getString(R.string.package_url) + "/",
								"").replace(".mp3", "");

				AllSong tSongNew = new AllSong();

				tSongNew.setTitle(newJudul);
				tSongNew.setappName(context.getString(R.string.app_name));
				results.add(tSongNew);

			}
		}

		return results;
	}

}
