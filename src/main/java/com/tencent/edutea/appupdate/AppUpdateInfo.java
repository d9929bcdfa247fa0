/*
 * Holds one update entry from the config JSON, filled by Gson through the lowercase key names in
 * the SerializedName annotations. AppUpdateCSCMgr reads one entry from the "package" key and one
 * from the "beta" key. The range strings use the comma-and-bracket list syntax of
 * isNumInRangeFromPos. Keys absent from the JSON leave strings null and numbers 0.
 */
package com.tencent.edutea.appupdate;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {
    @SerializedName("md5")
    private String mMd5;
    /**
     * Compared against the installed version code; only a strictly larger value counts as an
     * update.
     */
    @SerializedName("versioncode")
    private long mVersionCode;
    /**
     * Range of installed version codes for which the update is forced, e.g. "[100,120]".
     */
    @SerializedName("forceupgradeversioncoderange")
    private String mForceUpgradeVersionCodeRange;
    /**
     * Range matched against the whole account ID.
     */
    @SerializedName("uinrange")
    private String mUinRange;
    /**
     * Range matched against the account ID's last digit, so useful values lie in 0..9.
     */
    @SerializedName("tailrange")
    private String mTailRange;
    @SerializedName("url")
    private String mUrl;
    /**
     * Range matched against KernelUtil.currentTimeMillis().
     */
    @SerializedName("timerange")
    private String mTimeRange;
    @SerializedName("downloadpageurl")
    private String mDownloadPageUrl;
    @SerializedName("version")
    private String mVersion;
    @SerializedName("tips")
    private String mTips;
    /**
     * Percent of random draws in 0..100 that select the beta; 0 disables the draw.
     */
    @SerializedName("percentrange")
    private long mPercentRange;


    public String getDownloadPageUrl() {
        return mDownloadPageUrl;
    }

    public String getForceUpgradeVersionCodeRange() {
        return mForceUpgradeVersionCodeRange;
    }

    public String getMd5() {
        return mMd5;
    }

    public long getPercentRange() {
        return mPercentRange;
    }

    public String getTailRange() {
        return mTailRange;
    }

    public String getTimeRange() {
        return mTimeRange;
    }

    public String getTips() {
        return mTips;
    }

    public String getUinRange() {
        return mUinRange;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    public long getVersionCode() {
        return mVersionCode;
    }

    public void setDownloadPageUrl(String downloadPageUrl) {
        mDownloadPageUrl = downloadPageUrl;
    }

    public void setForceUpgradeVersionCodeRange(String forceUpgradeVersionCodeRange) {
        mForceUpgradeVersionCodeRange = forceUpgradeVersionCodeRange;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public void setPercentRange(long percentRange) {
        mPercentRange = percentRange;
    }

    public void setTailRange(String tailRange) {
        mTailRange = tailRange;
    }

    public void setTimeRange(String timeRange) {
        mTimeRange = timeRange;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public void setUinRange(String uinRange) {
        mUinRange = uinRange;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public void setVersionCode(long versionCode) {
        mVersionCode = versionCode;
    }

    /**
     * Lists all eleven fields, so the parse log shows each entry in full.
     */
    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "mDownloadPageUrl='" + mDownloadPageUrl + '\'' +
                ", mForceUpgradeVersionCodeRange='" + mForceUpgradeVersionCodeRange + '\'' +
                ", mMd5='" + mMd5 + '\'' +
                ", mTailRange='" + mTailRange + '\'' +
                ", mTimeRange='" + mTimeRange + '\'' +
                ", mTips='" + mTips + '\'' +
                ", mUinRange='" + mUinRange + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mVersionCode=" + mVersionCode +
                ", mPercentRange=" + mPercentRange +
                '}';
    }
}
