/*
 * Stores download bookkeeping in two SQLite tables through EduDownloadDBHandler. Each
 * download_info row ties a storage id (sid) and request id (req_id) to either one tid or a JSON
 * array of tids in task_info_id. Each task_info row holds one transfer's ids, file, sizes,
 * progress and state. Create methods check for an existing row before inserting. Loading reads the
 * download_info rows for a storage id, resolves every tid through queryTransferTask, and builds
 * typed DownloadTask objects, or a TransferBucketTask when a row lists several transfers. The
 * handler is built in onCreate and closed in onDestroy, so every other method depends on onCreate
 * having run first.
 */
package com.tencent.edu.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.task.HttpDownloadTask;
import com.tencent.edu.download.task.LiveDownloadTask;
import com.tencent.edu.download.task.MaterialDownloadTask;
import com.tencent.edu.download.task.VodDownloadTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.utils.db.CursorUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载相关的数据库操作
 */
public class EduDownloadDBManager extends AppComponent {
    private static final String TAG = "edu_EduDownloadDBManager";
    /**
     * Null until onCreate runs; every query, insert, update and delete below goes through this
     * handler.
     */
    private EduDownloadDBHandler mEduDownloadDBHandler;


    /**
     * 获取数据库管理的单例实例
     */
    public static EduDownloadDBManager getInstance() {
        // Looks the manager up through EduFramework's component lookup instead of constructing it,
        // so the handler is the one created by that component's onCreate.
        return EduFramework.getAppComponent(EduDownloadDBManager.class);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        mEduDownloadDBHandler = new EduDownloadDBHandler(context);
    }

    @Override
    protected void onDestroy() {
        // No method reopens the handler, so database calls after this point use a closed handler.
        mEduDownloadDBHandler.close();
    }

    /**
     * 创建一条下载任务记录
     *
     * @param downloadTask
     */
    public long createDownloadInfoRecord(DownloadTask downloadTask) {
        // Returns 0 when a row with the same sid and req_id already exists, the insert result
        // otherwise, and -1 if the insert throws SQLException. Only SQLException is caught here.
        EduLog.d(TAG, "createDownloadInfoRecord:" + downloadTask);

        // 已存在相同的下载记录时不重复插入
        if (isDownloadInfoExist(downloadTask.getStorageId(), downloadTask.getReqId())) {
            // Returning 0 instead of -1 lets callers tell "already stored" apart from a failed
            // insert.
            return 0;
        }
        // Writes uin and date back onto the caller's task before the insert, so the in-memory task
        // matches the stored row even if the insert later fails.
        downloadTask.setUin(EduFramework.getAccountManager().getUin());
        downloadTask.setDate(System.currentTimeMillis());

        ContentValues values = new ContentValues();

        values.put("uin", EduFramework.getAccountManager().getUin());
        values.put("sid", downloadTask.getStorageId());
        // Holds either a single tid or a JSON array of tids. loadDownloadTaskList tells the two
        // forms apart by the surrounding square brackets.
        values.put("task_info_id", downloadTask.geTransferTaskIds());
        values.put("req_id", downloadTask.getReqId());
        values.put("date", Long.valueOf(downloadTask.getDate()));
        values.put("extra", downloadTask.getExtra());

        // Stays -1 only when insert throws; otherwise it takes whatever the handler returns.
        long ret = -1;
        try {
            ret = mEduDownloadDBHandler.insert("download_info", null, values);
        } catch (SQLException e) {
            EduLog.e(TAG, "createDownloadInfoRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 插入一条transferTaskInfo记录，
     * 已存在相同记录时不重复插入
     *
     * @param tt
     */
    public long createTransferTaskInfoRecord(TransferTask tt) {
        // Deduplicates on sid plus tid through queryTransferTask. That lookup also yields null on
        // a query exception or an unhandled type, and in those cases the insert still goes ahead.
        EduLog.d(TAG, "createTransferTaskInfoRecord:" + tt);

        // 已存在相同的记录时不重复插入
        if (queryTransferTask(tt.getStorageId(), tt.geTid()) != null) {
            return 0;
        }

        EduLog.d(TAG, "createTransferTaskInfoRecord:add task to db:" + tt.geTid());

        // The creation time is set on the caller's object as well as in the row.
        tt.setDate(System.currentTimeMillis());

        ContentValues values = new ContentValues();

        values.put("sid", tt.getStorageId());
        // Stored as the enum's int value. queryTransferTask turns it back into a type with
        // DownloadTaskType.valueOf.
        values.put("type", tt.getType().intValue());
        values.put("tid", tt.geTid());
        values.put("fid", tt.getFid());
        values.put("qcloud_fid", tt.getQCloudFId());
        values.put("definition", tt.getDefinition());
        values.put("source", tt.getTaskUrl());
        values.put("file_name", tt.getFileName());
        values.put("relate_path", tt.getRelatePath());
        values.put("md5", tt.getMd5());
        values.put("total_size", tt.getTotalSize());
        values.put("offset_size", tt.getOffsetSize());
        values.put("state", tt.getState());
        values.put("date", Long.valueOf(tt.getDate()));
        values.put("extra", tt.getExtra());
        values.put("auth_info", tt.getAuthInfo());

        long ret = -1;
        try {
            ret = mEduDownloadDBHandler.insert("task_info", null, values);
        } catch (SQLException e) {
            EduLog.e(TAG, "createTransferTaskInfoRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Always writes state, offset_size and total_size. MATERIAL and HTTP_TASK rows also get
     * file_name and relate_path, because those may change during transfer. QCLOUD rows also get
     * extra. Returns the number of rows changed, or -1 if update throws.
     */
    public int updateTransferTaskState(TransferTask tt) {
        ContentValues values = new ContentValues();
        values.put("state", tt.getState());
        values.put("offset_size", tt.getOffsetSize());
        values.put("total_size", tt.getTotalSize());
        // Enum constants are compared by identity. For example, a VOD task writes only the three
        // progress columns.
        if (tt.getType() == DownloadTaskType.MATERIAL || tt.getType() == DownloadTaskType.HTTP_TASK) {
            values.put("file_name", tt.getFileName());
            values.put("relate_path", tt.getRelatePath());
        } else if (tt.getType() == DownloadTaskType.QCLOUD) {
            values.put("extra", tt.getExtra());
        }

        try {
            // Matches on tid alone, so every task_info row with this tid is updated whatever its
            // sid.
            return mEduDownloadDBHandler.update("task_info", values, "tid=?", new String[]{String.valueOf(tt.geTid())});
        } catch (Exception e) {
            EduLog.e(TAG, "updateTransferTaskState Exception" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Removes only the download_info row matched by sid and req_id. The task_info rows it
     * referenced remain until deleteTransferTaskRecord removes them. Returns the deleted count, or
     * -1 on SQLException.
     */
    public int deleteDownloadInfoRecord(DownloadTask downloadTask) {
        EduLog.d(TAG, "deleteDownloadInfoRecord:" + downloadTask);

        try {
            EduFramework.getAccountManager().getUin();

            // Expands to "sid=? AND req_id=?".
            String whereClause = String.format(Locale.CHINESE, "%s=? AND %s=?", "sid", "req_id");
            String[] whereArgs = new String[]{downloadTask.getStorageId(), downloadTask.getReqId()};

            return mEduDownloadDBHandler.delete("download_info", whereClause, whereArgs);
        } catch (SQLException e) {
            EduLog.e(TAG, "deleteDownloadInfoRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes by tid alone, so matching rows under every storage id are removed. Returns the
     * deleted count, or -1 on SQLException.
     */
    public int deleteTransferTaskRecord(TransferTask transferTask) {
        EduLog.d(TAG, "deleteTransferTaskRecord:" + transferTask);

        try {
            String whereClause = "tid=?";
            String[] whereArgs = new String[]{transferTask.geTid()};

            return mEduDownloadDBHandler.delete("task_info", whereClause, whereArgs);
        } catch (SQLException e) {
            EduLog.e(TAG, "deleteTransferTaskRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds a map from uin to the distinct term_id values found in each download record's extra
     * JSON. Rows with null extra or an empty term_id add nothing. For rows (u1, term t1), (u1,
     * term t1) and (u1, term t2), the result is u1 → {t1, t2}.
     */
    public HashMap<String, Set<String>> findAllAccounts() {
        HashMap<String, Set<String>> map = new HashMap<>();
        Cursor cursor = null;

        try {
            cursor = mEduDownloadDBHandler.query("download_info", new String[]{"uin", "extra"}, null, null, null, null, null);
            EduLog.d(TAG, "findAllAccounts, cursor:" + cursor);

            if (cursor != null) {
                EduLog.d(TAG, "findAllAccounts, cursor.getCount:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String uin = CursorUtil.getString(cursor, "uin");
                    String extra = CursorUtil.getString(cursor, "extra");
                    if (extra != null) {
                        // Malformed extra throws JSONException here. The outer catch then ends the
                        // whole scan, and the map built so far is returned.
                        JSONObject jsonObject = new JSONObject(extra);
                        String termId = jsonObject.optString("term_id");
                        if (!TextUtils.isEmpty(termId)) {
                            Set<String> downloadCount = map.get(uin);
                            if (downloadCount == null) {
                                downloadCount = new HashSet<>();
                                map.put(uin, downloadCount);
                            }

                            downloadCount.add(termId);
                        }
                    }
                }
            }

            // Only logs each account's term set; nothing here changes the result.
            for (String uin : map.keySet()) {
                EduLog.d(TAG, "findAccount uin:" + uin + ", downloadCount:" + map.get(uin));
            }

        } catch (Exception e) {
            EduLog.e(TAG, "findAllAccounts Exception" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }

        return map;
    }

    /**
     * 查询某个文件在数据库中有多少条下载记录引用
     *
     * @param transferTask
     */
    public long findTransferTaskQuoteCount(TransferTask transferTask) {
        // Counts download_info rows in the same sid whose task_info_id contains the tid as a
        // substring. This covers both the single-tid form and the JSON-array form. Returns 0 when
        // the cursor is null or the query throws.
        int count = 0;
        Cursor cursor = null;
        try {
            EduFramework.getAccountManager().getUin();

            String whereClause = String.format(Locale.CHINESE, "%s=? AND %s LIKE ?", "sid", "task_info_id");
            // With tid "abc" the pattern is "%abc%", which matches a row holding "abc" and a row
            // holding ["abc","def"].
            String[] whereArgs = new String[]{transferTask.getStorageId(), "%" + transferTask.geTid() + "%"};

            cursor = mEduDownloadDBHandler.query("download_info", null, whereClause, whereArgs, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                EduLog.e(TAG, "findTransferTaskQuoteCount:" + count + " tid:" + transferTask.geTid());
            } else {
                EduLog.e(TAG, "findTransferTaskQuoteCount cursor is null, tid:" + transferTask.geTid());
            }

        } catch (Exception e) {
            EduLog.e(TAG, "findTransferTaskQuoteCount exception:" + e.getMessage() + " tid:" + transferTask.geTid());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }

        return count;
    }

    /**
     * 获取所有不重复的storageId
     */
    public Set<String> getAllStorageIds() {
        // A HashSet collapses the repeated sid values of many rows into one entry each. Iteration
        // order is not defined.
        Set<String> ids = new HashSet<>();
        Cursor cursor = null;

        try {
            cursor = mEduDownloadDBHandler.query("download_info", new String[]{"sid"}, null, null, null, null, null);
            EduLog.d(TAG, "getAllStorageIds, cursor:" + cursor);

            if (cursor != null) {
                EduLog.d(TAG, "getAllStorageIds, cursor.getCount:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String sid = CursorUtil.getString(cursor, "sid");
                    // Null or empty sid values are skipped, so an empty database gives an empty
                    // set.
                    if (!TextUtils.isEmpty(sid)) {
                        ids.add(sid);
                    }
                }
            }
        } catch (Exception e) {
            EduLog.e(TAG, "getAllStorageIds Exception" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }

        return ids;
    }

    /**
     * 获取某个storageId下的所有任务
     */
    public Set<DownloadTask> loadDownloadTaskList(String storageId) {
        // The LinkedHashSet keeps tasks in cursor order. doubleCheckList records the task ids
        // already accepted during this load, so a second bucket row with a seen id is dropped.
        // Only SQLiteException is caught here; other exceptions propagate after the cursor is
        // closed.
        EduLog.d(TAG, "loadDownloadTaskList, storageId:" + storageId);
        Set<String> doubleCheckList = new HashSet<>();
        Set<DownloadTask> downloadTaskList = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = getLoadTaskCursor(storageId);
            if (cursor != null) {
                EduLog.d(TAG, "loadDownloadTaskList, storageId:" + storageId + " count:" + cursor.getCount());

                while (cursor.moveToNext()) {
                    String task_info_id = CursorUtil.getString(cursor, "task_info_id");

                    // A value wrapped in square brackets is parsed as a JSON array of tids;
                    // anything else is treated as one tid.
                    if (task_info_id.startsWith("[") && task_info_id.endsWith("]")) {
                        // task_info_id 为多个tid组成的JSON数组

                        DownloadTask transferBucketTask = createTransferBucketTask(cursor);

                        // Each tid is looked up under the same storageId, and tids with no
                        // task_info row are skipped. A transfer is keyed by the label the bucket
                        // gives it, falling back to its tid when that label is empty. If parsing
                        // fails midway, the transfers added before the bad element are kept.
                        try {
                            JSONArray array = new JSONArray(task_info_id);
                            for (int i = 0; i < array.length(); i++) {
                                String tid = array.getString(i);
                                TransferTask tt = queryTransferTask(storageId, tid);
                                if (tt != null) {
                                    String transferTaskLabel = transferBucketTask.getTransferTaskLabel(tt);
                                    if (TextUtils.isEmpty(transferTaskLabel)) {
                                        transferTaskLabel = tt.geTid();
                                    }
                                    transferBucketTask.putTransferTask(transferTaskLabel, tt);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A bucket is kept only if at least one transfer resolved and its task id
                        // was not already accepted in this load.
                        if (transferBucketTask.getTransferTaskSize() > 0 && !doubleCheckList.contains(transferBucketTask.getTaskId())) {
                            doubleCheckList.add(transferBucketTask.getTaskId());
                            downloadTaskList.add(transferBucketTask);
                        }
                    } else {
                        // task_info_id 为单个tid
                        String tid = task_info_id;
                        // Download records whose tid has no task_info row yield no task.
                        TransferTask transferTask = queryTransferTask(storageId, tid);
                        if (transferTask == null) {
                            // task_info表中找不到对应任务时跳过
                            continue;
                        }
                        // createDownloadTask has no case for QCLOUD and other types, so such rows
                        // return null and are left out of the result.
                        DownloadTask downloadTask = createDownloadTask(cursor, transferTask);
                        if (downloadTask != null) {
                            doubleCheckList.add(downloadTask.getTaskId());
                            downloadTaskList.add(downloadTask);
                        }
                    }
                }
            }

        } catch (SQLiteException e) {
            EduLog.e(TAG, "loadDownloadTaskList exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }

        return downloadTaskList;
    }

    /**
     * Counts the raw download_info rows for the sid without resolving their tids. The result can
     * therefore exceed the size of the set loadDownloadTaskList builds for the same sid.
     */
    public int queryTaskCountFromDbWithStorageId(String storageId) {
        Cursor cursor = null;
        try {
            cursor = getLoadTaskCursor(storageId);
            // getCount runs before the finally block closes the cursor. A null cursor counts as 0.
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            EduLog.e(TAG, "queryTaskCountFromDbWithStorageId exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return 0;
    }

    /**
     * 查询某个storageId下的下载记录
     *
     * @param storageId
     */
    private Cursor getLoadTaskCursor(String storageId) {
        // The selection expands to "sid=?". The returned cursor is owned by the caller, which must
        // close it.
        EduFramework.getAccountManager().getUin();
        String selection = String.format(Locale.CHINESE, "%s=?", "sid");
        String[] selectionArgs = new String[]{storageId};

        Cursor cursor = mEduDownloadDBHandler.query("download_info", null, selection, selectionArgs, null, null, null);
        EduLog.d(TAG, "getLoadTaskCursor, storageId:" + storageId + " cursor:" + cursor);
        return cursor;
    }

    /**
     * 判断某个下载任务是否存在
     *
     * @param stroageId
     * @param reqId
     */
    private boolean isDownloadInfoExist(String stroageId, String reqId) {
        // Any exception yields false, so createDownloadInfoRecord goes on to attempt the insert.
        boolean exist = false;
        Cursor cursor = null;
        try {
            EduFramework.getAccountManager().getUin();
            String selection = String.format(Locale.CHINESE, "%s=? AND %s=?", "sid", "req_id");
            String[] selectionArgs = new String[]{stroageId, reqId};
            cursor = mEduDownloadDBHandler.query("download_info", null, selection, selectionArgs, null, null, null);
            exist = null != cursor && cursor.getCount() > 0;

            EduLog.d(TAG, "isDownloadInfoExist:" + exist + " reqId:" + reqId + " cursor is null:" + (cursor == null));
        } catch (Exception e) {
            EduLog.e(TAG, "isDownloadInfoExist Exception" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return exist;
    }

    /**
     * 通过tid查询一个transferTask实体对象
     *
     * @param stroageId
     * @param tid
     */
    private TransferTask queryTransferTask(String stroageId, String tid) {
        // Reads only the first matching row. Returns null when no row matches, when the query or
        // conversion throws, or when the stored type has no case in createTransferTaskWithCursor.
        TransferTask tt = null;
        Cursor cursor = null;

        try {
            String selection = String.format(Locale.CHINESE, "%s=? AND %s=?", "sid", "tid");
            String[] selectionArgs = new String[]{stroageId, tid};
            cursor = mEduDownloadDBHandler.query("task_info", null, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                DownloadTaskType type = DownloadTaskType.valueOf(CursorUtil.getInt(cursor, "type"));

                tt = createTransferTaskWithCursor(type, cursor);
            } else {
                EduLog.d(TAG, "queryTransferTask cursor is null or count is 0, storageId:" + stroageId + "taskInfoId:" + tid);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "queryTransferTask exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }

        return tt;
    }

    /**
     * Chooses the TransferTask constructor by type. VOD and LIVE are keyed by fid and definition.
     * MATERIAL and HTTP_TASK use fid, source and file name. QCLOUD uses qcloud_fid in place of
     * fid. Any other type yields null.
     */
    private TransferTask createTransferTaskWithCursor(DownloadTaskType type, Cursor cursor) {
        TransferTask tt = null;

        String fid = CursorUtil.getString(cursor, "fid");
        String qcloudFid = CursorUtil.getString(cursor, "qcloud_fid");
        String definition = CursorUtil.getString(cursor, "definition");
        String source = CursorUtil.getString(cursor, "source");
        String filename = CursorUtil.getString(cursor, "file_name");

        switch (type) {
            case VOD:
            case LIVE:
                tt = new TransferTask(type, fid, definition);
                break;
            case MATERIAL:
            case HTTP_TASK:
                tt = new TransferTask(type, fid, source, filename);
                break;
            case QCLOUD:
                tt = new TransferTask(type, qcloudFid, definition);
                break;

            default:
                break;
        }

        // The shared columns are copied after construction, which sets tid, sid and the stored
        // progress from the row whatever the constructor derived.
        if (tt != null) {
            tt.setFileName(filename);
            tt.setRelatePath(CursorUtil.getString(cursor, "relate_path"));
            tt.setStorageId(CursorUtil.getString(cursor, "sid"));
            tt.setTid(CursorUtil.getString(cursor, "tid"));
            tt.setMd5(CursorUtil.getString(cursor, "md5"));
            tt.setAuthInfo(CursorUtil.getString(cursor, "auth_info"));
            tt.setTotalSize(CursorUtil.getLong(cursor, "total_size"));
            tt.setOffsetSize(CursorUtil.getLong(cursor, "offset_size"));
            tt.setState(CursorUtil.getInt(cursor, "state"));
            tt.initExtra(CursorUtil.getString(cursor, "extra"));
        }
        return tt;
    }

    /**
     * 创建一个下载任务，并设置下载任务
     *
     * @param transferTask
     */
    private DownloadTask createDownloadTask(Cursor cursor, TransferTask transferTask) {
        // Picks the subclass by the transfer's type and takes req_id, date, uin and extra from the
        // current download_info row. QCLOUD and any other unlisted type return null.
        DownloadTask task = null;

        String mReqId = CursorUtil.getString(cursor, "req_id");
        switch (transferTask.getType()) {
            case MATERIAL:
                task = new MaterialDownloadTask(mReqId, transferTask);
                break;
            case VOD:
                task = new VodDownloadTask(mReqId, transferTask);
                break;
            case LIVE:
                task = new LiveDownloadTask(mReqId, transferTask);
                break;
            case HTTP_TASK:
                task = new HttpDownloadTask(mReqId, transferTask);
                break;
            default:
                break;
        }

        if (task != null) {
            task.setDate(CursorUtil.getLong(cursor, "date"));
            task.setUin(CursorUtil.getString(cursor, "uin"));
            task.initExtra(CursorUtil.getString(cursor, "extra"));
        }

        return task;
    }

    private DownloadTask createTransferBucketTask(Cursor cursor) {
        // Always returns a task with no transfers; loadDownloadTaskList fills it with
        // putTransferTask afterwards.
        String mReqId = CursorUtil.getString(cursor, "req_id");
        DownloadTask task = new TransferBucketTask(mReqId);

        task.setDate(CursorUtil.getLong(cursor, "date"));
        task.setUin(CursorUtil.getString(cursor, "uin"));
        task.initExtra(CursorUtil.getString(cursor, "extra"));

        return task;
    }

}
