/*
 * Keeps match reminders in a local SQLite table, match_remind, with one row per match_id, behind a
 * single shared instance. init must run first to save the Context, build the helper and create the
 * table when absent. Adding a reminder for a match_id already stored replaces the whole row, so
 * the newest reminder wins. Reads map each cursor row into a MatchRemind through its five columns,
 * and clearing drops and recreates the table.
 */
package com.torrevik.project.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevik.project.db.MatchRemindDbHelper;
import com.torrevik.project.domain.MatchRemind;

import java.util.ArrayList;
import java.util.List;

public class MatchRemindDao {

	private MatchRemindDbHelper helper;
	private Context context;
	/**
	 * Eagerly built; the private constructor means all callers share this instance and its helper.
	 */
	private static MatchRemindDao mrDao = new MatchRemindDao();

	private MatchRemindDao() {

	}

	public static MatchRemindDao getInstance() {
		return mrDao;
	}
	
	public void init(Context context) {
		this.context = context;
		helper = new MatchRemindDbHelper(context);
		// Existing reminders survive repeated init calls because creation uses "if not exists".
		createMatchRemindTable();
	}

	public void deleteMatchRemindTable() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Needs the table to exist; SQLite reports an error for DROP TABLE on a missing table.
		db.execSQL("DROP TABLE match_remind");
		db.close();
	}

	public void createMatchRemindTable() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// match_id is the primary key, so the table can hold one reminder per match.
		db.execSQL("create table if not exists match_remind(match_id varchar(255) primary key," +
				"match_time varchar(255),remind_content varchar(255),tournament_name varchar(255)," +
				"tournament_id varchar(255))");
		db.close();
	}

	public void deleteMatchRemindByID(String match_id) {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("match_remind", "match_id=?", new String[] { match_id });
		db.close();
	}

	public void addMatchRemind(MatchRemind mr) {
		checkHelper();
		if (getMatchRemindByID(mr.getMatch_id()) == null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("insert into match_remind(match_id,match_time,remind_content,tournament_name," +
					"tournament_id) values (?,?,?,?,?)", new Object[] {
					mr.getMatch_id(), mr.getMatch_time(), mr.getRemind_content(),
					mr.getTournament_name(), mr.getTournament_id() });
			db.close();
		} else {
			// Replaces an existing reminder by deleting it and calling addMatchRemind again; the
			// row is gone by then, so the second call takes the insert branch and the recursion
			// ends after one level. Example: a stored match_id with match_time "19:00" re-added
			// with "20:00" ends as one row with "20:00".
			deleteMatchRemindByID(mr.getMatch_id());
			addMatchRemind(mr);
		}
	}

	public MatchRemind getMatchRemindByID(String match_id) {
		checkHelper();
		MatchRemind mr = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("match_remind", null, "match_id=?", new String[] { match_id }, null, null, null);
		// match_id is unique, so at most one row matches; null means no reminder for that match.
		while (c.moveToNext()) {
			mr = new MatchRemind(c.getString(c.getColumnIndex("match_id")),
					c.getString(c.getColumnIndex("match_time")),c.getString(c.getColumnIndex("remind_content")),
					c.getString(c.getColumnIndex("tournament_name")),c.getString(c.getColumnIndex("tournament_id"))
					);
		}
		c.close();
		return mr;
	}

	public List<MatchRemind> getMatchRemind() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// The query has no ORDER BY, so the list order is whatever SQLite returns.
		Cursor c = db.rawQuery("select * from match_remind", new String[0]);
		List<MatchRemind> mrs = new ArrayList<MatchRemind>();
		MatchRemind mr = null;
		while (c.moveToNext()) {
			mr = new MatchRemind(c.getString(c.getColumnIndex("match_id")),
					c.getString(c.getColumnIndex("match_time")),c.getString(c.getColumnIndex("remind_content")),
					c.getString(c.getColumnIndex("tournament_name")),c.getString(c.getColumnIndex("tournament_id"))
					);
			mrs.add(mr);
		}
		c.close();
		db.close();
		return mrs;
	}
	
	public int getMatchRemindNum() {
		checkHelper();
		int num = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("match_remind", null, null, null, null, null, null);
		// Counts by stepping through every row; returns 0 for an empty table.
		while(c.moveToNext()) {
			num++;
		}
		c.close();
		db.close();
		return num;
	}

	public void clearMatchRemind() {
		// Leaves an empty match_remind table with the same columns.
		deleteMatchRemindTable();
		createMatchRemindTable();
	}

	private void checkHelper() {
		// Falls back to the context stored by init when the helper is null.
		if (helper == null) {
			helper = new MatchRemindDbHelper(context);
		}
	}

}
