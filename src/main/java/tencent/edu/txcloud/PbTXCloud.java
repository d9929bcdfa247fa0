/*
 * Declares protobuf-style message schemas for a privilege request and response, a stream-status
 * report with nested status entries, and an empty response, plus two business-type codes. Each
 * message holds PBField wrappers whose initial values match the defaults in its static map. Its
 * static block hands the base class parallel arrays of wire tags, field names and defaults once,
 * at class initialization. Entry i of each array must describe the same field.
 */
package tencent.edu.txcloud;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbTXCloud
{
  public static final class TxcloudGetTlsPrivilegeReq
    extends MessageMicro<TxcloudGetTlsPrivilegeReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Starts at 0, which is the value of buss_type_ke at the bottom of this file.
     */
    public final PBEnumField buss_type = PBField.initEnum(0);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
    
    static
    {
      // Each tag is the field number times eight plus the wire type. Tags 8 to 32 are fields 1 to
      // 4 as varints, 42 is 5 * 8 + 2 (bytes_nick as length-delimited bytes), and 48 is field 6 as
      // a varint.
      int[] tags = new int[6];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 42;
      tags[5] = 48;
      String[] names = new String[6];
      names[0] = "buss_type";
      names[1] = "uint32_sdk_appid";
      names[2] = "uint32_term_id";
      names[3] = "uint64_want_privilege_map";
      names[4] = "bytes_nick";
      names[5] = "uint32_platform";
      // The unsigned 32-bit fields and the enum default to Integer, the unsigned 64-bit field to
      // Long, and the bytes field to ByteStringMicro.EMPTY, matching each field's own initializer.
      Object[] defaults = new Object[6];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Long.valueOf(0L);
      defaults[4] = ByteStringMicro.EMPTY;
      defaults[5] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TxcloudGetTlsPrivilegeReq.class);
    }
    
    /**
     * These are declared after the static block, but as instance fields they are still set on
     * every construction.
     */
    public final PBBytesField bytes_nick = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field uint64_want_privilege_map = PBField.initUInt64(0L);
  }
  
  public static final class TxcloudGetTlsPrivilegeRsp
    extends MessageMicro<TxcloudGetTlsPrivilegeRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_err_msg = PBField.initString("");
    public final PBUInt32Field uint32_account_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_txcloud = PBField.initUInt32(0);
    public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
    public final PBInt32Field int32_err_code = PBField.initInt32(0);
    /**
     * Left blank here and assigned in the constructor below. Java runs every field initializer,
     * including the two placed after the constructor, before that constructor's body.
     */
    public final PBBytesField bytes_priv_map_encrypt;
    public final PBUInt32Field uint32_role_type;
    
    static
    {
      // Fields 1 to 9 use tags 8 to 72, where 18, 26 and 50 are wire type 2 for the string and the
      // two bytes fields. The last tag, 120, is 15 * 8 + 0, so uint32_sdk_appid is field 15 and
      // numbers 10 to 14 do not occur.
      int[] tags = new int[10];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 50;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 120;
      String[] names = new String[10];
      names[0] = "int32_err_code";
      names[1] = "str_err_msg";
      names[2] = "bytes_priv_map_encrypt";
      names[3] = "uint32_role_type";
      names[4] = "uint64_privilege_map";
      names[5] = "bytes_user_sig";
      names[6] = "uint32_account_type";
      names[7] = "uint32_room_id";
      names[8] = "uint32_is_txcloud";
      names[9] = "uint32_sdk_appid";
      Object[] defaults = new Object[10];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = "";
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Long.valueOf(0L);
      defaults[5] = ByteStringMicro.EMPTY;
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TxcloudGetTlsPrivilegeRsp.class);
    }
    
    /**
     * Must assign each of the two blank final fields exactly once, as the Java compiler requires.
     */
    public TxcloudGetTlsPrivilegeRsp()
    {
      this.bytes_priv_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);
      this.uint32_role_type = PBField.initUInt32(0);
    }
    
    public final PBUInt64Field uint64_privilege_map = PBField.initUInt64(0L);
    public final PBBytesField bytes_user_sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class TxcloudReportStreamStatusReq
    extends MessageMicro<TxcloudReportStreamStatusReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBEnumField buss_type = PBField.initEnum(0);
    public final PBStringField client_appid = PBField.initString("");
    public final PBUInt64Field uint64_reason_uid = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
    public final PBUInt64Field uint64_teacher = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_server_timestamp = PBField.initUInt32(0);
    public final PBUInt32Field uint32_reason = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
    /**
     * Repeated nested StreamStatus entries, listed in the map under tag 66 with a null default.
     */
    public final PBRepeatMessageField<PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus> msg_stream_status = PBField.initRepeatMessage(PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus.class);
    
    static
    {
      // Tags 8 to 56 are varints for fields 1 to 7. Tags 66 and 74 are 8 * 8 + 2 and 9 * 8 + 2:
      // the length-delimited status list and the client_appid string.
      int[] tags = new int[9];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 66;
      tags[8] = 74;
      String[] names = new String[9];
      names[0] = "buss_type";
      names[1] = "uint32_sdk_appid";
      names[2] = "uint32_reason";
      names[3] = "uint64_reason_uid";
      names[4] = "uint32_term_id";
      names[5] = "uint64_teacher";
      names[6] = "uint32_server_timestamp";
      names[7] = "msg_stream_status";
      names[8] = "client_appid";
      Object[] defaults = new Object[9];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Long.valueOf(0L);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Long.valueOf(0L);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = null;
      defaults[8] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TxcloudReportStreamStatusReq.class);
    }
    
    /**
     * One entry of msg_stream_status: four unsigned 64-bit varints numbered 1 to 4, each
     * defaulting to 0.
     */
    public static final class StreamStatus
      extends MessageMicro<StreamStatus>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt64Field uint64_audio_rtp_timestamp = PBField.initUInt64(0L);
      public final PBUInt64Field uint64_sub_video_rtp_timestamp = PBField.initUInt64(0L);
      public final PBUInt64Field uint64_uid = PBField.initUInt64(0L);
      public final PBUInt64Field uint64_main_video_rtp_timestamp = PBField.initUInt64(0L);
      
      static
      {
        int[] tags = new int[4];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        String[] names = new String[4];
        names[0] = "uint64_uid";
        names[1] = "uint64_main_video_rtp_timestamp";
        names[2] = "uint64_sub_video_rtp_timestamp";
        names[3] = "uint64_audio_rtp_timestamp";
        Object[] defaults = new Object[4];
        defaults[0] = Long.valueOf(0L);
        defaults[1] = Long.valueOf(0L);
        defaults[2] = Long.valueOf(0L);
        defaults[3] = Long.valueOf(0L);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, StreamStatus.class);
      }
    }
  }
  
  public static final class TxcloudReportStreamStatusRsp
    extends MessageMicro<TxcloudReportStreamStatusRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      // Zero-length arrays give this response an empty field map, so an instance carries no fields
      // of its own.
      int[] tags = new int[0];
      String[] names = new String[0];
      Object[] defaults = new Object[0];
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TxcloudReportStreamStatusRsp.class);
    }
  }
  
  /**
   * buss_type_ke equals 0, the initial value of both buss_type enum fields, so a request whose
   * buss_type was never set holds this value.
   */
  public final static int buss_type_k12 = 1;
  public final static int buss_type_ke = 0;
  
  private PbTXCloud() {}
}
