/*
 * Wraps common SQLite operations around a single abstract getWritableDatabase supplier that
 * subclasses implement: schema changes, transactions, inserts, updates, deletes and queries. Each
 * operation fetches the connection afresh. When the connection is null or closed, it returns a
 * neutral value (0, -1, false or null) instead of running. The transaction methods are separate
 * calls, so callers must pair beginTransaction with endTransaction or endTransactionSuccessful,
 * relying on the supplier to return the same connection in between. The batch insert and the
 * parent-child insert manage their own transaction. optUpdate combines query with insert or
 * update.
 */
package com.tencent.edu.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.Closeable;
import java.util.List;
import java.util.TreeMap;

/**
 *数据库操作抽象类
 * 继承该抽象类来实现具体的DBHandler
 * 
 */
public abstract class DatabaseHandler implements Closeable
{
    private static final String TAG = "edu_AbsDBHandler";

    protected DatabaseHandler()
    {
    }

    /**
     * 获取数据库对象
     * 
     * @return SQLiteDatabase
     */
    protected abstract SQLiteDatabase getWritableDatabase();

    /**
     * 表增加新字段
     * 
     * @param db
     *            - 数据库对象
     * @param tableName
     *            - 表名
     * @param attrName
     *            - 增加的表字段 字段
     * @param columnType
     *            -字段类型，存在几种类型
     */
    public void addTableColumn(SQLiteDatabase db, String tableName, String attrName, String columnType)
    {
        // For tableName user, attrName age and columnType INTEGER this builds "alter table user
        // add [age] INTEGER", with the brackets quoting the column name. It uses the passed db
        // rather than getWritableDatabase, which lets it run inside onUpgrade while the helper is
        // still opening the database. SQL errors propagate.
        final StringBuilder strSQL = new StringBuilder();
        strSQL.append("alter table ");
        strSQL.append(tableName);
        strSQL.append(" add [").append(attrName).append("] ");
        strSQL.append(columnType);

        db.execSQL(strSQL.toString());
    }

    /**
     * Must be balanced by endTransaction or endTransactionSuccessful on the same connection. A
     * closed connection is skipped silently; only a null one is logged.
     */
    public void beginTransaction()
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                db.beginTransaction();
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
    }

    @Override
    public void close()
    {
        // Because it fetches through getWritableDatabase, an AbsDatabaseManager that was never
        // opened, or was already closed, opens the file first and then closes it.
        SQLiteDatabase db = getWritableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public void createTable(String tableName, TreeMap<String, String> columnList)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null && db.isOpen()) {
            // Keys id→INTEGER PRIMARY KEY and name→TEXT give "CREATE TABLE IF NOT EXISTS t (id
            // INTEGER PRIMARY KEY,name TEXT)". The TreeMap orders the columns by key name, not by
            // insertion order.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(tableName);
            sb.append(" (");

            //设置表字段名、字段类型
            for (String name : columnList.keySet()) {
                String sqlType = columnList.get(name);

                sb.append(name);
                sb.append(" ");
                sb.append(sqlType);
                sb.append(",");
            }

            String execSQL = sb.toString();
            // Strips the comma after the last column. With an empty map there is no comma, and the
            // statement ends as "t ()".
            if (execSQL.endsWith(",")) {
                execSQL = execSQL.substring(0, execSQL.length() - 1);
            }
            execSQL += ")";
            // IF NOT EXISTS leaves an existing table untouched even if its columns differ. execSQL
            // errors propagate.
            db.execSQL(execSQL);

        } else {
            EduLog.e(TAG, "database is null or not opened");
        }
    }

    /**
     * delete data
     * 
     * @param table
     *            the table to delete in
     * @param whereClause
     *            the optional WHERE clause to apply when deleting.<br/>
     *            Passing null will delete all rows.
     * @param whereArgs
     *            You may include ?s in the where clause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
     * @return the number of rows affected if a whereClause is passed in, 0 otherwise. To remove all rows and get a count pass "1" as the whereClause.
     */
    public int delete(String table, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                // Returns 0 when the database is unavailable, which callers cannot tell apart from
                // a delete that matched no rows.
                return db.delete(table, whereClause, whereArgs);
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }

        return 0;
    }

    public void endTransaction()
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                // Without a prior setTransactionSuccessful, this rolls back everything done since
                // beginTransaction.
                db.endTransaction();
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
    }

    public void endTransactionSuccessful()
    {
        // Marks and ends in one call. Any exception is logged and swallowed; endTransaction
        // runs even if setTransactionSuccessful throws.
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                try {
                    try {
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    EduLog.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
    }

    public void execSQL(String sql)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                try {
                    // Only SQLException is caught and logged, so the caller gets no indication
                    // that the statement failed.
                    db.execSQL(sql);
                } catch (SQLException e) {
                    EduLog.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                // Returns the new row id, or -1. The -1 comes either from SQLiteDatabase.insert on
                // a failed insert or from this method when the database is unavailable.
                return db.insert(table, nullColumnHack, values);
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }

        return -1;
    }

    public boolean isTableExist(String tableName)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                Cursor cr = null;
                try {
                    String sql = "select count(*) as c from sqlite_master where type='table' and name=?";
                    // The name is bound as a parameter after trimming, so " user " matches table
                    // user. A null tableName throws NullPointerException here. count(*) always
                    // yields one row, and a value above 0 means the table was found.
                    cr = db.rawQuery(sql, new String[] { tableName.trim() });
                    if (cr != null && cr.moveToNext() && cr.getInt(0) > 0) {
                        EduLog.d(TAG, "db table:%s exist.", tableName);
                        return true;
                    }
                } finally {
                    IoUtils.close(cr);
                }
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }

        return false;
    }

    /**
     * Synchronized on this instance, so two optUpdate calls cannot both see no row and both
     * insert; other methods are not synchronized. The result is the new row id after an insert but
     * the changed-row count after an update. A null cursor (database unavailable) is treated as a
     * missing row.
     */
    public synchronized long optUpdate(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        Cursor cursor = null;
        try {
            cursor = query(table, null, whereClause, whereArgs, null, null, null);
            // 如果不存在则插入
            if (cursor == null || !cursor.moveToNext()) {
                EduLog.d(TAG, "optUpdate record not exists insert");
                // values is inserted whole, so it must carry the columns that whereClause matches
                // on for later calls to find the row.
                return insert(table, null, values);
            } else {
                // 存在则更新
                EduLog.d(TAG, "optUpdate record exists update");
                return update(table, values, whereClause, whereArgs);
            }
        } finally {
            // Closes the cursor on both branches, after the insert or update has run.
            IoUtils.close(cursor);
        }
    }

    /**
     * The returned cursor belongs to the caller, who must close it. Null means the database is
     * unavailable.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null && db.isOpen()) {
            return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }else{
            EduLog.e(TAG, "Database is not opened");
        }
        
        return null;
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                // Deletes any row that conflicts on a unique key, then inserts the new values. It
                // returns the new row id, or -1.
                return db.replace(table, nullColumnHack, initialValues);
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }

        return -1;
    }

    public void setTransactionSuccessful()
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                try {
                    // Throws IllegalStateException when no transaction is in progress or it was
                    // already marked; that exception is logged and swallowed here.
                    db.setTransactionSuccessful();
                } catch (IllegalStateException e) {
                    EduLog.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                try {
                    // Returns the number of rows changed. Only SQLiteDiskIOException is caught,
                    // yielding -1 as for an unavailable database; other SQLite exceptions
                    // propagate.
                    return db.update(table, values, whereClause, whereArgs);
                } catch (SQLiteDiskIOException e) {
                    EduLog.e(TAG, e.toString());
                    e.printStackTrace();
                }

            }
        } else {
            EduLog.e(TAG, "mDBnull,Database is not opened");
        }
        
        return -1;
    }

    public long[] insert(String table, String nullColumnHack, List<ContentValues> valueList)
    {
        // A null or empty list returns null rather than an array.
        if (valueList == null || valueList.size() == 0) {
            EduLog.e(TAG, "insert, values is null");
            return null;
        }

        int size = valueList.size();
        long[] idList = new long[size];
        // Pre-fills -1 so that entries never reached read as failed, which is every entry when the
        // database is unavailable.
        for (int i = 0; i < size; i++) {
            idList[i] = -1;
        }

        SQLiteDatabase db = getWritableDatabase();
        if (db == null || !db.isOpen()) {
            EduLog.e(TAG, "insert, database is null or not opened");
            return idList;
        }

        try {
            // One transaction covers the whole batch. On any exception, setTransactionSuccessful
            // is skipped and endTransaction rolls back every row, yet ids already written into
            // idList stay in the array.
            db.beginTransaction();
            for (int i = 0; i < size; i++) {
                ContentValues values = valueList.get(i);
                // A row that fails a constraint returns -1 here without throwing, so the remaining
                // rows are still inserted and committed.
                long id = db.insert(table, nullColumnHack, values);
                idList[i] = id;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            EduLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        return idList;
    }
    
    public Cursor query(String sql, String[] selectionArgs)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                // Raw SQL with ? placeholders bound from selectionArgs. The caller closes the
                // returned cursor.
                return db.rawQuery(sql, selectionArgs);
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
        
        return null;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
    {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            if (db.isOpen()) {
                // Same as the seven-argument query plus limit, for example "10", or "20,10" to
                // skip 20 rows and return 10.
                return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            }
        } else {
            EduLog.e(TAG, "Database is not opened");
        }
        
        return null;
    }
    
    public long insert(String table, String nullColumnHack, ContentValues valueMain, String childTable, String foreignColumn, List<ContentValues> valueChildList)
    {
        SQLiteDatabase db = getWritableDatabase();

        long idMain = -1;
        // A null or empty valueMain returns -1 without inserting anything.
        if (valueMain == null || valueMain.size() == 0) {
            EduLog.e(TAG, "insert, values is null");
            return idMain;
        }

        if (db == null || !db.isOpen()) {
            EduLog.e(TAG, "Database is not opened");
            return -1;
        }

        try {
            db.beginTransaction();

            idMain = db.insert(table, nullColumnHack, valueMain);
            // Returning here still runs the finally block. Its endTransaction rolls back, because
            // the transaction was never marked successful.
            if (idMain == -1) {
                return -1;
            }

            if (valueChildList != null && valueChildList.size() > 0) {
                for (ContentValues value : valueChildList) {
                    // Writes the parent id into each caller-supplied ContentValues; for idMain 7,
                    // every child gets 7 in foreignColumn. Child insert results are not checked,
                    // so a failed child row does not cancel the parent.
                    value.put(foreignColumn, idMain);
                    db.insert(childTable, nullColumnHack, value);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            EduLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // After an exception the transaction is rolled back, but idMain may still hold the id of a
        // parent row that no longer exists.
        return idMain;
    }
}
