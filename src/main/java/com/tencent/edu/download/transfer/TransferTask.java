/*
 * Holds one download task's identity, source URL, file location, progress, speeds, state code and
 * a JSON bag of extras, and serves as the common record for every download check path. Identity
 * comes from geTid, which is derived once from type, ids and definition and then cached. equals
 * and hashCode both go through it, so collections treat tasks with the same tid as the same task.
 * clone and fillTask copy fields shallowly, so copies share one extras JSONObject.
 */
package com.tencent.edu.download.transfer;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.utils.AssertUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有下载校验方式 使用统一存储模型{@link TransferTask}
 */
public class TransferTask implements TransferConstants, Cloneable {

    /**
     * Values stored under EXTRA_PAY_TYPE through putExtra and read back with getIntExtra.
     */
    public static final int EXTRA_PAY_TYPE_FREE 	= 0;
    public static final int EXTRA_PAY_TYPE_NOT_FREE = 1;
    public static final String EXTRA_PAY_TYPE = "pay_type"; // 是否为免费类型(0免费/1收费)  @see EXTRA_PAY_TYPE_FREE

    public static final String EXTRA_QCLOUD_ABSOLUTE_PATH = "qcloud_absolute_path";

    /**
     * Constructor for tasks that already have a URL: fid and taskUrl pass through AssertUtils'
     * non-empty check before being stored, and the definition stays null here.
     */
    public TransferTask(DownloadTaskType type, String fid, String taskUrl, String fileName) {
        mType = type;
        mFId  = AssertUtils.assertStringNonEmpty(fid);
        mTaskUrl = AssertUtils.assertStringNonEmpty(taskUrl);
        mFileName = fileName;
    }

    public TransferTask(DownloadTaskType type, String vid, String definition) {
        mType = type;
        if (type == DownloadTaskType.VOD || type == DownloadTaskType.LIVE) {
            mFId = AssertUtils.assertStringNonEmpty(vid);
            mTaskUrl = String.format("%s://%s/?vid=%s&mDefinition=%s",
                    "txv", "txv.ke.qq.com", vid, definition);
        } else if (type == DownloadTaskType.QCLOUD) {
            mQCloudFId = AssertUtils.assertStringNonEmpty(vid);
            mTaskUrl = String.format("%s://%s/?qcloud_fid=%s&mDefinition=%s",
                    "qcloud", "qcloud.ke.qq.com", vid, definition);
        } else {
            AssertUtils._assert(false, "传入类型不是视频类型");
        }
        mDefinition = AssertUtils.assertStringNonEmpty(definition);
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-TransferTask argument falls back to Object identity; otherwise two tasks
        // are equal when their tids match, which the executor's queue contains and remove calls
        // rely on.
        if (o == null || !(o instanceof TransferTask)) {
            return super.equals(o);
        }
        TransferTask that = (TransferTask)o;
        return this.geTid().equals(that.geTid());
    }

    /**
     * Copies every field, including the cached tid and the extras reference, so afterwards both
     * objects share one JSONObject and putExtra on either shows in both.
     */
    public void fillTask(TransferTask task){
        mId           = task.mId;
        mStorageId    = task.mStorageId;
        mTid          = task.mTid;
        mType         = task.mType;
        mFId          = task.mFId;
        mQCloudFId    = task.mQCloudFId;
        mDefinition   = task.mDefinition;
        mTaskUrl      = task.mTaskUrl;
        mFileName     = task.mFileName;
        mFileAbsolutePath = task.mFileAbsolutePath;
        mMd5          = task.mMd5;
        mState        = task.mState;
        mTotalSize    = task.mTotalSize;
        mOffsetSize   = task.mOffsetSize;
        mDate         = task.mDate;
        mAuthInfo     = task.mAuthInfo;
        mRelatePath   = task.mRelatePath;
        mNormalSpeed  = task.mNormalSpeed;
        mAccelerateSpeed = task.mAccelerateSpeed;
        mExtra        = task.mExtra;
    }

    /**
     * Computes the tid on first call and caches it in mTid. For example, VOD fid "abc" with
     * definition "hd" gives "abc.hd"; QCLOUD prefixes the type's string form before the qcloud fid
     * and definition; other types use the fid alone. Later setFid, setDefinition or setType calls
     * do not change a cached tid; only setTid or fillTask replace it.
     */
    public String geTid() {
        if (mTid == null) {
            if (mType == DownloadTaskType.VOD || mType == DownloadTaskType.LIVE) {
                mTid = mFId + "." + mDefinition;
            } else if (mType == DownloadTaskType.QCLOUD) {
                mTid = mType + "." + mQCloudFId + "." + mDefinition;
            } else {
                mTid = mFId;
            }
        }
        return mTid;
    }

    public int getAccelerateSpeed() {
        return mAccelerateSpeed;
    }

    public String getAuthInfo() {
        return mAuthInfo;
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        if (mExtra != null) {
            return mExtra.optBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public long getDate() {
        return mDate;
    }

    public String getDefinition() {
        return mDefinition;
    }

    /**
     * Serialized extras, or null if extras were never set up; initExtra can parse this string
     * back.
     */
    public String getExtra() {
        if (mExtra == null) {
            return null;
        }
        return mExtra.toString();
    }

    public String getFid() {
        return mFId;
    }

    public String getFileAbsolutePath() {
        return mFileAbsolutePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public int getIntExtra(String key, int defaultValue) {
        if (mExtra != null) {
            return mExtra.optInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLongExtra(String key, long defaultValue) {
        if (mExtra != null) {
            return mExtra.optLong(key, defaultValue);
        }
        return defaultValue;
    }

    public String getMd5() {
        return mMd5;
    }

    public int getNormalSpeed() {
        return mNormalSpeed;
    }

    public long getOffsetSize() {
        return mOffsetSize;
    }

    /**
     * Scheme of the task URL, such as "txv" or "qcloud" for tasks made by the video constructor,
     * or null when no URL is set.
     */
    public String getProtocol() {
        String taskUrl = getTaskUrl();
        if (taskUrl != null) {
            Uri uri = Uri.parse(taskUrl);
            return uri.getScheme();
        }
        return null;
    }

    public String getQCloudFId() {
        return mQCloudFId;
    }

    public String getRelatePath() {
        return mRelatePath;
    }

    public int getState() {
        return mState;
    }

    public String getStorageId() {
        return mStorageId;
    }

    public String getStringExtra(String key, String defaultValue) {
        if (mExtra != null) {
            return mExtra.optString(key, defaultValue);
        }
        return defaultValue;
    }

    public String getTaskUrl() {
        return mTaskUrl;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public DownloadTaskType getType() {
        return mType;
    }

    /**
     * Hashes the tid to stay consistent with equals, so tasks with the same tid fall into the same
     * bucket.
     */
    @Override
    public int hashCode() {
        return geTid().hashCode();
    }

    /**
     * Empty or null input yields an empty extras object; malformed JSON is only logged and leaves
     * any existing extras in place.
     */
    public void initExtra(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                mExtra = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            mExtra = new JSONObject();
        }
    }

    /**
     * State codes used by these checks: 0 waiting, 1 downloading, 2 paused, 3 finished, 4 error.
     */
    public boolean isDownloading() {
        return mState == 1;
    }

    public boolean isError() {
        return mState == 4;
    }

    public boolean isFinish() {
        return mState == 3;
    }

    public boolean isPause() {
        return mState == 2;
    }

    public boolean isWaiting() {
        return mState == 0;
    }

    /**
     * Creates the extras object on demand and returns this so calls can be chained; a
     * JSONException from put is only logged.
     */
    public TransferTask putExtra(String key, Object value) {
        if (mExtra == null) {
            mExtra = new JSONObject();
        }
        try {
            mExtra.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setAccelerateSpeed(int accelerateSpeed) {
        mAccelerateSpeed = accelerateSpeed;
    }

    public void setAuthInfo(String authInfo) {
        mAuthInfo = authInfo;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public void setDefinition(String definition) {
        mDefinition = definition;
    }

    public void setFid(String fId) {
        mFId = fId;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        mFileAbsolutePath = fileAbsolutePath;
    }

    public void setFileName(String fileNam) {
        mFileName = fileNam;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void setNormalSpeed(int normalSpeed) {
        mNormalSpeed = normalSpeed;
    }

    public void setOffsetSize(long offsetSize) {
        mOffsetSize = offsetSize;
    }

    public void setQCloudFId(String qCloudFId) {
        mQCloudFId = qCloudFId;
    }

    public void setRelatePath(String relatePath) {
        mRelatePath = relatePath;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setStorageId(String storageId) {
        mStorageId = storageId;
    }

    public void setTid(String tid) {
        mTid = tid;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public void setType(DownloadTaskType type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return " mStorageId:" + this.mStorageId +
                " mType:" + mType +
                " mState:" + mState +
                " mFileName:" + mFileName +
                " mFileAbsolutePath:" + mFileAbsolutePath +
                " mFId:" + mFId +
                " mQFId:" + mQCloudFId +
                " mTaskUrl:" + mTaskUrl +
                " mOffsetSize:" + mOffsetSize +
                " mTotalSize:" + mTotalSize;
    }

    /**
     * Shallow field copy via Object.clone: the strings, the type and the extras JSONObject are
     * shared with the source task.
     */
    @Override
    public TransferTask clone() {
        TransferTask task = null;
        try {
            task = (TransferTask) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return task;
    }


    /**
     * Unlike getStringExtra, a missing key returns null here, and so does a task with no extras at
     * all.
     */
    public String getExtra(String key) {
        if (mExtra != null) {
            return mExtra.optString(key, null);
        }
        return null;
    }

    private long mId;
    private String mStorageId;
    private String mFId;
    private DownloadTaskType mType;
    private String mDefinition;
    private String mTaskUrl;
    private String mFileName;
    private String mFileAbsolutePath;
    /**
     * Cached identity computed lazily by geTid.
     */
    private String mTid;
    private String mMd5;
    /**
     * One of the codes tested by isWaiting through isError; as an int field it starts at 0, which
     * isWaiting reads as waiting.
     */
    private int mState;

    private long mTotalSize;
    private long mOffsetSize;
    private long mDate;
    private String mAuthInfo;
    private String mRelatePath;
    private String mQCloudFId; // 腾讯云上传可空值
    private int mNormalSpeed;
    private int mAccelerateSpeed;

    private JSONObject mExtra;
}
