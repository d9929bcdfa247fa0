/*
 * Stores key-value data in a file named kv.db, and opens other named SQLite databases, with one
 * directory per account. Each public getter and setter first checks its arguments and that init
 * has supplied a Context. It then opens and caches the matching kv.db handle only when needed and
 * passes it to Storage. The shared store lives in the All Users directory and each user store in a
 * directory named by its uin; only one user's kv.db is held open at a time. uninit closes both
 * cached handles and clears the Context, after which every public call returns false or null until
 * init runs again.
 */
package com.tencent.edu.kernel;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.FileUtils;

/**
 * 按照用户隔离的Value-Key数据库。
 */
class UserDBHelper {
    private final String TAG = "UserDBMgr";

    /**
     * Reserved file name for the key-value store; openGlobalDB, openUserDB and both delete methods
     * refuse it, so callers cannot open or remove kv.db through them.
     */
    private static String KEY_VALUE_DB = "kv.db";
    /**
     * Directory for data shared by all accounts, also used when a uin is null or empty.
     */
    private static String GLOBAL_DIR = "All Users";

    private SQLiteDatabase mDBMainUserKV;
    private SQLiteDatabase mDBGlobalKV;
    /**
     * Free-space threshold of 1024 * 1024 = 1,048,576 bytes that haveSDCard compares the remaining
     * SD card size against.
     */
    private final long minSDCardLeftSize = 1024 * 1024;
    private Context mContext;

    UserDBHelper() {
    }

    /**
     * Must be called before any read or write; until then getDBDir returns null and every public
     * method fails.
     */
    public void init(Context context) {
        mContext = context;
    }

    public void uninit() {
        closeDB(mDBGlobalKV);
        closeDB(mDBMainUserKV);
        mDBGlobalKV = null;
        mDBMainUserKV = null;
        mContext = null;
        mMainKVUin = "";
    }

    public boolean setGlobalValue(String key, String value) {
        if (!validStrParam(key) || getDBDir() == null) {
            return false;
        }
        // Reuses the cached shared kv.db handle when it is still open, so repeated writes share
        // one connection.
        openGlobalKVDB();
        return Storage.writeValue(mDBGlobalKV, key, value);
    }

    public boolean setGlobalValue(ContentValues values) {
        if (values == null || getDBDir() == null) {
            return false;
        }
        openGlobalKVDB();
        return Storage.writeValue(mDBGlobalKV, values);
    }

    public boolean setBinaryGlobalValue(String key, byte[] value) {
        if (!validStrParam(key) || getDBDir() == null) {
            return false;
        }
        openGlobalKVDB();
        return Storage.writeValue(mDBGlobalKV, key, value);
    }

    public boolean setUserValue(String key, String value, String uin) {
        if (!validStrParam(key) || !validStrParam(uin) ||
                getDBDir() == null) {
            return false;
        }
        // Asking for a different uin than the cached one closes that user's kv.db before this one
        // is opened.
        openMainUserKVDB(uin);
        return Storage.writeValue(mDBMainUserKV, key, value);
    }

    public boolean setUserValue(ContentValues values, String uin) {
        if (values == null || !validStrParam(uin) || getDBDir() == null) {
            return false;
        }
        openMainUserKVDB(uin);
        return Storage.writeValue(mDBMainUserKV, values);
    }

    public boolean setBinaryUserValue(String key, byte[] value, String uin) {
        if (!validStrParam(key) || !validStrParam(uin) ||
                getDBDir() == null) {
            return false;
        }
        openMainUserKVDB(uin);
        return Storage.writeValue(mDBMainUserKV, key, value);
    }

    public String getGlobalValue(String key) {
        if (!validStrParam(key) || getDBDir() == null) {
            return null;
        }
        openGlobalKVDB();
        return Storage.readValue(mDBGlobalKV, key);
    }

    public byte[] getBinaryGlobalValue(String key) {
        if (!validStrParam(key) || getDBDir() == null) {
            return null;
        }
        openGlobalKVDB();
        return Storage.readBinaryValue(mDBGlobalKV, key);
    }

    public String getUserValue(String key, String uin) {
        if (!validStrParam(key) || !validStrParam(uin) ||
                getDBDir() == null) {
            return null;
        }
        openMainUserKVDB(uin);
        return Storage.readValue(mDBMainUserKV, key);
    }

    public byte[] getBinaryUserValue(String key, String uin) {
        if (!validStrParam(key) || !validStrParam(uin) ||
                getDBDir() == null) {
            return null;
        }
        openMainUserKVDB(uin);
        return Storage.readBinaryValue(mDBMainUserKV, key);
    }

    public SQLiteDatabase openGlobalDB(String dbName) {
        // dbName must be non-null because isForbidDBName calls equals on it; passing kv.db returns
        // null.
        if (isForbidDBName(dbName) || getDBDir() == null) {
            return null;
        }
        return openDB(dbName, GLOBAL_DIR);
    }

    public boolean deleteGlobalDB(String dbName) {
        if (isForbidDBName(dbName) || getDBDir() == null) {
            return false;
        }
        return deleteDB(dbName, GLOBAL_DIR);
    }

    /**
     * Unlike the key-value methods, uin is not checked here: a null or empty uin opens the
     * database under All Users through formatDBDir.
     */
    public SQLiteDatabase openUserDB(String dbName, String uin) {
        if (isForbidDBName(dbName) || getDBDir() == null) {
            return null;
        }
        return openDB(dbName, uin);
    }

    public boolean deleteUserDB(String dbName, String uin) {
        if (isForbidDBName(dbName) || getDBDir() == null) {
            return false;
        }
        return deleteDB(dbName, uin);
    }

    /**
     * Returns null only when no Context is set; otherwise whatever FileUtils.getAppUsersPath
     * returns.
     */
    private String getDBDir() {
        haveSDCard();
        if (mContext != null) {
            return FileUtils.getAppUsersPath();
        } else {
            return null;
        }
    }

    /**
     * Builds root/uin, e.g. uin "12345" gives root/12345, while null or "" gives root/All Users.
     */
    private String formatDBDir(String uin) {
        if (validStrParam(uin)) {
            return getDBDir() + "/" + uin;
        }
        return getDBDir() + "/" + GLOBAL_DIR;
    }

    private boolean isForbidDBName(String dbname) {
        return dbname.equals(KEY_VALUE_DB);
    }

    private boolean deleteDB(String name, String uin) {
        return Storage.deleteDB(formatDBDir(uin), name);
    }

    private SQLiteDatabase openDB(String name, String uin) {
        return Storage.openDB(formatDBDir(uin), name);
    }

    private void closeDB(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    /**
     * A handle that reports itself closed is closed again and dropped before a new one to All
     * Users/kv.db is opened; an open handle is kept as is.
     */
    private void openGlobalKVDB() {
        boolean reOpen = false;
        if (mDBGlobalKV != null) {
            if (!mDBGlobalKV.isOpen()) {
                closeDB(mDBGlobalKV);
                mDBGlobalKV = null;
                reOpen = true;
            }
        } else {
            reOpen = true;
        }
        if (reOpen) {
            mDBGlobalKV = openDB(KEY_VALUE_DB, GLOBAL_DIR);
        }
    }

    /**
     * Null and the empty string both count as invalid; whitespace-only strings pass.
     */
    private boolean validStrParam(String str) {
        return str != null && !str.equals("");
    }

    /**
     * 返回是否有SDCard，并且SDCard剩余空间足够
     *
     * @return true:有SD卡且空间足够 false:无SD卡或空间不足
     */
    private boolean haveSDCard() {
        // The comparison is strict, so exactly 1,048,576 free bytes counts as not enough.
        return FileUtils.isSDCardMounted() &&
               FileUtils.getSDCardRemainingSize() > minSDCardLeftSize;
    }

    /**
     * Uin that mDBMainUserKV currently belongs to; compared with equals, so the handle is reused
     * only for the identical uin string.
     */
    private String mMainKVUin = "";

    /**
     * Reopens in three cases: no handle, a different uin, or a closed handle. For example, a read
     * for "A" and then one for "B" closes A's kv.db and opens B's, and a later call for "B" reuses
     * it.
     */
    private void openMainUserKVDB(String uin) {
        boolean reOpen = false;

        // uin不一样、或当前db为空、或当前db关闭时，需要打开db
        if (mDBMainUserKV == null) {
            mMainKVUin = uin;
            reOpen = true;
        } else if (!mMainKVUin.equals(uin)) {
            // uin不一样，重新打开db
            mMainKVUin = uin;
            closeDB(mDBMainUserKV);
            mDBMainUserKV = null;
            reOpen = true;
        } else if (!mDBMainUserKV.isOpen()) {
            closeDB(mDBMainUserKV);
            mDBMainUserKV = null;
            reOpen = true;
        }

        if (reOpen) {
            mDBMainUserKV = openDB(KEY_VALUE_DB, uin);
        }
    }

}
