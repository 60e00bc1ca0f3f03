/*
 * Opens the app's SQLite database at schema version 1 and defines its single search-history table:
 * an autoincrement _id plus a text name column. SearchHistoryManage reads the stored Context back
 * to build its DAO.
 */
package com.valdaren.mall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;
	public static final String DB_NAME = "killerwhale.db";

	public static final String TABLE_SEARCH_HISTORY = "history";
	public static final String NAME = "name";

	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets onUpgrade call this method again without failing on a table that
		// already exists.
		db.execSQL("create table if not exists "+TABLE_SEARCH_HISTORY
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ NAME + " TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
