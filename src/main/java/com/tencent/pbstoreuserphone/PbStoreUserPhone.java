/*
 * Declares the request and response messages for storing a user's phone number. The request
 * carries a request head plus three strings: encrypted_phone, phone_number and msg_id. The
 * response carries only a response head. Each message builds its static field map from parallel
 * tag, name and default arrays.
 */
package com.tencent.pbstoreuserphone;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

public final class PbStoreUserPhone
{
  private PbStoreUserPhone() {}
  
  public static final class StoreUserPhoneReq
    extends MessageMicro<StoreUserPhoneReq>
  {
    public static final int ENCRYPTED_PHONE_FIELD_NUMBER = 2;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int MSG_ID_FIELD_NUMBER = 4;
    public static final int PHONE_NUMBER_FIELD_NUMBER = 3;
    /**
     * All four tags use wire type 2 (10, 18, 26, 34 for fields 1 to 4). The head default is null
     * because it is an embedded message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "head", "encrypted_phone", "phone_number", "msg_id" }, new Object[] { null, "", "", "" }, StoreUserPhoneReq.class);
    public final PBStringField encrypted_phone = PBField.initString("");
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField msg_id = PBField.initString("");
    public final PBStringField phone_number = PBField.initString("");
  }
  
  public static final class StoreUserPhoneRsp
    extends MessageMicro<StoreUserPhoneRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * A single tag, 10, maps field 1, the embedded response head.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, StoreUserPhoneRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
}
