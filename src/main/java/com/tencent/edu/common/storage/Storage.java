package com.tencent.edu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.utils.LogUtils;

import java.io.File;
import java.util.Map;

/**
 * SQLite helpers: opening and deleting database files, checking tables, and a key-value table
 * (tbl_kv: key TEXT PRIMARY KEY, value) kept in any database. Failures are logged and give
 * null or false.
 */
public class Storage {
    private static final String TAG = "Storage";

    private static final String KV_TABLE = "tbl_kv";
    private static final String KV_KEY = "key";
    private static final String KV_VALUE = "value";

    /**
     * Opens (creating it and its folders if needed) the database file at path.
     */
    public static SQLiteDatabase openDB(String path) {
        if (path == null) {
            return null;
        }
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return SQLiteDatabase.openOrCreateDatabase(path, null);
        } catch (SQLException e) {
            LogUtils.e(TAG, "openDB failed: " + path + " " + e.getMessage());
            return null;
        }
    }

    public static SQLiteDatabase openDB(String dir, String name) {
        return openDB(new File(dir, name).getPath());
    }

    /**
     * Deletes the database dir/name with its journal files; true when it is gone.
     */
    public static boolean deleteDB(String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return true;
        }
        return SQLiteDatabase.deleteDatabase(file);
    }

    public static boolean tableExist(SQLiteDatabase database, String tableName) {
        if (database == null || tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            return cursor.moveToFirst();
        } catch (SQLException e) {
            LogUtils.e(TAG, "tableExist failed: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean ensureKVTable(SQLiteDatabase database) {
        if (database == null || !database.isOpen()) {
            return false;
        }
        if (tableExist(database, KV_TABLE)) {
            return true;
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + KV_TABLE + " (" + KV_KEY + " TEXT PRIMARY KEY, "
                    + KV_VALUE + " BLOB)");
            return true;
        } catch (SQLException e) {
            LogUtils.e(TAG, "create kv table failed: " + e.getMessage());
            return false;
        }
    }

    private static boolean replace(SQLiteDatabase database, ContentValues row) {
        try {
            return database.insertWithOnConflict(KV_TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (SQLException e) {
            LogUtils.e(TAG, "write kv failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean writeValue(SQLiteDatabase database, String key, String value) {
        if (key == null || !ensureKVTable(database)) {
            return false;
        }
        ContentValues row = new ContentValues();
        row.put(KV_KEY, key);
        row.put(KV_VALUE, value);
        return replace(database, row);
    }

    public static boolean writeValue(SQLiteDatabase database, String key, byte[] value) {
        if (key == null || !ensureKVTable(database)) {
            return false;
        }
        ContentValues row = new ContentValues();
        row.put(KV_KEY, key);
        row.put(KV_VALUE, value);
        return replace(database, row);
    }

    /**
     * Writes every key of values as one entry (value as text, or bytes for byte arrays), all in
     * one transaction: either all are stored or none.
     */
    public static boolean writeValue(SQLiteDatabase database, ContentValues values) {
        if (values == null || !ensureKVTable(database)) {
            return false;
        }
        database.beginTransaction();
        try {
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                ContentValues row = new ContentValues();
                row.put(KV_KEY, entry.getKey());
                Object value = entry.getValue();
                if (value instanceof byte[]) {
                    row.put(KV_VALUE, (byte[]) value);
                } else {
                    row.put(KV_VALUE, value == null ? null : String.valueOf(value));
                }
                if (!replace(database, row)) {
                    return false;
                }
            }
            database.setTransactionSuccessful();
            return true;
        } finally {
            database.endTransaction();
        }
    }

    public static String readValue(SQLiteDatabase database, String key) {
        Cursor cursor = queryValue(database, key);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static byte[] readBinaryValue(SQLiteDatabase database, String key) {
        Cursor cursor = queryValue(database, key);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static Cursor queryValue(SQLiteDatabase database, String key) {
        if (key == null || !ensureKVTable(database)) {
            return null;
        }
        try {
            return database.query(KV_TABLE, new String[]{KV_VALUE}, KV_KEY + " = ?", new String[]{key},
                    null, null, null);
        } catch (SQLException e) {
            LogUtils.e(TAG, "read kv failed: " + e.getMessage());
            return null;
        }
    }
}
