/*
 * Declares the request and response head messages that the other message classes embed as their
 * head or reqHead and rsqHead fields. The request head holds platform type, version,
 * last-modified, an ext mask and a nested user record with an id and a session key. The response
 * head holds a result code, an error string, last-modified and uint32_masage.
 */
package com.tencent.pbmsghead;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbmsghead
{
  private pbmsghead() {}

  public static final class PbReqMsgHead
    extends MessageMicro<PbReqMsgHead>
  {
    /**
     * Fields 1 to 4 are varints (tags 8, 16, 24, 32). msg_iap_user is field 5 length-delimited,
     * 5*8+2 = 42; it defaults to null in the map, while the Java field starts as an empty IapUser.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "uint32_platform_type", "uint32_version", "uint64_lastmodified", "uint32_ext_mask", "msg_iap_user" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), null }, PbReqMsgHead.class);
    public IapUser msg_iap_user = new IapUser();
    public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
    public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    public final PBUInt64Field uint64_lastmodified = PBField.initUInt64(0L);
    
    public PbReqMsgHead() {}
    
    public static final class IapUser
      extends MessageMicro<IapUser>
    {
      /**
       * uint64_user_id is field 1 as a varint and string_session_key is field 2 length-delimited,
       * 2*8+2 = 18.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_user_id", "string_session_key" }, new Object[] { Long.valueOf(0L), "" }, IapUser.class);
      public final PBStringField string_session_key = PBField.initString("");
      public final PBUInt64Field uint64_user_id = PBField.initUInt64(0L);
    }
  }
  
  public static final class PbRspMsgHead
    extends MessageMicro<PbRspMsgHead>
  {
    /**
     * string_err_msg is field 2 length-delimited, 2*8+2 = 18. The other three fields are varints,
     * and uint64_lastmodified at field 3 is 64-bit while the rest are 32-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "uint32_result", "string_err_msg", "uint64_lastmodified", "uint32_masage" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Integer.valueOf(0) }, PbRspMsgHead.class);
    public final PBStringField string_err_msg = PBField.initString("");
    public final PBUInt32Field uint32_masage = PBField.initUInt32(0);
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBUInt64Field uint64_lastmodified = PBField.initUInt64(0L);
    
    public PbRspMsgHead() {}
  }
}
