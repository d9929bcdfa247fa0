/*
 * Plain holder for one sign-in round's state, as built by SignInLogic.parseSignInInfo. It holds
 * the sequence, teacher uin, signed and total counts, remaining seconds, an overflow flag, and the
 * signed and unsigned student lists.
 */
package com.tencent.edutea.live.signin;

import java.util.List;

import tencent.im.cs.cmd0x3e0.PbCmd0x3e0;

public class SignInInfo {
    /**
     * Numbers start at zero and both lists start as null until their setters run, so code reading
     * a bare instance must null-check the lists.
     */
    private int seq = 0;
    private long teacherUin = 0;
    private int signedNum = 0;
    private int totalNum = 0;
    /**
     * Filled from the response field uint32_lastseconds.
     */
    private int keepSecs = 0;
    /**
     * Set true only when the response field uint32_msg_too_long equals 1.
     */
    private boolean isOverFlow = false;
    private List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signedStuArr;
    private List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unsignedStuArr;

    public int getKeepSecs() {
        return keepSecs;
    }

    public int getSeq() {
        return seq;
    }

    public int getSignedNum() {
        return signedNum;
    }

    public List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> getSignedStuArr() {
        return signedStuArr;
    }

    public long getTeacherUin() {
        return teacherUin;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> getUnsignedStuArr() {
        return unsignedStuArr;
    }

    public boolean isOverFlow() {
        return isOverFlow;
    }

    public void setKeepSecs(int keepSecs) {
        this.keepSecs = keepSecs;
    }

    public void setOverFlow(boolean overFlow) {
        isOverFlow = overFlow;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public void setSignedStuArr(List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signedStuArr) {
        this.signedStuArr = signedStuArr;
    }

    public void setTeacherUin(long teacherUin) {
        this.teacherUin = teacherUin;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUnsignedStuArr(List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unsignedStuArr) {
        this.unsignedStuArr = unsignedStuArr;
    }
}
