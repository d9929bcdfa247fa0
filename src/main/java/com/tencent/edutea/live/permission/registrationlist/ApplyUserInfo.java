package com.tencent.edutea.live.permission.registrationlist;

/**
 * One user in the registration or member list: id, name, avatar URL and when they applied. The
 * registration list also ends with one row that only carries the apply-lock state (isCanApply)
 * and whether it is drawn in the lock style (isLockStyle).
 */
public class ApplyUserInfo {
    public String uid;
    public boolean isCanApply;
    public boolean isLockStyle;
    private String mName;
    private String mUrl;
    private long mTimeStamp;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public boolean isCanApply() {
        return isCanApply;
    }

    public void setCanApply(boolean canApply) {
        isCanApply = canApply;
    }

    public void setLockStyle(boolean lockStyle) {
        isLockStyle = lockStyle;
    }

    @Override
    public String toString() {
        return "ApplyUserInfo{uid=" + uid + ", name=" + mName + ", url=" + mUrl + ", timeStamp=" + mTimeStamp
                + ", isCanApply=" + isCanApply + ", isLockStyle=" + isLockStyle + '}';
    }
}
