/*
 * Declares the protobuf messages for a hot-word search exchange. The request carries the shared
 * request head and a data version. The response carries the response head, a repeated list of word
 * strings, a data version and a cache time in seconds.
 */
package com.tencent.pbhotsearch;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbhotsearch {
  private pbhotsearch() {}

  public static final class SearchHotWordsReq
    extends MessageMicro<SearchHotWordsReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_DATA_VERSION_FIELD_NUMBER = 2;
    /**
     * Each tag is the field number times 8 plus the wire type, so 10 is field 1 length-delimited
     * (the head) and 16 is field 2 varint. The tag, name and default arrays are read in step by
     * position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_data_version" }, new Object[] { null, Integer.valueOf(0) }, SearchHotWordsReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_data_version = PBField.initUInt32(0);
  }
  
  public static final class SearchHotWordsRsp
    extends MessageMicro<SearchHotWordsRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int HOTWORDS_FIELD_NUMBER = 2;
    public static final int UINT32_CACHE_SECONDS_FIELD_NUMBER = 4;
    public static final int UINT32_DATA_VERSION_FIELD_NUMBER = 3;
    /**
     * Arrays run in tag order, so uint32_data_version (3*8+0 = 24) comes before
     * uint32_cache_seconds (4*8+0 = 32), unlike the constants above.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "head", "hotWords", "uint32_data_version", "uint32_cache_seconds" }, new Object[] { null, "", Integer.valueOf(0), Integer.valueOf(0) }, SearchHotWordsRsp.class);
    public final PBRepeatField<String> hotWords = PBField.initRepeat(PBStringField.__repeatHelper__);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_cache_seconds = PBField.initUInt32(0);
    public final PBUInt32Field uint32_data_version = PBField.initUInt32(0);
  }
}
