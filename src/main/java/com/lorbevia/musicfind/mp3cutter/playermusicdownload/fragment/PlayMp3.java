/*
 * Plays audio files and steps through the Library song list. onCreate fills the list from
 * FragmentSong.getSongTitle and starts the song given by the intent extras "title" and "path",
 * with the list position taken from "indexSong". start releases any current player, prepares a new
 * MediaPlayer, starts it and schedules update, which refreshes the position every second while a
 * player exists. stop is where the player is released and update is cancelled; it runs before each
 * new song, after a failed prepare and in onDestroy. playSong turns a list position into a title
 * and then a path, so every song is found by its title.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;

import java.util.ArrayList;

/**
 * Player opened from the Library tab. Plays "path" and steps through the Library list from
 * "indexSong".
 */
public class PlayMp3 extends Activity {

	public TextView tv, textawal, textakhir;
	public SeekBar sb;
	public Button play, btnprev, btnnext;
	public MediaPlayer mp;
	ArrayList<AllSong> songs;
	/**
	 * The position in songs of the current song; previous and next count from it.
	 */
	int index;
	/**
	 * The Handler is created with the activity on the main thread, so update runs there.
	 */
	Handler handler = new Handler();

	Runnable update = new Runnable() {
		public void run() {
			// Once stop sets mp to null, the runnable stops rescheduling itself.
			if (mp != null) {
				sb.setProgress(mp.getCurrentPosition());
				textawal.setText(time(mp.getCurrentPosition()));
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playmp3);

		tv = (TextView) findViewById(R.id.tv);
		textawal = (TextView) findViewById(R.id.textawal);
		textakhir = (TextView) findViewById(R.id.textakhir);
		sb = (SeekBar) findViewById(R.id.sb);
		play = (Button) findViewById(R.id.play);
		btnprev = (Button) findViewById(R.id.btnprev);
		btnnext = (Button) findViewById(R.id.btnnext);
		ListView list = (ListView) findViewById(R.id.listPlay);

		songs = FragmentSong.getSongTitle(this);
		list.setAdapter(new MyCostumAllSong(this, this, songs, "play"));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				playSong(position);
			}
		});

		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After a failed start there is no player, so the button does nothing.
				if (mp == null) {
					return;
				}
				if (mp.isPlaying()) {
					mp.pause();
				} else {
					mp.start();
				}
				showState();
			}
		});
		View.OnClickListener step = new View.OnClickListener() {
			public void onClick(View v) {
				// e.g. with three songs and index 2, next asks for 3; playSong ignores it and the
				// current song keeps playing.
				playSong(v == btnnext ? index + 1 : index - 1);
			}
		};
		btnprev.setOnClickListener(step);
		btnnext.setOnClickListener(step);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only drags by the user seek. The setProgress calls from update arrive with
				// fromUser false, so they don't seek the player back.
				if (fromUser && mp != null) {
					mp.seekTo(progress);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// indexSong arrives as a string; parseInt throws if it is missing or not a number.
		index = Integer.parseInt(getIntent().getStringExtra("indexSong"));
		start(getIntent().getStringExtra("title"),
				getIntent().getStringExtra("path"));
	}

	// Outside the list there is nothing to play.
	void playSong(int i) {
		if (i < 0 || i >= songs.size()) {
			return;
		}
		index = i;
		String title = songs.get(i).getTitle();
		// The path is rebuilt from the title, so it must match the file the list entry came from.
		start(title, FragmentSong.songPath(this, title));
	}

	void start(String title, String path) {
		// The previous player is released before a new one is created.
		stop();
		tv.setText(title);
		mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			// prepare blocks until the file is ready to play.
			mp.prepare();
		} catch (Exception e) {
			// The failed player is released, and the button goes back to showing play.
			stop();
			showState();
			Toast.makeText(this, R.string.player_error, Toast.LENGTH_SHORT).show();
			return;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer m) {
				// At the end of a track the player is no longer playing, so the button returns to
				// play; the next song does not start on its own.
				showState();
			}
		});
		mp.start();
		// The seek bar's range is in milliseconds, the same unit getCurrentPosition and seekTo
		// use.
		sb.setMax(mp.getDuration());
		textakhir.setText(time(mp.getDuration()));
		showState();
		handler.post(update);
	}

	void stop() {
		handler.removeCallbacks(update);
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	// While playing the button offers pause, otherwise play.
	void showState() {
		boolean on = mp != null && mp.isPlaying();
		play.setText(on ? R.string.player_pause : R.string.player_play);
		play.setBackgroundResource(on ? R.drawable.player_pause
				: R.drawable.player_play);
	}

	static String time(int ms) {
		// e.g. 65000 ms gives 65000/60000 = 1 and 65000/1000 % 60 = 5, so "01:05". Minutes don't
		// wrap at an hour: 3720000 ms gives "62:00".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	protected void onDestroy() {
		// The player is released as the activity is destroyed, so no sound continues without a
		// screen.
		stop();
		super.onDestroy();
	}
}
