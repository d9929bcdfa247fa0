/*
 * Rewrites the storage attribute inside saved download records in the qqlive.db SQLite file under
 * the app's files directory. updateRecord opens the database read-write and selects the
 * offline_new_downloads rows whose id equals rootDir + "." + file. handleUpdate then uses
 * getKeyWords to pull the current storage value out of the row's data text, swaps in the new value
 * and writes the row back by id. The database and cursor are opened per call and closed in a
 * finally block, and errors are logged or printed rather than thrown.
 */
package com.tencent.edu.download.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQLiveDbUpdateMgr {
    private static final String TAG = "edu_QQLiveDbUpdateMgr";

    private static final String QQ_LIVE_DOWNLOAD_TABLE = "offline_new_downloads";
    private static final String QQ_LIVE_DOWNLOAD_FIELD_ID = "id";
    private static final String QQ_LIVE_DOWNLOAD_FIELD_DATA = "data";

    public static final String QQ_LIVE_DB_PATH = "/download/qqlive.db";

    private final Context mContext;

    public QQLiveDbUpdateMgr(Context context) {
        mContext = context;
    }

    /**
     * Returns null when the file is absent or opening fails, so callers must null-check; a
     * non-null result is owned by the caller, who must close it.
     */
    private SQLiteDatabase getQQLiveDatabase() {
        SQLiteDatabase result = null;
        try {
            File qqLiveDbFile = new File(mContext.getFilesDir() + QQ_LIVE_DB_PATH);
            if (!qqLiveDbFile.exists()) {
                EduLog.d(TAG, "qqlive.db file not exists:" + qqLiveDbFile.getAbsolutePath());
            } else {
                result = SQLiteDatabase.openDatabase(qqLiveDbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            EduLog.d(TAG, "getQQLiveDatabase error:" + e.getMessage());
        }
        return result;
    }

    private String getKeyWords(String data) {
        String result = null;

        // <Table ... storage="xxx" ...>
        Pattern pattern = Pattern.compile("<Table.+storage=\"{1}([^\"]+)\"{1}");
        Matcher matcher = pattern.matcher(data);
        if (matcher.find()) {
            result = matcher.group(1);
        }

        if (TextUtils.isEmpty(result)) {
            EduLog.e(TAG, "提取storageId失败, data:" + data);
        }

        return result;
    }

    /**
     * 用新的storageId替换data中Table节点的storage属性, 并写回数据库
     */
    private void handleUpdate(SQLiteDatabase db, String _id, String data, String newStorageId) {
        EduLog.d(TAG, "QQLiveDbUpdateHandler_update id:" + _id + " data:" + data);

        try {
            String keyWords = getKeyWords(data);
            EduLog.d(TAG, "storageId:" + newStorageId + " oldStorage:" + keyWords);
            // Skips the write when no new id is given or it already matches. If getKeyWords
            // returned null, the search text becomes storage="null", so the data stays as it is
            // unless it contains that literal.
            if (!TextUtils.isEmpty(newStorageId) && !TextUtils.equals(newStorageId, keyWords)) {
                // String.replace swaps every occurrence of the exact storage="old" text, not only
                // the one in the Table node.
                String newData = data.replace(String.format("storage=\"%s\"", keyWords), String.format("storage=\"%s\"", newStorageId));
                EduLog.d(TAG, "QQLiveDbUpdateHandler_updateRecord id:" + _id + " data:" + newData);
                ContentValues value = new ContentValues();
                value.put(QQ_LIVE_DOWNLOAD_FIELD_DATA, newData);
                db.update(QQ_LIVE_DOWNLOAD_TABLE, value, QQ_LIVE_DOWNLOAD_FIELD_ID + "=?", new String[] {_id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes three XML entities in turn, with &amp; last, so "&amp;quot;" becomes "&quot;" rather
     * than a double quote.
     */
    private String strTranslate(String str) {
        if (str != null)
            str = str.replaceAll("&apos;", "'");

        if (str != null)
            str = str.replaceAll("&quot;", "\"");

        if (str != null)
            str = str.replaceAll("&amp;", "&");

        return str;
    }

    /**
     * 记录的id为 rootDir + "." + file
     */
    public void updateRecord(String rootDir, String file, String newStorageId) {
        SQLiteDatabase database = getQQLiveDatabase();
        if (database != null) {
            String[] columns = new String[] {
                    QQ_LIVE_DOWNLOAD_FIELD_ID,
                    QQ_LIVE_DOWNLOAD_FIELD_DATA
            };

            Cursor cursor = null;
            try {
                // Exact id match, so a record saved as "root" + "." + "f.mp4" is found with id
                // "root.f.mp4"; each matching row gets the same new storage id.
                cursor = database.query(QQ_LIVE_DOWNLOAD_TABLE, columns, QQ_LIVE_DOWNLOAD_FIELD_ID + "=?", new String[] {rootDir + "." + file}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String _id = cursor.getString(0);
                        String data = cursor.getString(1);

                        handleUpdate(database, _id, data, newStorageId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cursor is closed before the database it reads from.
                IoUtils.close(cursor);
                IOUtils.close(database);
            }
        }
    }
}
