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
  /**
   * The map lists six fields. bytes_nick and uint64_want_privilege_map are declared after the
   * static block but are still ordinary instance fields set on construction.
   */
  public static final class TxcloudGetTlsPrivilegeReq
    extends MessageMicro<TxcloudGetTlsPrivilegeReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBEnumField buss_type = PBField.initEnum(0);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
    
    static
    {
      // Tags 8 through 32 and 48 are varints for fields 1–4 and 6. 42 = 5 * 8 + 2 is the
      // length-delimited bytes_nick.
      int[] arrayOfInt = new int[6];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 42;
      arrayOfInt[5] = 48;
      String[] arrayOfString = new String[6];
      arrayOfString[0] = "buss_type";
      arrayOfString[1] = "uint32_sdk_appid";
      arrayOfString[2] = "uint32_term_id";
      arrayOfString[3] = "uint64_want_privilege_map";
      arrayOfString[4] = "bytes_nick";
      arrayOfString[5] = "uint32_platform";
      // uint32 and enum defaults are Integer, uint64 defaults are Long, and bytes fields default
      // to ByteStringMicro.EMPTY.
      Object[] arrayOfObject = new Object[6];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = ByteStringMicro.EMPTY;
      arrayOfObject[5] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TxcloudGetTlsPrivilegeReq.class);
    }
    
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
    public final PBBytesField bytes_priv_map_encrypt;
    public final PBUInt32Field uint32_role_type;
    
    static
    {
      // 18, 26 and 50 are the length-delimited fields 2, 3 and 6 (string and bytes). 120 = 15 * 8
      // + 0 makes uint32_sdk_appid field 15, so field numbers 10 through 14 are absent.
      int[] arrayOfInt = new int[10];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 18;
      arrayOfInt[2] = 26;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 50;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 64;
      arrayOfInt[8] = 72;
      arrayOfInt[9] = 120;
      String[] arrayOfString = new String[10];
      arrayOfString[0] = "int32_err_code";
      arrayOfString[1] = "str_err_msg";
      arrayOfString[2] = "bytes_priv_map_encrypt";
      arrayOfString[3] = "uint32_role_type";
      arrayOfString[4] = "uint64_privilege_map";
      arrayOfString[5] = "bytes_user_sig";
      arrayOfString[6] = "uint32_account_type";
      arrayOfString[7] = "uint32_room_id";
      arrayOfString[8] = "uint32_is_txcloud";
      arrayOfString[9] = "uint32_sdk_appid";
      Object[] arrayOfObject = new Object[10];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = "";
      arrayOfObject[2] = ByteStringMicro.EMPTY;
      arrayOfObject[3] = Integer.valueOf(0);
      arrayOfObject[4] = Long.valueOf(0L);
      arrayOfObject[5] = ByteStringMicro.EMPTY;
      arrayOfObject[6] = Integer.valueOf(0);
      arrayOfObject[7] = Integer.valueOf(0);
      arrayOfObject[8] = Integer.valueOf(0);
      arrayOfObject[9] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TxcloudGetTlsPrivilegeRsp.class);
    }
    
    /**
     * Instance initializers, including those declared below this constructor, run before its body,
     * so every field is set when it returns.
     */
    public TxcloudGetTlsPrivilegeRsp()
    {
      this.bytes_priv_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);
      this.uint32_role_type = PBField.initUInt32(0);
    }
    
    public final PBUInt64Field uint64_privilege_map = PBField.initUInt64(0L);
    public final PBBytesField bytes_user_sig = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * 66 = 8 * 8 + 2 is the repeated msg_stream_status messages, and 74 = 9 * 8 + 2 is the
   * client_appid string. Fields 1 through 7 are varints.
   */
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
    public final PBRepeatMessageField<PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus> msg_stream_status = PBField.initRepeatMessage(PbTXCloud.TxcloudReportStreamStatusReq.StreamStatus.class);
    
    static
    {
      int[] arrayOfInt = new int[9];
      arrayOfInt[0] = 8;
      arrayOfInt[1] = 16;
      arrayOfInt[2] = 24;
      arrayOfInt[3] = 32;
      arrayOfInt[4] = 40;
      arrayOfInt[5] = 48;
      arrayOfInt[6] = 56;
      arrayOfInt[7] = 66;
      arrayOfInt[8] = 74;
      String[] arrayOfString = new String[9];
      arrayOfString[0] = "buss_type";
      arrayOfString[1] = "uint32_sdk_appid";
      arrayOfString[2] = "uint32_reason";
      arrayOfString[3] = "uint64_reason_uid";
      arrayOfString[4] = "uint32_term_id";
      arrayOfString[5] = "uint64_teacher";
      arrayOfString[6] = "uint32_server_timestamp";
      arrayOfString[7] = "msg_stream_status";
      arrayOfString[8] = "client_appid";
      Object[] arrayOfObject = new Object[9];
      arrayOfObject[0] = Integer.valueOf(0);
      arrayOfObject[1] = Integer.valueOf(0);
      arrayOfObject[2] = Integer.valueOf(0);
      arrayOfObject[3] = Long.valueOf(0L);
      arrayOfObject[4] = Integer.valueOf(0);
      arrayOfObject[5] = Long.valueOf(0L);
      arrayOfObject[6] = Integer.valueOf(0);
      // The repeated message field takes null as its default.
      arrayOfObject[7] = null;
      arrayOfObject[8] = "";
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TxcloudReportStreamStatusReq.class);
    }
    
    /**
     * Element of msg_stream_status: four uint64 varints, fields 1 through 4.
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
        int[] arrayOfInt = new int[4];
        arrayOfInt[0] = 8;
        arrayOfInt[1] = 16;
        arrayOfInt[2] = 24;
        arrayOfInt[3] = 32;
        String[] arrayOfString = new String[4];
        arrayOfString[0] = "uint64_uid";
        arrayOfString[1] = "uint64_main_video_rtp_timestamp";
        arrayOfString[2] = "uint64_sub_video_rtp_timestamp";
        arrayOfString[3] = "uint64_audio_rtp_timestamp";
        Object[] arrayOfObject = new Object[4];
        arrayOfObject[0] = Long.valueOf(0L);
        arrayOfObject[1] = Long.valueOf(0L);
        arrayOfObject[2] = Long.valueOf(0L);
        arrayOfObject[3] = Long.valueOf(0L);
        __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, StreamStatus.class);
      }
    }
  }
  
  public static final class TxcloudReportStreamStatusRsp
    extends MessageMicro<TxcloudReportStreamStatusRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    
    static
    {
      // No fields: all three arrays are empty, so the map has no entries.
      int[] arrayOfInt = new int[0];
      String[] arrayOfString = new String[0];
      Object[] arrayOfObject = new Object[0];
      __fieldMap__ = MessageMicro.initFieldMap(arrayOfInt, arrayOfString, arrayOfObject, TxcloudReportStreamStatusRsp.class);
    }
  }
  
  /**
   * buss_type_ke is 0, equal to the initEnum(0) default of both buss_type fields.
   */
  public final static int buss_type_k12 = 1;
  public final static int buss_type_ke = 0;
  
  /**
   * Holder class only; never instantiated.
   */
  private PbTXCloud() {}
}
