/*
 * Opens the same torrevik.db file at version 1 and makes sure a sub table keyed by sub_id exists.
 */
package com.torrevik.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SubDbHelper extends SQLiteOpenHelper{
	
	private SQLiteDatabase db;

	public SubDbHelper(Context context) {
		super(context, "torrevik.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists sub(sub_id varchar(255) primary key,sub_name varchar(255))");
	}

	/**
	 * onCreate runs only when the file is first made, so repeating it on each open adds the sub
	 * table even when another helper made the file; the "if not exists" clause turns repeats into
	 * no-ops.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
