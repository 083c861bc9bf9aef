/*
 * Keeps a list of collected videos in a local SQLite table, collect_video, with one row per vid,
 * behind a single shared instance. init must run first with a Context: it builds the database
 * helper and creates the table when absent, and later calls rebuild the helper only if it is null,
 * from the context init saved. Most methods open a writable database, run one statement or query,
 * and map cursor rows to Video objects column by column. Clearing drops and recreates the table
 * instead of deleting rows.
 */
package com.torrevik.project.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevik.project.db.CollVideoDbHelper;
import com.torrevik.project.domain.Video;

import java.util.ArrayList;
import java.util.List;

public class CollVideoDao {
	
	private CollVideoDbHelper helper;
	private Context context;
	/**
	 * Built eagerly and paired with the private constructor, so getInstance always returns this
	 * one object and every caller shares its helper and context.
	 */
	private static CollVideoDao collVideoDao = new CollVideoDao();
	
	private CollVideoDao() {
		
	}
	
	public static CollVideoDao getInstance() {
		return collVideoDao;
	}
	
	public void init(Context context) {
		this.context = context;
		helper = new CollVideoDbHelper(context);
		// Because the statement uses "if not exists", calling init again keeps any rows already
		// stored.
		createCollVideoTable();
	}
	
	public void deleteCollVideoTable() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Plain DROP TABLE requires the table to exist; with no table, SQLite raises an error.
		db.execSQL("DROP TABLE collect_video");
		db.close();
	}
	
	public void createCollVideoTable() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every column is text and vid is the primary key, so a second row with the same vid would
		// be rejected by the table.
		db.execSQL("create table if not exists collect_video(vid varchar(255) primary key," +
				"title varchar(255),desc varchar(255),image varchar(255),addtime varchar(255)," +
				"vurl varchar(255),duration varchar(255),position varchar(255),date varchar(255)," +
				"match_id varchar(255))");
		db.close();
	}
	
	public void addCollVideo(Video video) {
		checkHelper();
		// A video whose vid is already collected is left untouched: adding the same vid twice
		// keeps the first row's title, date and other values.
		if (getVideoByVid(video.getVid()) == null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("insert into collect_video(vid,title,desc,image,addtime,vurl," +
					"duration,position,date,match_id) values (?,?,?,?,?,?,?,?,?,?)", new Object[] {
					video.getVid(), video.getTitle(), video.getDesc(),video.getImage(),
					video.getAddtime(),video.getVurl(),video.getDuration(),video.getPosition(),
					video.getDate(),video.getMatch_id()
					});
			db.close();
		}
	}
	
	public void deleteCollVideoByVid(String vid) {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("collect_video", "vid=?", new String[] {vid});
		db.close();
	}
	
	public void updateCollVideoDurationPositionByVid(String vid, String duration, String position) {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("position", position);
		values.put("duration", duration);
		// Only position and duration change; if no row has this vid, zero rows are updated and
		// nothing is inserted.
		db.update("collect_video", values, "vid=?", new String[]{vid});
	}
	
	public void checkCollVideoDurationPosition(Video video) {
		checkHelper();
		// Progress is saved only for videos already collected; for a video not in the table the
		// call does nothing.
		if (getVideoByVid(video.getVid()) != null) {
			updateCollVideoDurationPositionByVid(video.getVid(), video.getDuration(), video.getPosition());
		}
	}
	
	public Video getVideoByVid(String vid) {
		checkHelper();
		Video video = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("collect_video", null, "vid=?", new String[] { vid }, null, null, null);
		// Since vid is the primary key, at most one row matches; the result stays null when none
		// does.
		while(c.moveToNext()) {
			video = new Video(c.getString(c.getColumnIndex("image")),c.getString(c.getColumnIndex("title")),
					c.getString(c.getColumnIndex("desc")),c.getString(c.getColumnIndex("vid")),
					c.getString(c.getColumnIndex("addtime")),c.getString(c.getColumnIndex("vurl")),
					c.getString(c.getColumnIndex("duration")), c.getString(c.getColumnIndex("position")),
					c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("match_id"))
					);
		}
		c.close();
		return video;
	}
	
	public List<Video> getCollVideo() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// date has text affinity, so the descending order compares strings: "9" sorts before "10".
		Cursor c = db.rawQuery("select * from collect_video order by date desc", new String[0]);
		List<Video> videos = new ArrayList<Video>();
		Video video = null;
		while(c.moveToNext()) {
			video = new Video(c.getString(c.getColumnIndex("image")),c.getString(c.getColumnIndex("title")),
					c.getString(c.getColumnIndex("desc")),c.getString(c.getColumnIndex("vid")),
					c.getString(c.getColumnIndex("addtime")),c.getString(c.getColumnIndex("vurl")),
					c.getString(c.getColumnIndex("duration")), c.getString(c.getColumnIndex("position")),
					c.getString(c.getColumnIndex("date")), c.getString(c.getColumnIndex("match_id"))
					);
			videos.add(video);
		}
		c.close();
		db.close();
		return videos;
	}
	
	public int getCollVideoNum() {
		checkHelper();
		int num = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("collect_video", null, null, null, null, null, null);
		// Walks every row of an unfiltered query, so the result equals the table's row count, 0
		// when empty.
		while(c.moveToNext()) {
			num++;
		}
		c.close();
		db.close();
		return num;
	}
	/**
	 * Leaves the table empty with the same schema, ready for addCollVideo.
	 */
	public void clearCollVideo() {
		deleteCollVideoTable();
		createCollVideoTable();
	}
	
	/**
	 * Lets calls after init work even if helper was cleared, rebuilding it from the context stored
	 * by init.
	 */
	private void checkHelper() {
		if (helper == null) {
			helper = new CollVideoDbHelper(context);
		}
	}
	
	
}
