/*
 * Builds live-stream status reports for the current room and sends them through CSSenderMgr.
 * handleRoomEnter, handleClassBegin and handleClassOver set or clear mRoomInfo and uin and send
 * one-off event types. handleClassBegin and handleClassOver also start or stop a self-reposting
 * heartbeat Runnable on the UI thread handler, which sends event type 100 every
 * mCloudReportHeartBeatMilliSecs. The recorder's callback also leads into reportStatus, so the
 * first nonzero timestamp seen for a uin triggers a report. Reports are dropped while no room is
 * set or uin is 0, so a room must be entered or a class begun first.
 */
package com.tencent.edutea.live.cloudreport;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.timint.TIMIntManager;

import java.util.List;

import tencent.edu.txcloud.PbReportLiveStream;

public class EduCloudReportHelper extends AppMgrBase {
    private static final String TAG = "EduLive.EduCloudReportHelper";
    /**
     * Makes handleClassBegin send the live-mode event only once per class; handleClassOver sets it
     * back to true so the next class sends it again.
     */
    private boolean mFirstCall = true;
    /**
     * Bounds enforced by setCloudReportHeartBeatMilliSecs; a requested interval outside them falls
     * back to the default.
     */
    private final int mHeadBeatTimeOutMinTime = 10 * 1000; // 单位:毫秒
    private final int mHeadBeatTimeOutMaxTime = 60 * 1000; // 单位:毫秒
    private final int mHeadBeatTimeOutDefaultTime = 30 * 1000;//默认30s
    private RoomInfo mRoomInfo;
    /**
     * Read each time mReportTimer reposts itself, so a new value takes effect after the
     * already-posted run fires.
     */
    private long mCloudReportHeartBeatMilliSecs = 30 * 1000; // 单位:毫秒
    /**
     * The account id parsed as a long, with 0 passed to parseLong as the fallback; reportStatus
     * refuses to send while it is 0.
     */
    private long uin;
    public EduStreamTimestampRecorder recorder = new EduStreamTimestampRecorder();

    public EduCloudReportHelper() {
        // A record's first positive timestamp arrives here through the recorder and is reported at
        // once, on the calling thread, under the stream owner's uin.
        this.recorder.callback = new EduStreamTimestampRecorderCallback() {
            @Override
            public void shouldReportCallback(int eventType, long uin) {
                reportStatus(eventType, uin);
            }
        };
    }

    /**
     * Sends with the reportLiveStreamStatus command. A failure is only logged, and a success is
     * parsed into ReportLiveStreamRsp with nothing else done besides logging a parse error.
     */
    private void doLiveStreamReport(PbReportLiveStream.ReportLiveStreamReq reportLiveStreamReq) {
        if (mRoomInfo == null) {
            LogUtils.e(TAG, "doReport mRoomInfo==null");
            return;
        }
        String stat = "";
        for (PbReportLiveStream.ReportLiveStreamReq.Stream stream : reportLiveStreamReq.streams.get()) {
            stat = stat + String.format(" Stream: stream_uid: %s , main_video_rtp :%s , main_video_ntp: %s \naux_video_rtp: %s , aux_video_ntp: %s , audio_rtp: %s \nmain_width: %s , main_height: %s , aux_width: %s, aux_height: %s \n", stream.stream_uid.get(), stream.main_video_rtp.get(), stream.main_video_ntp.get(), stream.aux_video_rtp.get(), stream.aux_video_ntp.get(), stream.audio_rtp.get(), stream.main_width.get(), stream.main_height.get(), stream.aux_width.get(), stream.main_height.get());
        }
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.reportLiveStreamStatus, reportLiveStreamReq, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int i, CSSenderErrorCode enErrorCode) {
                LogUtils.i(TAG, "doLiveStreamReport failed：%s", enErrorCode);
            }

            @Override
            public void CSSenderSuccess(int i, byte[] bytes) {
                MessageMicro<PbReportLiveStream.ReportLiveStreamRsp> messageMicro = new PbReportLiveStream.ReportLiveStreamRsp();
                try {
                    messageMicro.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "reportLiveStreamStatus failed: InvalidProtocolBufferMicroException");
                    e.printStackTrace();
                }
            }
        });
    }

    public static EduCloudReportHelper getInstance() {
        return getAppCore().getAppMgr(EduCloudReportHelper.class);
    }

    @Override
    protected void onTerminate() {
    }

    /**
     * Runs a heartbeat and then reposts itself; the chain only ends when stopReportTimer removes
     * the pending post.
     */
    private Runnable mReportTimer = new Runnable() {
        @Override
        public void run() {
            handleTimerReport();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mReportTimer, mCloudReportHeartBeatMilliSecs);
        }
    };

    private void startReportTimer() {
        // Removing first keeps a single chain alive if handleClassBegin runs twice; otherwise each
        // call would add another chain of heartbeats.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mReportTimer);
        // post rather than postDelayed, so the first heartbeat goes out right away and later ones
        // go out at the interval.
        ThreadMgr.getInstance().getUIThreadHandler().post(mReportTimer);
    }

    private void stopReportTimer() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mReportTimer);
    }

    public void handleClassBegin(RoomInfo roomInfo) {
        // Set before any reportStatus call, because reportStatus drops reports while mRoomInfo is
        // null.
        mRoomInfo = roomInfo;
        startReportTimer();
        uin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
        getInstance().reportStatus(101, uin);
        if (mFirstCall) {
            mFirstCall = false;
            LogUtils.e(TAG, "firstCall, liveMode:%s", mRoomInfo.getLiveMode());
            // Sends 7 for MODE_SCREEN and 3 otherwise, the same codes the recorder raises for sub
            // and main video.
            if (mRoomInfo.getLiveMode() == RoomInfo.MODE_SCREEN) {
                getInstance().reportStatus(7, uin);
            } else {
                getInstance().reportStatus(3, uin);
            }
        }
    }

    /**
     * Event 102 is sent before mRoomInfo is cleared, because reportStatus returns early without a
     * room. uin is kept after this method.
     */
    public void handleClassOver() {
        getInstance().reportStatus(102, uin);
        stopReportTimer();
        recorder.removeAllRecords();
        mFirstCall = true;
        mRoomInfo = null;
    }

    /**
     * Sets the room and uin and sends event 1, but does not start the heartbeat timer.
     */
    public void handleRoomEnter(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        uin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
        getInstance().reportStatus(1, uin);
    }

    public void handleTimerReport() {
        reportStatus(100, uin);
    }

    /**
     * With instant true the report runs on the caller's thread; with false it is posted to the UI
     * thread, where the timer also reads mEventSeq and the recorder.
     */
    public void reportStatus(final int reason, final long reasonUin, boolean instant) {
        if (instant) {
            reportStatus(reason, reasonUin);
        } else {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    reportStatus(reason, reasonUin);
                }
            });
        }
    }

    public void setCloudReportHeartBeatMilliSecs(int heartBeatSecs) {
        // The product is computed in int before widening, so an input above about 2,147,483
        // seconds wraps before the range check. For example, 20 gives 20000 and is kept, while 5
        // (5000) or 90 (90000) falls back to 30000.
        long temp = heartBeatSecs * 1000; // 转换成为毫秒
        if (mHeadBeatTimeOutMinTime <= temp && mHeadBeatTimeOutMaxTime >= temp) { //要控制在指定的区域
            this.mCloudReportHeartBeatMilliSecs = temp;
        } else {
            this.mCloudReportHeartBeatMilliSecs = mHeadBeatTimeOutDefaultTime;
        }
        EduLog.d(TAG, "setCloudReportHeartBeatMilliSecs: %ld", mCloudReportHeartBeatMilliSecs);
    }

    /**
     * 0 means not yet seeded. handleClassOver never resets it, so sequence numbers keep rising
     * across classes for this instance.
     */
    private long mEventSeq = 0;

    /**
     * reasonUin goes into event_uid (for example a stream owner passed by the recorder), while
     * room_uid always carries this account's uin.
     */
    private void reportStatus(int reason, long reasonUin) {
        if (mRoomInfo == null) {
            LogUtils.e("EduCloudReportHelper", "流上报termId=0");
            return;
        }
        long testUin = uin;
        if (testUin == 0) {
            LogUtils.e("EduCloudReportHelper", "uin为空," + testUin);
            return;
        }
        PbReportLiveStream.ReportLiveStreamReq msg = new PbReportLiveStream.ReportLiveStreamReq();
        int srvAppId = 200; // 正式环境201，其他环境200
        if (GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.normal) {
            srvAppId = 201;
        }

        msg.srv_appid.set(srvAppId);
        msg.cli_appid.set("ke-tea");
        long tinyId = TIMIntManager.getInstance().getTinyId();
        msg.tiny_id.set(tinyId);

        // 序号首次以当前时间为基准，之后逐次递增
        if (0 == mEventSeq) {
            // Seeded from half the wall-clock milliseconds; with a clock reading of 1000 the seed
            // is 500 and the first sent sequence is 501.
            mEventSeq = System.currentTimeMillis() / 2;
        }
        mEventSeq++;

        msg.event_seq.set(mEventSeq);
        msg.event_type.set(reason);
        msg.event_uid.set(reasonUin);
        // The term id is narrowed to int and used for both term_id and room_id, so any bits above
        // int range are dropped.
        msg.term_id.set((int) mRoomInfo.getTermId());
        msg.room_uid.set(testUin);
        msg.room_id.set((int) mRoomInfo.getTermId());
        msg.on_air.set(1);
        msg.rec_priority.set(200);
        // Two clocks are sent: KernelUtil's time as ntp_ms and the device clock as cli_ms.
        msg.ntp_ms.set(KernelUtil.currentTimeMillis());
        msg.cli_ms.set(System.currentTimeMillis());
        PbReportLiveStream.ReportLiveStreamReq.ClientVersion clientVersion = new PbReportLiveStream.ReportLiveStreamReq.ClientVersion();
        clientVersion.ver_code.set(VersionUtils.getVersionCode());
        clientVersion.ver_str.set(VersionUtils.getVersionName());
        clientVersion.platform.set(1);
        msg.cli_ver.set(clientVersion);
        // Only uins with at least one nonzero timestamp add a stream; the report is still sent
        // when the list is empty.
        List<PbReportLiveStream.ReportLiveStreamReq.Stream> streams = recorder.getReportLiveStreamStatus(mRoomInfo);
        msg.streams.addAll(streams);
        doLiveStreamReport(msg);
    }
}
