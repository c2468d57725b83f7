package com.miberia.diywallpaper.database;

import android.database.Cursor;

/**
 * One row of the history table. Only valid rows are listed in the history screen.
 */
public class HistoryItem {

	public long id;
	public int valid;
	public String folder;
	public String wallpaperPath;
	public String rawWallpaperPath;

	public HistoryItem() {
	}

	public HistoryItem(Cursor cursor) {
		id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		valid = cursor.getInt(cursor.getColumnIndexOrThrow("valid"));
		folder = cursor.getString(cursor.getColumnIndexOrThrow("folder"));
		wallpaperPath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
		rawWallpaperPath = cursor.getString(cursor.getColumnIndexOrThrow("rpath"));
	}
}
