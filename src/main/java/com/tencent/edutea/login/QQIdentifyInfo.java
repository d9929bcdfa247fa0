/*
 * A plain data holder filled by Gson from the identity result object. Each private field is bound
 * to its JSON key through @SerializedName, so Java names may change but the annotation strings
 * must match the response keys. Keys missing from the JSON leave 0 or null. Getters and setters
 * only copy values.
 */
package com.tencent.edutea.login;

import com.google.gson.annotations.SerializedName;

public class QQIdentifyInfo {

    /**
     * 机构id
     */
    @SerializedName("aid")
    private long mAid;

    /**
     * 机构id 类型
     */
    @SerializedName("aid_type")
    private long mAidType;

    /**
     * 用户头像url
     */
    @SerializedName("face_url")
    private String mFaceUrl;

    /**
     * Kept as the raw long from is_login; this class gives its values no meaning.
     */
    @SerializedName("is_login")
    private long mIsLogin;

    @SerializedName("is_logout")
    private long mIsLogout;

    /**
     * 用户呢称
     */
    @SerializedName("nick_name")
    private String mNickName;

    /**
     * The raw role_info number. QQRoleId.isRoleId tests single bits of a long value like this.
     */
    @SerializedName("role_info")
    private long mRoleInfo;

    /**
     * 用户类型
     */
    @SerializedName("role_type")
    private long mRoleType;

    /**
     * 用户id
     */
    @SerializedName("uid")
    private long mUid;

    /**
     * The raw uid_type value, stored without interpretation.
     */
    @SerializedName("uid_type")
    private long mUidType;



    public long getAid() {
        return mAid;
    }

    public long getAidType() {
        return mAidType;
    }

    public String getFaceUrl() {
        return mFaceUrl;
    }

    public long getIsLogin() {
        return mIsLogin;
    }

    public long getIsLogout() {
        return mIsLogout;
    }

    public String getNickName() {
        return mNickName;
    }

    public long getRoleInfo() {
        return mRoleInfo;
    }

    public long getRoleType() {
        return mRoleType;
    }

    public long getUid() {
        return mUid;
    }

    public long getUidType() {
        return mUidType;
    }

    public void setAid(long aid) {
        mAid = aid;
    }

    public void setAidType(long aidType) {
        mAidType = aidType;
    }

    public void setFaceUrl(String faceUrl) {
        mFaceUrl = faceUrl;
    }

    public void setIsLogin(long isLogin) {
        mIsLogin = isLogin;
    }

    public void setIsLogout(long isLogout) {
        mIsLogout = isLogout;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setRoleInfo(long roleInfo) {
        mRoleInfo = roleInfo;
    }

    public void setRoleType(long roleType) {
        mRoleType = roleType;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setUidType(long uidType) {
        mUidType = uidType;
    }

    /**
     * Used by the success log in LoginLogic. The nick name and face url are wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "QQIdentifyInfo{" +
                "mAid=" + mAid +
                ", mAidType=" + mAidType +
                ", mFaceUrl='" + mFaceUrl + '\'' +
                ", mIsLogin=" + mIsLogin +
                ", mIsLogout=" + mIsLogout +
                ", mNickName='" + mNickName + '\'' +
                ", mRoleInfo=" + mRoleInfo +
                ", mRoleType=" + mRoleType +
                ", mUid=" + mUid +
                ", mUidType=" + mUidType +
                '}';
    }
}
