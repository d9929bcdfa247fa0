/*
 * Holds one student's entry in the hands-up queue, extending Student with mode, session id, rank,
 * status, queue order, state and a course id. Every setter returns this for chaining. The
 * inherited setters are overridden with a HandUpStudent return type so that a chain can mix base
 * and subclass setters. Equality rests on the uin alone.
 */
package com.tencent.edutea.live.handsup;

import com.tencent.edutea.live.common.HeadImageView;
import com.tencent.edutea.live.common.Student;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class HandUpStudent extends Student {
    /**
     * 0：上台
     * 1：举手
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
    public static @interface HandsUpState {
        int ON_PODIUM = 0;
        int HANDS_UP = 1;
    }

    private int mMode; //是否课堂学生 0 其他  1 课堂学生
    private int mSessionId; //会话id
    private int mRank;
    private int mStatus; //学生级别 0：主要学生；1：次要学生
    private int mSeq; //在举手队列里的排序
    /**
     * Package-private rather than private, so classes in this package can set it directly without
     * the setter.
     */
    int mHandsUpState = HandsUpState.HANDS_UP;
    private String mCourseAbsId;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            return getUin() == ((HandUpStudent) obj).getUin();
        }
    }

    public String getCourseAbsId() {
        // Never returns null: an unset or null course id comes back as an empty string.
        return mCourseAbsId == null ? "" : mCourseAbsId;
    }

    public int getHandsUpState() {
        return mHandsUpState;
    }

    @Override
    public HeadImageView.ImageSource getImageSource() {
        return super.getImageSource();
    }

    @Override
    public int getLabel() {
        return super.getLabel();
    }

    @Override
    public int getLoginType() {
        return super.getLoginType();
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public String getNickName() {
        return super.getNickName();
    }

    public int getRank() {
        return mRank;
    }

    @Override
    public String getRemark() {
        return super.getRemark();
    }

    @Override
    public int getRole() {
        return super.getRole();
    }

    public int getSeq() {
        return mSeq;
    }

    public int getSessionId() {
        return mSessionId;
    }

    @Override
    public int getSex() {
        return super.getSex();
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public int getUidType() {
        return super.getUidType();
    }

    @Override
    public long getUin() {
        return super.getUin();
    }

    /**
     * Chaining works in any order, e.g. new
     * HandUpStudent().setUin(1).setSeq(2).setHandsUpState(HandsUpState.ON_PODIUM).
     */
    public HandUpStudent setCourseAbsId(String courseAbsId) {
        mCourseAbsId = courseAbsId;
        return this;
    }

    public HandUpStudent setHandsUpState(int state) {
        mHandsUpState = state;
        return this;
    }

    public HandUpStudent setMode(int mode) {
        mMode = mode;
        return this;
    }

    public HandUpStudent setRank(int rank) {
        mRank = rank;
        return this;
    }

    public HandUpStudent setSeq(int seq) {
        mSeq = seq;
        return this;
    }

    public HandUpStudent setSessionId(int sessionId) {
        mSessionId = sessionId;
        return this;
    }

    public HandUpStudent setStatus(int status) {
        mStatus = status;
        return this;
    }

    @Override
    public HandUpStudent setLabel(int label) {
        super.setLabel(label);
        return this;
    }

    @Override
    public HandUpStudent setLoginType(int loginType) {
        super.setLoginType(loginType);
        return this;
    }

    @Override
    public HandUpStudent setNickName(String nickName) {
        super.setNickName(nickName);
        return this;
    }

    @Override
    public HandUpStudent setRemark(String remark) {
        super.setRemark(remark);
        return this;
    }

    @Override
    public HandUpStudent setRole(int role) {
        super.setRole(role);
        return this;
    }

    @Override
    public HandUpStudent setSex(int sex) {
        super.setSex(sex);
        return this;
    }

    @Override
    public HandUpStudent setUidType(int uidType) {
        super.setUidType(uidType);
        return this;
    }

    @Override
    public HandUpStudent setUin(long uin) {
        super.setUin(uin);
        return this;
    }

}
