/*
 * Stores byte blobs under string keys in tables of one SQLite file kept in a webdata folder under
 * the app users path. getInstance returns a single shared instance, and createTable must run
 * before any read or write because it sets mTableName, the table that every keyed method targets.
 * Each public method opens its own connection through WebDBHelper.openDB and closes it before
 * returning. Batch inserts replace existing keys and trim the oldest rows once the row total would
 * pass DEFAULT_NUM. Since mTableName lives on the shared instance, a createTable call from one
 * caller switches the table for every caller.
 */
package com.tencent.edu.module.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebDBUtil {
    /**
     * Used only for openDB and getDBDir; the database name given to its SQLiteOpenHelper
     * superclass is not the file that openDB opens.
     */
    private WebDBHelper mDBHelper;
    private Context mContext;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     * Only the Context from the first call is kept.
     */
    public static volatile WebDBUtil mInstance = null;
    /**
     * Holds the already quoted identifier set by createTable and stays null until that call.
     */
    private String mTableName;

    /**
     * Together with getDBDir this gives the file path <users path>/webdata/webdata.db.
     */
    private static String DIR_PATH = "/webdata";
    private static String COMMON_WEB_DB = "webdata.db";
    /**
     * The key is always passed as a bound argument to this clause, never joined into the SQL text.
     */
    private static String WHERE_CLAUSE = "t_key=?";
    private static String COL_KEY = "t_key";
    private static String COL_TIME = "t_time";
    private static String COL_VALUE = "t_value";

    /**
     * DEFAULT_NUM is the row limit that dbInsert checks, and DEFAULT_DEL_NUM is how many oldest
     * rows it removes when that limit would be passed.
     */
    public static final int DEFAULT_NUM = 40000;
    public static final int DEFAULT_DEL_NUM = 5000;

    private WebDBUtil(Context context) {
        this.mContext = context;
        mDBHelper = new WebDBHelper(mContext);
    }

    public static WebDBUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WebDBUtil.class) {
                if (mInstance == null) {
                    mInstance = new WebDBUtil(context);
                }
            }
        }
        return mInstance;
    }

    // 转义单引号，使值保留在 SQL 字符串字面量内
    private static String escapeSql(String value) {
        // For example, it's becomes it''s. A null value stays null, and string concatenation then
        // writes it into the SQL as the word null.
        return value == null ? null : value.replace("'", "''");
    }

    // 表名作为带引号的 SQL 标识符使用
    private static String quoteIdentifier(String name) {
        // For example, my"tab becomes "my""tab", which works even when the name holds spaces or
        // SQL keywords.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Matches the raw name against sqlite_master rather than the quoted form, and returns false
     * when the file cannot be opened.
     */
    private boolean isTableExist(String tableName) {
        boolean result = false;
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return false;
        }
        Cursor cursor = null;
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + escapeSql(tableName)
                + "'";
        int count = 0;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        if (count != 0) {
            result = true;
        }
        return result;
    }

    /**
     * An empty name and a database that cannot be opened both end the call silently with no
     * change.
     */
    public void deleteTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return;
        }
        database.execSQL("drop table if exists " + quoteIdentifier(tableName));
        database.close();
    }

    public void createTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        // Set before the database is opened, so the current table switches even when openDB fails.
        mTableName = quoteIdentifier(tableName);
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return;
        }
        database.execSQL("create table if not exists " + mTableName
                + "(id integer primary key autoincrement, t_key text, t_value BLOB, t_time integer)");
        database.close();
    }

    /**
     * Builds a literal WHERE body. For ["a"] it gives t_key = 'a', for ["a","b","c"] it gives
     * t_key in('a', 'b', 'c'), and for an empty list it gives an empty string.
     */
    private String generateSelectionArgs(List<String> arrayList) {
        String result = "";
        if (arrayList.isEmpty()) {
            return result;
        }

        if (arrayList.size() == 1) {
            result = "t_key = '" + escapeSql(arrayList.get(0)) + "'";
            return result;
        }

        result = "t_key in(";
        int i = 0;
        while (i < arrayList.size() - 1) {
            result += "'" + escapeSql(arrayList.get(i)) + "', ";
            ++i;
        }

        result += "'" + escapeSql(arrayList.get(i)) + "')";
        return result;
    }

    /**
     * Returns true only when at least one row was removed, and it removes every row that has this
     * key.
     */
    public boolean dbDelete(String key) {
        if (TextUtils.isEmpty(key) || mDBHelper == null)
            return false;
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return false;
        }

        int rows = database.delete(mTableName, WHERE_CLAUSE, new String[] { key });
        boolean success = rows > 0;

        database.close();
        return success;
    }

    /**
     * Returns the blob of the first row the cursor yields for the key, or null when the key is
     * missing or the file cannot be opened.
     */
    public byte[] dbSelect(String key) {
        if (TextUtils.isEmpty(key) || mDBHelper == null)
            return null;
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = database.query(mTableName, null, WHERE_CLAUSE, new String[] { key }, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getBlob(cursor.getColumnIndex(COL_VALUE));
            } else {
                return null;
            }
        } finally {
            IOUtils.close(cursor);
            IOUtils.close(database);
        }
    }

    /**
     * Returns false when the key does not exist or no row changed. t_time is left as it was, so an
     * updated entry keeps its original age when dbInsert trims the oldest rows.
     */
    public boolean dbUpdate(String key, byte[] content) {
        if (TextUtils.isEmpty(key) || mDBHelper == null)
            return false;
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return false;
        }
        boolean result = false;
        database.beginTransaction();
        try {
            // dbSelect opens its own second connection to the same file while this transaction is
            // still open.
            byte[] oldData = dbSelect(key);
            if (oldData == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(COL_KEY, key);
            values.put(COL_VALUE, content);

            long rawID = database.update(mTableName, values, WHERE_CLAUSE, new String[] { key });
            result = rawID > 0 ? true : false;

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        return result;
    }

    /**
     * contentList must be at least as long as keyList because the two are paired by index.
     * Example: with 39,990 rows stored and 20 keys to insert, 5 of which already exist, count
     * becomes 39,990 - 5 + 20 = 40,005, which is over 40,000, so the 5,000 oldest rows are deleted
     * before the inserts.
     */
    public boolean dbInsert(List<String> keyList, List<byte[]> contentList) {
        if (keyList.isEmpty() || mDBHelper == null) {
            return false;
        }
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return false;
        }
        boolean result = true;
        database.beginTransaction();
        Cursor cursor = null;
        Cursor oldCursor = null;
        try {
            cursor = database.query(mTableName, null, null, null, null, null, null);
            if (cursor == null) {
                return false;
            }
            int count = cursor.getCount();
            // 重复插入的，更新。 多退少补
            for (int i = 0; i < keyList.size(); i++) {
                if (!TextUtils.isEmpty(keyList.get(i))) {
                    // These deletes run on this connection, inside this transaction.
                    if (database.delete(mTableName, WHERE_CLAUSE, new String[] { keyList.get(i) }) > 0) {
                        // 有数据，要更新就是把他删掉重新插，这样排到最后。先删掉现在有的
                        count--;
                    }
                }
            }
            // Adds the full list size, counting empty keys even though they are never inserted.
            count += keyList.size();
            if(count > DEFAULT_NUM) {
                int deleteCount = 0;
                // 先尝试按时间排序查出来再删除
                oldCursor = database.query(mTableName, null, null, null, null, null,
                        COL_TIME + " asc");
                // moveToNext 会移动到第一条
                while (oldCursor != null && oldCursor.moveToNext()) {
                    // Stops after DEFAULT_DEL_NUM rows, taken in ascending t_time order. The
                    // insert sets t_time to the current time.
                    deleteCount++;
                    // 删除第一条最小的
                    if (deleteCount <= DEFAULT_DEL_NUM) {
                        // Deletes by key, so any other rows that share this key are removed too
                        // and do not add to deleteCount.
                        String deleteKey = oldCursor.getString(oldCursor
                                .getColumnIndex(COL_KEY));
                        database.delete(mTableName, WHERE_CLAUSE, new String[] { deleteKey });
                    } else {
                        break;
                    }
                }
                if(oldCursor != null) {
                    oldCursor.close();
                    oldCursor = null;
                }
            }
            for (int i = 0; i < keyList.size(); i++) {
                if (!TextUtils.isEmpty(keyList.get(i))) {
                    ContentValues values = new ContentValues();
                    values.put(COL_KEY, keyList.get(i));
                    values.put(COL_VALUE, contentList.get(i));
                    // Each row gets its own timestamp, so rows from one batch can differ slightly
                    // in age.
                    values.put(COL_TIME, System.currentTimeMillis());
                    long rawID = database.insert(mTableName, null, values);
                    if (rawID == -1) {
                        result = false;
                    }
                }
            }
            // Commits even when some inserts returned -1, so a false result can still mean that
            // part of the batch was written.
            database.setTransactionSuccessful();
        } finally {
            // 关闭多余的cursor
            IOUtils.close(cursor);
            IOUtils.close(oldCursor);

            database.endTransaction();
            database.close();
        }
        return result;
    }

    /**
     * Skips empty keys and returns false when any non-empty key deleted nothing, but the deletes
     * that did succeed are still committed.
     */
    public boolean dbDelete(List<String> keyList) {
        if (keyList.isEmpty() || mDBHelper == null)
            return false;
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return false;
        }
        boolean result = true;
        try {
            database.beginTransaction();
            Iterator<String> iterator = keyList.iterator();
            String todel = null;
            int rows = 0;
            while (iterator.hasNext()) {
                todel = iterator.next();
                if (!TextUtils.isEmpty(todel)) {
                    rows = database.delete(mTableName, WHERE_CLAUSE, new String[] { todel });
                    if (rows == 0) {
                        result = false;
                    }
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        return result;
    }

    /**
     * Keys that are missing have no entry in the result map. If several rows share a key, the
     * value read last is the one kept. An empty list gives null, not an empty map.
     */
    public Map<String, byte[]> dbSelect(List<String> keyList) {
        if (keyList.isEmpty() || mDBHelper == null)
            return null;
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return null;
        }
        Cursor cursor = null;
        Map<String, byte[]> result = null;
        // The keys are escaped and built into the SQL text by generateSelectionArgs instead of
        // being bound as arguments.
        String sql = "select * from " + mTableName + " where ";
        String selection = generateSelectionArgs(keyList);
        if(TextUtils.isEmpty(selection)) {
            return null;
        }
        sql += selection;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            result = new HashMap<String, byte[]>(cursor.getCount());
            while (cursor != null && cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex(COL_KEY));
                byte[] value = cursor.getBlob(cursor.getColumnIndex(COL_VALUE));
                result.put(key, value);
            }
        } finally {
            IOUtils.close(cursor);
            IOUtils.close(database);
        }
        return result;
    }

    /**
     * A key with no existing row sets the result to false and is skipped, and the other keys are
     * still updated and committed.
     */
    public boolean dbUpdate(List<String> keyList, List<byte[]> contentList) {
        if (keyList.isEmpty() || mDBHelper == null) {
            return false;
        }
        SQLiteDatabase database = mDBHelper.openDB(mDBHelper.getDBDir() + DIR_PATH, COMMON_WEB_DB);
        if (database == null) {
            return false;
        }
        boolean result = true;
        int i = 0;
        database.beginTransaction();
        try {
            while (i < keyList.size()) {
                byte[] oldDate = dbSelect(keyList.get(i));
                if (oldDate == null) {
                    result = false;
                    i++;
                    continue;
                }

                ContentValues values = new ContentValues();
                values.put(COL_KEY, keyList.get(i));
                values.put(COL_VALUE, contentList.get(i));

                long rows = database.update(mTableName, values, WHERE_CLAUSE,
                        new String[] { keyList.get(i) });
                if (rows <= 0) {
                    result = false;
                }
                i++;
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        return result;
    }

    /**
     * onCreate and onUpgrade do nothing because tables come from createTable and the file is
     * opened directly by openDB.
     */
    class WebDBHelper extends SQLiteOpenHelper {

        public WebDBHelper(Context context) {
            super(context, COMMON_WEB_DB, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Synchronized on the helper. Returns null when filename is empty, when the file cannot be
         * made, or when opening throws SQLException, and it turns on write-ahead logging each time
         * it opens the file.
         */
        public synchronized SQLiteDatabase openDB(String dir, String filename) {
            if (TextUtils.isEmpty(filename)) {
                return null;
            }
            SQLiteDatabase database = null;
            File dbFilePath = getDBFile(dir, filename);
            if (dbFilePath != null) {
                try {
                    database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                    database.enableWriteAheadLogging();
                } catch (SQLException e) {
                    database = null;
                }
            }
            return database;
        }

        /**
         * Creates the folder and an empty file when they are missing. The result of mkdirs is
         * ignored, so a folder that fails to appear only shows up as a failing createNewFile,
         * which makes this return null.
         */
        private File getDBFile(String dir, String filename) {
            boolean success = true;
            File sqlDir = new File(dir);
            File sqlFile = new File(dir + "/" + filename);
            if (!sqlDir.exists()) {
                sqlDir.mkdirs();
            }
            if (!sqlFile.exists()) {
                try {
                    success = sqlFile.createNewFile();
                } catch (IOException e) {
                    success = false;
                }
            }
            if (success) {
                return sqlFile;
            }
            return null;
        }

        private String getDBDir() {
            return FileUtils.getAppUsersPath();
        }
    }
}
