/*
 * Mutable record of a live-room member, filled through chained setters that each return this, and
 * turned into an avatar source for HeadImageView by getImageSource. Identity is the uin alone:
 * equals and hashCode ignore every other field, so two records with different nicknames but the
 * same uin count as one member in hash-based collections.
 */
package com.tencent.edutea.live.common;

import com.tencent.edutea.R;

public class Student {
    String mNickName;
    String mRemark;
    long   mUin;
    int mRole;
    boolean mIsForbid;

    int mSex;
    int mLoginType;
    int mLabel;
    int mUidType;

    /**
     * The %s is filled with the uin; for example, uin 12345 yields a URL ending in nk=12345.
     */
    public static final String QQ_IMAGE_FORMAT = "https://q3.qlogo.cn/g?b=qq&s=100&t=0&nk=%s";

    /**
     * Null is returned as an empty string so callers can display the value directly, as
     * getNickName also does.
     */
    public String getRemark() {
        return mRemark == null ? "" : mRemark;
    }

    public Student setRemark(String remark) {
        this.mRemark = remark;
        return this;
    }

    public String getNickName() {
        return mNickName == null ? "" : mNickName;
    }

    public Student setNickName(String nickName) {
        this.mNickName = nickName;
        return this;
    }

    public long getUin() {
        return mUin;
    }

    public Student setUin(long uin) {
        this.mUin = uin;
        return this;
    }

    public int getRole() {
        return mRole;
    }

    public Student setRole(int role) {
        this.mRole = role;
        return this;
    }

    public boolean getIsForbid() {
        return mIsForbid;
    }

    public Student setIsForbid(boolean isForbid) {
        this.mIsForbid = isForbid;
        return this;
    }

    public Student setSex(int sex) {
        mSex = sex;
        return this;
    }

    public int getLabel() {
        return mLabel;
    }

    public Student setLabel(int label) {
        mLabel = label;
        return this;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public Student setLoginType(int loginType) {
        mLoginType = loginType;
        return  this;
    }

    public int getSex() {
        return mSex;
    }

    public Student setUidType(int type) {
        mUidType = type;
        return this;
    }

    public int getUidType() {
        return mUidType;
    }

    /**
     * A QQ account gets a remote URL and every other type gets a local drawable, so exactly one of
     * url or resId is set and HeadImageView.setImage takes the matching branch.
     */
    public HeadImageView.ImageSource getImageSource(){
        HeadImageView.ImageSource imageSource = new HeadImageView.ImageSource();
        // uid type 0: QQ account, 2: WeChat account
        if (getUidType() == 0) {
            imageSource.url = String.format(QQ_IMAGE_FORMAT, mUin);
        } else if (getUidType() == 2) {
            imageSource.resId = R.drawable.icon_login_wechat_logo;
        } else {
            imageSource.resId = R.drawable.icon_default_head_image;
        }
        return imageSource;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        Student student = (Student) obj;
        return this.getUin() == student.getUin();

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the uin into the low 32, staying consistent with equals, which
        // compares only the uin.
        return (int) (mUin ^ (mUin >>> 32));
    }
}
