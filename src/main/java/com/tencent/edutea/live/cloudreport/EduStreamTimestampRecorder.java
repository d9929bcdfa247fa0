/*
 * Keeps the latest RTP timestamps and video pixel sizes for each uin in a map, and turns them into
 * Stream entries for EduCloudReportHelper's reports. addRecord gives each record a callback. The
 * first time one of the record's timestamps goes from 0 to a positive value, that callback
 * forwards an event type (5 for audio, 3 for main video, 7 for sub video) with the record's uin to
 * this recorder's callback. The helper points that callback at its reportStatus.
 * getReportLiveStreamStatus reads every record on each report, and removeRecord and
 * removeAllRecords drop entries.
 */
package com.tencent.edutea.live.cloudreport;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tencent.edu.txcloud.PbReportLiveStream;

public class EduStreamTimestampRecorder {

    /**
     * Holds the last values set for one uin; every field reads 0 until it is set.
     */
    public static class EduStreamTimestampRecord {
        private long mainVideoRtpTimestamp;
        private long subVideoRtpTimestamp;
        private long audioRtpTimestamp;
        private int mainVideoPixelHeight;
        private int mainVideoPixelWidth;
        private int subVideoPixelHeight;
        private int subVideoPixelWidth;

        /**
         * Set only by addRecord. A record built any other way has a null callback and never
         * notifies.
         */
        public EduStreamTimestampRecordCallback callback;

        public EduStreamTimestampRecord() {
            mainVideoRtpTimestamp = 0;
            subVideoRtpTimestamp = 0;
            audioRtpTimestamp = 0;
        }

        /**
         * The old value is checked before it is overwritten. Setting 0 and then a positive value
         * fires the event again, while a negative value is stored without firing.
         */
        public void setAudioRtpTimestamp(long audioRtpTimestamp) {
            // 首次收到有效时间戳时通知上报
            if (this.audioRtpTimestamp == 0 && audioRtpTimestamp > 0) {
                if (callback != null) {
                    callback.firstRecordCallback(5);
                }
            }
            this.audioRtpTimestamp = audioRtpTimestamp;
        }

        public void setMainVideoPixelHeight(int mainVideoPixelHeight) {
            this.mainVideoPixelHeight = mainVideoPixelHeight;
        }

        public void setMainVideoPixelWidth(int mainVideoPixelWidth) {
            this.mainVideoPixelWidth = mainVideoPixelWidth;
        }

        /**
         * Same first-positive rule as the audio setter, raising event 3.
         */
        public void setMainVideoRtpTimestamp(long mMainVideoRtpTimestamp) {
            if (this.mainVideoRtpTimestamp == 0 && mMainVideoRtpTimestamp > 0) {
                if (callback != null) {
                    callback.firstRecordCallback(3);
                }
            }
            this.mainVideoRtpTimestamp = mMainVideoRtpTimestamp;
        }

        public void setSubVideoPixelHeight(int subVideoPixelHeight) {
            this.subVideoPixelHeight = subVideoPixelHeight;
        }

        public void setSubVideoPixelWidth(int subVideoPixelWidth) {
            this.subVideoPixelWidth = subVideoPixelWidth;
        }

        /**
         * Same first-positive rule, raising event 7.
         */
        public void setSubVideoRtpTimestamp(long subVideoRtpTimestamp) {
            if (this.subVideoRtpTimestamp == 0 && subVideoRtpTimestamp > 0) {
                if (callback != null) {
                    callback.firstRecordCallback(7);
                }
            }
            this.subVideoRtpTimestamp = subVideoRtpTimestamp;
        }
    }

    interface EduStreamTimestampRecordCallback {
        void firstRecordCallback(int eventType);
    }


    /**
     * Keyed by uin. As a HashMap, it gives the streams no defined order in a report.
     */
    private Map<Long, EduStreamTimestampRecord> records = new HashMap<>();

    private static final String TAG = "EduLive.EduStreamTimestampRecorder";

    /**
     * Set by the EduCloudReportHelper constructor; while it is null, first-timestamp events are
     * dropped.
     */
    EduStreamTimestampRecorderCallback callback;

    public EduStreamTimestampRecorder() {

    }

    /**
     * A duplicate uin is skipped, so the existing record keeps its timestamps. The new callback
     * reads the outer callback when it fires, so a later reassignment of that callback still
     * applies.
     */
    public void addRecord(final long uin) {
        if (records.containsKey(uin)) {
            EduLog.d(TAG, "addRecord to List current uin is Added skip %s", uin);
            return;
        }
        EduStreamTimestampRecord mTempRecord = new EduStreamTimestampRecord();
        mTempRecord.callback = new EduStreamTimestampRecordCallback() {
            @Override
            public void firstRecordCallback(int eventType) {
                if (callback != null) {
                    callback.shouldReportCallback(eventType, uin);
                }
            }
        };
        records.put(uin, mTempRecord);
        EduLog.d(TAG, "getRecord add  EduStreamTimestampRecord to List current uin %s", uin);
    }

    /**
     * Returns null for an unknown uin, so setters can only be called after addRecord for that uin.
     */
    public EduStreamTimestampRecord getRecord(final long uin) {
        if (records.containsKey(uin)) {
            return records.get(uin);
        }
        return null;
    }

    List<PbReportLiveStream.ReportLiveStreamReq.Stream> getReportLiveStreamStatus(RoomInfo roomInfo) {
        List<PbReportLiveStream.ReportLiveStreamReq.Stream> streams = new ArrayList<>();
        for (Map.Entry<Long, EduStreamTimestampRecord> recordPair : records.entrySet()) {
            long uin = recordPair.getKey();
            EduStreamTimestampRecord record = recordPair.getValue();
            // Skips a uin with no timestamp yet. The sub video timestamp counts only in this
            // check, because the branches below never write it.
            if (record.mainVideoRtpTimestamp == 0 && record.subVideoRtpTimestamp == 0 && record.audioRtpTimestamp == 0) {
                EduLog.d(TAG, "getReportLiveStreamStatus record.mainVideoRtpTimestamp == 0 && record.subVideoRtpTimestamp == 0 && record.audioRtpTimestamp == 0 continue %s", uin);
                continue;
            }
            PbReportLiveStream.ReportLiveStreamReq.Stream stream = new PbReportLiveStream.ReportLiveStreamReq.Stream();
            stream.stream_uid.set(uin);
            EduLog.d(TAG, "getReportLiveStreamStatus set uin %s", uin);
            // When the room is in screen mode and the live is not TRTC, the aux rtp and ntp both
            // get the current KernelUtil time and the main pixel size goes into aux height and
            // width. Otherwise the main video timestamp fills both main rtp and main ntp.
            if (roomInfo.getLiveMode() == RoomInfo.MODE_SCREEN &&
                    !EduRoomMgr.getInstance().isTRTCLive()) {
                EduLog.d(TAG, "getReportLiveStreamStatus set uin %s", uin);
                stream.main_video_ntp.set(0);
                stream.aux_video_ntp.set(KernelUtil.currentTimeMillis());
                stream.main_video_rtp.set(0);
                stream.aux_video_rtp.set(KernelUtil.currentTimeMillis());
                stream.aux_height.set(record.mainVideoPixelHeight);
                stream.aux_width.set(record.mainVideoPixelWidth);
            } else {
                stream.main_video_ntp.set(record.mainVideoRtpTimestamp);
                stream.aux_video_ntp.set(0);
                stream.main_video_rtp.set(record.mainVideoRtpTimestamp);
                stream.aux_video_rtp.set(0);
                stream.main_height.set(record.mainVideoPixelHeight);
                stream.main_width.set(record.mainVideoPixelWidth);
            }
            // A negative audio timestamp is sent as 0, for example -5 becomes 0.
            if (record.audioRtpTimestamp <= 0) {
                stream.audio_rtp.set(0);
            } else {
                stream.audio_rtp.set(record.audioRtpTimestamp);
            }
            streams.add(stream);
        }
        return streams;
    }

    /**
     * Called by handleClassOver so that no streams carry over into the next class.
     */
    void removeAllRecords() {
        records.clear();
    }

    /**
     * Does nothing for an unknown uin.
     */
    public void removeRecord(final long uin) {
        if (records.containsKey(uin)) {
            records.remove(uin);
        }
    }
}
