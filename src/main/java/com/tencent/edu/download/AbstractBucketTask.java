/*
 * Represents one download record made of several transfer tasks, kept in insertion order under
 * caller-chosen keys. Speed, size, progress and state are derived mostly from those tasks.
 * Progress weights each task by its share of the total byte count; the weights are computed on
 * first demand and then cached. A JSON extra object holds free-form values, including a label per
 * task written when the task is added. initExtra or putExtra must run before the typed extra
 * readers, which dereference the object directly. Equality and hashing use only the request id.
 */
package com.tencent.edu.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.download.transfer.TransferConstants;
import com.tencent.edu.download.transfer.TransferTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的下载任务基类
 * 1.录播任务
 * 2.直播任务
 * <p>
 * 维护该任务的相关的文件地址、进度、状态等信息，
 * 不负责任务相关的逻辑
 */

public abstract class AbstractBucketTask implements TransferConstants {

    // 用于标识下载记录的唯一值。
    private String mRequestId;
    // 用户标识。
    private String mUin;
    // 下载记录的下载状态：0 等待，1 下载中，2 暂停，3 完成，4 出错。
    private int mState = 0;
    private long mDate;
    // 扩展字段，可以通过{@link #putExtra(String, Object)}来添加相关的内容，相关的
    // key需要自行定义。
    private JSONObject mExtra;
    // 存储传输任务。
    private final LinkedHashMap<String, TransferTask> mTransferTasks = new LinkedHashMap<>();

    /**
     * Prefix of the extra keys under which putTransferTask stores each task's label, one key per
     * task id.
     */
    private static final String TRANSFER_TASK_LABEL_PREFIX = "transfer_task_label_";

    // 计算任务进度
    private final Map<String, Double> mTaskProgressWeights = new HashMap<>();

    /**
     * The request id must be non-null because equals and hashCode call methods on it.
     */
    AbstractBucketTask(String requestId) {
        mRequestId = requestId;
    }

    // 初始化传输任务的进度权值。
    private void initTaskProgressWeights() {
        // Locks the instance, the same monitor getProgress holds, so the weights are filled once
        // even under concurrent calls.
        synchronized (this) {
            if (mTaskProgressWeights.isEmpty()) {
                long totalSize = getTotalSize();
                // With no known size yet the map stays empty, so the next getProgress call tries
                // again instead of caching zero weights.
                if (totalSize <= 0) {
                    return;
                }
                for (TransferTask transferTask : mTransferTasks.values()) {
                    // Weight is the task's share of all bytes: tasks of 300 and 700 bytes get 0.3
                    // and 0.7. The map is filled only while empty, so it reflects the tasks
                    // present at the first successful call.
                    mTaskProgressWeights.put(transferTask.geTid(),
                            (double) transferTask.getTotalSize() / totalSize);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Another bucket task is equal when the request ids match; any other object falls back to
        // identity comparison.
        if (obj != null && obj instanceof AbstractBucketTask) {
            AbstractBucketTask otherObj = (AbstractBucketTask) obj;
            return mRequestId.equals(otherObj.mRequestId);
        }
        return super.equals(obj);
    }

    /**
     * 获取所有传输任务的ID，以JSON数组字符串返回。
     */
    public String geTransferTaskIds() {
        // Ids follow insertion order, e.g. ["a","b"]; with no tasks the result is "[]".
        JSONArray ids = new JSONArray();
        for (TransferTask transferTask : mTransferTasks.values()) {
            ids.put(transferTask.geTid());
        }
        return ids.toString();
    }

    /**
     * 获取加速下载速度，这里是实时的速度。
     *
     * @return
     */
    public int getAccelerateSpeed() {
        // Only downloading tasks count; waiting or paused tasks add nothing even if they report a
        // speed.
        int speed = 0;

        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.isDownloading()) {
                speed += transferTask.getAccelerateSpeed();
            }
        }

        return speed;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        // Throws NullPointerException if neither initExtra nor putExtra has created the extra
        // object yet; a missing key gives the default.
        return mExtra.optBoolean(key, defaultValue);
    }

    public long getDate() {
        return mDate;
    }

    /**
     * 获取下载的实时速度
     *
     * @return
     */
    public int getDownloadSpeed() {
        // Adds normal and accelerated speed over downloading tasks, so it matches getNormalSpeed
        // plus getAccelerateSpeed taken at the same moment.
        int speed = 0;

        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.isDownloading()) {
                speed += transferTask.getNormalSpeed();
                speed += transferTask.getAccelerateSpeed();
            }
        }

        return speed;
    }

    /**
     * 获取下载中的任务
     *
     * @return
     */
    @Nullable
    public TransferTask getDownloadingTransferTask() {
        // Returns the first downloading task in insertion order, not necessarily the only one;
        // null when none is downloading.
        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.isDownloading()) {
                return transferTask;
            }
        }
        return null;
    }

    /**
     * 获取错误的下载任务
     *
     * @return
     */
    @Nullable
    public TransferTask getErrorTransferTask() {
        // First failed task in insertion order, or null.
        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.isError()) {
                return transferTask;
            }
        }
        return null;
    }

    public String getExtra() {
        // Returns null, not "{}", until initExtra or putExtra has created the object.
        return mExtra == null ? null : mExtra.toString();
    }

    public int getIntExtra(String key, int defaultValue) {
        return mExtra.optInt(key, defaultValue);
    }

    public long getLongExtra(String key, long defaultValue) {
        return mExtra.optLong(key, defaultValue);
    }

    @Nullable
    public TransferTask getMaterialTransferTask() {
        // First task of MATERIAL type in insertion order, or null.
        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.getType() == DownloadTaskType.MATERIAL) {
                return transferTask;
            }
        }
        return null;
    }

    /**
     * 获取普通下载的实时速度
     *
     * @return
     */
    public int getNormalSpeed() {
        int speed = 0;
        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.isDownloading()) {
                speed += transferTask.getNormalSpeed();
            }
        }
        return speed;
    }

    /**
     * 获取已经下载的任务大小。
     *
     * @return
     */
    public long getOffsetSize() {
        // Counts the bytes of every task regardless of state, unlike the speed methods, which skip
        // tasks that are not downloading.
        long offsetSize = 0;

        for (TransferTask transferTask : mTransferTasks.values()) {
            offsetSize += transferTask.getOffsetSize();
        }

        return offsetSize;
    }

    /**
     * Returns a whole percentage built from cached per-task weights, or 0 while no task has a
     * positive total size.
     */
    public synchronized int getProgress() {

        if (mTaskProgressWeights.isEmpty()) {
            initTaskProgressWeights(); // 计算传输任务的进度权值。
        }
        if (mTaskProgressWeights.isEmpty()) {
            return 0;
        }

        int progress = 0;
        for (TransferTask t : mTransferTasks.values()) {
            long totalSize = t.getTotalSize();
            double taskProgress = 0;
            // Weights are looked up by task id, not by the key given to putTransferTask.
            double weight = mTaskProgressWeights.get(t.geTid());
            if (totalSize > 0) {
                // Each task adds 100 × offset / size × weight, its share of all bytes done: tasks
                // of 300 and 700 bytes with 150 and 350 done give 15 + 35 = 50.
                taskProgress = (double) (100 * t.getOffsetSize()) * weight
                        / totalSize;
            }
            // The compound assignment to an int truncates after each add, so fractions are lost
            // per task: 12.9 + 12.9 yields 24, not 25.
            progress += taskProgress;
        }

        return progress;
    }

    public String getReqId() {
        return mRequestId;
    }

    /**
     * Derives the record state from its tasks; the stored mState is used only as the last
     * fallback.
     */
    public int getState() {
        int success = 0;
        int error = 0;
        int downloading = 0;
        int waiting = 0;
        int pause = 0;
        // Each task is counted once, in the first matching state in this order; a task in none of
        // these states is not counted.
        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.isDownloading()) {
                downloading++;
            } else if (transferTask.isWaiting()) {
                waiting++;
            } else if (transferTask.isPause()) {
                pause++;
            } else if (transferTask.isError()) {
                error++;
            } else if (transferTask.isFinish()) {
                success++;
            }
        }

        // 有错误显示错误状态，有暂停显示暂停状态，没有下载中且没有等待中的话
        // 认为已完成，其他情况返回记录的状态。
        if (error != 0) {
            // Priority is error, then pause, then finished: one failed task makes the whole record
            // 4 even while others still download.
            return 4;
        }

        if (pause != 0) {
            return 2;
        }

        // A record with no tasks also reaches this branch and reports finished (3).
        if (downloading == 0 && waiting == 0) {
            return 3;
        }

        // Reached only while some task is downloading or waiting and none has failed or paused;
        // for example, an mState of 0 then reports waiting even if one task is downloading.
        return mState;
    }

    public String getStorageId() {
        // Returns the first task's storage id in insertion order; null when there are no tasks.
        for (TransferTask transferTask : mTransferTasks.values()) {
            return transferTask.getStorageId();
        }
        return null;
    }

    public String getStringExtra(String key, String defaultValue) {
        return mExtra.optString(key, defaultValue);
    }

    /**
     * 获取下载去的的文件大小
     *
     * @return
     */
    public long getTotalSize() {
        long totalSize = 0;

        for (TransferTask transferTask : mTransferTasks.values()) {
            // Adds the declared sizes of all tasks whatever their state; this total is also the
            // denominator of the progress weights.
            totalSize += transferTask.getTotalSize();
        }

        return totalSize;
    }

    /**
     * 获取下载任务，根据添加任务时使用的键。
     *
     * @param tid 添加任务时使用的键。
     * @return TransferTask
     */
    public TransferTask getTransferTask(String tid) {
        // Looks up by the key given to putTransferTask, which may differ from the task's own id.
        return mTransferTasks.get(tid);
    }

    public String getTransferTaskLabel(TransferTask task) {
        // Reads the key stored under the task's id by putTransferTask; null for a task never added
        // that way.
        return getStringExtra(TRANSFER_TASK_LABEL_PREFIX + task.geTid(), null);
    }

    public int getTransferTaskSize() {
        return mTransferTasks.size();
    }

    public DownloadTaskType getTransferTaskType() {
        // Returns the first video type (VOD, LIVE or QCLOUD) in insertion order; with none, it
        // returns the last task's type, and null when there are no tasks.
        DownloadTaskType type = null;

        for (TransferTask transferTask : mTransferTasks.values()) {
            type = transferTask.getType();

            if (transferTask.getType() == DownloadTaskType.VOD
                    || transferTask.getType() == DownloadTaskType.LIVE
                    || transferTask.getType() == DownloadTaskType.QCLOUD) {
                return transferTask.getType();
            }
        }

        return type;
    }

    public List<TransferTask> getTransferTasks() {
        // A new list, so callers can change it without touching the task map; the task objects
        // themselves are shared.
        return new ArrayList<>(mTransferTasks.values());
    }

    @Nullable
    public String getUin() {
        return mUin;
    }

    public List<TransferTask> getVideoTasks() {
        // Keeps the video tasks in insertion order, leaving out any task of another type.
        List<TransferTask> backup = new ArrayList<>();

        for (TransferTask transferTask : mTransferTasks.values()) {
            if (transferTask.getType() == DownloadTaskType.VOD
                    || transferTask.getType() == DownloadTaskType.LIVE
                    || transferTask.getType() == DownloadTaskType.QCLOUD) {
                backup.add(transferTask);
            }
        }

        return backup;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: both depend only on the request id.
        return mRequestId.hashCode();
    }

    public void initExtra(String extra) {
        // A null or empty string starts a fresh object; unparsable text is printed and leaves the
        // previous object, possibly null, in place.
        if (!TextUtils.isEmpty(extra)) {
            try {
                mExtra = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mExtra = new JSONObject();
        }
    }

    public boolean isDownloading() {
        return getState() == 1;
    }

    public boolean isError() {
        return getState() == 4;
    }

    public boolean isFinish() {
        return getState() == 3;
    }

    public boolean isPause() {
        return getState() == 2;
    }

    public boolean isWaiting() {
        return getState() == 0;
    }

    public AbstractBucketTask putExtra(String key, Object value) {
        // Created lazily so putExtra works before initExtra; a later initExtra call replaces the
        // whole object, dropping values put here.
        if (mExtra == null) {
            mExtra = new JSONObject();
        }

        try {
            // JSONObject.put rejects a non-finite number value; the error is printed and the
            // record is returned unchanged.
            mExtra.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * 添加下载任务并维护，同时记录该任务的标签。
     *
     * @param tid          任务的键，同时作为标签保存。
     * @param transferTask
     */
    public void putTransferTask(String tid, TransferTask transferTask) {
        // A repeated key replaces the earlier task stored under it; the label is stored under the
        // task's own id and holds the map key, linking the two.
        mTransferTasks.put(tid, transferTask);
        putExtra(TRANSFER_TASK_LABEL_PREFIX + transferTask.geTid(), tid);
    }

    public void setDate(long date) {
        mDate = date;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setUin(String uin) {
        mUin = uin;
    }

    @Override
    public String toString() {
        return "mRequestId:" + mRequestId + " " + super.toString();
    }

    public void updateTransferTask(TransferTask transferTask) {

        // Matches by task id rather than map key and copies the new data into the existing object
        // via fillTask, so references held elsewhere see the update; an unknown id is ignored.
        for (TransferTask originalTransferTask : mTransferTasks.values()) {
            if (TextUtils.equals(originalTransferTask.geTid(),
                    transferTask.geTid())) {
                originalTransferTask.fillTask(transferTask);
                break;
            }
        }
    }

    public String getExtra(String key) {
        // Unlike the typed readers this gives null for a missing key; it also requires the extra
        // object to exist.
        return mExtra.optString(key, null);
    }

}
