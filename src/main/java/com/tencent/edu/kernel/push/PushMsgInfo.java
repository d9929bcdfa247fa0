/*
 * One push message: its room sequence, a command code and the body text. Instances sort ascending
 * by room_seq, which the fetcher uses before dispatch and the deduplicator keys its cache on.
 */
package com.tencent.edu.kernel.push;

import androidx.annotation.NonNull;

import tencent.im.qapp.PbQApp;

public class PushMsgInfo implements Comparable<PushMsgInfo> {

    /**
     * The leading underscore makes the fetcher's Gson skip this field, so only code can set it.
     */
    public PbQApp.QAppRequest _local_qappInfo;

    public long room_seq;

    public int cmd;

    // base64 编码
    public String body;

    public PushMsgInfo() {
    }

    @Override
    public String toString() {
        return "PushMsgInfo{" +
                "room_seq=" + room_seq +
                ", cmd=" + cmd +
                '}';
    }

    /**
     * Leaves cmd at 0 and body null; only the seq and local request are set.
     */
    public PushMsgInfo(long room_seq, PbQApp.QAppRequest body) {
        this.room_seq = room_seq;
        this._local_qappInfo = body;
    }

    @Override
    public int compareTo(@NonNull PushMsgInfo pushMsgInfo) {
        // Explicit comparisons avoid the int overflow a subtraction of two longs could cause;
        // equal seqs compare as 0.
        if (this.room_seq > pushMsgInfo.room_seq) {
            return 1;
        } else if (this.room_seq == pushMsgInfo.room_seq) {
            return 0;
        } else {
            return -1;
        }
    }
}
