/*
 * Lets the user make a Library song the phone's ringtone. The tab lists the songs from
 * FragmentSong.getSongTitle. A tap opens a dialog titled with the song, and only its OK button
 * goes on to setRingtone. setRingtone inserts a media store row for the file at
 * FragmentSong.songPath, marked as a ringtone, and makes the returned URI the default ringtone. A
 * toast reports whether the insert gave a URI.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.ringdroid;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.TabHost;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.AllSong;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.FragmentSong;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.MyCostumAllSong;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

import java.util.ArrayList;

/**
 * Ringtone tab: the tapped Library song, once confirmed, becomes the default ringtone.
 */
public class RingdroidSelectActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ringtone,
				container, false);
		((TabHost) getActivity()).SetCustomTitle(getString(R.string.ringtone_title));

		// The same list feeds the adapter and the click handler, so a tapped position names the
		// song shown in that row.
		final ArrayList<AllSong> songs = FragmentSong.getSongTitle(getActivity());
		ListView list = (ListView) rootView.findViewById(R.id.listRingtone);
		list.setEmptyView(rootView.findViewById(R.id.txtNoRingtone));
		list.setAdapter(new MyCostumAllSong(getActivity(), getActivity(), songs,
				"play"));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The title is read at tap time, so OK acts on the song that was tapped.
				final String title = songs.get(position).getTitle();
				new AlertDialog.Builder(getActivity())
						.setTitle(title)
						.setMessage(R.string.ringtone_confirm)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d, int w) {
										setRingtone(title);
									}
								})
						.setNegativeButton(android.R.string.cancel, null).show();
			}
		});
		return rootView;
	}

	// The ringtone is the file's media store entry; without one the old ringtone stays.
	private void setRingtone(String title) {
		String path = FragmentSong.songPath(getActivity(), title);
		ContentValues values = new ContentValues();
		// DATA points the row at the file. getContentUriForPath chooses the internal or external
		// audio table from the path.
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		// Each confirmation inserts a new row, even for the same song; a null result means the
		// provider refused the row.
		Uri uri = getActivity().getContentResolver().insert(
				MediaStore.Audio.Media.getContentUriForPath(path), values);
		if (uri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
					RingtoneManager.TYPE_RINGTONE, uri);
		}
		// The toast reflects only whether the insert returned a URI.
		Toast.makeText(getActivity(), uri != null ? R.string.ringtone_done
				: R.string.ringtone_failed, Toast.LENGTH_SHORT).show();
	}
}
