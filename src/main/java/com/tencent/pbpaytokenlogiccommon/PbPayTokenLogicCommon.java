/*
 * Defines the protobuf messages that pay-token logic shares, on the MessageMicro runtime:
 * discount, order, order report, product, report, token, transfer result and user records. Each
 * nested class pairs public field-number constants with a static field map, whose tags, names and
 * defaults are parallel arrays, and one PB field object per entry. ProductInfo is the only message
 * that embeds another, holding a ProductID. Four int constants give platform codes, and the outer
 * class is a holder that cannot be instantiated.
 */
package com.tencent.pbpaytokenlogiccommon;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbPayTokenLogicCommon
{
  /**
   * Platform codes run from 0 to 3 and are plain ints, not an enum type.
   */
  public static final int ANDROID = 3;
  public static final int H5 = 1;
  public static final int IOS = 2;
  public static final int PC_WEB = 0;

  /**
   * Private so the class serves only as a namespace for the nested messages and constants.
   */
  private PbPayTokenLogicCommon() {}

  public static final class DiscountInfo
    extends MessageMicro<DiscountInfo>
  {
    public static final int COU_ID_FIELD_NUMBER = 1;
    public static final int DISCOUNT_ID_FIELD_NUMBER = 2;
    public static final int REDENVELOPE_PRICE_FIELD_NUMBER = 3;
    /**
     * The string field 1 is length-delimited, so its tag is 1<<3|2 = 10. The two uint64 fields are
     * varints at 2<<3 = 16 and 3<<3 = 24, with Long defaults to match their width.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "cou_id", "discount_id", "redenvelope_price" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, DiscountInfo.class);
    public final PBStringField cou_id = PBField.initString("");
    public final PBUInt64Field discount_id = PBField.initUInt64(0L);
    public final PBUInt64Field redenvelope_price = PBField.initUInt64(0L);
  }

  public static final class MidasOrderInfo
    extends MessageMicro<MidasOrderInfo>
  {
    public static final int AMT_FIELD_NUMBER = 3;
    public static final int CHANNEL_FIELD_NUMBER = 6;
    public static final int CHANNEL_ORDERID_FIELD_NUMBER = 7;
    public static final int OUT_TRADE_NO_FIELD_NUMBER = 4;
    public static final int PRODUCT_ID_FIELD_NUMBER = 2;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 5;
    public static final int TS_FIELD_NUMBER = 8;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Tags follow field numbers 1 to 8 in order. The varint fields uid, amt and ts give 8, 24 and
     * 64, and each string field gives (n<<3)|2, so transaction_id at 5 gives 42. All three arrays
     * must keep this shared order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 58, 64 }, new String[] { "uid", "product_id", "amt", "out_trade_no", "transaction_id", "channel", "channel_orderid", "ts" }, new Object[] { Long.valueOf(0L), "", Long.valueOf(0L), "", "", "", "", Long.valueOf(0L) }, MidasOrderInfo.class);
    public final PBUInt64Field amt = PBField.initUInt64(0L);
    public final PBStringField channel = PBField.initString("");
    public final PBStringField channel_orderid = PBField.initString("");
    public final PBStringField out_trade_no = PBField.initString("");
    public final PBStringField product_id = PBField.initString("");
    public final PBStringField transaction_id = PBField.initString("");
    public final PBUInt64Field ts = PBField.initUInt64(0L);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class OrderReport
    extends MessageMicro<OrderReport>
  {
    public static final int ENTRANCE_FIELD_NUMBER = 2;
    public static final int OS_FIELD_NUMBER = 1;
    public static final int SCENES_FIELD_NUMBER = 3;
    public static final int SUB_SCENES_FIELD_NUMBER = 4;
    /**
     * All four fields are uint32 varints, so the tags are plain multiples of eight from 8 to 32,
     * and every default is Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "os", "entrance", "scenes", "sub_scenes" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, OrderReport.class);
    public final PBUInt32Field entrance = PBField.initUInt32(0);
    public final PBUInt32Field os = PBField.initUInt32(0);
    public final PBUInt32Field scenes = PBField.initUInt32(0);
    public final PBUInt32Field sub_scenes = PBField.initUInt32(0);
  }

  public static final class ProductID
    extends MessageMicro<ProductID>
  {
    public static final int FID_FIELD_NUMBER = 1;
    public static final int SID_FIELD_NUMBER = 2;
    public static final int TID_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 4;
    /**
     * All four fields are length-delimited strings, so the tags run 10, 18, 26, 34, that is
     * (n<<3)|2 for n from 1 to 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "fid", "sid", "tid", "type" }, new Object[] { "", "", "", "" }, ProductID.class);
    public final PBStringField fid = PBField.initString("");
    public final PBStringField sid = PBField.initString("");
    public final PBStringField tid = PBField.initString("");
    public final PBStringField type = PBField.initString("");
  }

  public static final class ProductInfo
    extends MessageMicro<ProductInfo>
  {
    public static final int BUSINESSID_FIELD_NUMBER = 6;
    public static final int BUSINESSNAME_FIELD_NUMBER = 7;
    public static final int DESC_FIELD_NUMBER = 3;
    public static final int GOODSURL_FIELD_NUMBER = 5;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    public static final int TITLE_FIELD_NUMBER = 2;
    /**
     * The productid entry has a null default because it is a nested message, not a scalar. Its tag
     * 10 marks field 1 as length-delimited. price is the only varint here, at 4<<3 = 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 50, 58 }, new String[] { "productid", "title", "desc", "price", "goodsurl", "businessid", "businessname" }, new Object[] { null, "", "", Long.valueOf(0L), "", "", "" }, ProductInfo.class);
    public final PBStringField businessid = PBField.initString("");
    public final PBStringField businessname = PBField.initString("");
    public final PBStringField desc = PBField.initString("");
    public final PBStringField goodsurl = PBField.initString("");
    public final PBUInt64Field price = PBField.initUInt64(0L);
    /**
     * Unlike the scalar fields, this field is not final and starts as an empty ProductID, so
     * callers can fill it in place or assign a whole new instance.
     */
    public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
    public final PBStringField title = PBField.initString("");
  }

  public static final class Report
    extends MessageMicro<Report>
  {
    public static final int EXT_FIELD_NUMBER = 4;
    public static final int FROM_FIELD_NUMBER = 2;
    public static final int PAGELOCATION_FIELD_NUMBER = 3;
    public static final int PLATFORM_FIELD_NUMBER = 1;
    /**
     * platform is the only varint, at tag 8 with an Integer default; from, pagelocation and ext
     * are strings at 18, 26 and 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "platform", "from", "pagelocation", "ext" }, new Object[] { Integer.valueOf(0), "", "", "" }, Report.class);
    public final PBStringField ext = PBField.initString("");
    public final PBStringField from = PBField.initString("");
    public final PBStringField pagelocation = PBField.initString("");
    public final PBUInt32Field platform = PBField.initUInt32(0);
  }

  public static final class TokenInfo
    extends MessageMicro<TokenInfo>
  {
    public static final int IS_SANDBOX_FIELD_NUMBER = 7;
    public static final int PF_FIELD_NUMBER = 1;
    public static final int PRICE_FIELD_NUMBER = 2;
    public static final int TOKEN_ID_FIELD_NUMBER = 4;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 5;
    public static final int TS_FIELD_NUMBER = 3;
    public static final int URL_PARAMS_FIELD_NUMBER = 6;
    /**
     * Defaults follow each field's width: Long 0 for the uint64 price, Integer 0 for the uint32 ts
     * and is_sandbox, and empty strings elsewhere. is_sandbox is the varint field 7, so its tag is
     * 7<<3 = 56.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 42, 50, 56 }, new String[] { "pf", "price", "ts", "token_id", "transaction_id", "url_params", "is_sandbox" }, new Object[] { "", Long.valueOf(0L), Integer.valueOf(0), "", "", "", Integer.valueOf(0) }, TokenInfo.class);
    public final PBUInt32Field is_sandbox = PBField.initUInt32(0);
    public final PBStringField pf = PBField.initString("");
    public final PBUInt64Field price = PBField.initUInt64(0L);
    public final PBStringField token_id = PBField.initString("");
    public final PBStringField transaction_id = PBField.initString("");
    /**
     * Unsigned 32-bit here, whereas MidasOrderInfo declares its ts as uint64.
     */
    public final PBUInt32Field ts = PBField.initUInt32(0);
    public final PBStringField url_params = PBField.initString("");
  }

  public static final class TransferResult
    extends MessageMicro<TransferResult>
  {
    public static final int BILLNO_FIELD_NUMBER = 2;
    public static final int PAYER_BALANCE_FIELD_NUMBER = 3;
    public static final int RECEIVER_BALANCE_FIELD_NUMBER = 4;
    public static final int RET_FIELD_NUMBER = 1;
    /**
     * ret is an unsigned 64-bit varint, so its default is Long 0 and its tag is 8. billno is the
     * only string, at 2<<3|2 = 18, and both balances are uint64 varints at 24 and 32.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "ret", "billno", "payer_balance", "receiver_balance" }, new Object[] { Long.valueOf(0L), "", Long.valueOf(0L), Long.valueOf(0L) }, TransferResult.class);
    public final PBStringField billno = PBField.initString("");
    public final PBUInt64Field payer_balance = PBField.initUInt64(0L);
    public final PBUInt64Field receiver_balance = PBField.initUInt64(0L);
    public final PBUInt64Field ret = PBField.initUInt64(0L);
  }

  public static final class UserInfo
    extends MessageMicro<UserInfo>
  {
    public static final int GUEST_ID_FIELD_NUMBER = 3;
    public static final int SESSION_KEY_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    public static final int UID_TYPE_FIELD_NUMBER = 2;
    /**
     * uid (uint64) and uid_type (uint32) are varints at tags 8 and 16, with Long and Integer
     * defaults; guest_id and session_key are strings at 26 and 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uid", "uid_type", "guest_id", "session_key" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "" }, UserInfo.class);
    public final PBStringField guest_id = PBField.initString("");
    public final PBStringField session_key = PBField.initString("");
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field uid_type = PBField.initUInt32(0);
  }
}
