/*
 * Keeps one record per user uin holding the latest main-video, sub-video and audio RTP timestamps,
 * and turns these records into StreamStatus entries for a report. Each record made by getRecord
 * has a callback that fires when one of its timestamps goes from 0 to a positive value. The
 * recorder then forwards that event, with the uin, to its own callback, which EduCloudReportHelper
 * sets.
 */
package com.tencent.edu.module.audiovideo.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tencent.edu.txcloud.PbTXCloud;

public class EduStreamTimestampRecorder {
    /**
     * Set by the owner; while it is null, first-timestamp events are dropped.
     */
    EduStreamTimestampRecorderCallback callback;

    interface EduStreamTimestampRecordCallback {
        void firstRecordCallback(int reason);
    }

    public static class EduStreamTimestampRecord {
        public EduStreamTimestampRecordCallback callback;
        /**
         * Fires reason 3 only on a change from 0 to a positive value. For example, 0→1200 fires, a
         * later 1500 does not, and going back to 0 and then 900 fires again. Negative values are
         * stored without firing.
         */
        public void setMainVideoRtpTimestamp(long rtpTimestamp) {
            if (mainVideoRtpTimestamp == 0 && rtpTimestamp > 0 && callback != null) {
                callback.firstRecordCallback(3);
            }
            mainVideoRtpTimestamp = rtpTimestamp;
        }


        /**
         * Follows the same 0-to-positive rule as the main video setter, but fires reason 7.
         */
        public void setSubVideoRtpTimestamp(long rtpTimestamp) {
            if (subVideoRtpTimestamp == 0 && rtpTimestamp > 0 && callback != null) {
                callback.firstRecordCallback(7);
            }
            subVideoRtpTimestamp = rtpTimestamp;
        }


        /**
         * Follows the same 0-to-positive rule as the main video setter, but fires reason 5.
         */
        public void setAudioRtpTimestamp(long rtpTimestamp) {
            if (audioRtpTimestamp == 0 && rtpTimestamp > 0 && callback != null) {
                callback.firstRecordCallback(5);
            }
            audioRtpTimestamp = rtpTimestamp;
        }

        private long mainVideoRtpTimestamp = 0;
        private long subVideoRtpTimestamp = 0;
        private long audioRtpTimestamp = 0;
    }

    /**
     * Returns the cached record for uin, or creates and caches one whose callback captures this
     * uin. Repeated calls therefore return the same object.
     */
    public EduStreamTimestampRecord getRecord(final long uin) {
        EduStreamTimestampRecord record;
        if (records.containsKey(uin)) {
            record = records.get(uin);
        } else {
            record = new EduStreamTimestampRecord();
            record.callback = new EduStreamTimestampRecordCallback() {
                @Override
                public void firstRecordCallback(int reason) {
                    if (callback != null) {
                        callback.shouldReportCallback(reason, uin);
                    }

                }
            };
            records.put(uin, record);
        }
        return record;
    }

    void removeRecord(long uin) {
        if (records.containsKey(uin)) {
            records.remove(uin);
        }
    }

    void removeAllRecords() {
        records.clear();
    }

    /**
     * Lists only users with at least one nonzero timestamp; an empty map or all-zero records give
     * an empty list.
     */
    List<PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus> getReportStreamStatus() {
        List<PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus> list = new ArrayList<>();
        for (Map.Entry<Long, EduStreamTimestampRecord> entry :
                records.entrySet()) {
            long uin = entry.getKey();
            EduStreamTimestampRecord record = entry.getValue();
            if (record.mainVideoRtpTimestamp != 0 ||
                    record.subVideoRtpTimestamp != 0 ||
                    record.audioRtpTimestamp != 0) {
                PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus report = new PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus();
                report.uint64_uid.set(uin);
                report.uint64_main_video_rtp_timestamp.set(record.mainVideoRtpTimestamp);
                report.uint64_sub_video_rtp_timestamp.set(record.subVideoRtpTimestamp);
                report.uint64_audio_rtp_timestamp.set(record.audioRtpTimestamp);
                list.add(report);
            }
        }
        return list;
    }

    private Map<Long, EduStreamTimestampRecord> records = new HashMap<>();


}
