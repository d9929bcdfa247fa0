/*
 * Creates and upgrades the edu2.db SQLite schema of two tables, msg_queue and cache_data, through
 * the create and upgrade hooks of AbsDatabaseManager. The onDatabaseCreate hook builds both
 * tables. The onDatabaseUpgrade hook walks every version after the stored one up to the new one
 * and applies each step in turn. Every CREATE statement uses IF NOT EXISTS, so running a step on a
 * table that already exists does nothing.
 */
package com.tencent.edu.datamgr.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.database.CourseContract.CacheData;
import com.tencent.edu.datamgr.database.CourseContract.MsgEntity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.db.AbsDatabaseManager;

public class CourseDatabaseHandler extends AbsDatabaseManager {
    private static final String DATABASE_NAME = "edu2.db";
    /**
     * Raising this to N makes onDatabaseUpgrade run updateVersion for each version from the stored
     * one plus one through N, so each new version needs its own case in updateVersion.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TAG = "edu_CourseDatabaseHelper";

    /*数据库由CourseDatabaseManager托管，外部不能手动建立，只能由manager建立*/
    CourseDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	/*
	 * 按目标版本执行对应的升级操作，未知版本则重新建表
	 */
    private void updateVersion(SQLiteDatabase db, int newVersion) {
        // Version 2 only adds cache_data. Any other target, including one without a case, falls
        // back to onDatabaseCreate, which leaves existing tables untouched because of IF NOT
        // EXISTS.
        switch (newVersion) {
            case 2:
                upgradeToVerTwo(db);
                break;
            default:
                onDatabaseCreate(db);
                break;
        }
    }

    private void upgradeToVerTwo(SQLiteDatabase db) {
        LogUtils.d(TAG, "upgradeToVerTwo");
        createCacheDataTable(db);
    }

    /**
     * 是一个严谨的升级方法,版本号依次递增
     */
    private void upgradeVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
    	/*一定要使用当前版本+1作为升级的最小版本，同时保证最小版本小于等于最大版本*/
    	int mOldVersion = oldVersion + 1;
        // For example, oldVersion 1 and newVersion 2 runs only version 2. Equal versions run
        // nothing, because the start is already past the end.
        for (int version = mOldVersion; version <= newVersion; version++) {
            updateVersion(db, version);
        }
        
    }

    /*创建消息表*/
    private void createMsgTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + MsgEntity.TB_NAME +
                "(" + MsgEntity._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MsgEntity.UIN + " TEXT," +
                MsgEntity.CMD + " TEXT," +
                MsgEntity.AUTH + " INTEGER," +
                MsgEntity.PB_STYLE + " INTEGER," +
                MsgEntity.VERSION + " INTEGER," +
                MsgEntity.TRY_LEFT + " INTEGER," +
                MsgEntity.TOKEN + " TEXT," +
                MsgEntity.EXTRA + " TEXT," +
                MsgEntity.DATA + " BLOB" + ")";
        db.execSQL(sql);

    }
    /*创建缓存数据表*/
    private void createCacheDataTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + CacheData.TB_NAME +
                "(" + CacheData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                CacheData.KEY + " TEXT," +
                CacheData.TOKEN + " TEXT," +
                CacheData.VERSION + " INTEGER," +
                CacheData.EXTRA + " TEXT," +
                CacheData.DATA1 + " BLOB," +
                CacheData.DATA2 + " BLOB," +
                CacheData.DATA3 + " BLOB," +
                CacheData.DATA4 + " BLOB" + ")";
        db.execSQL(sql);
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase db) {
    	
        // Errors are logged and swallowed here: if msg_queue fails to create, cache_data is
        // skipped too and no exception reaches the caller.
        try {
        	/*创建消息列表*/
            createMsgTable(db);
            /*创建缓存数据表*/
            createCacheDataTable(db);
        } catch (SQLException e) {
            EduLog.e(TAG,"SQLException:" + e.getMessage());
            e.printStackTrace();
        }
        
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EduLog.d(TAG, "upgrading database from version " + oldVersion + " to "
                + newVersion);
        upgradeVersion(db, oldVersion, newVersion);
    }
}
