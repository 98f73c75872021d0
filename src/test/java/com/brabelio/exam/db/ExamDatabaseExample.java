/*
 * Drives ExamDatabaseHelper through successive versions of one file, so each open runs whatever
 * create or upgrade step lies between the stored version and the requested one, then dumps the
 * schema that results.
 */
package com.brabelio.exam.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens "exam.db" at each version of -Dversions (39 by default) in turn, as an app would, and
 * prints the database's version and tables. Run with: mvn -q test -Dtest=ExamDatabaseExample
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDatabaseExample {

	@Test
	public void run() {
		// Versions are comma separated and opened in the order given; a value that is not a number
		// makes parseInt throw.
		for (String version : System.getProperty("versions", "39").split(",")) {
			ExamDatabaseHelper helper = new ExamDatabaseHelper(RuntimeEnvironment.getApplication(), "exam.db", null, Integer.parseInt(version.trim()));
			SQLiteDatabase db = helper.getWritableDatabase("password");
			System.out.println("version " + db.getVersion());
			// Rows of type 'table' in sqlite_master hold each table's CREATE statement, so this
			// prints the whole schema sorted by table name.
			try (Cursor c = db.rawQuery("select sql from sqlite_master where type = 'table' order by name", null)) {
				while (c.moveToNext()) {
					System.out.println("  " + c.getString(0));
				}
			}
			helper.close();
		}
	}
}
