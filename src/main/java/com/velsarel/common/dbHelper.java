/*
 * Opens database "mapquizdb" at version 13. A fresh install creates all five tables. An older
 * version drops only maptable and high_scores and recreates them, so the user, blacklist and
 * seenmsg rows survive. The static check_db flag connects the two callbacks: onUpgrade sets it
 * before calling onCreate, which then takes the reduced branch.
 */
package com.velsarel.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mapquizdb";
	private static final int DATABASE_VERSION = 13;
	public static final String TABLE_NAME = "maptable";
	private static final String Create_table = "create table " + TABLE_NAME
			+ " (ques_id integer primary key," + "img_name text ,img text,"
			+ "population double,area double);";
    private static final String USER="create table user(local_user_id integer primary key,imei text,asns_id integer,user_name text,bdate text,skipped integer,server_sync integer);";
    private static final String BLACKLIST="create table blacklist(list_id integer primary key,app_id integer,version_code integer,list_type integer);";
    private static final String SEEN_MSG="create table seenmsg(msg_index integer primary key,msg_id integer);";
    private static final String SCORE_TABLE="create table high_scores(level_id integer primary key,quiz_name text,high_score integer);";

    /**
     * Set by onUpgrade so that onCreate recreates only the tables it dropped.
     */
    public static boolean check_db = false;

	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		if (check_db) {
			// upgrade: only the dropped tables are recreated
			database.execSQL(Create_table);
            database.execSQL(SCORE_TABLE);
        }

		else {
            database.execSQL(USER);
            database.execSQL(BLACKLIST);
            database.execSQL(SEEN_MSG);
			database.execSQL(SCORE_TABLE);
			database.execSQL(Create_table);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		// With DATABASE_VERSION 13, a version-12 file gives 12 < 13. The questions and scores are
		// then gone and must be inserted again, which dbManager.isExistsTables reports by
		// returning false.
		if (oldVersion < newVersion) {
			check_db = true;
			database.execSQL("drop table if Exists " + TABLE_NAME + " ");

            database.execSQL("drop table if Exists " + "high_scores");
			onCreate(database);
		}
	}

}
