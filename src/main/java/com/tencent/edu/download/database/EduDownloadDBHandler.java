/*
 * Defines the SQLite database edu_course.db at version 8 and its two tables, download_info and
 * task_info, built from the contract column names. A fresh install creates both tables through
 * onDatabaseCreate. An upgrade goes through onDatabaseUpgrade, which steps one version at a time
 * through updateVersion: versions 7 and 8 each add one column to task_info, and any other version
 * reruns the create step.
 */
package com.tencent.edu.download.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.db.AbsDatabaseManager;

/**
 * 离线下载数据内部操作类
 */

class EduDownloadDBHandler extends AbsDatabaseManager {
    private static final String TAG = "EduDownloadDBHandler";
    private static final String DATABASE_NAME = "edu_course.db";
    /**
     * Raising this number makes onDatabaseUpgrade run a step for each version above the stored
     * one, so each new version needs a case in updateVersion.
     */
    private static final int DATABASE_VERSION = 8;

    private static final String COLUMN_TYPE_INTEGER = "INTEGER";
    private static final String COLUMN_TYPE_TEXT = "TEXT";

    EduDownloadDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createDownloadTable(SQLiteDatabase db) {
        // 创建下载记录表
        String sqlCreate = "CREATE TABLE IF NOT EXISTS " + EduDatabaseContract.DownloadInfo.TABLE + "("
                + EduDatabaseContract.DownloadInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EduDatabaseContract.DownloadInfo.TASK_INFO_ID + " TEXT,"
                + EduDatabaseContract.DownloadInfo.UIN + " TEXT,"
                + EduDatabaseContract.DownloadInfo.STORAGE_ID + " TEXT,"
                + EduDatabaseContract.DownloadInfo.REQ_ID + " TEXT,"
                + EduDatabaseContract.DownloadInfo.DATE + " INTEGER,"
                + EduDatabaseContract.DownloadInfo.EXTRA + " TEXT"
                + ")";
        db.execSQL(sqlCreate);
    }

    private void createTaskTable(SQLiteDatabase db) {
        // 创建下载任务表
        String sqlCreate = "CREATE TABLE IF NOT EXISTS " + EduDatabaseContract.TransferTaskInfo.TABLE + "("
                + EduDatabaseContract.TransferTaskInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + EduDatabaseContract.TransferTaskInfo.STORAGE_ID + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.TASK_TYPE + " INTEGER,"
                + EduDatabaseContract.TransferTaskInfo.TID + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.FID + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.QCLOUD_FID + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.DEFINITION + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.SOURCE + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.FILE_NAME + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.RELATE_PATH + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.MD5 + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.TOTAL_SIZE + " INTEGER,"
                + EduDatabaseContract.TransferTaskInfo.OFFSET_SIZE + " INTEGER,"
                + EduDatabaseContract.TransferTaskInfo.STATE + " INTEGER,"
                + EduDatabaseContract.TransferTaskInfo.DATE + " INTEGER,"
                + EduDatabaseContract.TransferTaskInfo.AUTH_INFO + " TEXT,"
                + EduDatabaseContract.TransferTaskInfo.EXTRA + " TEXT"
                + ")";
        db.execSQL(sqlCreate);
    }

    private void updateVersion(SQLiteDatabase db, int version) {
         // Every version except 7 and 8 reruns the create step, and because both statements use IF
         // NOT EXISTS, existing tables and their rows are left alone.
         switch (version) {
             case 7:
                 upgradeToVer7(db);
                 break;
             case 8:
                 upgradeToVer8(db);
                 break;
             default:
                 onDatabaseCreate(db);
                 break;
         }
     }

    private void upgradeToVer7(SQLiteDatabase db)
    {
        EduLog.d(TAG, "upgradeToVer7");
        try {
            // Adds relate_path with TEXT type; createTaskTable already includes this column for
            // tables made fresh.
            addTableColumn(db, EduDatabaseContract.TransferTaskInfo.TABLE, EduDatabaseContract.TransferTaskInfo.RELATE_PATH, COLUMN_TYPE_TEXT);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "upgradeToVer7 Exception:" + e.getMessage());
        }
    }

    private void upgradeToVer8(SQLiteDatabase db)
    {
        EduLog.d(TAG, "upgradeToVer8");
        try {
            // Adds qcloud_fid, which createTaskTable also defines for tables made fresh.
            addTableColumn(db, EduDatabaseContract.TransferTaskInfo.TABLE, EduDatabaseContract.TransferTaskInfo.QCLOUD_FID, COLUMN_TYPE_TEXT);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "upgradeToVer8 Exception:" + e.getMessage());
        }
    }

    @Override
    protected void onDatabaseCreate(SQLiteDatabase db)
    {
        EduLog.i(TAG, "onCreate " + db.getVersion());
        try {
            // Both calls share one try block, so if creating download_info throws, task_info is
            // not attempted and the SQLException is only logged.
            createDownloadTable(db);
            createTaskTable(db);
        } catch(SQLException e) {
            EduLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        EduLog.i(TAG, "upgrading database from version " + oldVersion + " to " + newVersion);
        // Runs each version after oldVersion up to newVersion in order. For example, going from 5
        // to 8 runs 6 (create missing tables), then 7 (add relate_path), then 8 (add qcloud_fid).
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            updateVersion(db, version);
        }
    }
}
