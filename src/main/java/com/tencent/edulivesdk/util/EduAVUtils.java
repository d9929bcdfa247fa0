/*
 * Produces readable statistics text and binary business-extra payloads for the live SDK. The three
 * format methods each append one multi-line block to a caller-supplied StringBuilder, so a caller
 * can call them in sequence to build one report. packCourseInfo builds a two-entry TLV list, and
 * packEduBizExtraInfo wraps any payload in one outer TLV header. The int/String overload chains
 * the two packers.
 */
package com.tencent.edulivesdk.util;

import android.annotation.SuppressLint;

import com.tencent.edulivesdk.report.EduAVQuality;

import java.nio.ByteBuffer;

public class EduAVUtils {
    public static final int EDU_BIZ_EXTRA_TLV_TYPE = 0x0D;

    public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
    public static final String OPEN_SDK_ID = "YOUR_OPEN_SDK_ID";
    public static final String ACCOUNT_TYPE = "103";
    public static final String SDK_APP_ID_TOKEN = "";
    public static final int SDK_ENV_DEBUG = 1;

    /**
     * Type codes for the entries inside the course-info list built by packCourseInfo.
     */
    private static class TLV {
        static public final int Type_CourseId = 1;
        static public final int Type_NickName = 2;
    }

    @SuppressLint({"DefaultLocale"})
    public static void formatRoomStat(StringBuilder builder, EduAVQuality.AVRoomStat st) {
        // Counters are integers in hundredths: a loss_rate_send of 1234 is split by /100 and %100
        // into 12 and 34, printed as "12.34%"; cpu_rate and the loss models use the same split.
        String avgStatFormat="Common:\r\n"
                + "    Send: %dkbps @ %dpkt @ %d.%02d%% %d.%02d(u)\r\n"
                + "    Recv: %dkbps @ %dpkt @ %d.%02d%% %d.%02d(d)\r\n"
                + "    CPU:%d.%02d%% RTT:%d\r\n";
        builder.append(String.format(avgStatFormat,
                st.kbps_send, st.pktps_send, st.loss_rate_send / 100, st.loss_rate_send % 100,
                st.loss_model_send / 100, st.loss_model_send % 100,
                st.kbps_recv, st.pktps_recv, st.loss_rate_recv / 100, st.loss_rate_recv % 100,
                st.loss_model_recv / 100, st.loss_model_recv % 100,
                st.cpu_rate / 100, st.cpu_rate % 100,
                st.rtt
        ));
    }

    @SuppressLint({"DefaultLocale"})
    public static void formatVideoRecvStat(StringBuilder builder, String uid, EduAVQuality.AVRecvVideoStat st) {
        //recv
        String avgStatFormat="    Uin:%s    \r\n"
                + "    BR: %dkbps(R) %dkbps(Dec) Loss: %d.%02d%% Jitter: %d    \r\n"
                + "    FPS: %dfps size:%dx%d type:%d Pkg:%d Delay:%d    \r\n"
                + "    AvgQua:%d Free:%d\r\n";
        // Loss is split with float arithmetic here: loss_r 1234 gives (int)12.34 = 12 and 1234 %
        // 100.0f = 34.0 cast to 34, printed "12.34%".
        builder.append(String.format(avgStatFormat,
                uid,
                st.br_r, st.br_dec, (int) (st.loss_r / 100.0f), (int) (st.loss_r % 100.0f), st.jitter_r,
                st.fps_10_r, st.dec_w, st.dec_h, st.dec_type, st.pkt_r, st.delay,
                st.avg_video_quality, st.free_count
        ));
    }

    @SuppressLint({"DefaultLocale"})
    public static void formatVideoSendStat(StringBuilder builder, EduAVQuality.AVSendVideoStat st,
                                           EduAVQuality.CapSize cap) {
        String avgStatFormat="\r\n"
                + "    Cap: %dx%d @ %dfps FEC: %d(I) %d(SP)\r\n"
                + "    Big: %d %dx%d %dkbps @ %dfps\r\n"
                + "    Sml: %d %dx%d %dkbps @ %dfps\r\n"
                + "    AvgQua: %d(a) %d(v) %d(m)\r\n"
                + "    STnSB: %d @ %d @ %d Loss: %d\r\n";
        // Capture size comes from the separate CapSize argument; the Big and Sml rows print the
        // same five fields from the two encoder info records.
        builder.append(String.format(avgStatFormat,
                cap.cap_cx, cap.cap_cy, st.fps_10_Cap, st.ifec, st.spfec,
                st.enc_info.ui_type, st.enc_info.width, st.enc_info.height, st.enc_info.ui_bitrate, st.enc_info.ui_fps,
                st.small_enc_info.ui_type, st.small_enc_info.width, st.small_enc_info.height, st.small_enc_info.ui_bitrate, st.small_enc_info.ui_fps,
                st.avg_audio_quality, st.avg_video_quality, st.avg_media_quality,
                st.stnsb_gain_loss_12s, st.stnsb_dec_lost_max_concal_12s, st.stnsb_break_small_break_conti_plc_12s, st.loss
        ));
    }

    // Layout: TLV count, then course id TLV (type, length 4, int), then nick name TLV (type, length, bytes)
    public static byte[] packCourseInfo(int courseId, String nickName) {
        // A null nickname becomes an empty TLV of length 0 rather than failing.
        if (nickName == null) {
            nickName = "";
        }
        // getBytes() uses the platform default charset, so the byte length, not the character
        // count, is what gets written.
        byte nickNameUTF8Buf[] = nickName.getBytes();
        // 14 fixed bytes: count(2) + type(2) + length(2) + int(4), then type(2) + length(2) before
        // the name bytes. Example: courseId 5 and "ab" give 16 bytes in ByteBuffer's default
        // big-endian order: 00 02 | 00 01 00 04 00 00 00 05 | 00 02 00 02 61 62.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + 4 + 4 + 2 + nickNameUTF8Buf.length);
        byteBuffer.putShort((short) 2);
        byteBuffer.putShort((short) TLV.Type_CourseId);
        byteBuffer.putShort((short) 4);
        byteBuffer.putInt(courseId);

        byteBuffer.putShort((short) TLV.Type_NickName);
        // The length is stored as a short, so it holds name byte lengths only up to 32767.
        byteBuffer.putShort((short) nickNameUTF8Buf.length);
        byteBuffer.put(nickNameUTF8Buf);
        return byteBuffer.array();
    }

    public static byte[] packEduBizExtraInfo(byte[] bizExtraInfo) {
        // Adds a 4-byte header (type, payload length) in front of the payload; a null array throws
        // NullPointerException when .length is read.
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + bizExtraInfo.length);
        byteBuffer.putShort((short) EDU_BIZ_EXTRA_TLV_TYPE);
        byteBuffer.putShort((short) bizExtraInfo.length);
        byteBuffer.put(bizExtraInfo);

        return byteBuffer.array();
    }

    public static byte[] packEduBizExtraInfo(int courseId, String nickName) {
        // The result nests the course-info list inside the outer TLV: courseId 5 and "ab" give 4 +
        // 16 = 20 bytes.
        byte[] bizExtraInfo = packCourseInfo(courseId, nickName);
        return packEduBizExtraInfo(bizExtraInfo);
    }

    public static void initAVEnvironment() {
    }
}
