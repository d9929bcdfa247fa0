/*
 * Static facade over one shared UserDBHelper. Storage is split into global values and per-user
 * values keyed by a unique ID, which defaults to the current account id. Typed writes convert ints
 * and longs to strings, and typed reads parse them back, returning a default when the key is
 * missing. init must run before any access; KernelSetup calls it during startup.
 */
package com.tencent.edu.kernel;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.kernel.login.mgr.AccountMgr;

public class UserDB {
    private static UserDBHelper userDB = new UserDBHelper();

    public static void init(Context context) {
        userDB.init(context);
    }

    public static void uninit() {
        userDB.uninit();
    }

    /**
     * 打开user数据库
     */
    public static SQLiteDatabase openUserDB(String dbType) {
        // An empty unique ID is passed to the helper for this overload.
        return userDB.openUserDB(dbType, "");
    }

    public static SQLiteDatabase openUserDB(String dbType, String uniqueID) {
        return userDB.openUserDB(dbType, uniqueID);
    }

    public static SQLiteDatabase openGlobalDB(String dbType) {
        return userDB.openGlobalDB(dbType);
    }

    /**
     * 删除user数据库
     */
    public static boolean deleteUserDB(String dbType) {
        return userDB.deleteUserDB(dbType, "");
    }

    public static boolean deleteUserDB(String dbType, String type) {
        return userDB.deleteUserDB(dbType, type);
    }

    public static boolean deleteGlobalDB(String dbType) {
        return userDB.deleteGlobalDB(dbType);
    }

    public static String readValue(String key) {
        return readGlobalValue(key);
    }

    /**
     * A null uniqueID routes to the global store, so readValue(key, null) behaves like
     * readValue(key); any other ID reads that user's value.
     */
    public static String readValue(String key, String uniqueID) {
        if (uniqueID == null) {
            return readValue(key);
        } else {
            return readUserValue(key, uniqueID);
        }
    }

    public static boolean writeValue(String key, String value) {
        return writeGlobalValue(key, value);
    }

    /**
     * Same routing as readValue: null writes a global value, any other ID writes a per-user value.
     */
    public static boolean writeValue(String key, String value, String uniqueID) {
        if (uniqueID == null) {
            return writeValue(key, value);
        } else {
            return writeUserValue(key, value, uniqueID);
        }
    }

    public static boolean writeValue(String key, int value) {
        return writeValue(key, String.valueOf(value));
    }

    public static boolean writeValue(String key, int value, String uniqueID) {
        return writeValue(key, String.valueOf(value), uniqueID);
    }

    public static boolean writeValue(String key, long value) {
        return writeValue(key, String.valueOf(value));
    }

    public static boolean writeValue(String key, long value, String uniqueID) {
        return writeValue(key, String.valueOf(value), uniqueID);
    }

    /**
     * Returns 0 when the global key is absent.
     */
    public static int readIntValue(String key) {
        return readIntValue(key, 0);
    }

    /**
     * A missing key yields 0; a stored non-numeric string makes parseLong throw
     * NumberFormatException.
     */
    public static long readLongValue(String key) {
        String value = readValue(key);
        if (value == null) {
            return 0;
        }
        return Long.parseLong(value);
    }

    /**
     * composeKey is the value returned when the key is absent: readIntValue("k", 5) with nothing
     * stored gives 5.
     */
    public static int readIntValue(String key, int composeKey) {
        String value = readValue(key);
        if (value == null) {
            return composeKey;
        }

        return Integer.parseInt(value);
    }

    /**
     * Follows the null-routes-to-global rule of readValue(key, uniqueID) and returns 0 when
     * nothing is stored.
     */
    public static long readLongValue(String key, String uniqueID) {
        String value = readValue(key, uniqueID);
        if (value == null) {
            return 0;
        }
        return Long.parseLong(value);
    }

    public static int readIntValue(String key, String uniqueID) {
        String value = readValue(key, uniqueID);
        if (value == null) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * Uses the account id current at call time, so the same key can return different values across
     * logins.
     */
    public static String readUserValue(String key) {
        return userDB.getUserValue(key, AccountMgr.getInstance().getCurrentAccountData().getAccountId());
    }
    //=== User Data =========================================================

    public static String readUserValue(String key, String uniquedID) {
        return userDB.getUserValue(key, uniquedID);
    }

    /**
     * Writes under the account id current at call time.
     */
    public static boolean writeUserValue(String key, String value) {
        return userDB.setUserValue(key, value, AccountMgr.getInstance().getCurrentAccountData().getAccountId());
    }

    public static boolean writeUserValue(String key, String value, String uniquedID) {
        return userDB.setUserValue(key, value, uniquedID);
    }

    public static boolean writeUserValue(ContentValues key, String uniquedID) {
        return userDB.setUserValue(key, uniquedID);
    }

    public static byte[] readBinaryUserValue(String key, String uniquedID) {
        return userDB.getBinaryUserValue(key, uniquedID);
    }

    public static boolean writeBinaryUserValue(String key, byte[] value, String uniquedID) {
        return userDB.setBinaryUserValue(key, value, uniquedID);
    }

    public static String readGlobalValue(String key) {
        return userDB.getGlobalValue(key);
    }

    public static boolean writeGlobalValue(String key, String value) {
        return userDB.setGlobalValue(key, value);
    }

    public static boolean writeGlobalValue(ContentValues key) {
        return userDB.setGlobalValue(key);
    }

    public static byte[] readBinaryGlobalValue(String key) {
        return userDB.getBinaryGlobalValue(key);
    }

    public static boolean writeBinaryGlobalValue(String key, byte[] value) {
        return userDB.setBinaryGlobalValue(key, value);
    }
}
