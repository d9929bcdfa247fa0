package tencent.edu.txcloud;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PbReportLiveStream
{
  
  /**
   * Request message. Field numbers and defaults come from the static field map, not from the
   * declaration order below.
   */
  public static final class ReportLiveStreamReq extends MessageMicro<ReportLiveStreamReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt64Field cli_ms = PBField.initInt64(0L);
    public final PBStringField cli_appid = PBField.initString("");
    public ClientVersion cli_ver = new ClientVersion();
    public final PBInt64Field event_seq = PBField.initInt64(0L);
    public final PBInt64Field event_uid = PBField.initInt64(0L);
    public final PBInt32Field event_type = PBField.initInt32(0);
    public final PBInt32Field on_air = PBField.initInt32(0);
    public final PBInt32Field rec_priority = PBField.initInt32(0);
    public final PBInt64Field ntp_ms = PBField.initInt64(0L);
    public final PBInt64Field room_uid = PBField.initInt64(0L);
    public final PBInt64Field room_id = PBField.initInt64(0L);
    public final PBRepeatMessageField<PbReportLiveStream.ReportLiveStreamReq.Stream> streams = PBField.initRepeatMessage(PbReportLiveStream.ReportLiveStreamReq.Stream.class);
    public final PBInt64Field term_id = PBField.initInt64(0L);
    public final PBInt64Field tiny_id = PBField.initInt64(0L);
    public final PBInt32Field srv_appid = PBField.initInt32(0);
    
    static
    {
      // The three arrays are parallel: entry n gives the tag, field name and default of one field.
      // A tag is field number times 8 plus wire type, so 8 is field 1 varint and 18 is field 2
      // length-delimited.
      int[] arrayOfInt = new int[15];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 80;
      arrayOfInt[10] = 88;
      arrayOfInt[11] = 96;
      arrayOfInt[12] = 104;
      // 114 = 14 * 8 + 2 and 122 = 15 * 8 + 2 are both length-delimited, for the repeated streams
      // and the nested cli_ver message.
      arrayOfInt[13] = 114;
      arrayOfInt[14] = 122;
      // Names follow tag order, not the order in which the fields are declared.
      String[] arrayOfString = new String[15];
      arrayOfString[0] = "srv_appid";
      arrayOfString[1] = "cli_appid";
      arrayOfString[2] = "tiny_id";
      arrayOfString[3] = "event_seq";
      arrayOfString[4] = "event_type";
      arrayOfString[5] = "event_uid";
      arrayOfString[6] = "term_id";
      arrayOfString[7] = "room_uid";
      arrayOfString[8] = "room_id";
      arrayOfString[9] = "on_air";
      arrayOfString[10] = "rec_priority";
      arrayOfString[11] = "ntp_ms";
      arrayOfString[12] = "cli_ms";
      arrayOfString[13] = "streams";
      arrayOfString[14] = "cli_ver";
      // Each default has the Java type of its field: Integer for int32, Long for int64, an empty
      // string for strings and null for message fields.
      Object[] arrayOfObject = new Object[15];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Long.valueOf(0L);
      arrayOfObject[7] = Long.valueOf(0L);
      arrayOfObject[8] = Long.valueOf(0L);
      arrayOfObject[9] = Integer.valueOf(0);
      arrayOfObject[10] = Integer.valueOf(0);
      arrayOfObject[11] = Long.valueOf(0L);
      arrayOfObject[12] = Long.valueOf(0L);
      arrayOfObject[13] = null;
      arrayOfObject[14] = null;
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ReportLiveStreamReq.class);
    }
    
    /**
     * Element of the repeated streams field. All ten fields are varints, with tags 8 through 80
     * for field numbers 1 through 10.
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
        int[] arrayOfInt = new int[10];
        arrayOfInt[0] = 8;
        arrayOfInt[1] = 16;
        arrayOfInt[2] = 24;
        arrayOfInt[3] = 32;
        arrayOfInt[4] = 40;
        arrayOfInt[5] = 48;
        arrayOfInt[6] = 56;
        arrayOfInt[7] = 64;
        arrayOfInt[8] = 72;
        arrayOfInt[9] = 80;
        String[] arrayOfString = new String[10];
        arrayOfString[0] = "stream_uid";
        arrayOfString[1] = "main_video_rtp";
        arrayOfString[2] = "aux_video_rtp";
        arrayOfString[3] = "audio_rtp";
        arrayOfString[4] = "main_video_ntp";
        arrayOfString[5] = "aux_video_ntp";
        arrayOfString[6] = "main_width";
        arrayOfString[7] = "main_height";
        arrayOfString[8] = "aux_width";
        arrayOfString[9] = "aux_height";
        Object[] arrayOfObject = new Object[10];
        arrayOfObject[0] = Long.valueOf(0L);
        arrayOfObject[1] = Long.valueOf(0L);
        arrayOfObject[2] = Long.valueOf(0L);
        arrayOfObject[3] = Long.valueOf(0L);
        arrayOfObject[4] = Long.valueOf(0L);
        arrayOfObject[5] = Long.valueOf(0L);
        arrayOfObject[6] = Integer.valueOf(0);
        arrayOfObject[7] = Integer.valueOf(0);
        arrayOfObject[8] = Integer.valueOf(0);
        arrayOfObject[9] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, Stream.class);
      }
    }
    
    /**
     * Nested version message: ver_code is field 1 varint, ver_str is field 2 string (tag 18), and
     * platform is field 3 varint.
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
        int[] arrayOfInt = new int[3];
        arrayOfInt[0] = 8;
        arrayOfInt[1] = 18;
        arrayOfInt[2] = 24;
        String[] arrayOfString = new String[3];
        arrayOfString[0] = "ver_code";
        arrayOfString[1] = "ver_str";
        arrayOfString[2] = "platform";
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = Integer.valueOf(0);
        arrayOfObject[1] = "";
        arrayOfObject[2] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ClientVersion.class);
      }
    }
  }
  
  /**
   * Response message. event_seq is field 3 (tag 24) even though it is declared before err_msg,
   * which is field 2 (tag 18).
   */
  public static final class ReportLiveStreamRsp extends MessageMicro<ReportLiveStreamRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBInt32Field err_code = PBField.initInt32(0);
    public final PBInt64Field event_seq = PBField.initInt64(0L);
    public final PBStringField err_msg = PBField.initString("");
    
    static
    {
      int[] arrayOfInt = new int[3];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 24;
      String[] arrayOfString = new String[3];
      arrayOfString[0] = "err_code";
      arrayOfString[1] = "err_msg";
      arrayOfString[2] = "event_seq";
      Object[] arrayOfObject = new Object[3];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, ReportLiveStreamRsp.class);
    }
  }
  
  /**
   * Constants grouped by name prefix. evt_nc, platform_nc and srv_app_nc are 0, the same as the
   * int32 defaults in the maps.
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
   * Holder class only; never instantiated.
   */
  private PbReportLiveStream() {}
}
