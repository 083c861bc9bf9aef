package com.torrevik.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the history_video table in torrevik.db, version 1. CollVideoDbHelper opens the same file
 * and version. onCreate runs only when the file does not exist yet.
 */
public class HisVideoDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public HisVideoDbHelper(Context context) {
        // 参数：上下文，数据库名称，null代表默认，数据库的版本号
        super(context, "torrevik.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库的表
        String sql = "create table if not exists history_video(" +
                "vid varchar(255) primary key," +
                "title varchar(255)," +
                "desc varchar(255)," +
                "image varchar(255)," +
                "addtime varchar(255)," +
                "vurl varchar(255)," +
                "duration varchar(255)," +
                "position varchar(255)," +
                "date varchar(255)," +
                "match_id varchar(255))";
        db.execSQL(sql);
    }


    /**
     * Empty, so raising the version number changes no existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
