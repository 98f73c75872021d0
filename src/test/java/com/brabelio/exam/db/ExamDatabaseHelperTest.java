/*
 * Checks ExamDatabaseHelper's create and upgrade paths under Robolectric. Each test opens a named
 * file at one version, edits it with SQL, reopens it at a later version and inspects the tables or
 * row counts. open replaces the shared helper so that only one is live at a time, and closeHelper
 * closes whichever is left after each test.
 */
package com.brabelio.exam.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamDatabaseHelperTest {

	/**
	 * The sorted table list expected after a fresh create or a full upgrade to version 39; it
	 * compares equal to tables() only because that method leaves out SQLite's and Android's own
	 * tables.
	 */
	private static final List<String> ALL_TABLES = Arrays.asList("app_category", "app_channel", "app_common",
			"app_config", "app_note", "app_notice", "app_practice", "app_qtype", "app_question", "app_soft",
			"app_soft_category", "exam_history");

	private ExamDatabaseHelper helper;

	@After
	public void closeHelper() {
		helper.close();
	}

	/**
	 * The previous helper is closed first, so only one helper holds the file when it is reopened
	 * at another version.
	 */
	private SQLiteDatabase open(String name, int version) {
		if (helper != null) {
			helper.close();
		}
		helper = new ExamDatabaseHelper(RuntimeEnvironment.getApplication(), name, null, version);
		return helper.getWritableDatabase("password");
	}

	private static List<String> tables(SQLiteDatabase db) {
		List<String> names = new ArrayList<>();
		// Leaves out sqlite_ internal tables and android_metadata, which Android adds, so that
		// only the helper's own tables remain.
		try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name != 'android_metadata' order by name", null)) {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		}
		return names;
	}

	/**
	 * Reads the single count(*) row; the table name is pasted into the SQL, so only fixed names
	 * are passed in.
	 */
	private static int count(SQLiteDatabase db, String table) {
		try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void createHoldsEveryTable() {
		SQLiteDatabase db = open("create.db", 39);
		assertEquals(ALL_TABLES, tables(db));
	}

	/**
	 * Going from 32 to 39 is expected to empty app_config and app_category while app_channel keeps
	 * its one row.
	 */
	@Test
	public void upgradeRebuildsTablesAndKeepsTheOthers() {
		SQLiteDatabase db = open("upgrade.db", 32);
		db.execSQL("insert into app_config default values");
		db.execSQL("insert into app_category default values");
		db.execSQL("insert into app_channel default values");
		db = open("upgrade.db", 39);
		assertEquals(39, db.getVersion());
		assertEquals(0, count(db, "app_config"));
		assertEquals(0, count(db, "app_category"));
		assertEquals(1, count(db, "app_channel"));
	}

	/**
	 * Without app_notice the 32-to-33 step is expected to throw. Android runs onUpgrade and the
	 * version change in one transaction, so the file should still read 32 and keep its
	 * app_category row.
	 */
	@Test
	public void failedStepRollsBackTheUpgrade() {
		SQLiteDatabase db = open("error.db", 32);
		db.execSQL("drop table app_notice");
		db.execSQL("insert into app_category default values");
		assertThrows(SQLException.class, () -> open("error.db", 33));
		db = open("error.db", 32);
		assertEquals(32, db.getVersion());
		assertEquals(1, count(db, "app_category"));
	}

	/**
	 * After exam_history is dropped at 30 and the file is opened at 31, the later open at 33 must
	 * still succeed.
	 */
	@Test
	public void upgradeFrom31KeepsGoingPastExamHistory() {
		SQLiteDatabase db = open("history.db", 30);
		db.execSQL("drop table exam_history");
		open("history.db", 31);
		db = open("history.db", 33);
		assertEquals(33, db.getVersion());
	}

	/**
	 * A version 1 file lacking app_notice, app_note and exam_history must end up with every table
	 * at 39.
	 */
	@Test
	public void upgradeFromOneCreatesTheLaterTables() {
		SQLiteDatabase db = open("notice.db", 1);
		db.execSQL("drop table app_notice");
		db.execSQL("drop table app_note");
		db.execSQL("drop table exam_history");
		db = open("notice.db", 39);
		assertEquals(ALL_TABLES, tables(db));
	}
}
