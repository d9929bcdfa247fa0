/*
 * Sends stream status reports for the current class, both on a repeating timer and when the
 * recorder sees a stream timestamp go from 0 to positive. handleClassBegin stores the class id and
 * starts a self-reposting runnable on the UI thread handler. Timer ticks and recorder events both
 * go through reportStatus. reportStatus builds a request from the recorder's per-user timestamps
 * and passes it through a one-slot queue to doReport. handleClassOver stops the timer and clears
 * the records, but it keeps termId.
 */
package com.tencent.edu.module.audiovideo.report;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.login.PhoneUserInfoMgr;
import com.tencent.edutea.pb.PBProtoCommand;

import java.util.ArrayList;
import java.util.List;

import tencent.edu.txcloud.PbTXCloud;

public class EduCloudReportHelper extends AppMgrBase {

    public static EduCloudReportHelper getInstance( ) {
        return getAppCore().getAppMgr(EduCloudReportHelper.class);
    }

    @Override
    protected void onTerminate() {

    }


    /**
     * Forwards each first-timestamp event from the recorder, with its reason and user uin, into
     * reportStatus.
     */
    public EduCloudReportHelper() {
        recorder.callback = new EduStreamTimestampRecorderCallback() {
            @Override
            public void shouldReportCallback(int reason, long reasonUid) {
                reportStatus(reason, reasonUid);
            }
        };
    }

    public void setCloudReportHeartBeatSecs(int secs) {
        mCloudReportHeartBeatSecs = secs;
    }

    public void handleClassBegin(int classId) {
        termId = classId;
        startReportTimer();
    }

    public void handleClassOver() {
        stopReportTimer();
        recorder.removeAllRecords();
    }

    public void handleTimerReport() {
        reportStatus(0, 0);
    }

    /**
     * Stays 0 until handleClassBegin runs, and reportStatus drops every report while it is 0.
     */
    private long termId = 0;
    // heartbeat interval, used as a delay in milliseconds
    int mCloudReportHeartBeatSecs = 30 * 1000;

    public EduStreamTimestampRecorder recorder = new EduStreamTimestampRecorder();

    /**
     * Sends one report and then reposts itself after the interval. One post from startReportTimer
     * keeps the loop going until stopReportTimer removes the pending run.
     */
    Runnable mReportTimer = new Runnable() {
        @Override
        public void run() {
            handleTimerReport();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mReportTimer, mCloudReportHeartBeatSecs);
        }
    };

    private void startReportTimer() {
        ThreadMgr.getInstance().getUIThreadHandler().post(mReportTimer);
    }

    private void stopReportTimer() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mReportTimer);
    }

    /**
     * Returns after only a log entry when no class id is set or the uin is empty. A non-numeric
     * uin makes Long.parseLong throw NumberFormatException.
     */
    final void reportStatus(int reason, long reasonUid) {
        if (termId == 0) {
            LogUtils.e("EduCloudReportHelper", "流上报termId=0");
            return;
        }
        String uinString = PhoneUserInfoMgr.getInstance().getUid_uin();
        if (TextUtils.isEmpty(uinString)) {
            LogUtils.e("EduCloudReportHelper", "uin为空");
            return;
        }
        long uin = Long.parseLong(uinString);
        final PbTXCloud.TxcloudReportStreamStatusReq req = new PbTXCloud.TxcloudReportStreamStatusReq();
        req.buss_type.set(0);
        req.uint32_sdk_appid.set(GlobalConfig.getAVSDKAppId());
        req.uint32_reason.set(reason);
        req.uint64_reason_uid.set(reasonUid);
        req.uint32_term_id.set((int)termId);
        req.uint64_teacher.set(uin);
        req.uint32_server_timestamp.set((int)(KernelUtil.currentTimeMillis() / 1000));
        req.msg_stream_status.addAll(recorder.getReportStreamStatus());
        req.client_appid.set("ke_tea_sf");
        // Clearing first keeps at most one pending request, so the newest report replaces one that
        // is still waiting.
        if (reqQueue.size() > 0) {
            reqQueue.clear();
        }

        reqQueue.add(req);

        // Reasons 4, 8 and 10 are sent after 3000 ms. If another report arrives in that time, the
        // delayed doReport sends the newer request, or finds the queue empty if it has already
        // gone out.
        if (reason == 4 || reason == 8 || reason == 10) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    doReport();
                }
            }, 3000);

        } else {
            doReport();
        }
    }

    private List<PbTXCloud.TxcloudReportStreamStatusReq> reqQueue = new ArrayList<>();

    /**
     * Takes and sends the queue head, and does nothing on an empty queue. A failed send is only
     * logged and is not requeued.
     */
    final void doReport() {
        if (!reqQueue.isEmpty()) {
            PbTXCloud.TxcloudReportStreamStatusReq req = reqQueue.get(0);
            reqQueue.remove(0);
            CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.txCloudReportStreamStatus, req, new ICSSenderResult() {
                @Override
                public void CSSenderSuccess(int cmdSeq, byte[] extBuffer) {

                }

                @Override
                public void CSSenderFailed(int cmdSeq, CSSenderErrorCode error) {
                    LogUtils.i("EduCloudReportHelper", "腾讯云流上报失败：%d", error);
                }
            });
        }
    }

}
