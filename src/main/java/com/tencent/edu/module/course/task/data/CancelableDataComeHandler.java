/*
 * Lets a pending course task list request be abandoned: after cancel() both callbacks do nothing,
 * and otherwise each ends in onDataCome.
 */
package com.tencent.edu.module.course.task.data;

import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

public abstract class CancelableDataComeHandler implements ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp> {
    private boolean mCancel = false;

    public void cancel() {
        mCancel = true;
    }

    @Override
    public void onError(int msgType, String msg) {
        if (mCancel) {
            return;
        }
        // An error becomes an empty reply, and the error code goes into the slot that onReceived
        // fills with the sequence number.
        onDataCome(msgType, new Pbcoursetasklist.CourseTaskListRsp());
    }

    @Override
    public void onReceived(int seq, final String subSeq, final Pbcoursetasklist.CourseTaskListRsp rsp) {
        if (mCancel) {
            return;
        }
        onDataCome(seq, rsp);
    }

    public abstract void onDataCome(int msgType, Pbcoursetasklist.CourseTaskListRsp rsp);
}
