/*
 * Creates the SQLite file that holds wallpaper history, the items placed on each wallpaper and
 * text presets, then seeds the presets. onCreate builds the three tables before inserting the
 * default text rows, which need the text table to exist. Pattern rows point at a history _id
 * through hid. Each DAO builds its own helper over the same file name.
 */
package com.miberia.diywallpaper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "diyw.db";

	public DatabaseHelper(Context context) {
		// Schema version 1; raising this number makes onUpgrade run on existing installs.
		super(context, DATABASE_NAME, null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createHistoryTable(db);
		createPatternTable(db);
		createTextTable(db);
		insertDefaultTexts(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: all three tables are dropped whatever the old version, and
        // onCreate rebuilds them and reinserts the five default text rows.
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS pattern");
        db.execSQL("DROP TABLE IF EXISTS text");
        
        onCreate(db);
	}
	
	protected void createHistoryTable(SQLiteDatabase db) {
		
		StringBuilder sql = new StringBuilder();
		// _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that leave it out get a new
		// id; HistoryDao lists only rows whose valid is 1.
		sql.append("CREATE TABLE ").append("history")
			.append(" (")
			.append("_id INTEGER PRIMARY KEY,")
			.append("valid INTEGER, ")
			.append("folder TEXT, ")
			.append("path TEXT, ")
			.append("rpath TEXT")
			.append(");");
		db.execSQL(sql.toString());
	}
	
	protected void createPatternTable(SQLiteDatabase db) {
		
		StringBuilder sql = new StringBuilder();
		// One row per item placed on a wallpaper; hid holds the owning history _id, and PatternDao
		// stores scale in ratio, rotation in angle, type in isfont, textShadow in gravity and
		// textColor in colorid.
		sql.append("CREATE TABLE ").append("pattern")
			.append(" (")
			.append("_id INTEGER PRIMARY KEY, ")
			.append("hid INTEGER, ")
			.append("ratio INTEGER, ")
			.append("angle INTEGER, ")
			.append("posx INTEGER, ")
			.append("posy INTEGER, ")
			.append("image BLOB, ")
			.append("isfont INTEGER, ")
			.append("typeface INTEGER, ")
			.append("text TEXT, ")
			.append("size INTEGER, ")
			.append("gravity INTEGER, ")
			.append("colorid INTEGER")
			.append(");");
		db.execSQL(sql.toString());
	}
	
	protected void createTextTable(SQLiteDatabase db) {
		
		StringBuilder sql = new StringBuilder();
		// Text presets, seeded by insertDefaultTexts and read in full by TextDao.
		sql.append("CREATE TABLE ").append("text")
			.append(" (")
			.append("_id INTEGER PRIMARY KEY,")
			.append("contentid INTEGER, ")
			.append("size INTEGER, ")
			.append("colorid INTEGER, ")
			.append("gravityid INTEGER, ")
			.append("imgravityid INTEGER, ")
			.append("typeface INTEGER, ")
			.append("typeid INTEGER")
			.append(");");
		db.execSQL(sql.toString());
	}
	
	/**
	 * Adds five preset rows, each as its own INSERT with literal values; _id is left out, so a
	 * fresh table gives them ids 1 to 5 in this order.
	 */
	protected void insertDefaultTexts(SQLiteDatabase db) {
		 StringBuilder sql = new StringBuilder();
		 // Values follow the column order: contentid 0, size 40, colorid 0, gravityid 1,
		 // imgravityid 2, typeface 1, typeid 0.
		 sql.append("INSERT INTO ").append("text").append(" (")
		 	.append("contentid, ")
		 	.append("size, ")
		 	.append("colorid, ")
		 	.append("gravityid, ")
		 	.append("imgravityid, ")
		 	.append("typeface, ")
		 	.append("typeid")
		 	.append(") VALUES ")
		 	.append("(").append(0).append(", ")
		 	.append(40).append(", ")
		 	.append(0).append(", ")
		 	.append(1).append(", ")
		 	.append(2).append(", ")
		 	.append(1).append(", ")
		 	.append(0)
		 	.append(" )");
		 	
		db.execSQL(sql.toString());
		
		 sql = new StringBuilder();
		 // Same as the first row but with size 34, gravityid 0, imgravityid 3 and typeface 8.
		 sql.append("INSERT INTO ").append("text").append(" (")
		 	.append("contentid, ")
		 	.append("size, ")
		 	.append("colorid, ")
		 	.append("gravityid, ")
		 	.append("imgravityid, ")
		 	.append("typeface, ")
		 	.append("typeid")
		 	.append(") VALUES ")
		 	.append("(").append(0).append(", ")
		 	.append(34).append(", ")
		 	.append(0).append(", ")
		 	.append(0).append(", ")
		 	.append(3).append(", ")
		 	.append(8).append(", ")
		 	.append(0)
		 	.append(" )");
		 	
		db.execSQL(sql.toString());
		 	
		sql = new StringBuilder();
		sql.append("INSERT INTO ").append("text").append(" (")
		 	.append("contentid, ")
		 	.append("size, ")
		 	.append("colorid, ")
		 	.append("gravityid, ")
		 	.append("imgravityid, ")
		 	.append("typeface, ")
		 	.append("typeid")
		 	.append(") VALUES ")
		 	.append("(").append(0).append(", ")
		 	.append(34).append(", ")
		 	.append(0).append(", ")
		 	.append(0).append(", ")
		 	.append(0).append(", ")
		 	.append(13).append(", ")
		 	.append(0)
		 	.append(" )");
		
		db.execSQL(sql.toString());
		 	
		sql = new StringBuilder();
		sql.append("INSERT INTO ").append("text").append(" (")
		 	.append("contentid, ")
		 	.append("size, ")
		 	.append("colorid, ")
		 	.append("gravityid, ")
		 	.append("imgravityid, ")
		 	.append("typeface, ")
		 	.append("typeid")
		 	.append(") VALUES ")
		 	.append("(").append(0).append(", ")
		 	.append(34).append(", ")
		 	.append(0).append(", ")
		 	.append(2).append(", ")
		 	.append(4).append(", ")
		 	.append(0).append(", ")
		 	.append(0)
		 	.append(" )");
		 	
		db.execSQL(sql.toString());
		
		
		sql = new StringBuilder();
		// The only preset with contentid 1; otherwise size 34, gravityid 1, imgravityid 2,
		// typeface 12.
		sql.append("INSERT INTO ").append("text").append(" (")
		 	.append("contentid, ")
		 	.append("size, ")
		 	.append("colorid, ")
		 	.append("gravityid, ")
		 	.append("imgravityid, ")
		 	.append("typeface, ")
		 	.append("typeid")
		 	.append(") VALUES ")
		 	.append("(").append(1).append(", ")
		 	.append(34).append(", ")
		 	.append(0).append(", ")
		 	.append(1).append(", ")
		 	.append(2).append(", ")
		 	.append(12).append(", ")
		 	.append(0)
		 	.append(" )");
		 	
		db.execSQL(sql.toString());
	}
}
