/*
 * Holds two plain protobuf message types that carry only data and contain no logic. QosCtlReq has
 * 32 fields: 64-bit ids and a version code, client and version strings, a time value, a media
 * server address string, and many 32-bit media statistics. Those statistics cover delay, loss, CPU
 * use, capture and output sizes, GOP lengths, bit rates and frame rates for main, aux and audio
 * streams. QosCtlRsp has nine fields: a mic count, a picture-in-picture flag, three bit-rate
 * limits and four timeouts. Each class pairs a static field map with fields its constructor
 * creates at zero, false or empty defaults.
 */
package tencent.im.cs.QosCtlReq;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;

public final class PbQosCtlReq {
    private PbQosCtlReq() {
    }

    public static final class QosCtlReq extends MessageMicro<QosCtlReq> {
        /**
         * Tags are (field number << 3) | wire type, so the 32 entries are fields 1 to 32 in order.
         * Most are varints with tag n*8. The exceptions are 50, 74 and 90, which carry wire type 2
         * for the three strings: cli_appid (field 6), version_string (field 9) and media_server_ip
         * (field 11). From field 16 on, tags such as 128 and 256 exceed 127, so each key takes two
         * bytes on the wire. In the defaults array, a Long sits at each int64 position and an
         * Integer at each int32 position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 24, 32, 40, 50, 56, 64, 74, 80, 90, 96, 104, 112, 120, 128, 136, 144, 152, 160, 168, 176, 184, 192, 200, 208, 216, 224, 232, 240, 248, 256 },
            new String[] { "sdk_appid", "uid", "roomid", "tinyid", "srv_appid", "cli_appid", "platform", "version_code", "version_string", "log_ntp_time", "media_server_ip", "network_delay_ms", "packet_lost_rate", "cpu_usage_rate", "aux_collect_frame_rate", "main_collect_frame_rate", "aux_collect_h", "aux_collect_w", "main_collect_h", "main_collect_w", "aux_h", "aux_w", "main_h", "main_w", "aux_gop", "main_gop", "aux_bit_rate", "main_bit_rate", "audio_bit_rate", "aux_send_frame_rate", "main_send_frame_rate", "audio_send_frame_rate" },
            new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Long.valueOf(0L), "", Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QosCtlReq.class);
        /**
         * The int64 fields below are encoded as plain varints, not zigzag. A negative value is
         * still accepted but costs ten bytes on the wire.
         */
        public final PBInt64Field sdk_appid;
        public final PBInt64Field uid;
        public final PBInt64Field roomid;
        public final PBInt64Field tinyid;
        public final PBInt64Field srv_appid;
        public final PBStringField cli_appid;
        public final PBInt32Field platform;
        public final PBInt64Field version_code;
        public final PBStringField version_string;
        public final PBInt64Field log_ntp_time;
        public final PBStringField media_server_ip;
        /**
         * The statistics from here on are all int32 and use the same plain varint encoding, so a
         * negative reading also encodes as ten bytes.
         */
        public final PBInt32Field network_delay_ms;
        public final PBInt32Field packet_lost_rate;
        public final PBInt32Field cpu_usage_rate;
        public final PBInt32Field aux_collect_frame_rate;
        public final PBInt32Field main_collect_frame_rate;
        public final PBInt32Field aux_collect_h;
        public final PBInt32Field aux_collect_w;
        public final PBInt32Field main_collect_h;
        public final PBInt32Field main_collect_w;
        public final PBInt32Field aux_h;
        public final PBInt32Field aux_w;
        public final PBInt32Field main_h;
        public final PBInt32Field main_w;
        public final PBInt32Field aux_gop;
        public final PBInt32Field main_gop;
        public final PBInt32Field aux_bit_rate;
        public final PBInt32Field main_bit_rate;
        public final PBInt32Field audio_bit_rate;
        public final PBInt32Field aux_send_frame_rate;
        public final PBInt32Field main_send_frame_rate;
        public final PBInt32Field audio_send_frame_rate;

        /**
         * Assignments follow the field map order exactly. This lets each Java field be checked
         * against its tag, name and default by position.
         */
        public QosCtlReq() {
            this.sdk_appid = PBField.initInt64(0L);
            this.uid = PBField.initInt64(0L);
            this.roomid = PBField.initInt64(0L);
            this.tinyid = PBField.initInt64(0L);
            this.srv_appid = PBField.initInt64(0L);
            this.cli_appid = PBField.initString("");
            this.platform = PBField.initInt32(0);
            this.version_code = PBField.initInt64(0L);
            this.version_string = PBField.initString("");
            this.log_ntp_time = PBField.initInt64(0L);
            this.media_server_ip = PBField.initString("");
            this.network_delay_ms = PBField.initInt32(0);
            this.packet_lost_rate = PBField.initInt32(0);
            this.cpu_usage_rate = PBField.initInt32(0);
            this.aux_collect_frame_rate = PBField.initInt32(0);
            this.main_collect_frame_rate = PBField.initInt32(0);
            this.aux_collect_h = PBField.initInt32(0);
            this.aux_collect_w = PBField.initInt32(0);
            this.main_collect_h = PBField.initInt32(0);
            this.main_collect_w = PBField.initInt32(0);
            this.aux_h = PBField.initInt32(0);
            this.aux_w = PBField.initInt32(0);
            this.main_h = PBField.initInt32(0);
            this.main_w = PBField.initInt32(0);
            this.aux_gop = PBField.initInt32(0);
            this.main_gop = PBField.initInt32(0);
            this.aux_bit_rate = PBField.initInt32(0);
            this.main_bit_rate = PBField.initInt32(0);
            this.audio_bit_rate = PBField.initInt32(0);
            this.aux_send_frame_rate = PBField.initInt32(0);
            this.main_send_frame_rate = PBField.initInt32(0);
            this.audio_send_frame_rate = PBField.initInt32(0);
        }
    }

    public static final class QosCtlRsp extends MessageMicro<QosCtlRsp> {
        /**
         * Tags 8 through 72 are fields 1 to 9, all varint. allow_pip_video (tag 16) is a bool
         * encoded as 0 or 1; the other eight are int32.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72 },
            new String[] { "max_mic_cnt", "allow_pip_video", "max_big_video_bit_rate", "max_pip_video_bit_rate", "max_audio_bit_rate", "qos_pooling_timeout", "in_room_heartbeat_timeout", "on_class_heartbeat_timeout", "media_stream_heartbeat_timeout" },
            new Object[] { Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QosCtlRsp.class);
        public final PBInt32Field max_mic_cnt;
        /**
         * Defaults to false, matching the Boolean entry at the same position in the field map.
         */
        public final PBBoolField allow_pip_video;
        public final PBInt32Field max_big_video_bit_rate;
        public final PBInt32Field max_pip_video_bit_rate;
        public final PBInt32Field max_audio_bit_rate;
        public final PBInt32Field qos_pooling_timeout;
        public final PBInt32Field in_room_heartbeat_timeout;
        public final PBInt32Field on_class_heartbeat_timeout;
        public final PBInt32Field media_stream_heartbeat_timeout;

        /**
         * Each field starts at the default listed for it in the field map, in the same order.
         */
        public QosCtlRsp() {
            this.max_mic_cnt = PBField.initInt32(0);

            this.allow_pip_video = PBField.initBool(false);

            this.max_big_video_bit_rate = PBField.initInt32(0);

            this.max_pip_video_bit_rate = PBField.initInt32(0);

            this.max_audio_bit_rate = PBField.initInt32(0);

            this.qos_pooling_timeout = PBField.initInt32(0);

            this.in_room_heartbeat_timeout = PBField.initInt32(0);

            this.on_class_heartbeat_timeout = PBField.initInt32(0);

            this.media_stream_heartbeat_timeout = PBField.initInt32(0);
        }
    }
}
