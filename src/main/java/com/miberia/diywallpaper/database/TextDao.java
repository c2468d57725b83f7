/*
 * Loads every text preset row into a caller's list through one shared instance that holds the
 * application context.
 */
package com.miberia.diywallpaper.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class TextDao {

	private DatabaseHelper dbHelper;
	private static TextDao instance;

	public static TextDao getInstance(Context context) {
		if (instance == null)
			instance = new TextDao(context.getApplicationContext());
		
		return instance;
	}

	private TextDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void queryTexts(ArrayList<TextItem> texts) {
		Log.d("PatternDao", "Enter queryTextCache");
		SQLiteDatabase database;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			// If the database cannot be opened, the list keeps its old contents.
			return;
		}

		Cursor cursor = null;
		// No WHERE or ORDER BY: all rows are read, in whatever order SQLite returns them.
		String sql = "SELECT * FROM text";

		try {
			// Cleared first, so a failure while reading leaves only the rows read so far.
			texts.clear();
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					texts.add(new TextItem(cursor));
				}
			}
		} catch (Exception e) {
			Log.e("PatternDao", e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Log.d("PatternDao"," Leave queryTextCache ");
	}
}
