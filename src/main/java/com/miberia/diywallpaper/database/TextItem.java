/*
 * Reads the six integer columns of one text-table row, at the cursor's current position, into
 * fields. Columns are found by name, so a row missing any of them throws instead of leaving a
 * default.
 */
package com.miberia.diywallpaper.database;

import android.database.Cursor;

/**
 * One text template, a row of the text table.
 */
public class TextItem {

	public int textIndex;
	public int textSize;
	public int colorIndex;
	public int placementIndex;
	public int textStyle;
	public int textShadow;

	public TextItem(Cursor cursor) {
		textIndex = cursor.getInt(cursor.getColumnIndexOrThrow("contentid"));
		textSize = cursor.getInt(cursor.getColumnIndexOrThrow("size"));
		colorIndex = cursor.getInt(cursor.getColumnIndexOrThrow("colorid"));
		// The placement index comes from "imgravityid" and the shadow from "typeid", not from
		// columns named after the fields.
		placementIndex = cursor.getInt(cursor.getColumnIndexOrThrow("imgravityid"));
		textStyle = cursor.getInt(cursor.getColumnIndexOrThrow("typeface"));
		textShadow = cursor.getInt(cursor.getColumnIndexOrThrow("typeid"));
	}
}
