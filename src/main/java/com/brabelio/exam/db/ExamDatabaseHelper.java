/*
 * Defines the SQLCipher schema for the exam database as twelve CREATE TABLE strings, built through
 * BaseDatabaseHelper's open hooks. onCreate runs every statement on a fresh database. onUpgrade
 * runs version-gated steps that add tables, or drop them and recreate them from the same strings.
 * Each step tests both oldVersion and newVersion, so a jump across several versions runs every
 * matching step in source order. Later steps depend on tables that earlier steps created.
 */
package com.brabelio.exam.db;

import android.content.Context;

import com.brabelio.lib.util.BaseDatabaseHelper;
import com.brabelio.lib.util.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

/**
 * Holds no state of its own; the private constants below are shared by onCreate and onUpgrade, so
 * both build identical tables.
 */
public class ExamDatabaseHelper extends BaseDatabaseHelper{
	
	/**
	 * Passes every argument unchanged to BaseDatabaseHelper and adds no setup of its own.
	 */
	public ExamDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		LogUtil.log("examDatabase on create");
		
		// No statement declares a foreign key, so their order here does not matter. The list must
		// keep every table that onUpgrade can drop, because a plain drop of a missing table fails.
		db.execSQL(app_channel);
		db.execSQL(app_common);
		db.execSQL(app_config);
		db.execSQL(app_question);
		db.execSQL(app_category);
		db.execSQL(app_qtype);
		db.execSQL(app_practice);
		db.execSQL(app_soft);
		db.execSQL(app_soft_category);
		db.execSQL(app_notice);
		db.execSQL(app_note);
		db.execSQL(exam_history);
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.log("examDatabase onUpgrade called oldVersion=" + oldVersion + " newVersion=" + newVersion);
		// One try block covers every step. If any statement fails, such as a drop of a table that
		// does not exist, the exception is thrown on, so the upgrade is rolled back and the old
		// version stays.
		try {
			// An upgrade from 27 to 28 runs only this step. An upgrade from 27 to 39 also runs the
			// blocks below, and the 33 step then drops this new app_notice and rebuilds it empty.
			if (oldVersion < 28 && newVersion >= 28) {
				db.execSQL(app_notice);
			}
			
			if (oldVersion <= 29 && newVersion >= 30) {
				db.execSQL(app_note);
			}
			// Keyed on the target version alone, so it runs for any start below 31 when the target
			// is exactly 31, and never when the target is higher. Upgrades past 31 get the same
			// rebuild from the 33 step.
			if (newVersion == 31) {
				db.execSQL("drop table app_category");
				db.execSQL(app_category);
				db.execSQL("drop table app_practice");
				db.execSQL(app_practice);
			}
			// It must stay ahead of the block below, because that block drops exam_history and the
			// drop needs the table to exist.
			if (oldVersion < 31 && newVersion >= 31) {
				db.execSQL(exam_history);
			}
			if (oldVersion < 33 && newVersion >= 33) {
				db.execSQL("drop table app_category");
				db.execSQL(app_category);
				db.execSQL("drop table app_practice");
				db.execSQL(app_practice);
				db.execSQL("drop table app_note");
				db.execSQL(app_note);
				db.execSQL("drop table exam_history");
				db.execSQL(exam_history);
				db.execSQL("drop table app_notice");
				db.execSQL(app_notice);
				db.execSQL("drop table app_qtype");
				db.execSQL(app_qtype);
				db.execSQL("drop table app_question");
				db.execSQL(app_question);
			}
			// Both drops run before both creates; app_soft and app_config lose all their rows.
			if (oldVersion < 35 && newVersion >= 35) {
				db.execSQL("drop table app_soft");
				db.execSQL("drop table app_config");
				db.execSQL(app_soft);
				db.execSQL(app_config);
			}
			// Any upgrade from 38 or below to 39 or above leaves app_category empty, even when an
			// earlier block has just recreated it.
			if (oldVersion <= 38 && newVersion >= 39) {
				db.execSQL("drop table app_category");
				db.execSQL(app_category);
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Quoted identifiers allow columns named after SQL keywords, such as order in app_common, desc
	 * in app_category and right in app_practice. Queries on those columns must quote them too.
	 */
	private static final String app_channel = "CREATE TABLE \"app_channel\" "+
											"(\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
											"\"name\"  TEXT,"+
											"\"orderId\"  INTEGER,"+
											"\"parentId\"  INTEGER," +
											"\"selected\" INTEGER DEFAULT 0"+
											");";
	
	private static final String app_common = "CREATE TABLE \"app_common\" " +
											"(\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
											"\"name\"  TEXT," +
											"\"comment\"  TEXT," +
											"\"order\"  INTEGER" +
											");";

	/**
	 * SQLite keeps the length in TEXT(512) and TEXT(1024) only as part of the type name. It gives
	 * text affinity without limiting how long a stored value can be.
	 */
	private static final String app_config = "CREATE TABLE \"app_config\" " +
											"(\"config_id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
											"\"config_name\"  TEXT(512)," +
											"\"config_value\"  TEXT(1024)," +
											"\"config_default_value\"  TEXT(1024)," +
											"\"config_type\"  INTEGER DEFAULT 0," +
											"\"sync\"  INTEGER DEFAULT 0" +
											");";
	/**
	 * typeId and catId are NOT NULL with no default, so every insert must supply both. sync
	 * defaults to 1 here, while the other sync columns in this schema default to 0.
	 */
	private static final String app_question = "CREATE TABLE \"app_question\" " +
											"(\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
											"\"commonSubject\"  TEXT," +
											"\"subject\"  TEXT," +
											"\"answers\"  TEXT," +
											"\"questionAnswer\"  TEXT," +
											"\"analysis\"  TEXT," +
											"\"typeId\"  INTEGER NOT NULL," +
											"\"typeName\"  TEXT," +
											"\"catId\"  INTEGER NOT NULL," +
											"\"maxNum\"  INTEGER DEFAULT 1," +
											"\"subId\"  INTEGER," +
											"\"hardness\"  TEXT,"+
											"\"version\"  INTEGER DEFAULT 0,"+
											"\"fav\"  INTEGER DEFAULT 0,"+
											"\"sync\"  INTEGER DEFAULT 1,"+
											"\"error_exercise\"  INTEGER DEFAULT 0,"+
											"\"view_times\"  INTEGER DEFAULT 0,"+
											"\"wrong_times\"  INTEGER DEFAULT 0,"+
											"\"right_times\"  INTEGER DEFAULT 0,"+
											"\"user_hardness\"  INTEGER DEFAULT 0,"+
											"\"last_view_time\"  INTEGER DEFAULT 0,"+
											"\"extra1\"  TEXT,"+
											"\"extra2\"  TEXT,"+
											"\"extra3\"  TEXT,"+
											"\"extra4\"  TEXT,"+
											"\"extra5\"  TEXT,"+
											"\"extra6\"  TEXT"+
											");";

	/**
	 * Keyed on id without AUTOINCREMENT, the same pattern as app_qtype and app_practice; status
	 * defaults to 1 and the counters to 0.
	 */
	private static final String app_category = "CREATE TABLE \"app_category\" " +
											"(\"id\"  INTEGER NOT NULL," +
											"\"name\"  TEXT," +
											"\"desc\"  TEXT," +
											"\"type\"  INTEGER," +
											"\"parentId\"  INTEGER," +
											"\"count\"  INTEGER DEFAULT 0,"+
											"\"version\"  INTEGER DEFAULT 0,"+
											"\"newVersion\" INTEGER DEFAULT 0,"+
											"\"status\" INTEGER DEFAULT 1," +
											"\"isFree\"  INTEGER," +
											"\"rightCount\"  INTEGER DEFAULT 0,"+
											"\"wrongCount\"  INTEGER DEFAULT 0,"+
											"PRIMARY KEY (\"id\")"+
											");";

	private static final String app_qtype = "CREATE TABLE \"app_qtype\" " +
											"(\"id\"  INTEGER NOT NULL," +
											"\"name\"  TEXT," +
											"\"desc\"  TEXT," +
											"\"count\"  INTEGER," +
											"PRIMARY KEY (\"id\")"+
											");";
	
	private static final String app_practice = "CREATE TABLE \"app_practice\" "+
											"(\"id\"  INTEGER NOT NULL,"+
											"\"question_id\"  INTEGER,"+
											"\"practice_type\"  INTEGER,"+
											"\"my_answer\"  TEXT,"+
											"\"right\"  INTEGER,"+
											"\"time\"  INTEGER,"+
											"\"spend_time\"  INTEGER,"+
											"\"sync\"  INTEGER DEFAULT 0,"+
											"\"del_flag\"  INTEGER DEFAULT 0,"+
											"PRIMARY KEY (\"id\")"+
											");";
	
	private static final String app_soft = "CREATE TABLE \"app_soft\" "+
											"(\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
											"\"soft_name\"  TEXT,"+
											"\"soft_desc\"  TEXT,"+
											"\"soft_download_url\"  TEXT,"+
											"\"soft_category_id\"  INTEGER,"+
											"\"soft_logo\"  TEXT,"+
											"\"soft_picture\"  TEXT,"+
											"\"soft_package_name\"  TEXT,"+
											"\"soft_keywords\"  TEXT,"+
											"\"soft_seq\"  INTEGER DEFAULT 0);";
	
	private static final String app_soft_category = "CREATE TABLE \"app_soft_category\" "+
													"(\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
													"\"category_name\"  TEXT,"+
													"\"category_parent_id\"  INTEGER DEFAULT 0,"+
													"\"category_seq\"  INTEGER DEFAULT 0,"+
													"\"category_picture\"  TEXT);";
	
	private static final String app_notice = "CREATE TABLE \"app_notice\" "+
												"(\"id\"  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
												"\"notice_type\"  INTEGER DEFAULT 0,"+
												"\"notice_title\"  TEXT,"+
												"\"notice_sub_title\"  TEXT,"+
												"\"notice_icon\"  TEXT,"+
												"\"notice_content\"  TEXT,"+
												"\"notice_url\"  TEXT,"+
												"\"notice_params\"  TEXT,"+
												"\"notice_date\"  INTEGER DEFAULT 0,"+
												"\"notice_have_read\"  INTEGER DEFAULT 0,"+
												"\"notice_sync\"  INTEGER DEFAULT 0,"+
												"\"notice_sender_name\"  TEXT);";
	/**
	 * SQLite type names are case-insensitive, so the lowercase integer columns get the same
	 * integer affinity as INTEGER.
	 */
	private static final String app_note = "CREATE TABLE \"app_note\" "+
												"(\"id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
												+"\"appId\" INTEGER DEFAULT 0,"
												+"\"questionId\" INTEGER DEFAULT 0,"
												+"\"noteContent\" TEXT,"
												+"\"noteCategory\" integer DEFAULT 0,"
												+"\"updatedAt\" integer DEFAULT 0,"
												+"\"createdAt\" integer DEFAULT 0,"
												+"\"delFlag\" integer DEFAULT 0,"
												+"\"sync\" integer DEFAULT 0);";
	
	/**
	 * The columns qeustion_right and question_worng are spelled this way in the table, so any
	 * query must use exactly these spellings.
	 */
	private static final String exam_history = "CREATE TABLE \"exam_history\" "+
												"(\"id\" integer NOT NULL PRIMARY KEY AUTOINCREMENT,"+
												"\"exam_type\" integer,"+
												"\"question_category_id\" integer,"+
												"\"question_count\" integer,"+
												"\"spend_time_total\" integer,"+
												"\"qeustion_right\" integer,"+
												"\"question_worng\" integer,"+
												"\"question_undone\" integer,"+
												"\"exam_time_start\" integer,"+
												"\"exam_time_end\" integer);";

	
}
