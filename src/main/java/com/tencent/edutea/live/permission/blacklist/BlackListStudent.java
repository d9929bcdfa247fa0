package com.tencent.edutea.live.permission.blacklist;

import com.tencent.edutea.live.common.Student;

/**
 * A student on the course's blacklist, with the record the server keeps of the ban: who banned,
 * in which term and course, and when. The setters return this so calls can be chained.
 */
public class BlackListStudent extends Student {

    private String mOperator;
    private String mTid;
    private String mCid;
    private String mCreateTime;

    public String getOperator() {
        return mOperator;
    }

    public BlackListStudent setOperator(String operator) {
        mOperator = operator;
        return this;
    }

    public String getTid() {
        return mTid;
    }

    public BlackListStudent setTid(String tid) {
        mTid = tid;
        return this;
    }

    public String getCid() {
        return mCid;
    }

    public BlackListStudent setCid(String cid) {
        mCid = cid;
        return this;
    }

    public String getCreate_time() {
        return mCreateTime;
    }

    public BlackListStudent setCreate_time(String createTime) {
        mCreateTime = createTime;
        return this;
    }

    @Override
    public String toString() {
        return "BlackListStudent{uin=" + getUin() + ", nickName=" + getNickName() + ", uidType=" + getUidType()
                + ", operator=" + mOperator + ", tid=" + mTid + ", cid=" + mCid + ", create_time=" + mCreateTime + '}';
    }
}
