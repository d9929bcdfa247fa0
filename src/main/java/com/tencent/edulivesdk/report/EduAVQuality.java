/*
 * Plain data holders for AV quality figures: encode frame info, room-wide send and receive
 * counters, encode parameters, capture size, and per-stream send and receive stats. Fields are
 * public and set directly. AvQualityParse fills AVRoomStat and AVRecvVideoStat, and
 * EduAVDataReportMgr reads them.
 */
package com.tencent.edulivesdk.report;

public class EduAVQuality {

    public static class EncodeFrameInfo {
        public int width;
        public int height;
        public int ui_fps;
        public int ui_bitrate;
        public int ui_type;
    }

    /**
     * AvQualityParse sets every field except the two loss_model fields, which stay zero there.
     */
    public static class AVRoomStat {
        public int kbps_send;
        public int kbps_recv;

        public int pktps_send;
        public int pktps_recv;

        public int loss_rate_send;
        public int loss_rate_recv;

        public int loss_model_send;
        public int loss_model_recv;

        public int cpu_rate;

        public int rtt;
    }

    public static class VideoEncodeParam {
        public int width;
        public int height;
        public int bitrate;
        public int fps;
        public int gop;
        public int maxqp;
        public int minqp;
        public int codec_type;
        public int qclear;
        public int max_width;
        public int max_height;
        public int qclear_grade;
        public int fec_switch;
        public int min_bitrate;
        public int max_bitrate;
    }

    public static class CapSize {
        public int cap_cx;
        public int cap_cy;
    }

    /**
     * Both EncodeFrameInfo members are created with the object, so they are non-null unless
     * reassigned.
     */
    public static class AVSendVideoStat {
        public EncodeFrameInfo enc_info = new EncodeFrameInfo();
        public EncodeFrameInfo small_enc_info = new EncodeFrameInfo();

        public int loss;

        public int avg_media_quality;
        public int avg_audio_quality;
        public int avg_video_quality;

        public int stnsb_break_small_break_conti_plc_12s;
        public int stnsb_dec_lost_max_concal_12s;
        public int stnsb_gain_loss_12s;

        public int spfec;//sp 冗余度
        public int ifec;//纯fec的冗余度
        public int pkt_S;
        public int fps_10_Cap;
    }

    /**
     * In AvQualityParse, dec_type 2 marks a sub stream and 0 or 1 a main stream.
     */
    public static class AVRecvVideoStat {
        public int dec_type;
        public int dec_w;
        public int dec_h;

        /**
         * A float, so averaging across streams keeps the fraction.
         */
        public float loss_r; //视频丢包
        public int jitter_r; // 视频抖动
        public int br_r;
        public int br_dec;

        public int fps_10_r;
        public int pkt_r;

        public int delay; //端到端延时
        public int avg_video_quality;
        public int free_count;
    }

    /**
     * Zero both from its initializer and from the constructor.
     */
    public int nativeObj = 0;

    public EduAVQuality() {
        nativeObj = 0;
    }
}
