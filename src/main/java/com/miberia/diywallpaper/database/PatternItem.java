/*
 * Copies one pattern-table row, read from the cursor's current position, into public fields. Each
 * column is looked up by name, so column order does not matter, but a missing column makes
 * getColumnIndexOrThrow throw.
 */
package com.miberia.diywallpaper.database;

import android.database.Cursor;

/**
 * One sticker of a history, a row of the pattern table. Type 1 is the editable text sticker.
 */
public class PatternItem {

	public long historyId;
	public int rotation;
	public int scale;
	public int centerX;
	public int centerY;
	public byte[] image;
	public int type;
	public String text;
	public int textSize;
	public int textColor;
	public int textStyle;
	public int textShadow;

	public PatternItem() {
	}

	public PatternItem(Cursor cursor) {
		// Several columns differ in name from the fields they fill: scale comes from "ratio",
		// rotation from "angle", type from "isfont", textShadow from "gravity" and textColor from
		// "colorid". Keep these pairs together when renaming either side.
		historyId = cursor.getLong(cursor.getColumnIndexOrThrow("hid"));
		scale = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
		rotation = cursor.getInt(cursor.getColumnIndexOrThrow("angle"));
		centerX = cursor.getInt(cursor.getColumnIndexOrThrow("posx"));
		centerY = cursor.getInt(cursor.getColumnIndexOrThrow("posy"));
		// getBlob returns the raw stored bytes. An empty image column gives an empty or null
		// array, not a decoded picture.
		image = cursor.getBlob(cursor.getColumnIndexOrThrow("image"));
		type = cursor.getInt(cursor.getColumnIndexOrThrow("isfont"));
		textStyle = cursor.getInt(cursor.getColumnIndexOrThrow("typeface"));
		text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
		textSize = cursor.getInt(cursor.getColumnIndexOrThrow("size"));
		textShadow = cursor.getInt(cursor.getColumnIndexOrThrow("gravity"));
		textColor = cursor.getInt(cursor.getColumnIndexOrThrow("colorid"));
	}
}
