/*
 * Declares protobuf-style messages for a request and response pair that carries a numeric
 * sub-command and, for sub-commands 0x1 to 0x4, 0x6 and 0x7, one nested payload each. Every nested
 * request holds just the string str_course_abs_id. Most nested responses echo that string and add
 * a type value, and several add a repeated list whose entries pair a uint64_uin with a
 * uint32_uin_type. Each message class builds its static __fieldMap__ once, when the class loads,
 * by passing three parallel arrays of wire tags, field names and defaults to initFieldMap. The
 * response envelope also carries int32_result and bytes_err next to the sub-command number.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x509;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * The outer class only groups the nested message classes and the control constants.
 */
public final class PbCmd0x6ffSubcmd0x509
{
  /**
   * These are compile-time constants, so the compiler copies their values into callers; callers
   * must be recompiled if a value changes.
   */
  public static final int BLACK_CTRL_FORBID_FLOWER = 2;
  public static final int BLACK_CTRL_FORBID_PIC = 1;
  public static final int BLACK_CTRL_FORBID_SPEECH = 0;

  /**
   * The private constructor stops instances of the outer class; only the nested classes are
   * instantiated.
   */
  private PbCmd0x6ffSubcmd0x509() {}

  /**
   * Request envelope. uint32_sub_cmd is field 1 (tag 8 = 1<<3 | wire type 0, varint). Each
   * sub-request is a length-delimited field (wire type 2) numbered 2 through 5, then 7 and 8. No
   * field here uses number 6.
   */
  public static final class Cmd0x509ReqBody extends MessageMicro<Cmd0x509ReqBody>
  {
    /**
     * Built once by the static block below and shared by every instance of the class.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Each sub-request object is created along with the envelope, so these references start
     * non-null even when that payload is never filled. Their map defaults are null.
     */
    public PbCmd0x6ffSubcmd0x509.SubCmd0x6ReqGetBlackInfo msg_subcmd0x6_req_get_black = new PbCmd0x6ffSubcmd0x509.SubCmd0x6ReqGetBlackInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x1ReqGetForbidSpeechInfo msg_subcmd0x1_req_get_info = new PbCmd0x6ffSubcmd0x509.SubCmd0x1ReqGetForbidSpeechInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x2ReqGetForbidPictureInfo msg_subcmd0x2_req_get_pic = new PbCmd0x6ffSubcmd0x509.SubCmd0x2ReqGetForbidPictureInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x3ReqGetForbidFlowerInfo msg_subcmd0x3_req_get_flower = new PbCmd0x6ffSubcmd0x509.SubCmd0x3ReqGetForbidFlowerInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x4ReqGetSpeechFrequencyInfo msg_subcmd0x4_req_get_freq = new PbCmd0x6ffSubcmd0x509.SubCmd0x4ReqGetSpeechFrequencyInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x7ReqGetForbidPhoneInfo msg_subcmd0x7_req_get_phone = new PbCmd0x6ffSubcmd0x509.SubCmd0x7ReqGetForbidPhoneInfo();
    /**
     * Unsigned varint starting at 0, which is also its default in the field map.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

    static
    {
      // Parallel arrays: entry i of fieldTags, fieldNames and defaultValues describes one field.
      // An edit to one array must be made at the same index in the other two. Tags are listed in
      // ascending order, not in the order the Java fields are declared.
      int[] fieldTags = new int[7];
      fieldTags[0] = 8;
      fieldTags[1] = 18;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      // 58 = 7<<3 | 2, so msg_subcmd0x6_req_get_black is field 7 even though it sits at index 5.
      // The jump from 42 (field 5) skips field 6. Tag 66 = 8<<3 | 2 makes the 0x7 request field 8.
      fieldTags[5] = 58;
      fieldTags[6] = 66;
      String[] fieldNames = new String[7];
      fieldNames[0] = "uint32_sub_cmd";
      fieldNames[1] = "msg_subcmd0x1_req_get_info";
      fieldNames[2] = "msg_subcmd0x2_req_get_pic";
      fieldNames[3] = "msg_subcmd0x3_req_get_flower";
      fieldNames[4] = "msg_subcmd0x4_req_get_freq";
      fieldNames[5] = "msg_subcmd0x6_req_get_black";
      fieldNames[6] = "msg_subcmd0x7_req_get_phone";
      Object[] defaultValues = new Object[7];
      // Boxed Integer to match the PBUInt32Field; message-typed fields get null instead.
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = null;
      defaultValues[2] = null;
      defaultValues[3] = null;
      defaultValues[4] = null;
      defaultValues[5] = null;
      defaultValues[6] = null;
      // Each name in fieldNames matches a public field declared above, and the class literal tells
      // initFieldMap which class those fields belong to.
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, Cmd0x509ReqBody.class);
    }
  }

  /**
   * Response envelope. Fields 1 and 2 are varints (tags 8 and 16) and bytes_err is field 3 (tag
   * 26). The sub-responses follow as fields 4 through 7 and then 9 and 10; field 8 is skipped.
   */
  public static final class Cmd0x509RspBody extends MessageMicro<Cmd0x509RspBody>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public PbCmd0x6ffSubcmd0x509.SubCmd0x6RspGetBlackInfo msg_subcmd0x6_rsp_get_black = new PbCmd0x6ffSubcmd0x509.SubCmd0x6RspGetBlackInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x1RspGetForbidSpeechInfo msg_subcmd0x1_rsp_get_info = new PbCmd0x6ffSubcmd0x509.SubCmd0x1RspGetForbidSpeechInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x2RspGetForbidPictureInfo msg_subcmd0x2_rsp_get_pic = new PbCmd0x6ffSubcmd0x509.SubCmd0x2RspGetForbidPictureInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x3RspGetForbidFlowerInfo msg_subcmd0x3_rsp_get_flower = new PbCmd0x6ffSubcmd0x509.SubCmd0x3RspGetForbidFlowerInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x4RspGetSpeechFrequencyInfo msg_subcmd0x4_rsp_get_freq = new PbCmd0x6ffSubcmd0x509.SubCmd0x4RspGetSpeechFrequencyInfo();
    public PbCmd0x6ffSubcmd0x509.SubCmd0x7RspGetPhoneInfo msg_subcmd0x7_rsp_get_phone = new PbCmd0x6ffSubcmd0x509.SubCmd0x7RspGetPhoneInfo();
    /**
     * bytes_err holds raw bytes rather than a string and starts as ByteStringMicro.EMPTY.
     * int32_result is signed, unlike the unsigned sub-command number beside it.
     */
    public final PBBytesField bytes_err = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

    static
    {
      int[] fieldTags = new int[9];
      fieldTags[0] = 8;
      // 16 = 2<<3 | 0: int32_result is a varint at field 2, while bytes_err at 26 = 3<<3 | 2 is
      // length-delimited.
      fieldTags[1] = 16;
      fieldTags[2] = 26;
      fieldTags[3] = 34;
      fieldTags[4] = 42;
      fieldTags[5] = 50;
      fieldTags[6] = 58;
      // 74 = 9<<3 | 2 and 82 = 10<<3 | 2. After tag 58 (field 7) the numbering jumps to 9, so the
      // black and phone sub-responses are fields 9 and 10, not 8 and 9.
      fieldTags[7] = 74;
      fieldTags[8] = 82;
      String[] fieldNames = new String[9];
      fieldNames[0] = "uint32_sub_cmd";
      fieldNames[1] = "int32_result";
      fieldNames[2] = "bytes_err";
      fieldNames[3] = "msg_subcmd0x1_rsp_get_info";
      fieldNames[4] = "msg_subcmd0x2_rsp_get_pic";
      fieldNames[5] = "msg_subcmd0x3_rsp_get_flower";
      fieldNames[6] = "msg_subcmd0x4_rsp_get_freq";
      fieldNames[7] = "msg_subcmd0x6_rsp_get_black";
      fieldNames[8] = "msg_subcmd0x7_rsp_get_phone";
      Object[] defaultValues = new Object[9];
      defaultValues[0] = Integer.valueOf(0);
      defaultValues[1] = Integer.valueOf(0);
      // The bytes default is the same EMPTY constant used in the field's declaration.
      defaultValues[2] = ByteStringMicro.EMPTY;
      defaultValues[3] = null;
      defaultValues[4] = null;
      defaultValues[5] = null;
      defaultValues[6] = null;
      defaultValues[7] = null;
      defaultValues[8] = null;
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, Cmd0x509RspBody.class);
    }
  }

  /**
   * Single-field request: the string str_course_abs_id at field 1, tag 10 = 1<<3 | 2
   * (length-delimited). The 0x2, 0x3, 0x4, 0x6 and 0x7 requests below repeat this layout.
   */
  public static final class SubCmd0x1ReqGetForbidSpeechInfo extends MessageMicro<SubCmd0x1ReqGetForbidSpeechInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[1];
      fieldTags[0] = 10;
      String[] fieldNames = new String[1];
      fieldNames[0] = "str_course_abs_id";
      Object[] defaultValues = new Object[1];
      // An empty string is the default, matching PBField.initString("") above.
      defaultValues[0] = "";
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x1ReqGetForbidSpeechInfo.class);
    }
  }

  /**
   * Response with four fields: the echoed course id, a repeated SpeechInfo list at field 2, and
   * two varints at fields 3 and 4.
   */
  public static final class SubCmd0x1RspGetForbidSpeechInfo extends MessageMicro<SubCmd0x1RspGetForbidSpeechInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_ctrl_bitmap = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    /**
     * Created empty from the element class; each element is a SpeechInfo message. Its map default
     * is null, like the other message-typed fields.
     */
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x509.SpeechInfo> rpt_msg_speech_info_list = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x509.SpeechInfo.class);

    static
    {
      int[] fieldTags = new int[4];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      // 24 = 3<<3 | 0 and 32 = 4<<3 | 0: uint32_type and uint32_ctrl_bitmap are varints numbered
      // after the list, though they are declared before it.
      fieldTags[2] = 24;
      fieldTags[3] = 32;
      String[] fieldNames = new String[4];
      fieldNames[0] = "str_course_abs_id";
      fieldNames[1] = "rpt_msg_speech_info_list";
      fieldNames[2] = "uint32_type";
      fieldNames[3] = "uint32_ctrl_bitmap";
      Object[] defaultValues = new Object[4];
      defaultValues[0] = "";
      defaultValues[1] = null;
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x1RspGetForbidSpeechInfo.class);
    }
  }

  /**
   * Same one-string layout as SubCmd0x1ReqGetForbidSpeechInfo; only the class literal passed to
   * initFieldMap differs.
   */
  public static final class SubCmd0x2ReqGetForbidPictureInfo extends MessageMicro<SubCmd0x2ReqGetForbidPictureInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[1];
      fieldTags[0] = 10;
      String[] fieldNames = new String[1];
      fieldNames[0] = "str_course_abs_id";
      Object[] defaultValues = new Object[1];
      defaultValues[0] = "";
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x2ReqGetForbidPictureInfo.class);
    }
  }

  /**
   * Like the 0x1 response but without a bitmap: course id, a PictureInfo list at field 2, and
   * uint32_type at field 3 (tag 24).
   */
  public static final class SubCmd0x2RspGetForbidPictureInfo extends MessageMicro<SubCmd0x2RspGetForbidPictureInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x509.PictureInfo> rpt_msg_picture_info_list = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x509.PictureInfo.class);

    static
    {
      int[] fieldTags = new int[3];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      // 24 = 3<<3 | 0, so uint32_type is varint field 3, after the length-delimited list at tag
      // 18.
      fieldTags[2] = 24;
      String[] fieldNames = new String[3];
      fieldNames[0] = "str_course_abs_id";
      fieldNames[1] = "rpt_msg_picture_info_list";
      fieldNames[2] = "uint32_type";
      Object[] defaultValues = new Object[3];
      defaultValues[0] = "";
      defaultValues[1] = null;
      defaultValues[2] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x2RspGetForbidPictureInfo.class);
    }
  }

  /**
   * Same one-string request layout, registered under this class.
   */
  public static final class SubCmd0x3ReqGetForbidFlowerInfo extends MessageMicro<SubCmd0x3ReqGetForbidFlowerInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[1];
      fieldTags[0] = 10;
      String[] fieldNames = new String[1];
      fieldNames[0] = "str_course_abs_id";
      Object[] defaultValues = new Object[1];
      defaultValues[0] = "";
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x3ReqGetForbidFlowerInfo.class);
    }
  }

  /**
   * Same three-field layout as the picture response, with FlowerInfo entries in the list at field
   * 2.
   */
  public static final class SubCmd0x3RspGetForbidFlowerInfo extends MessageMicro<SubCmd0x3RspGetForbidFlowerInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x509.FlowerInfo> rpt_msg_flower_info_list = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x509.FlowerInfo.class);

    static
    {
      int[] fieldTags = new int[3];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      fieldTags[2] = 24;
      String[] fieldNames = new String[3];
      fieldNames[0] = "str_course_abs_id";
      fieldNames[1] = "rpt_msg_flower_info_list";
      fieldNames[2] = "uint32_type";
      Object[] defaultValues = new Object[3];
      defaultValues[0] = "";
      defaultValues[1] = null;
      defaultValues[2] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x3RspGetForbidFlowerInfo.class);
    }
  }

  /**
   * Same one-string request layout, used for the 0x4 payload.
   */
  public static final class SubCmd0x4ReqGetSpeechFrequencyInfo extends MessageMicro<SubCmd0x4ReqGetSpeechFrequencyInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[1];
      fieldTags[0] = 10;
      String[] fieldNames = new String[1];
      fieldNames[0] = "str_course_abs_id";
      Object[] defaultValues = new Object[1];
      defaultValues[0] = "";
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x4ReqGetSpeechFrequencyInfo.class);
    }
  }

  /**
   * Adds uint32_second at field 4 (tag 32) after uint32_type. Each FrequencyInfo entry also has
   * its own uint32_second.
   */
  public static final class SubCmd0x4RspGetSpeechFrequencyInfo extends MessageMicro<SubCmd0x4RspGetSpeechFrequencyInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_second = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x509.FrequencyInfo> rpt_msg_freq_info_list = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x509.FrequencyInfo.class);

    static
    {
      int[] fieldTags = new int[4];
      fieldTags[0] = 10;
      fieldTags[1] = 18;
      fieldTags[2] = 24;
      fieldTags[3] = 32;
      String[] fieldNames = new String[4];
      fieldNames[0] = "str_course_abs_id";
      fieldNames[1] = "rpt_msg_freq_info_list";
      fieldNames[2] = "uint32_type";
      // Index 3 pairs tag 32 with uint32_second, so the second count is varint field 4 here.
      fieldNames[3] = "uint32_second";
      Object[] defaultValues = new Object[4];
      defaultValues[0] = "";
      defaultValues[1] = null;
      defaultValues[2] = Integer.valueOf(0);
      defaultValues[3] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x4RspGetSpeechFrequencyInfo.class);
    }
  }

  /**
   * Same one-string request layout, used for the 0x6 payload.
   */
  public static final class SubCmd0x6ReqGetBlackInfo extends MessageMicro<SubCmd0x6ReqGetBlackInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[1];
      fieldTags[0] = 10;
      String[] fieldNames = new String[1];
      fieldNames[0] = "str_course_abs_id";
      Object[] defaultValues = new Object[1];
      defaultValues[0] = "";
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x6ReqGetBlackInfo.class);
    }
  }

  /**
   * Unlike the other responses with a course id, this one has no list. uint32_is_black (tag 16,
   * field 2) and uint32_ctrl_bitmap (tag 24, field 3) are single varints.
   */
  public static final class SubCmd0x6RspGetBlackInfo extends MessageMicro<SubCmd0x6RspGetBlackInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_ctrl_bitmap = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_black = PBField.initUInt32(0);
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[3];
      fieldTags[0] = 10;
      fieldTags[1] = 16;
      fieldTags[2] = 24;
      String[] fieldNames = new String[3];
      fieldNames[0] = "str_course_abs_id";
      fieldNames[1] = "uint32_is_black";
      fieldNames[2] = "uint32_ctrl_bitmap";
      Object[] defaultValues = new Object[3];
      defaultValues[0] = "";
      defaultValues[1] = Integer.valueOf(0);
      defaultValues[2] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x6RspGetBlackInfo.class);
    }
  }

  /**
   * Same one-string request layout, used for the 0x7 payload.
   */
  public static final class SubCmd0x7ReqGetForbidPhoneInfo extends MessageMicro<SubCmd0x7ReqGetForbidPhoneInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");

    static
    {
      int[] fieldTags = new int[1];
      fieldTags[0] = 10;
      String[] fieldNames = new String[1];
      fieldNames[0] = "str_course_abs_id";
      Object[] defaultValues = new Object[1];
      defaultValues[0] = "";
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x7ReqGetForbidPhoneInfo.class);
    }
  }

  /**
   * Smallest response: the course id plus uint32_type at field 2 (tag 16), whereas the picture and
   * flower responses put uint32_type at field 3.
   */
  public static final class SubCmd0x7RspGetPhoneInfo extends MessageMicro<SubCmd0x7RspGetPhoneInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);

    static
    {
      int[] fieldTags = new int[2];
      fieldTags[0] = 10;
      fieldTags[1] = 16;
      String[] fieldNames = new String[2];
      fieldNames[0] = "str_course_abs_id";
      fieldNames[1] = "uint32_type";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = "";
      defaultValues[1] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SubCmd0x7RspGetPhoneInfo.class);
    }
  }

  /**
   * List entry: uint64_uin at field 1 (tag 8) and uint32_uin_type at field 2 (tag 16). PictureInfo
   * and SpeechInfo use the same tags and names.
   */
  public static final class FlowerInfo extends MessageMicro<FlowerInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);

    static
    {
      int[] fieldTags = new int[2];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      String[] fieldNames = new String[2];
      fieldNames[0] = "uint64_uin";
      fieldNames[1] = "uint32_uin_type";
      Object[] defaultValues = new Object[2];
      // Long.valueOf(0L) matches the PBUInt64Field, while the uint32 field beside it gets an
      // Integer default.
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, FlowerInfo.class);
    }
  }

  /**
   * Three varints. uint32_second is field 2 and uint32_uin_type is field 3, so tag 16 means
   * uint32_second here but uint32_uin_type in the other entry types.
   */
  public static final class FrequencyInfo extends MessageMicro<FrequencyInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_second = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

    static
    {
      int[] fieldTags = new int[3];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      // 24 = 3<<3 | 0 gives uint32_uin_type field 3 in this entry only.
      fieldTags[2] = 24;
      String[] fieldNames = new String[3];
      fieldNames[0] = "uint64_uin";
      fieldNames[1] = "uint32_second";
      fieldNames[2] = "uint32_uin_type";
      Object[] defaultValues = new Object[3];
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = Integer.valueOf(0);
      defaultValues[2] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, FrequencyInfo.class);
    }
  }

  /**
   * Entry for the picture response list, with the same two-field wire layout as FlowerInfo.
   */
  public static final class PictureInfo extends MessageMicro<PictureInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

    static
    {
      int[] fieldTags = new int[2];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      String[] fieldNames = new String[2];
      fieldNames[0] = "uint64_uin";
      fieldNames[1] = "uint32_uin_type";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = Integer.valueOf(0);
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, PictureInfo.class);
    }
  }

  /**
   * Entry for the 0x1 response list. Its wire layout is identical to PictureInfo and FlowerInfo,
   * although it is a separate class.
   */
  public static final class SpeechInfo extends MessageMicro<SpeechInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

    static
    {
      int[] fieldTags = new int[2];
      fieldTags[0] = 8;
      fieldTags[1] = 16;
      String[] fieldNames = new String[2];
      fieldNames[0] = "uint64_uin";
      fieldNames[1] = "uint32_uin_type";
      Object[] defaultValues = new Object[2];
      defaultValues[0] = Long.valueOf(0L);
      defaultValues[1] = Integer.valueOf(0);
      // The class literal ties this map to SpeechInfo, so its parsed entries come back as
      // SpeechInfo objects in rpt_msg_speech_info_list.
      __fieldMap__ = initFieldMap(fieldTags, fieldNames, defaultValues, SpeechInfo.class);
    }
  }
}
