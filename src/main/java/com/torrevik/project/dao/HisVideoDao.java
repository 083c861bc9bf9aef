/*
 * Keeps the viewing history of videos in a local SQLite table, history_video, with one row per
 * vid, behind one shared instance. init must run first to store the Context, build the helper and
 * create the table when absent. Adding a video already in the history refreshes only its date, so
 * getHisVideo, which orders by date descending, moves it back to the top. Playback progress is
 * written separately through the duration and position updates, and only for videos already
 * recorded.
 */
package com.torrevik.project.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevik.project.db.HisVideoDbHelper;
import com.torrevik.project.domain.Video;

import java.util.ArrayList;
import java.util.List;

public class HisVideoDao {
	
	private HisVideoDbHelper helper;
	private Context context;
	/**
	 * Created once when the class loads; with the private constructor, every caller works with
	 * this instance and its helper.
	 */
	private static HisVideoDao hisVideoDao = new HisVideoDao();
	
	private HisVideoDao() {
		
	}
	
	public static HisVideoDao getInstance() {
		return hisVideoDao;
	}
	
	public void init(Context context) {
		this.context = context;
		helper = new HisVideoDbHelper(context);
		// "if not exists" makes repeated init calls keep existing history rows.
		createHisVideoTable();
	}
	
	public void deleteHisVideoTable() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// The table must exist here; DROP TABLE without "if exists" raises an error otherwise.
		db.execSQL("DROP TABLE history_video");
		db.close();
	}
	
	public void createHisVideoTable() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("create table if not exists history_video(vid varchar(255) primary key," +
				"title varchar(255),desc varchar(255),image varchar(255),addtime varchar(255)," +
				"vurl varchar(255),duration varchar(255),position varchar(255),date varchar(255)," +
				"match_id varchar(255))");
		db.close();
	}
	
	public void addHisVideo(Video video) {
		checkHelper();
		// A new vid is inserted with every field; a known vid takes the else branch instead.
		if (getVideoByVid(video.getVid()) == null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.execSQL("insert into history_video(vid,title,desc,image,addtime,vurl," +
					"duration,position,date,match_id) values (?,?,?,?,?,?,?,?,?,?)", new Object[] {
					video.getVid(), video.getTitle(), video.getDesc(),video.getImage(),
					video.getAddtime(),video.getVurl(),video.getDuration(),video.getPosition(),
					video.getDate(),video.getMatch_id()
					});
			db.close();
		} else {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Only date is replaced, so a rewatched video keeps its stored title, duration and
			// position. Example: a row dated "5" re-added with date "8" now sorts ahead of a row
			// dated "7".
			values.put("date", video.getDate());
			db.update("history_video", values, "vid=?", new String[]{video.getVid()});
		}
	}
	
	public void deleteHisVideoByVid(String vid) {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("history_video", "vid=?", new String[] {vid});
		db.close();
	}
	
	public void updateHisVideoDurationPositionByVid(String vid, String duration, String position) {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("position", position);
		values.put("duration", duration);
		// Changes only the two progress columns; an unknown vid matches no row and adds nothing.
		db.update("history_video", values, "vid=?", new String[]{vid});
	}
	
	public void checkHisVideoDurationPosition(Video video) {
		checkHelper();
		// Progress is recorded only for a vid already in the history; otherwise the call has no
		// effect.
		if (getVideoByVid(video.getVid()) != null) {
			updateHisVideoDurationPositionByVid(video.getVid(), video.getDuration(), video.getPosition());
		}
	}
	
	public Video getVideoByVid(String vid) {
		checkHelper();
		Video video = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("history_video", null, "vid=?", new String[] { vid }, null, null, null);
		// vid is the primary key, so this loop sees at most one row; null is returned when the vid
		// is absent.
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
	
	public List<Video> getHisVideo() {
		checkHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Sorting is on the text value of date, so "9" is placed before "10" in this descending
		// order.
		Cursor c = db.rawQuery("select * from history_video order by date desc", new String[0]);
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
	
	public void clearHisVideo() {
		// Drop then create: the table comes back empty with the same columns.
		deleteHisVideoTable();
		createHisVideoTable();
	}
	
	private void checkHelper() {
		// Rebuilds a cleared helper from the context saved by init, so init must have supplied it.
		if (helper == null) {
			helper = new HisVideoDbHelper(context);
		}
	}
	
	
}
