/*
 * Searches a remote service and downloads the chosen song. The search button trims the query and
 * hands it to SearchTask. SearchTask fetches Config.URL_SEARCH with the query as parameter q and
 * parses one song per line into AllSong objects. On the main thread it then fills the list,
 * showing each song's title and duration. Tapping a row passes that AllSong to DownloadTask.
 * DownloadTask records a downloading row in DownloadsDBAdapter, copies the file to the path that
 * FragmentSong.songPath builds from the title, marks the row done or failed, and shows a toast.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.Config;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.TabHost;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Search tab: asks the search service for songs and downloads a tapped one into the music folder.
 */
public class FragmentSearch extends Fragment {

	EditText edtSearch;
	ListView listSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search, container,
				false);
		((TabHost) getActivity()).SetCustomTitle("Cari");

		edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);
		listSearch = (ListView) rootView.findViewById(R.id.listSearch);

		rootView.findViewById(R.id.btnSearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String query = edtSearch.getText().toString().trim();
						// A query of only spaces trims to length 0, so the user gets a toast and
						// no request is made.
						if (query.length() == 0) {
							Toast.makeText(getActivity(), R.string.search_empty,
									Toast.LENGTH_SHORT).show();
						} else {
							new SearchTask().execute(query);
						}
					}
				});

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row item is the AllSong that SearchTask's adapter holds. The application
				// context lets the task reach the database and show its toast even after this
				// screen is gone.
				new DownloadTask(getActivity().getApplicationContext())
						.execute((AllSong) parent.getItemAtPosition(position));
			}
		});

		return rootView;
	}

	/**
	 * The service answers one song a line: title, address and duration, tab-separated.
	 */
	class SearchTask extends AsyncTask<String, Void, ArrayList<AllSong>> {
		@Override
		protected ArrayList<AllSong> doInBackground(String... query) {
			ArrayList<AllSong> results = new ArrayList<AllSong>();
			try {
				// The query is URL-encoded, e.g. "blue sky" becomes "?q=blue+sky", and the reply
				// is decoded as UTF-8.
				BufferedReader in = new BufferedReader(new InputStreamReader(
						new URL(Config.URL_SEARCH + "?q="
								+ URLEncoder.encode(query[0], "UTF-8"))
								.openStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null) {
					String[] field = line.split("\t");
					// Lines with other than three fields are skipped. A blank line splits into one
					// field, and "a\tb\t" into two because split drops trailing empty strings.
					if (field.length == 3) {
						AllSong song = new AllSong();
						song.setCTitle(field[0]);
						song.setCUrl(field[1]);
						song.setCDura(field[2]);
						results.add(song);
					}
				}
				in.close();
			} catch (Exception e) {
				// Null marks a failed request. An empty list instead means no matches, and it sets
				// an empty adapter.
				return null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(ArrayList<AllSong> results) {
			// If the fragment was detached before the reply arrived, it has no activity, and the
			// result is dropped.
			if (getActivity() == null) {
				return;
			}
			if (results == null) {
				Toast.makeText(getActivity(), R.string.search_failed,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The ArrayAdapter would only put toString() into text1. getView overwrites text1 with
			// the title and text2 with the duration, exactly as the service sent it.
			listSearch.setAdapter(new ArrayAdapter<AllSong>(getActivity(),
					android.R.layout.simple_list_item_2, android.R.id.text1,
					results) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View row = super.getView(position, convertView, parent);
					((TextView) row.findViewById(android.R.id.text1))
							.setText(getItem(position).getCTitle());
					((TextView) row.findViewById(android.R.id.text2))
							.setText(getItem(position).getCDura());
					return row;
				}
			});
		}
	}

	/**
	 * Saves the song as "<title>.mp3" in the music folder, recording it in DownloadsDBAdapter.
	 */
	static class DownloadTask extends AsyncTask<AllSong, Void, Boolean> {
		/**
		 * Holds the application context passed in by the click handler. Being a static class, the
		 * task keeps no reference to the fragment.
		 */
		Context context;
		String title;

		DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(AllSong... song) {
			// The title is kept in a field because onPostExecute needs it for the toast.
			title = song[0].getCTitle();
			DownloadsDBAdapter db = new DownloadsDBAdapter(context);
			// The row is recorded as downloading before any network access, so a download that
			// fails still appears in the list, marked failed.
			long id = db.createDownload(title, song[0].getCURL());
			// The path comes from the title alone, so a second song with the same title writes to
			// the same file.
			File file = new File(FragmentSong.songPath(context, title));
			boolean done = false;
			try {
				// Creates the music folder if it is missing; if it already exists, nothing
				// changes.
				file.getParentFile().mkdirs();
				InputStream in = new URL(song[0].getCURL()).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read reports the end of the stream with -1.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				done = true;
			} catch (Exception e) {
				// After any failure the partial file is removed, so no truncated song remains at
				// the song path.
				file.delete();
			}
			// The row gets its final state whether the copy succeeded or failed.
			db.updateState(id, done ? DownloadsDBAdapter.STATE_DONE
					: DownloadsDBAdapter.STATE_FAILED);
			db.close();
			return done;
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// Runs on the main thread. The message is formatted with the song title, e.g. "Blue
			// Sky".
			Toast.makeText(context, context.getString(
					done ? R.string.download_done : R.string.download_failed,
					title), Toast.LENGTH_SHORT).show();
		}
	}
}
