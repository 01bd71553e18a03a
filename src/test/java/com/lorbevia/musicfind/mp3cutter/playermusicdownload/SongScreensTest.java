/*
 * Robolectric tests of the Library player, the Library grid's recycled rows and the Ringtone tab.
 * tap creates empty files under the app's music folder and tells the MediaPlayer shadow that each
 * lasts 65000 ms. It then opens a tab and taps position 1 of its list. path gives the file for a
 * position in FragmentSong.getSongTitle's order, so the tests don't depend on how the songs are
 * sorted.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.*;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment.*;
import com.lorbevia.musicfind.mp3cutter.playermusicdownload.namememo.R;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongScreensTest {
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same folder the app's songs are expected in, under the package_url string.
	 */
	String dir = Environment.getExternalStorageDirectory() + "/music/"
			+ app.getString(R.string.package_url) + "/";

	TabHost tap(int tab, int list, String... songs) throws Exception {
		new File(dir).mkdirs();
		for (String s : songs) {
			new File(dir + s + ".mp3").createNewFile();
			// Duration 65000 ms with no preparation delay, so prepare returns at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + s + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(65000, 0));
		}
		TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
		((FragmentTabHost) host.findViewById(R.id.tabhost_)).getTabWidget().getChildTabViewAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AdapterView<?>) host.findViewById(list)).performItemClick(null, 1, 1);
		return host;
	}

	String path(int i) {
		return dir + FragmentSong.getSongTitle(app).get(i).getTitle() + ".mp3";
	}

	@Test
	public void libraryTapPlaysSongThenNextAndPause() throws Exception {
		TabHost host = tap(2, R.id.grid_songMP, "a", "b", "c");
		ActivityController<PlayMp3> c = Robolectric.buildActivity(PlayMp3.class,
				shadowOf(host).getNextStartedActivity()).setup();
		PlayMp3 p = c.get();
		// The player opened from the Library plays the tapped song.
		assertEquals(DataSource.toDataSource(path(1)), shadowOf(p.mp).getDataSource());
		assertTrue(p.mp.isPlaying());
		// 65000 ms is 1 minute and 5 seconds, shown as "01:05".
		assertEquals("01:05", p.textakhir.getText().toString());
		assertEquals(3, ((ListView) p.findViewById(R.id.listPlay)).getCount());
		p.btnnext.performClick();
		// Next moves from position 1 to 2.
		assertEquals(DataSource.toDataSource(path(2)), shadowOf(p.mp).getDataSource());
		p.play.performClick();
		assertFalse(p.mp.isPlaying());
		ShadowMediaPlayer mp = shadowOf(p.mp);
		c.destroy();
		// Destroying the activity must release the player, which puts its shadow in the END state.
		assertEquals(ShadowMediaPlayer.State.END, mp.getState());
	}

	@Test
	public void recycledRowWithoutCoverDropsPreviousCover() throws Exception {
		GridView grid = (GridView) tap(2, R.id.grid_songMP, "a", "b").findViewById(R.id.grid_songMP);
		View row = grid.getAdapter().getView(0, null, grid);
		ImageView img = (ImageView) row.findViewById(R.id.medialagu);
		// The host reads no embedded pictures, so this stands for the first song's cover.
		Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		img.setImageBitmap(cover);
		// Reusing the row for a song with no cover must replace the earlier picture.
		grid.getAdapter().getView(1, row, grid);
		assertNotSame(cover, ((BitmapDrawable) img.getDrawable()).getBitmap());
	}

	@Test
	public void confirmedTapMakesSongDefaultRingtone() throws Exception {
		// Stands in for the phone's media store, which Robolectric lacks.
		final ArrayList<ContentValues> rows = new ArrayList<>();
		ContentProvider media = new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return "audio/mpeg"; }
			public Uri insert(Uri u, ContentValues v) {
				rows.add(v);
				// The id appended to each returned URI is the index of the saved row.
				return ContentUris.withAppendedId(u, rows.size() - 1);
			}
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		// Requests for the "media" authority go to this provider.
		ShadowContentResolver.registerProviderInternal("media", media);
		tap(3, R.id.listRingtone, "a", "b");
		// Confirms the dialog for the tapped song, position 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Uri u = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
		// "_data" is the DATA column, so the default ringtone must point at the tapped song's
		// file.
		assertEquals(path(1), rows.get((int) ContentUris.parseId(u)).getAsString("_data"));
	}
}
