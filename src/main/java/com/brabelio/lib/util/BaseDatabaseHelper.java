/*
 * Gives SQLiteOpenHelper a public constructor that passes all four arguments through unchanged,
 * leaving onCreate and onUpgrade to each concrete helper.
 */
package com.brabelio.lib.util;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase.CursorFactory;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The base of the app's database helpers, opened through SQLCipher.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper{

	public BaseDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
