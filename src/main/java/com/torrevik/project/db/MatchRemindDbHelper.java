/*
 * Opens the torrevik.db SQLite file at version 1 and, when the file is first created through this
 * helper, creates the match_remind table, keyed by match_id, with every column stored as text.
 */
package com.torrevik.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MatchRemindDbHelper extends SQLiteOpenHelper{
	
	private SQLiteDatabase db;

	public MatchRemindDbHelper(Context context) {
		super(context, "torrevik.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists match_remind(match_id varchar(255) primary key,match_time varchar(255),remind_content varchar(255),tournament_name varchar(255),tournament_id varchar(255))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
