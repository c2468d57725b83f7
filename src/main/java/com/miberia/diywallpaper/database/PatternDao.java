/*
 * Stores and loads the items laid over one history entry, keyed by that entry's id in the hid
 * column. insertPatterns writes a whole set inside one transaction, queryPatterns refills a
 * caller's list with one entry's items, and deletePatterns drops them. toValues maps PatternItem
 * fields onto column names that differ from the field names.
 */
package com.miberia.diywallpaper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class PatternDao {

	private DatabaseHelper dbHelper;
	private static PatternDao instance;

	public static PatternDao getInstance(Context context) {
		if (instance == null)
			instance = new PatternDao(context.getApplicationContext());
		
		return instance;
	}

	private PatternDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Returns the number of rows written, or 0 on any failure, in which case none are kept; an
	 * empty array also returns 0.
	 */
	public int insertPatterns(ContentValues[] pitems) {
		SQLiteDatabase database;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			return 0;
		}

		try {
			database.beginTransaction();
			for (ContentValues value : pitems){
				// a failed insert leaves the transaction unmarked, so it is rolled back
				if (database.insert("pattern", null, value) < 0) return 0;
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("PatternDao", e.getMessage());
			return 0;
		} finally {
			// Runs on every path, including the early return, and commits only if
			// setTransactionSuccessful was reached.
			database.endTransaction();
		}
		
		return pitems.length;
	}

	public void queryPatterns(long hid, ArrayList<PatternItem> patterns) {
		Log.d("PatternDao", "Enter queryCoverCache");
		SQLiteDatabase database;
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			return;
		}

		Cursor cursor = null;
		// hid is compared as quoted text; SQLite converts it to an integer because the column has
		// INTEGER affinity, so it still matches.
		String sql = "SELECT * FROM pattern WHERE hid = " + "'" + String.valueOf(hid)
				+ "'";

		try {
			patterns.clear();
			cursor = database.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					patterns.add(new PatternItem(cursor));
				}
			}
		} catch (Exception e) {
			Log.e("PatternDao", e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Log.d("PatternDao", "Patterns = " + patterns.size());
		Log.d("PatternDao"," Leave queryPatternCache ");
	}
	
	public void deletePatterns(long hid){
		
		String sql = "DELETE FROM pattern WHERE hid = " + hid;
		try {
			dbHelper.getReadableDatabase().execSQL(sql);
		} catch (Exception e) {
			Log.e("PatternDao", e.getMessage());
		}
	}
	
	public ContentValues toValues(PatternItem item){
		// No _id is put, so each insert gets a new row id.
		ContentValues values = new ContentValues(12);
		
		values.put("hid", item.historyId);
		values.put("ratio", item.scale);
		values.put("angle", item.rotation);
		values.put("posx", item.centerX);
		values.put("posy", item.centerY);
		values.put("image", item.image);
		values.put("isfont", item.type);
		values.put("typeface", item.textStyle);
		values.put("text", item.text);
		values.put("size", item.textSize);
		values.put("gravity", item.textShadow);
		values.put("colorid", item.textColor);
		
		return values;
	}
}
