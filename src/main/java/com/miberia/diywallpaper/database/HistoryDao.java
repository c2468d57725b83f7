/*
 * Reads and writes wallpaper history rows through one process-wide instance. Items become
 * ContentValues via toValues for insertHistory or toValuesWithId for updateHistory, whose WHERE
 * clause needs the _id; queryHistory rebuilds a caller's list from the valid rows. Each method
 * logs and swallows database errors, reporting failure only through its return value or through
 * the list's contents.
 */
package com.miberia.diywallpaper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class HistoryDao {

	private DatabaseHelper dbHelper;
	private static HistoryDao instance;

	public static HistoryDao getInstance(Context context) {
		// Keeps the application context so the cached instance holds no activity.
		if (instance == null)
			instance = new HistoryDao(context.getApplicationContext());
		
		return instance;
	}

	private HistoryDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public synchronized int updateHistory(ContentValues values) {
		Log.d("DIYWHistoryDao"," Enter updateHistory ");
		SQLiteDatabase database;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			return 0;
		}
		
		int row = 0;
		try {
			// The key is read from values itself, so the values must carry _id, which the update
			// also writes back unchanged. Returns 0 if no row matched or on error.
			row = database.update("history", values, "_id = ?",
					new String[] { String.valueOf(values.get("_id")) });
		} catch (Exception e) {
			Log.e("DIYWHistoryDao", e.getMessage());
			Log.d("DIYWHistoryDao"," Leave updateHistory ");
		}

		return row;
	}

	public long insertHistory(ContentValues values) {

		SQLiteDatabase database;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			return 0;
		}

		long row = 0;
		try {
			// Gives the new row id, -1 when SQLite rejects the row, or 0 if the database could not
			// be opened.
			row = database.insert("history", null, values);
		} catch (Exception e) {
			Log.e("DIYWHistoryDao", e.getMessage());
		}
		return row;
	}

	public void queryHistory(ArrayList<HistoryItem> histories) {
		Log.d("DIYWHistoryDao", "Enter queryCoverCache");
		SQLiteDatabase database;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			// On open failure the caller's list is returned untouched, not cleared.
			return;
		}

		Cursor cursor = null;
		String sql = "SELECT * FROM history WHERE valid = 1 ORDER BY _id ASC";

		try {
			histories.clear();
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					histories.add(new HistoryItem(cursor));
				}
			}
		} catch (Exception e) {
			Log.e("DIYWHistoryDao", e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Log.d("DIYWHistoryDao", "historys = " + histories.size());
		Log.d("DIYWHistoryDao"," Leave queryHistoryCache ");
	}
	
	public void deleteHistory(long id){
		
		String sql = "DELETE FROM history WHERE _id = " + id;
		try {
			dbHelper.getReadableDatabase().execSQL(sql);
		} catch (Exception e) {
			Log.e("DIYWHistoryDao", e.getMessage());
		}
	}
	
	public ContentValues toValues(HistoryItem item){
		ContentValues values = new ContentValues(4);
		
		values.put("valid", item.valid);
		values.put("folder", item.folder);
		values.put("path", item.wallpaperPath);
		values.put("rpath", item.rawWallpaperPath);
		
		return values;
	}
	
	public ContentValues toValuesWithId(HistoryItem item){
		ContentValues values = new ContentValues(4);
		
		// Leaves folder out, so an update keeps the stored folder.
		values.put("_id", item.id);
		values.put("valid", item.valid);
		values.put("path", item.wallpaperPath);
		values.put("rpath", item.rawWallpaperPath);
		
		return values;
	}
	
}
