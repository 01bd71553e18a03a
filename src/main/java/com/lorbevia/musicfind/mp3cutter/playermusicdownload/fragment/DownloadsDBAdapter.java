/*
 * Keeps a record of songs downloaded from the Search tab in a local SQLite database,
 * "downloads.db", which holds one table. createDownload adds a row in the downloading state and
 * returns its id. The same task later passes that id to updateState to mark the row done or
 * failed. fetchAllDownloads gives the Download tab its cursor, and close releases the database
 * once that cursor is closed.
 */
package com.lorbevia.musicfind.mp3cutter.playermusicdownload.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads table: title, address and state of every song the Search tab downloaded.
 */
public class DownloadsDBAdapter {
	/**
	 * These values are stored in the state column, and FragmentDownload uses them as indexes into
	 * its download_states array, so they must stay 0, 1 and 2 in this order.
	 */
	public static final int STATE_DOWNLOADING = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_FAILED = 2;

	private final SQLiteOpenHelper mHelper;

	public DownloadsDBAdapter(Context context) {
		// The helper creates the database on the first call to getWritableDatabase or
		// getReadableDatabase, and runs onCreate only then.
		mHelper = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " title TEXT, url TEXT, state INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public long createDownload(String title, String url) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("state", STATE_DOWNLOADING);
		// insert returns the new row id, or -1 on error; a later updateState with -1 matches no
		// row.
		return mHelper.getWritableDatabase().insert("downloads", null, values);
	}

	public void updateState(long id, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		// The id is passed as a bound argument; an id with no row updates nothing.
		mHelper.getWritableDatabase().update("downloads", values, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Newest first.
	 */
	public Cursor fetchAllDownloads() {
		// Null columns selects all of them, including _id, which the cursor adapter showing this
		// list needs.
		return mHelper.getReadableDatabase().query("downloads", null, null,
				null, null, null, "_id DESC");
	}

	/**
	 * Callers close any cursor from fetchAllDownloads first, since the cursor reads from the
	 * database this closes.
	 */
	public void close() {
		mHelper.close();
	}
}
