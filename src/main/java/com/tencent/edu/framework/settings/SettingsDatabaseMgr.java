/*
 * Stores per-account settings and cache entries in a SQLite file under a per-account directory, or
 * a shared one when no account is given, in two tables keyed by namespace plus key. Reads and
 * writes each call keyExist first: lookups return a default or null when the pair is absent, and
 * writes choose UPDATE or INSERT from that answer before running a single statement in a
 * transaction. String values are stored as bytes in data1 and decoded back with the platform
 * default charset, and a null value removes the entry. Upgrades apply version steps one at a time.
 */
package com.tencent.edu.framework.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.db.AbsDatabaseManager;

import java.io.File;
import java.util.Locale;

/**
 * Each instance is bound to one account id, fixed at construction, and its file path is computed
 * before the superclass constructor runs.
 */
class SettingsDatabaseMgr extends AbsDatabaseManager {

    /**
     * Schema version passed to the base class; it is also the case label in updateVersion that
     * triggers upgradeToVer2, so raising it needs a matching case.
     */
    private static final int VERSION = 2;

    private static final String TAG = "edu_DatabaseManager";

    private static final String COMMON_DATABASE_NAME = "common_data.db";

    /**
     * May be null or empty; both route to the shared directory, yet isUserDatabase tells them
     * apart.
     */
    private final String mAccountId;

    SettingsDatabaseMgr(Context context, String accountId) {
        super(context, getDatabasePath(accountId, COMMON_DATABASE_NAME), null, VERSION);
        mAccountId = accountId;
    }

    /**
     * Column names of the settings table; of these, only namespace, key and data1 are read or
     * written here.
     */
    private static class UserDataTable {
        static final String TB_NAME = "userdata";
        static final String NAMESPACE = "namespace";
        public static final String KEY = "key";
        static final String LABEL = "label";
        static final String DATA1 = "data1";
        static final String DATA2 = "data2";
    }

    /**
     * Column names of the cache table; _id is an autoincrement key, and of the other columns only
     * namespace, key and data1 are used by this class.
     */
    private static class CacheDataTable {
        static final String TB_NAME = "cachedata";
        static final String _ID = "_id";
        static final String NAMESPACE = "namespace";
        static final String KEY = "key";
        static final String LABEL = "label";
        static final String VERSION = "version";
        static final String DATE = "date";
        static final String VALUE = "value";
        static final String EXTRA1 = "extra1";
        static final String EXTRA2 = "extra2";
        static final String DATA1 = "data1";
        static final String DATA2 = "data2";
    }

    /**
     * Builds <users path>/<accountId>/<databaseName>, so accountId "12345" gives
     * .../12345/common_data.db; a null or empty id uses the "All Users" folder instead. The path
     * is returned whether or not mkdirs succeeds.
     */
    private static String getDatabasePath(String accountId, String databaseName) {
        File dirFile;
        if (TextUtils.isEmpty(accountId)) {
            dirFile = new File(EduFramework.get().getAppUsersPath() + "/" + "All Users"); // 未登录帐号时
        } else {
            dirFile = new File(EduFramework.get().getAppUsersPath() + "/" + accountId);
        }

        // Creation is tried only when the folder is absent, and the log line appears only when it
        // succeeds.
        if (!dirFile.exists() && dirFile.mkdirs()) {
            EduLog.d(TAG, "mkdirs success:" + dirFile.getAbsolutePath());
        }
        return dirFile.getAbsolutePath() + File.separator + databaseName;
    }

    /**
     * 创建表
     */
    private void createUserDataTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run again from the upgrade path without failing on an existing
        // table. No uniqueness constraint covers namespace plus key; put keeps pairs single by
        // checking before it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                UserDataTable.TB_NAME +
                "(" +
                UserDataTable.NAMESPACE + " TEXT," +
                UserDataTable.KEY + " TEXT," +
                UserDataTable.LABEL + " TEXT," +
                UserDataTable.DATA1 + " BLOB," +
                UserDataTable.DATA2 + " BLOB" +
                ")");
    }

    private void createCacheDataTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                CacheDataTable.TB_NAME +
                "(" +
                CacheDataTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                CacheDataTable.NAMESPACE + " TEXT," +
                CacheDataTable.KEY + " TEXT," +
                CacheDataTable.LABEL + " TEXT," +
                CacheDataTable.VERSION + " INTEGER," +
                CacheDataTable.DATE + " INTEGER," +
                CacheDataTable.VALUE + " TEXT," +
                CacheDataTable.EXTRA1 + " TEXT," +
                CacheDataTable.EXTRA2 + " TEXT," +
                CacheDataTable.DATA1 + " BLOB," +
                CacheDataTable.DATA2 + " BLOB" +
                ")");
    }

    /**
     * Counts the rows matching namespace and key in the given table, and returns false when no row
     * comes back. The table name is concatenated into the SQL, so callers pass only the fixed
     * table constants. count(key) skips rows whose key is NULL.
     */
    private boolean keyExist(SQLiteDatabase db, String dbName, String nameSpace, String key) {
        Cursor cursor = null;
        try {
            String sql = "SELECT count(key) FROM " + dbName + " WHERE namespace=? AND key=?";
            cursor = db.rawQuery(sql, new String[]{nameSpace, key});
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0) > 0;
            }
        } finally {
            // Closed in finally so the cursor is released even when the query or getInt throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns a CacheData holding only data1 for the pair. It returns null when the pair is
     * absent, when the query yields no row, or when an exception is caught and logged; other
     * CacheData fields stay at their defaults.
     */
    public CacheData getCache(String nameSpace, String key) {
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            if (!keyExist(db, CacheDataTable.TB_NAME, nameSpace, key)) {
                return null;
            }
            String sql = String.format(Locale.CHINESE,
                    "SELECT %s FROM %s WHERE %s=? AND %s=?",
                    CacheDataTable.DATA1, CacheDataTable.TB_NAME, CacheDataTable.NAMESPACE,
                    CacheDataTable.KEY);
            cursor = db.rawQuery(sql,
                    new String[]{nameSpace, key});

            // Only the first matching row is read; any further rows with the same pair are
            // ignored.
            if (cursor.moveToNext()) {
                CacheData cache = new CacheData();
                cache.data1 = cursor.getBlob(0);
                return cache;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "getString error:%s,namespace:%s key:%s", e.getMessage(), nameSpace, key);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取配置项
     *
     * @param nameSpace    命名空间
     * @param key          键值
     * @param defaultValue 默认值
     * @return 获取到的值
     */
    public String getString(String nameSpace, String key, String defaultValue) {
        final SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            // An absent pair returns defaultValue without running the second query.
            if (!keyExist(db, UserDataTable.TB_NAME, nameSpace, key)) {
                return defaultValue;
            }
            String sql = String.format(Locale.CHINESE,
                    "SELECT %s FROM %s WHERE %s=? AND %s=?",
                    UserDataTable.DATA1, UserDataTable.TB_NAME, UserDataTable.NAMESPACE,
                    UserDataTable.KEY);
            cursor = db.rawQuery(sql,
                    new String[] {
                            nameSpace, key
                    });

            if (cursor.moveToNext()) {
                // Decodes the stored bytes with the platform default charset, matching getBytes()
                // in put. A NULL data1 makes this constructor throw, and the catch then turns it
                // into defaultValue.
                return new String(cursor.getBlob(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "getString error:%s,namespace:%s key:%s", e.getMessage(), nameSpace, key);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    /**
     * 是否是当前用户的数据库
     * @param accountId 用户ID，也就是username
     * @return true - 是当前用户的数据库，false - 不是当前用户的数据库
     */
    boolean isUserDatabase(String accountId) {
        // TextUtils.equals treats two nulls as equal, but null and "" do not match, even though
        // both map to the same shared directory.
        return TextUtils.equals(mAccountId, accountId);
    }

    /**
     * Creates both tables; updateVersion also reuses it for any version step that has no case of
     * its own.
     */
    @Override
    protected void onDatabaseCreate(SQLiteDatabase db) {
        createUserDataTable(db);
        createCacheDataTable(db);
    }

    @Override
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EduLog.i(TAG, "upgrading database from version " + oldVersion + " to " + newVersion);
        // Applies each step from oldVersion+1 up to newVersion in order, so 1 to 2 runs
        // updateVersion(db, 2) once; if oldVersion is not below newVersion the loop body never
        // runs.
        int version = oldVersion;
        while (++version <= newVersion) {
            updateVersion(db, version);
        }
    }

    private void updateVersion(SQLiteDatabase db, int version) {
        switch (version) {
        // VERSION here resolves to the outer class constant 2, not to the CacheDataTable column
        // name.
        case VERSION:
            upgradeToVer2(db);
            break;

        // Any other step only ensures both tables exist, which is harmless to repeat because of IF
        // NOT EXISTS.
        default:
            // 其他版本直接确保表存在
            onDatabaseCreate(db);
        }
    }

    /**
     * Creates the cache table, then renames a table named cache_data to the settings table name.
     * Both run in one try, so a failed rename is logged and the upgrade continues with the cache
     * table already created.
     */
    private void upgradeToVer2(SQLiteDatabase db) {
        EduLog.d(TAG, "upgradeToVer2");
        try {
            createCacheDataTable(db);
            db.execSQL("ALTER TABLE 'cache_data' RENAME TO '" + UserDataTable.TB_NAME + "'");
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "upgradeToVer2 Exception:" + e.getMessage());
        }
    }

    /**
     * 保存配置，如果已存在则更新
     *
     * @param nameSpace  命名空间
     * @param key        键值
     * @param dataValue 数据
     */
    public void put(String nameSpace, String key, String dataValue) {
        // A null value deletes that pair instead of being stored.
        if (dataValue == null) {
            remove(nameSpace, key);
            return;
        }

        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            String sql;

            // Uses UPDATE when the pair exists and INSERT otherwise; both statements list
            // placeholders in the order data1, key, namespace, so one argument array fits either.
            if (keyExist(db, UserDataTable.TB_NAME, nameSpace, key)) {
                sql = String
                        .format(Locale.CHINESE, "UPDATE %s set %s=? where %s=? AND %s=?",
                                UserDataTable.TB_NAME,
                                UserDataTable.DATA1, UserDataTable.KEY, UserDataTable.NAMESPACE
                        );
            } else {
                sql = String
                        .format("INSERT INTO %s (%s, %s, %s) values(?,?,?)", UserDataTable.TB_NAME,
                                UserDataTable.DATA1, UserDataTable.KEY, UserDataTable.NAMESPACE
                        );
            }

            db.beginTransaction();
            db.execSQL(sql, new Object[] {
                    dataValue.getBytes(), key, nameSpace
            });
            // Reached only if execSQL did not throw, so a failed write is rolled back when
            // endTransaction runs.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "put data error:%s,namespace:%s key:%s value:%s", e.getMessage(),
                    nameSpace, key, dataValue);
        } finally {
            try {
                // Errors from endTransaction are logged and swallowed, so put never throws to its
                // caller.
                db.endTransaction();
            } catch (Exception e) {
                EduLog.e(TAG, "database endTransaction error:" + e.getMessage());
                EduLog.dumpStack(e);
            }
        }
    }

    /**
     * A null key deletes every settings row in the namespace; otherwise only the matching pair is
     * deleted. Exceptions are logged, not rethrown.
     */
    public void remove(String nameSpace, String key) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            if (key == null) {
                db.delete(UserDataTable.TB_NAME, "namespace=?", new String[] {
                        nameSpace
                });
            } else {
                db.delete(UserDataTable.TB_NAME, "namespace=? AND key=?", new String[] {
                        nameSpace, key
                });
            }
        }  catch (Exception e) {
            EduLog.dumpStack(e);
        }
    }

    /**
     * Follows the same rule as remove, applied to the cache table.
     */
    public void removeCache(String nameSpace, String key) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return;
        }
        try {
            if (key == null) {
                db.delete(CacheDataTable.TB_NAME, "namespace=?", new String[] {
                        nameSpace
                });
            } else {
                db.delete(CacheDataTable.TB_NAME, "namespace=? AND key=?", new String[] {
                        nameSpace, key
                });
            }
        } catch (Exception e) {
            EduLog.dumpStack(e);
        }
    }

    /**
     * Returns false when no database is available or the write throws; a null dataValue deletes
     * the pair and returns true.
     */
    public boolean put(String nameSpace, String key, CacheData dataValue) {
        final SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return false;
        }
        try {
            if (dataValue == null) {
                db.delete(CacheDataTable.TB_NAME, "namespace=? AND key=?", new String[] {
                        nameSpace, key
                });
                return true;
            }

            String sql;
            if (keyExist(db, CacheDataTable.TB_NAME, nameSpace, key)) {
                sql = String
                        .format(Locale.CHINESE, "UPDATE %s set %s=? where %s=? AND %s=?",
                                CacheDataTable.TB_NAME,
                                CacheDataTable.DATA1, CacheDataTable.KEY, CacheDataTable.NAMESPACE
                        );
            } else {
                sql = String
                        .format("INSERT INTO %s (%s, %s, %s) values(?,?,?)", CacheDataTable.TB_NAME,
                                CacheDataTable.DATA1, CacheDataTable.KEY, CacheDataTable.NAMESPACE
                        );
            }

            db.beginTransaction();
            // Only data1 is written; other CacheData fields are not stored.
            db.execSQL(sql, new Object[] {
                    dataValue.data1, key, nameSpace
            });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "put data error:%s,namespace:%s key:%s value:%s", e.getMessage(),
                    nameSpace, key, dataValue);
            return false;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                EduLog.e(TAG, "database endTransaction error:" + e.getMessage());
                EduLog.dumpStack(e);
            }
        }
        return true;
    }
}
