/*
 * Declares protobuf-style message schemas for a request, its nested stream and version entries,
 * and a response, plus named int codes. Each message holds its fields as PBField wrappers. Its
 * static block hands the base class three parallel arrays of wire tags, field names and defaults
 * once, when the class is initialized. The arrays are ordered by tag, not by the order in which
 * the fields are declared.
 */
package tencent.edu.txcloud;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PbReportLiveStream
{
  
  public static final class ReportLiveStreamReq extends MessageMicro<ReportLiveStreamReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field cli_ms = PBField.initInt64(0L);
    public final PBStringField cli_appid = PBField.initString("");
    /**
     * Unlike its siblings, this is a plain ClientVersion instance rather than a PBField wrapper.
     * Its map entry is tag 122 with a null default.
     */
    public ClientVersion cli_ver = new ClientVersion();
    public final PBInt64Field event_seq = PBField.initInt64(0L);
    public final PBInt64Field event_uid = PBField.initInt64(0L);
    public final PBInt32Field event_type = PBField.initInt32(0);
    public final PBInt32Field on_air = PBField.initInt32(0);
    public final PBInt32Field rec_priority = PBField.initInt32(0);
    public final PBInt64Field ntp_ms = PBField.initInt64(0L);
    public final PBInt64Field room_uid = PBField.initInt64(0L);
    public final PBInt64Field room_id = PBField.initInt64(0L);
    /**
     * Repeated nested Stream entries, listed in the map under tag 114 with a null default.
     */
    public final PBRepeatMessageField<PbReportLiveStream.ReportLiveStreamReq.Stream> streams = PBField.initRepeatMessage(PbReportLiveStream.ReportLiveStreamReq.Stream.class);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    public final PBInt64Field tiny_id = PBField.initInt64(0L);
    public final PBInt32Field srv_appid = PBField.initInt32(0);
    
    static
    {
      // Each tag is the field number times eight plus the wire type. For example, 8 is field 1 as
      // a varint, 18 is 2 * 8 + 2, field 2 as a length-delimited string, and 114 and 122 are
      // fields 14 and 15 as length-delimited nested messages.
      int[] tags = new int[15];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      tags[11] = 96;
      tags[12] = 104;
      tags[13] = 114;
      tags[14] = 122;
      // Entry i of names and defaults describes the same field as tags[i], and each name matches a
      // Java field declared above. Adding, removing or renaming a field therefore means editing
      // all three arrays at the same index.
      String[] names = new String[15];
      names[0] = "srv_appid";
      names[1] = "cli_appid";
      names[2] = "tiny_id";
      names[3] = "event_seq";
      names[4] = "event_type";
      names[5] = "event_uid";
      names[6] = "term_id";
      names[7] = "room_uid";
      names[8] = "room_id";
      names[9] = "on_air";
      names[10] = "rec_priority";
      names[11] = "ntp_ms";
      names[12] = "cli_ms";
      names[13] = "streams";
      names[14] = "cli_ver";
      // Defaults follow each field's type: Integer for int32, Long for int64, an empty string for
      // strings, and null for the two nested-message entries.
      Object[] defaults = new Object[15];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = "";
      defaults[2] = Long.valueOf(0L);
      defaults[3] = Long.valueOf(0L);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Long.valueOf(0L);
      defaults[6] = Long.valueOf(0L);
      defaults[7] = Long.valueOf(0L);
      defaults[8] = Long.valueOf(0L);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      defaults[11] = Long.valueOf(0L);
      defaults[12] = Long.valueOf(0L);
      defaults[13] = null;
      defaults[14] = null;
      // Each array has 15 entries, one for each field declared in this class.
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ReportLiveStreamReq.class);
    }
    
    /**
     * One entry of the request's repeated streams field.
     */
    public static final class Stream
      extends MessageMicro<Stream>
    {
      public final PBInt64Field audio_rtp = PBField.initInt64(0L);
      public final PBInt32Field aux_height = PBField.initInt32(0);
      public final PBInt64Field aux_video_ntp = PBField.initInt64(0L);
      public final PBInt64Field aux_video_rtp = PBField.initInt64(0L);
      public final PBInt32Field aux_width = PBField.initInt32(0);
      public final PBInt32Field main_height = PBField.initInt32(0);
      public final PBInt64Field main_video_ntp = PBField.initInt64(0L);
      public final PBInt64Field main_video_rtp = PBField.initInt64(0L);
      public final PBInt32Field main_width = PBField.initInt32(0);
      static final MessageMicro.FieldMap	__fieldMap__;
      public final PBInt64Field stream_uid = PBField.initInt64(0L);
      
      static
      {
        // Tags step by 8 from 8 to 80, so every entry is a varint for field numbers 1 to 10. For
        // example, 80 is 10 * 8 + 0, which is aux_height.
        int[] tags = new int[10];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        tags[4] = 40;
        tags[5] = 48;
        tags[6] = 56;
        tags[7] = 64;
        tags[8] = 72;
        tags[9] = 80;
        String[] names = new String[10];
        names[0] = "stream_uid";
        names[1] = "main_video_rtp";
        names[2] = "aux_video_rtp";
        names[3] = "audio_rtp";
        names[4] = "main_video_ntp";
        names[5] = "aux_video_ntp";
        names[6] = "main_width";
        names[7] = "main_height";
        names[8] = "aux_width";
        names[9] = "aux_height";
        Object[] defaults = new Object[10];
        defaults[0] = Long.valueOf(0L);
        defaults[1] = Long.valueOf(0L);
        defaults[2] = Long.valueOf(0L);
        defaults[3] = Long.valueOf(0L);
        defaults[4] = Long.valueOf(0L);
        defaults[5] = Long.valueOf(0L);
        defaults[6] = Integer.valueOf(0);
        defaults[7] = Integer.valueOf(0);
        defaults[8] = Integer.valueOf(0);
        defaults[9] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Stream.class);
      }
    }
    
    /**
     * Nested version message: two int varints at tags 8 and 24 (fields 1 and 3) and a string at
     * tag 18 (field 2, wire type 2).
     */
    public static final class ClientVersion
      extends MessageMicro<ClientVersion>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBInt32Field ver_code = PBField.initInt32(0);
      public final PBStringField ver_str = PBField.initString("");
      public final PBInt32Field platform = PBField.initInt32(0);
      
      static
      {
        int[] tags = new int[3];
        tags[0] = 8;
        tags[1] = 18;
        tags[2] = 24;
        String[] names = new String[3];
        names[0] = "ver_code";
        names[1] = "ver_str";
        names[2] = "platform";
        Object[] defaults = new Object[3];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = "";
        defaults[2] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ClientVersion.class);
      }
    }
  }
  
  /**
   * The map is ordered by tag, so err_msg (tag 18) comes before event_seq (tag 24) even though it
   * is declared after it.
   */
  public static final class ReportLiveStreamRsp extends MessageMicro<ReportLiveStreamRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBInt32Field err_code = PBField.initInt32(0);
    public final PBInt64Field event_seq = PBField.initInt64(0L);
    public final PBStringField err_msg = PBField.initString("");
    
    static
    {
      int[] tags = new int[3];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 24;
      String[] names = new String[3];
      names[0] = "err_code";
      names[1] = "err_msg";
      names[2] = "event_seq";
      Object[] defaults = new Object[3];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = "";
      defaults[2] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ReportLiveStreamRsp.class);
    }
  }
  
  /**
   * Plain int codes; no message field here is typed against them. Values repeat across the name
   * groups: class_started and srv_app_k12 are both 101, and heartbeat and srv_app_k12_test are
   * both 100. A number alone therefore does not tell which group it belongs to.
   */
  public final static int audio_off = 6;
  public final static int audio_on = 5;
  public final static int camera_video_off = 4;
  public final static int camera_video_on = 3;
  public final static int class_ended = 102;
  public final static int class_started = 101;
  public final static int evt_nc = 0;
  public final static int heartbeat = 100;
  public final static int media_video_off = 10;
  public final static int media_video_on = 9;
  public final static int platform_android = 1;
  public final static int platform_ios = 2;
  public final static int platform_mac = 6;
  public final static int platform_nc = 0;
  public final static int platform_pc = 4;
  public final static int request_switch_room = 103;
  public final static int room_entered = 1;
  public final static int room_exited = 2;
  public final static int screen_video_off = 8;
  public final static int screen_video_on = 7;
  public final static int srv_app_k12 = 101;
  public final static int srv_app_k12_test = 100;
  public final static int srv_app_ke = 201;
  public final static int srv_app_ke_test = 200;
  public final static int srv_app_nc = 0;
  
  public final static int switch_room_accepted = 105;
  public final static int switch_room_request_arrived = 104;
  
  /**
   * The private constructor means this class serves only to group the nested messages and
   * constants.
   */
  private PbReportLiveStream() {}
}
