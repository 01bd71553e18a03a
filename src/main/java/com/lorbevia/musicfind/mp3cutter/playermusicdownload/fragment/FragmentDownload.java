/*
 * Shows the download records as two-line rows, each with a title and a state. When its view is
 * built, the tab opens DownloadsDBAdapter and queries every row. It binds the title and state
 * columns to the two text lines, turning each numeric state into a word from a string array. The
 * query result is a snapshot: rows added while the view exists are not requeried here. The cursor
 * and the database are closed in onDestroyView, so each built view opens and closes them once.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.TabHost;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

/**
 * Download tab: the recorded downloads with their state, newest first.
 */
public class FragmentDownload extends Fragment {

	DownloadsDBAdapter mDbHelper;
	Cursor mCursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_download,
				container, false);
		((TabHost) getActivity()).SetCustomTitle("Download");

		// Indexed by the stored state: downloading, done, failed.
		final String[] states = getResources().getStringArray(
				R.array.download_states);
		mDbHelper = new DownloadsDBAdapter(getActivity());
		mCursor = mDbHelper.fetchAllDownloads();

		ListView listDownload = (ListView) rootView
				.findViewById(R.id.listDownload);
		// The list shows this view instead when the cursor has no rows.
		listDownload.setEmptyView(rootView.findViewById(R.id.txtNoDownload));
		// Flags 0 registers no content observer and sets no automatic requery, so the list keeps
		// the rows read when the view was built.
		listDownload.setAdapter(new SimpleCursorAdapter(getActivity(),
				android.R.layout.simple_list_item_2, mCursor,
				new String[] { "title", "state" },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0) {
			@Override
			public void setViewText(TextView v, String text) {
				// The state column reaches this method as text, e.g. "1". parseInt turns it into
				// 1, and states[1] is shown. Titles in text1 pass through unchanged. The array
				// needs an entry for every stored state.
				super.setViewText(v, v.getId() == android.R.id.text2 ? states[Integer
						.parseInt(text)] : text);
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cursor is closed before the adapter because the cursor reads from the adapter's
		// database.
		mCursor.close();
		mDbHelper.close();
	}
}
