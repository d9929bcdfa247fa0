/*
 * Declares the protobuf messages for exchanging SIM card parameters: a request and a response,
 * each carrying a message head and a nested SimCardInfo record, plus that record itself. Every
 * message builds a static field map from parallel arrays of wire tags, field names and defaults,
 * where index i of each array describes the same field. Callers set or read the public PB field
 * objects directly. The request and response use different head types but both embed SimCardInfo
 * as card_info.
 */
package com.tencent.pbsimcardparam;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class Pbsimcardparam
{
  private Pbsimcardparam() {}
  
  public static final class SimCardInfo
    extends MessageMicro<SimCardInfo>
  {
    public static final int ISFREEFLOW_FIELD_NUMBER = 4;
    public static final int STRING_IMSI_FIELD_NUMBER = 2;
    public static final int STRING_PHONE_NUM_FIELD_NUMBER = 1;
    public static final int UINT32_CARD_TYPE_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field isfreeflow = PBField.initUInt32(0);
    public final PBStringField string_imsi = PBField.initString("");
    public final PBStringField string_phone_num = PBField.initString("");
    public final PBUInt32Field uint32_card_type = PBField.initUInt32(0);
    
    static
    {
      // Each tag is the field number shifted left three bits, plus the wire type: 10 is field 1
      // with type 2 (length-delimited string), and 24 is field 3 with type 0 (varint).
      int[] tags = { 10, 18, 24, 32 };
      String[] names = new String[4];
      names[0] = "string_phone_num";
      names[1] = "string_imsi";
      names[2] = "uint32_card_type";
      names[3] = "isfreeflow";
      // One boxed zero serves as the default for both uint32 fields, while the two string fields
      // default to the empty string.
      Integer zeroInt = Integer.valueOf(0);
      Object[] defaults = new Object[4];
      defaults[0] = "";
      defaults[1] = "";
      defaults[2] = zeroInt;
      defaults[3] = zeroInt;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SimCardInfo.class);
    }
  }
  
  public static final class SimCardParamReq
    extends MessageMicro<SimCardParamReq>
  {
    public static final int CARD_INFO_FIELD_NUMBER = 5;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_PHONE_GUID_FIELD_NUMBER = 4;
    public static final int STRING_PHONE_ID_FIELD_NUMBER = 3;
    public static final int UINT32_SET_FIELD_NUMBER = 2;
    /**
     * The message-typed fields head and card_info have null defaults here. Tag 42 is field 5 with
     * wire type 2, because card_info is written as an embedded message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42 }, new String[] { "head", "uint32_set", "string_phone_id", "string_phone_guid", "card_info" }, new Object[] { null, Integer.valueOf(0), "", "", null }, SimCardParamReq.class);
    public Pbsimcardparam.SimCardInfo card_info = new Pbsimcardparam.SimCardInfo();
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_phone_guid = PBField.initString("");
    public final PBStringField string_phone_id = PBField.initString("");
    public final PBUInt32Field uint32_set = PBField.initUInt32(0);
  }
  
  public static final class SimCardParamRsp
    extends MessageMicro<SimCardParamRsp>
  {
    public static final int CARD_INFO_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_PHONE_ID_FIELD_NUMBER = 2;
    /**
     * Fields 1 to 3 are all length-delimited (tags 10, 18, 26), since the response holds only a
     * head, a string and an embedded SimCardInfo.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "string_phone_id", "card_info" }, new Object[] { null, "", null }, SimCardParamRsp.class);
    public Pbsimcardparam.SimCardInfo card_info = new Pbsimcardparam.SimCardInfo();
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField string_phone_id = PBField.initString("");
  }
}
