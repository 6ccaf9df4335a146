// Stand-in for the ad SDK's database service: keeps each DownloadInfo by type in an SQLite table.
package com.tencent.exmobwin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbService extends SQLiteOpenHelper {
    public static final String TABLE = "download_info";

    public DbService(Context context, boolean testMode) {
        super(context, testMode ? "mobwin_test.db" : "mobwin.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (type INTEGER PRIMARY KEY, url TEXT, md5 TEXT,"
                + " plugin_version INTEGER, name TEXT, file_path TEXT, size INTEGER, file_offset INTEGER,"
                + " state INTEGER, report_code INTEGER, start_time INTEGER, end_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveDownloadInfo(DownloadInfo info) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + TABLE
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
                info.getType(), info.getUrl(), info.getMd5(), info.getPluginVersion(), info.getName(),
                info.getFilePath(), info.getSize(), info.getOffset(), info.getState(),
                info.getReportCode(), info.getStartTime(), info.getEndTime()});
    }
}
