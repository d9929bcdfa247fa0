/*
 * Declares the protobuf messages for an update check: a request with a request head and three
 * unsigned 32-bit numbers, and a response with a response head, a type number and four strings.
 * Each message class builds its static field map once, at class load, from three arrays read
 * together by position: wire tags, field names and default values. The public fields hold each
 * message's values, and the nested head starts as a fresh instance rather than null.
 */
package com.tencent.pbcheckupdate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbCheckUpdate
{
  private pbCheckUpdate()
  {
  }

  public static final class CheckUpdateReq extends MessageMicro<CheckUpdateReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_COORDINATE_FIELD_NUMBER = 4;
    public static final int UINT32_LATITUDE_FIELD_NUMBER = 2;
    public static final int UINT32_LONGITUDE_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_coordinate = PBField.initUInt32(0);
    public final PBUInt32Field uint32_latitude = PBField.initUInt32(0);
    public final PBUInt32Field uint32_longitude = PBField.initUInt32(0);

    static
    {
      // Each tag is the field number times eight plus the wire type. Head is field 1 and
      // length-delimited (type 2), so 1*8+2 = 10. Latitude is field 2 as a varint, so 2*8+0 = 16.
      // Longitude gives 24 and coordinate gives 32 the same way.
      int[] tags = { 10, 16, 24, 32 };
      String[] fieldNames = new String[4];
      fieldNames[0] = "head";
      fieldNames[1] = "uint32_latitude";
      fieldNames[2] = "uint32_longitude";
      fieldNames[3] = "uint32_coordinate";
      Integer zero = Integer.valueOf(0);
      Object[] defaults = new Object[4];
      // The nested head gets a null default in the map, even though its Java field is never null
      // on a new instance. The three numeric fields share one boxed zero.
      defaults[0] = null;
      defaults[1] = zero;
      defaults[2] = zero;
      defaults[3] = zero;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, CheckUpdateReq.class);
    }
  }

  public static final class CheckUpdateRsp extends MessageMicro<CheckUpdateRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_ANDROID_URL_FIELD_NUMBER = 3;
    public static final int STRING_IOS_URL_FIELD_NUMBER = 4;
    public static final int STRING_MD5_FIELD_NUMBER = 6;
    public static final int STRING_WHAT_IS_NEW_FIELD_NUMBER = 5;
    public static final int UINT32_TYPE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBStringField string_android_url = PBField.initString("");
    public final PBStringField string_ios_url = PBField.initString("");
    public final PBStringField string_md5 = PBField.initString("");
    public final PBStringField string_what_is_new = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);

    static
    {
      // The string fields use wire type 2, so android_url at field 3 gets 3*8+2 = 26 and md5 at
      // field 6 gets 6*8+2 = 50. uint32_type stays a varint at 2*8 = 16.
      int[] tags = { 10, 16, 26, 34, 42, 50 };
      String[] fieldNames = new String[6];
      fieldNames[0] = "head";
      fieldNames[1] = "uint32_type";
      fieldNames[2] = "string_android_url";
      fieldNames[3] = "string_ios_url";
      fieldNames[4] = "string_what_is_new";
      fieldNames[5] = "string_md5";
      Integer zero = Integer.valueOf(0);
      Object[] defaults = new Object[6];
      defaults[0] = null;
      defaults[1] = zero;
      // Each string default is the empty string, the same value its field is initialized with
      // above.
      defaults[2] = "";
      defaults[3] = "";
      defaults[4] = "";
      defaults[5] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, CheckUpdateRsp.class);
    }
  }
}
