/*
 * Opens one SQLite database through a SQLiteOpenHelper and supplies the open connection to the
 * DatabaseHandler operations, which all fetch it through getWritableDatabase. The inner helper
 * forwards create, upgrade and downgrade callbacks to protected hooks that do nothing by default.
 * Subclasses override those hooks for table creation and migration.
 */
package com.tencent.edu.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.edu.utils.EduLog;

/**
 *数据库管理类
 * 继承：
 *  onDatabaseCreate： 数据库创建回调，主要在子类进行表的创建
 *  onDatabaseUpgrade：数据库升级回调，主要在子类进行表的更新
 *  onDatabaseDowngrade：数据库版本降级回调
 * 
 */

public abstract class AbsDatabaseManager extends DatabaseHandler
{
    private static final String TAG = "edu_BaseDatabaseManger";

    /**
     * Built once in the constructor. The database file is not opened until the first
     * getWritableDatabase call, and that is when the helper runs onCreate, onUpgrade or
     * onDowngrade.
     */
    private final SQLiteOpenHelper mDatabaseHelper;

    /**
     * Cached connection. It is null before the first successful open and is replaced by a fresh
     * one from the helper after it has been closed.
     */
    private SQLiteDatabase mDatabase;

    /**
     * @param context
     *            application context
     * @param name
     *            database file name
     * @param factory
     *            cursor factory
     * @param version
     *            database version
     */
    public AbsDatabaseManager(Context context, String name, CursorFactory factory, int version)
    {
        mDatabaseHelper = new InnerSQLiteOpenHelper(context, name, factory, version);
    }

    /**
     * 获取可写的数据库对象
     */
    protected SQLiteDatabase getWritableDatabase()
    {
        // Reuses the cached connection while it is open, so a transaction begun through one call
        // continues on the same object in the next.
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }

        try {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            EduLog.e(TAG, "getWritableDatabase SQLiteException:" + e.getMessage());
            e.printStackTrace();
        }

        return mDatabase;
    }

    /**
     * 数据库初始化时候回调，主要实现表的创建
     * 
     * @param db
     */
    protected void onDatabaseCreate(SQLiteDatabase db)
    {
    }

    /**
     * 数据库版本升级时候回调，主要实现表的升级
     * 
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * 数据库版本降级时候回调,注意：此时数据库表结构为新版本结构，但是存储的数据是旧的，此时一般不做数据的移洗，否则可能异常，一般只是将版本设为旧版本，而兼容已有的数据
     * 
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    protected void onDatabaseDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Bridges the SQLiteOpenHelper callbacks to the outer manager's hooks, so subclasses override
     * plain protected methods instead of extending the helper.
     */
    private class InnerSQLiteOpenHelper extends SQLiteOpenHelper
    {
        InnerSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version)
        {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            AbsDatabaseManager.this.onDatabaseCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            AbsDatabaseManager.this.onDatabaseDowngrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            AbsDatabaseManager.this.onDatabaseUpgrade(db, oldVersion, newVersion);
        }
    }

}
