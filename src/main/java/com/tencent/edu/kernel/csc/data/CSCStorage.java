/*
 * Stores versioned configuration sets in a SQLite database under the app's database directory,
 * using three kinds of table. The tbl_csc table maps each config id to its current version and its
 * origin: the app version code for locally bundled data, or -1 for data from the server. Each
 * id/version pair has its own key/value table holding blob values, and tbl_csc_merge_info holds
 * the app version code at which local configs were last merged. Writers call updateConfigVersion
 * first, which swaps in an empty table and records the version, and then saveNewConfig, which
 * fills that table. Readers call getConfigVersion to find the table to query. After close() every
 * method does nothing and returns its empty or failure value.
 */
package com.tencent.edu.kernel.csc.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.CSCInfo;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSCStorage {

    private static final String CSC_DB_NAME = "csc_storage.db";
    private static final String CSC_TABLE_KV_PREFIX = "tbl_csc_kv_for_";
    private static final String CSC_TABLE_MERGE_INFO = "tbl_csc_merge_info";
    private static final String CSC_TABLE_NAME = "tbl_csc";
    private static final String TAG = "CSCStorage";
    /**
     * Null after close(); isValid() checks this together with mIsClosed before each database
     * access.
     */
    private SQLiteDatabase mDatabase;
    private boolean mIsClosed = false;

    /**
     * Opens the database and then creates any missing fixed tables, so reads and writes can run
     * right after construction unless opening failed.
     */
    public CSCStorage() {
        mDatabase = Storage.openDB(getDBPath());
        createTable();
    }

    /**
     * Creates the key/value table for one id/version pair if it is missing. Because key is the
     * primary key, each replace in updateKeyValue overwrites an existing key instead of adding a
     * second row.
     */
    private void createKVTable(String id, int version) {
        if (!isValid()) {
            return;
        }
        String kvTableName = getKVTableName(id, version);
        LogUtils.i(TAG, "Will Create KV-Table: %s", kvTableName);
        // The existence check uses the unquoted name, while the SQL statements below use the
        // quoted form of the same name.
        if (Storage.tableExist(mDatabase, kvTableName)) {
            return;
        }

        String sql = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s BLOB)",
                quoteIdentifier(kvTableName),
                ValueField.KEY,
                ValueField.VALUE);
        try {
            mDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the registry and merge-info tables if they are missing. Other methods read tbl_csc
     * by column position, assuming the order id, version, update_from that is set here.
     */
    private void createTable() {
        if (!isValid()) {
            return;
        }
        if (!Storage.tableExist(mDatabase, CSC_TABLE_NAME)) {
            // Because id is the primary key, the replace in updateConfigVersion overwrites an id's
            // row, so each id has at most one current version.
            String sql = String.format("CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER, %s INTEGER)",
                    CSC_TABLE_NAME,
                    InfoField.ID,
                    InfoField.VERSION,
                    InfoField.UPDATE_FROM);

            try {
                mDatabase.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (!Storage.tableExist(mDatabase, CSC_TABLE_MERGE_INFO)) {
            String sql = String.format("CREATE TABLE %s (%s INTEGER)", CSC_TABLE_MERGE_INFO,
                    MergeInfoField.VERSION_CODE);
            try {
                mDatabase.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the parent directory first, so that Storage.openDB gets a path whose directory
     * exists.
     */
    private String getDBPath() {
        Context appContext = AppRunTime.getInstance().getApplication();
        mkdirsDBPath(appContext);
        File dbFile = appContext.getDatabasePath(CSC_DB_NAME);
        return dbFile.getPath();
    }

    /**
     * Builds the per-version table name; for example, id "banner" and version 3 give
     * tbl_csc_kv_for_banner_3.
     */
    private String getKVTableName(String id, int version) {
        return CSC_TABLE_KV_PREFIX + id + "_" + version;
    }

    /**
     * Wraps the name in double quotes and doubles any embedded quote, so an id containing odd
     * characters still forms one SQL identifier; for example, a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Drops every config that was not recorded as coming from the server (update_from != -1) and
     * whose update_from is greater than versionCode. It does this in one transaction.
     */
    private void handleOldVersionCoverInstall(int versionCode) {
        if (!isValid()) {
            return;
        }
        // SELECT * relies on the column order from createTable: 0 is id, 1 is version and 2 is
        // update_from.
        String sql = String.format("SELECT * FROM %s", CSC_TABLE_NAME);

        Cursor cursor = null;

        try {
            mDatabase.beginTransaction();
            // The key/value tables are dropped while the registry is being scanned, but the
            // registry rows are deleted only after the scan finishes. This keeps the open cursor
            // from reading rows that are being deleted.
            cursor = mDatabase.rawQuery(sql, null);
            // If the cursor is null, setTransactionSuccessful is never reached, so endTransaction
            // in the finally block rolls back.
            if (cursor != null) {
                String id;
                int version;
                List<String> removedIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    id = cursor.getString(0);
                    version = cursor.getInt(1);
                    int updateFrom = cursor.getInt(2);
                    if (updateFrom != InfoField.UPDATE_FROM_SERVER && updateFrom > versionCode) {
                        removeKVTable(id, version);
                        removedIds.add(id);
                    }
                }
                // The helpers called here catch their own SQLExceptions, so the transaction still
                // commits if a single drop or delete fails.
                for (String tmpId : removedIds) {
                    removeCSCInfo(tmpId);
                }
                mDatabase.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDatabase.endTransaction();
        }

    }

    private boolean isValid() {
        return !mIsClosed && mDatabase != null;
    }

    /**
     * Only the directory is created here; the database file itself is created when the database is
     * opened.
     */
    private void mkdirsDBPath(Context appContext) {
        File dbFile = appContext.getDatabasePath(CSC_DB_NAME);
        File dbPath = new File(dbFile.getParent());
        if (!dbPath.exists()) {
            dbPath.mkdirs();
        }
    }

    private void removeCSCInfo(String id) {
        if (!isValid()) {
            return;
        }
        try {
            mDatabase.delete(CSC_TABLE_NAME, InfoField.ID + "=?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void removeKVTable(String id, int version) {
        if (!isValid()) {
            return;
        }
        String kvTableName = getKVTableName(id, version);
        String sql = String.format("DROP TABLE IF EXISTS %s", quoteIdentifier(kvTableName));
        LogUtils.i(TAG, "Will Remove KV-Table: %s", kvTableName);
        try {
            mDatabase.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 替换KV表中的记录
     *
     * @param kvTableName 表名
     * @param key         键
     * @param value       值
     */
    private void updateKeyValue(String kvTableName, String key, byte[] value) {
        if (!isValid()) {
            return;
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(ValueField.KEY, key);
            contentValues.put(ValueField.VALUE, value);
            // The table name is quoted here, so the key/value table for this name must already
            // exist; saveNewConfig does not create it.
            mDatabase.replace(quoteIdentifier(kvTableName), null, contentValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭并释放内存
     */
    public void close() {
        if (mIsClosed) {
            return;
        }
        mIsClosed = true;
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * 获取指定key对应的表格中的value值。根据当前配置的版本来查询
     *
     * @param id  CSC的Id
     * @param key 表格中的key值。
     * @return 单个kv的值
     */
    public byte[] getAppositeValue(String id, String key) {
        int version = getConfigVersion(id);
        if (version == 0) {
            return null;
        }
        return getValue(id, version, key);
    }

    /**
     * 获取指定Id对应的配置的版本。
     *
     * @param id 配置的标记
     * @return 返回配置对应的版本，如果未查询到，返回0。
     */
    public int getConfigVersion(String id) {
        // Returns 0 when the storage is closed, the id is unknown, or the query fails. Callers
        // such as getAppositeValue treat 0 as "no config".
        if (!isValid()) {
            return 0;
        }
        int version = 0;
        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE %s=?",
                    InfoField.VERSION, CSC_TABLE_NAME, InfoField.ID);
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null && cursor.moveToNext()) {
                version = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    /**
     * 获取CSC中指定版本中key对应的二进制数据。
     *
     * @param id      CSC的Id
     * @param version 指定的版本
     * @param key     指定的key
     * @return 二进制数据
     */
    public byte[] getValue(String id, int version, String key) {
        if (!isValid()) {
            return null;
        }
        byte[] value = null;

        String kvTableName = getKVTableName(id, version);
        // Returns null when no table exists for this pair, for example when a version that is not
        // current is requested.
        if (!Storage.tableExist(mDatabase, kvTableName)) {
            return null;
        }

        Cursor cursor = null;
        try {
            String sql = String.format("SELECT %s FROM %s WHERE %s=?",
                    ValueField.VALUE, quoteIdentifier(kvTableName), ValueField.KEY);
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(key)});
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getBlob(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

    /**
     * Returns every key of one id/version as strings, with each blob decoded using the platform
     * default charset. The map also holds a "version" entry, which a stored key named "version"
     * overwrites because rows are put afterwards. An empty table gives a map with only "version".
     * The method returns null when the storage is closed, the table is missing, the cursor is
     * null, or any exception occurs.
     */
    public HashMap<String, String> getValue(String id, int version) {
        if (!isValid()) {
            return null;
        }
        String kvTableName = getKVTableName(id, version);
        if (!Storage.tableExist(mDatabase, kvTableName)) {
            return null;
        }

        Cursor cursor = null;
        try {
            String sql = String.format("SELECT * FROM %s", quoteIdentifier(kvTableName));
            cursor = mDatabase.rawQuery(sql, null);

            if (cursor != null) {
                HashMap<String, String> kvMap = new HashMap<>();
                kvMap.put("version", String.valueOf(version));
                while (cursor.moveToNext()) {
                    kvMap.put(cursor.getString(cursor.getColumnIndex(ValueField.KEY)),
                            new String(cursor.getBlob(cursor.getColumnIndex(ValueField.VALUE))));
                }
                return kvMap;
            } else {
                LogUtils.i(TAG, "cursor null");
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取当前存储的所有配置的Id和对应的版本号
     *
     * @return 内部存储的ID和对应的版本
     */
    public Map<String, Integer> getVersionList() {
        Map<String, Integer> versionMap = new HashMap<>();
        if (!isValid()) {
            return versionMap;
        }
        String sql = String.format("SELECT * FROM %s", CSC_TABLE_NAME);
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 0 is id and column 1 is version, following the column order from
                    // createTable.
                    versionMap.put(cursor.getString(0), cursor.getInt(1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return versionMap;
    }

    /**
     * 判断是否需要合并本地的CSC资源。
     *
     * @return 是否需要合并本地CSC。
     */
    public boolean isNeedMergeLocalCSC() {
        boolean isNeed = true;
        if (!isValid()) {
            return true;
        }
        int versionCode = VersionUtils.getVersionCode();
        String sql = String.format("SELECT * FROM %s", CSC_TABLE_MERGE_INFO);
        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(sql, null);
            // Only the first row is read; setLocalCSCMerged keeps the table at one row by deleting
            // before it inserts.
            if (cursor != null && cursor.moveToNext()) {
                int mergeVersion = cursor.getInt(0);

                LogUtils.i(TAG, "PreMerge: versionCode=%d, mergeVersionCode=%d",
                        versionCode, mergeVersion);

                isNeed = (mergeVersion != versionCode);

                // 为了兼容覆盖安装
                if (mergeVersion > versionCode) {
                    handleOldVersionCoverInstall(versionCode);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isNeed;
    }

    /**
     * 加载所有CSC配置信息
     * <p>
     * 对所有的CSC配置表读取其配置版本，返回的CSCInfo中只记录了ID和Version信息
     *
     * @param configMap 存储所有配置信息的key-value map，key为CSC Id，value为CSCInfo对象
     */
    public void loadAllConfigInfo(Map<String, CSCInfo> configMap) {
        if (!isValid()) {
            return;
        }
        String sql = String.format("SELECT * FROM %s", CSC_TABLE_NAME);

        Cursor cursor = null;
        try {
            cursor = mDatabase.rawQuery(sql, null);
            if (cursor != null) {
                String id;
                CSCInfo info;
                while (cursor.moveToNext()) {
                    id = cursor.getString(0);
                    info = new CSCInfo(id);
                    info.setVersion(cursor.getInt(1));
                    configMap.put(info.getCSCId(), info);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 保存新的CSC配置
     *
     * @param id       配置的唯一标记。
     * @param version  新的配置对应的版本。
     * @param keyValue 对应的key-value map
     */
    public void saveNewConfig(String id, int version, Map<String, byte[]> keyValue) {
        if (!isValid()) {
            return;
        }
        String kvTableName = getKVTableName(id, version);
        LogUtils.i(TAG, "Save New Config To: %s, KV-Count=%d.", kvTableName, keyValue.size());
        try {
            mDatabase.beginTransaction();
            for (String oneKey : keyValue.keySet()) {
                updateKeyValue(kvTableName, oneKey, keyValue.get(oneKey));
            }
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                mDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the current app version code as the merged version, so isNeedMergeLocalCSC returns
     * false until the app version changes. The delete and insert share one transaction, so a
     * failure does not leave the table empty.
     */
    public void setLocalCSCMerged() {
        if (!isValid()) {
            return;
        }
        try {
            mDatabase.beginTransaction();
            mDatabase.execSQL("DELETE FROM " + CSC_TABLE_MERGE_INFO);
            int versionCode = VersionUtils.getVersionCode();
            ContentValues values = new ContentValues();
            values.put(MergeInfoField.VERSION_CODE, Integer.valueOf(versionCode));
            mDatabase.insert(CSC_TABLE_MERGE_INFO, null, values);
            mDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                mDatabase.endTransaction();
            } catch (Exception e) {
                EduLog.dumpStack(e);
            }
        }
    }

    /**
     * 更新配置的版本。
     *
     * @param id              配置的唯一标记。
     * @param newVersion      新的版本。
     * @param isFromLocal     是否为本地版本。true时记录当前应用版本号，false时记为来自服务器。
     *                        <br/>
     *                        一般本地版本为从asset中加载过来。
     * @return true表示更新成功，false表示出现异常。
     */
    public boolean updateConfigVersion(String id, int newVersion, boolean isFromLocal) {
        if (!isValid()) {
            return false;
        }
        int oldVersion = getConfigVersion(id);
        removeKVTable(id, oldVersion);
        createKVTable(id, newVersion);
        // -1 matches InfoField.UPDATE_FROM_SERVER, so a server-sourced entry is never removed by
        // handleOldVersionCoverInstall.
        int versionCode = -1;
        if (isFromLocal) {
            versionCode = VersionUtils.getVersionCode();
        }
        try {
            LogUtils.i(TAG, "Replace New Version. id=%s, version=%d, fromAssets=%s",
                    id, newVersion, String.valueOf(isFromLocal));
            ContentValues contentValues = new ContentValues();
            contentValues.put(InfoField.ID, id);
            contentValues.put(InfoField.VERSION, newVersion);
            contentValues.put(InfoField.UPDATE_FROM, versionCode);
            if (mDatabase != null) {
                mDatabase.replace(CSC_TABLE_NAME, null, contentValues);
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class InfoField {
        public static final String ID = "id";
        public static final String VERSION = "version";
        public static final String UPDATE_FROM = "update_from";
        /**
         * Marker stored in update_from for configs from the server; any other value is the app
         * version code that installed the config locally.
         */
        public static final int UPDATE_FROM_SERVER = -1;
    }

    private static class MergeInfoField {
        public static final String VERSION_CODE = "version_code";
    }

    private static class ValueField {
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }
}
