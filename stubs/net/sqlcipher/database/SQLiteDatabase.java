// Stand-in for SQLCipher for Android's SQLiteDatabase, whose native library cannot load in a JVM.
// It hands every call on to Android's own android.database.sqlite.SQLiteDatabase: nothing is
// encrypted.
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteDatabase {

	/** SQLCipher's cursor factory; nothing calls into it, so it has no members here. */
	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public int getVersion() {
		return db.getVersion();
	}
}
