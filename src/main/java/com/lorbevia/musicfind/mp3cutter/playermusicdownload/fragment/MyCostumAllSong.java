/*
 * Adapter that renders AllSong items as rows showing title, duration, artist and cover art,
 * reading the last three from the song file on disk. getView reuses recycled rows through
 * ViewHolder and rebuilds each file path with FragmentSong.songPath, so it finds only files in the
 * Library folder. Each metadata read opens its own MediaMetadataRetriever and releases it in a
 * finally block. A failed read falls back to placeholder text or the launcher icon.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

import java.util.ArrayList;

public class MyCostumAllSong extends BaseAdapter {

	private LayoutInflater mInflater;

	private final Activity act_context;
	byte[] art;

	/**
	 * Picks the row layout: "play" gives layout_list and any other value gives layout_grid.
	 */
	String getFrom;

	/**
	 * Static, so all instances share one list, and building a new adapter replaces the items that
	 * any older adapter shows.
	 */
	private static ArrayList<AllSong> songArrayList;

	static class ViewHolder {
		TextView txtTitle;
		TextView txtArtis;
		TextView txtDura;
		ImageView img;

	}

	public MyCostumAllSong(Activity pasAct, Context pascontext,
			ArrayList<AllSong> hasil, String from) {
		songArrayList = hasil;
		mInflater = LayoutInflater.from(pascontext);
		act_context = pasAct;
		getFrom = from;

	}

	public int getCount() {
		return songArrayList.size();
	}

	public Object getItem(int position) {
		return songArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			if (getFrom.equals("play")) {
				convertView = mInflater.inflate(R.layout.layout_list, null);
			} else {
				convertView = mInflater.inflate(R.layout.layout_grid, null);
			}
			holder = new ViewHolder();

			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtDura = (TextView) convertView.findViewById(R.id.txtSize);
			holder.txtArtis = (TextView) convertView.findViewById(R.id.txtArt);
			holder.img = (ImageView) convertView
					.findViewById(R.id.medialagu);

			convertView.setTag(holder);
		} else {

			// A recycled row keeps its old texts and image, so every field below is set again on
			// each call, including in the failure branches.
			holder = (ViewHolder) convertView.getTag();

		}

		String pathsd = FragmentSong.songPath(convertView.getContext(),
				songArrayList.get(position).getTitle());

		holder.txtTitle.setText(songArrayList.get(position).getTitle());
		
		holder.txtTitle.setTextSize(14);

		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

		try {

			metaRetriever.setDataSource(pathsd);

			String duration = metaRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			// Duration is in milliseconds. For 185000, minutes is 3, padded to "03", and seconds
			// is 5, which gets a leading zero, giving "03:05". A missing key gives null,
			// Long.parseLong throws, and the catch text is shown.
			long dur = Long.parseLong(duration);

			String seconds = String.valueOf((dur % 60000) / 1000);

			String minutes = String.valueOf(dur / 60000);
			minutes = minutes.length() == 1 ? "0" + minutes : minutes;

			if (seconds.length() == 1) {

				holder.txtDura.setText(minutes + ":0" + seconds);
			} else {

				holder.txtDura.setText(minutes + ":" + seconds);

			}

		} catch (Exception e) {

			holder.txtDura.setText("Duration : 00:00");

		} finally {
			release(metaRetriever);
		}

		metaRetriever = new MediaMetadataRetriever();

		try {

			metaRetriever.setDataSource(pathsd);

			// With no embedded picture this is null, so art.length throws and the catch puts the
			// layout's picture back in place of a recycled row's cover.
			art = metaRetriever.getEmbeddedPicture();
			Bitmap songImage = BitmapFactory.decodeByteArray(art, 0,
					art.length);
			holder.img.setImageBitmap(songImage); 

		} catch (Exception e) {

			holder.img.setImageResource(R.drawable.ic_launcher);
		} finally {
			release(metaRetriever);
		}

		metaRetriever = new MediaMetadataRetriever();

		try {

			metaRetriever.setDataSource(pathsd);

			String artis = metaRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

			holder.txtArtis.setText(artis);

		} catch (Exception e) {

			holder.txtArtis.setText("Unknow");
		} finally {
			release(metaRetriever);
		}

		return convertView;
	}

	/**
	 * Swallows any failure from release so that a finally block cannot throw over the row's
	 * result.
	 */
	private static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}

}
