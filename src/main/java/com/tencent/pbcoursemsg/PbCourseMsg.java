/*
 * Declares the message types of a protobuf schema on the micro protobuf runtime. Each nested class
 * extends MessageMicro, holds one PBField or sub-message per wire field, and builds a static field
 * map from parallel tag, name and default arrays. Tags follow the standard protobuf formula (field
 * number << 3) | wire type, so 8 is field 1 as a varint and 10 is field 1 as a length-delimited
 * value. Messages nest by holding instances of one another: ReqBody carries a RoutingHead with an
 * Education, a ContentHead and a MsgBody whose RichText holds an Attr, a repeated Elem list and
 * file or voice parts, while Elem and SecretFileMsg hold the per-element types. Each field map is
 * built once when its class is initialised, and every message instance allocates its sub-messages
 * as it is constructed.
 */
package com.tencent.pbcoursemsg;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMsg
{

  /**
   * The private constructor means PbCourseMsg only groups the nested message classes; no code
   * outside this class can create an instance of it.
   */
  private PbCourseMsg() {}
  
  /**
   * Single-field message: field 1 is a string written with tag 10 (1 << 3 | 2), defaulting to the
   * empty string. Elem embeds it as msg_add_info under field 13.
   */
  public static final class AdditionalInfo
    extends MessageMicro<AdditionalInfo>
  {
    public static final int STR_NICK_NAME_FIELD_NUMBER = 1;
    /**
     * The three inline arrays are parallel, so index 0 of each describes the same field; the
     * default "" matches the initializer on the next line, and the two must change together.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_nick_name" }, new Object[] { "" }, AdditionalInfo.class);
    public final PBStringField str_nick_name = PBField.initString("");
    
    public AdditionalInfo() {}
  }
  
  /**
   * Formatting attributes that RichText carries as msg_attr (field 1). Unlike most messages here,
   * several defaults are non-zero, so a freshly built Attr already reports values such as size 10,
   * time 1 and the font name Times New Roman before anything is set.
   */
  public static final class Attr
    extends MessageMicro<Attr>
  {
    /**
     * Each *_FIELD_NUMBER constant must equal the matching tag shifted right by three; for example
     * 10 corresponds to tag 82, since 82 >> 3 = 10.
     */
    public static final int BYTES_RESERVE_DATA_FIELD_NUMBER = 10;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int SINT32_CODE_PAGE_FIELD_NUMBER = 1;
    public static final int STR_FONT_NAME_FIELD_NUMBER = 9;
    public static final int UINT32_CHAR_SET_FIELD_NUMBER = 7;
    public static final int UINT32_COLOR_FIELD_NUMBER = 4;
    public static final int UINT32_EFFECT_FIELD_NUMBER = 6;
    public static final int UINT32_PITCH_AND_FAMILY_FIELD_NUMBER = 8;
    public static final int UINT32_RANDOM_FIELD_NUMBER = 3;
    public static final int UINT32_SIZE_FIELD_NUMBER = 5;
    public static final int UINT32_TIME_FIELD_NUMBER = 2;
    public final PBBytesField bytes_reserve_data = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * sint32 uses zigzag encoding, so the default -1 goes on the wire as the single byte 1, where
     * a plain int32 -1 would need a ten-byte varint.
     */
    public final PBSInt32Field sint32_code_page = PBField.initSInt32(-1);
    public final PBStringField str_font_name = PBField.initString("Times New Roman");
    public final PBUInt32Field uint32_char_set = PBField.initUInt32(78);
    public final PBUInt32Field uint32_color = PBField.initUInt32(0);
    public final PBUInt32Field uint32_effect = PBField.initUInt32(7);
    public final PBUInt32Field uint32_pitch_and_family = PBField.initUInt32(90);
    public final PBUInt32Field uint32_random = PBField.initUInt32(0);
    public final PBUInt32Field uint32_size = PBField.initUInt32(10);
    public final PBUInt32Field uint32_time = PBField.initUInt32(1);
    
    /**
     * Builds the field map. Tags 8 through 64 are fields 1 to 8 with wire type 0 (varint), while
     * 74 = 9 << 3 | 2 and 82 = 10 << 3 | 2 are the length-delimited string and bytes fields. Entry
     * i of tags, names and defaults must describe the same field, so adding a field means growing
     * all three arrays from 10 and inserting at the same index.
     */
    static
    {
      int[] tags = new int[10];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 74;
      tags[9] = 82;
      String[] names = new String[10];
      names[0] = "sint32_code_page";
      names[1] = "uint32_time";
      names[2] = "uint32_random";
      names[3] = "uint32_color";
      names[4] = "uint32_size";
      names[5] = "uint32_effect";
      names[6] = "uint32_char_set";
      names[7] = "uint32_pitch_and_family";
      names[8] = "str_font_name";
      names[9] = "bytes_reserve_data";
      Object[] defaults = new Object[10];
      // The boxed defaults repeat the PBField.initXxx arguments above one to one, for example -1
      // for sint32_code_page and 10 for uint32_size, so changing a default means editing both
      // places.
      defaults[0] = Integer.valueOf(-1);
      defaults[1] = Integer.valueOf(1);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(10);
      defaults[5] = Integer.valueOf(7);
      defaults[6] = Integer.valueOf(78);
      defaults[7] = Integer.valueOf(90);
      // The string default must equal the str_font_name initializer, "Times New Roman", for a
      // fresh Attr and the map to agree.
      defaults[8] = "Times New Roman";
      defaults[9] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Attr.class);
    }
    
    public Attr() {}
  }
  
  /**
   * Envelope that pairs a PbReqMsgHead header (field 1, tag 10) with a bytes body (field 2, tag
   * 18). This class keeps the body as raw bytes and does not parse it.
   */
  public static final class ChatMsgReq
    extends MessageMicro<ChatMsgReq>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    /**
     * Unlike the final scalar fields, the header is a plain non-final reference, so it can be
     * replaced by assignment; it starts as a fresh PbReqMsgHead rather than null.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      int[] tags = new int[2];
      tags[0] = 10;
      tags[1] = 18;
      String[] names = new String[2];
      names[0] = "head";
      names[1] = "req_body";
      Object[] defaults = new Object[2];
      // Embedded message fields are registered with a null default in every table here, while
      // scalar fields get a boxed value of their own type.
      defaults[0] = null;
      defaults[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ChatMsgReq.class);
    }
    
    public ChatMsgReq() {}
  }
  
  /**
   * Same layout as ChatMsgReq with rsp_body in place of req_body: the field numbers, tags (10 and
   * 18) and header type are identical, so the two messages differ on the wire only in how the Java
   * side names the body.
   */
  public static final class ChatMsgRsp
    extends MessageMicro<ChatMsgRsp>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      int[] tags = new int[2];
      tags[0] = 10;
      tags[1] = 18;
      String[] names = new String[2];
      names[0] = "head";
      names[1] = "rsp_body";
      Object[] defaults = new Object[2];
      defaults[0] = null;
      defaults[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ChatMsgRsp.class);
    }
    
    public ChatMsgRsp() {}
  }
  
  /**
   * Four uint32 counters, fields 1 to 4 written as varints (tags 8, 16, 24, 32), embedded in
   * ReqBody as field 2. The Java fields are declared in a different order from their numbers; only
   * the arrays in the static block tie names to tags.
   */
  public static final class ContentHead
    extends MessageMicro<ContentHead>
  {
    public static final int UINT32_AUTO_REPLY_FIELD_NUMBER = 4;
    public static final int UINT32_DIV_SEQ_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT32_PKG_NUM_FIELD_NUMBER = 1;
    public static final int UINT32_PKG_INDEX_FIELD_NUMBER = 2;
    public final PBUInt32Field uint32_div_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pkg_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pkg_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_auto_reply = PBField.initUInt32(0);
    
    /**
     * The names array lists fields by ascending field number (pkg_num = 1, pkg_index = 2, div_seq
     * = 3, auto_reply = 4), not by the declaration order above, and all three arrays keep that
     * ascending tag order.
     */
    static
    {
      int[] tags = new int[4];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      String[] names = new String[4];
      names[0] = "uint32_pkg_num";
      names[1] = "uint32_pkg_index";
      names[2] = "uint32_div_seq";
      names[3] = "uint32_auto_reply";
      Object[] defaults = new Object[4];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ContentHead.class);
    }
    
    public ContentHead() {}
  }
  
  /**
   * Embedded in Elem as field 16. Mixes length-delimited strings (id, title, cover_url) with
   * unsigned 64-bit varints (type, price); all start empty or zero.
   */
  public static final class CourseInfo
    extends MessageMicro<CourseInfo>
  {
    public static final int COVER_URL_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int PRICE_FIELD_NUMBER = 5;
    public static final int TITLE_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 2;
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField id = PBField.initString("");
    public final PBUInt64Field price = PBField.initUInt64(0L);
    public final PBStringField title = PBField.initString("");
    public final PBUInt64Field type = PBField.initUInt64(0L);
    
    static
    {
      // Tags alternate wire types: 10 = 1 << 3 | 2 for id, 16 = 2 << 3 | 0 for type, 26 and 34 for
      // the two strings, 40 = 5 << 3 | 0 for price. The low three bits of each tag must agree with
      // the kind of PBField the name points at.
      int[] tags = new int[5];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 40;
      String[] names = new String[5];
      names[0] = "id";
      names[1] = "type";
      names[2] = "title";
      names[3] = "cover_url";
      names[4] = "price";
      Object[] defaults = new Object[5];
      defaults[0] = "";
      // UInt64 fields are paired with Long defaults in every table here, and 32-bit ones with
      // Integer, so the boxed type follows the field width.
      defaults[1] = Long.valueOf(0L);
      defaults[2] = "";
      defaults[3] = "";
      defaults[4] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, CourseInfo.class);
    }
    
    public CourseInfo() {}
  }
  
  /**
   * Image element with 25 fields numbered 1 to 25, carried by Elem as field 8. Bytes, string and
   * uint32 fields are interleaved by number rather than grouped, so the declaration order below
   * does not match the wire order.
   */
  public static final class CustomFace
    extends MessageMicro<CustomFace>
  {
    public static final int BYTES_BUFFER_FIELD_NUMBER = 4;
    public static final int BYTES_FLAG_FIELD_NUMBER = 5;
    public static final int BYTES_GUID_FIELD_NUMBER = 1;
    public static final int BYTES_MD5_FIELD_NUMBER = 13;
    public static final int BYTES_OLD_DATA_FIELD_NUMBER = 6;
    public static final int BYTES_SIGNATURE_FIELD_NUMBER = 11;
    public static final int STR_BIG_URL_FIELD_NUMBER = 15;
    public static final int STR_FILE_PATH_FIELD_NUMBER = 2;
    public static final int STR_ORIG_URL_FIELD_NUMBER = 16;
    public static final int STR_SHORTCUT_FIELD_NUMBER = 3;
    public static final int STR_THUMB_URL_FIELD_NUMBER = 14;
    public static final int UINT32_BIZ_TYPE_FIELD_NUMBER = 17;
    public static final int UINT32_FILE_ID_FIELD_NUMBER = 7;
    public static final int UINT32_FILE_TYPE_FIELD_NUMBER = 10;
    public static final int UINT32_HEIGHT_FIELD_NUMBER = 23;
    public static final int UINT32_IMAGE_TYPE_FIELD_NUMBER = 20;
    public static final int UINT32_INDEX_FIELD_NUMBER = 21;
    public static final int UINT32_REPEAT_IMAGE_FIELD_NUMBER = 19;
    public static final int UINT32_REPEAT_INDEX_FIELD_NUMBER = 18;
    public static final int UINT32_SERVER_IP_FIELD_NUMBER = 8;
    public static final int UINT32_SERVER_PORT_FIELD_NUMBER = 9;
    public static final int UINT32_SIZE_FIELD_NUMBER = 25;
    public static final int UINT32_SOURCE_FIELD_NUMBER = 24;
    public static final int UINT32_USEFUL_FIELD_NUMBER = 12;
    public static final int UINT32_WIDTH_FIELD_NUMBER = 22;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField bytes_buffer = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_flag = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_guid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_old_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_signature = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_big_url = PBField.initString("");
    public final PBStringField str_file_path = PBField.initString("");
    public final PBStringField str_orig_url = PBField.initString("");
    public final PBStringField str_shortcut = PBField.initString("");
    public final PBStringField str_thumb_url = PBField.initString("");
    public final PBUInt32Field uint32_biz_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_file_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_file_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_image_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_repeat_image = PBField.initUInt32(0);
    public final PBUInt32Field uint32_repeat_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_server_ip = PBField.initUInt32(0);
    public final PBUInt32Field uint32_server_port = PBField.initUInt32(0);
    public final PBUInt32Field uint32_size = PBField.initUInt32(0);
    public final PBUInt32Field uint32_source = PBField.initUInt32(0);
    public final PBUInt32Field uint32_useful = PBField.initUInt32(0);
    public final PBUInt32Field uint32_width = PBField.initUInt32(0);
    
    static
    {
      // Tags ascend by field number. The wire type is 2 for fields 1 to 6, switches to 0 at field
      // 7 (56 = 7 << 3), goes back to 2 for bytes_signature (90 = 11 << 3 | 2), bytes_md5 (106)
      // and the three URL strings (114, 122, 130), then stays 0 from field 17 on.
      int[] tags = new int[25];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 50;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 90;
      tags[11] = 96;
      tags[12] = 106;
      tags[13] = 114;
      tags[14] = 122;
      // 130 = 16 << 3 | 2 is the first tag above 127, so as a varint it takes the two bytes 0x82
      // 0x01 instead of one; every later tag in this table also needs two bytes.
      tags[15] = 130;
      tags[16] = 136;
      tags[17] = 144;
      tags[18] = 152;
      tags[19] = 160;
      tags[20] = 168;
      tags[21] = 176;
      tags[22] = 184;
      tags[23] = 192;
      // 200 = 25 << 3 | 0 for uint32_size closes the table. The length 25 is fixed in all three
      // array allocations and must grow together for any new field.
      tags[24] = 200;
      String[] names = new String[25];
      names[0] = "bytes_guid";
      names[1] = "str_file_path";
      names[2] = "str_shortcut";
      names[3] = "bytes_buffer";
      names[4] = "bytes_flag";
      names[5] = "bytes_old_data";
      names[6] = "uint32_file_id";
      names[7] = "uint32_server_ip";
      names[8] = "uint32_server_port";
      names[9] = "uint32_file_type";
      names[10] = "bytes_signature";
      names[11] = "uint32_useful";
      names[12] = "bytes_md5";
      names[13] = "str_thumb_url";
      names[14] = "str_big_url";
      names[15] = "str_orig_url";
      names[16] = "uint32_biz_type";
      names[17] = "uint32_repeat_index";
      names[18] = "uint32_repeat_image";
      names[19] = "uint32_image_type";
      names[20] = "uint32_index";
      names[21] = "uint32_width";
      names[22] = "uint32_height";
      names[23] = "uint32_source";
      names[24] = "uint32_size";
      Object[] defaults = new Object[25];
      // Bytes fields default to ByteStringMicro.EMPTY and string fields to "", matching the
      // PBField.initBytes and initString arguments above.
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = "";
      defaults[2] = "";
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = ByteStringMicro.EMPTY;
      defaults[5] = ByteStringMicro.EMPTY;
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = ByteStringMicro.EMPTY;
      defaults[11] = Integer.valueOf(0);
      defaults[12] = ByteStringMicro.EMPTY;
      defaults[13] = "";
      defaults[14] = "";
      defaults[15] = "";
      defaults[16] = Integer.valueOf(0);
      defaults[17] = Integer.valueOf(0);
      defaults[18] = Integer.valueOf(0);
      defaults[19] = Integer.valueOf(0);
      defaults[20] = Integer.valueOf(0);
      defaults[21] = Integer.valueOf(0);
      defaults[22] = Integer.valueOf(0);
      defaults[23] = Integer.valueOf(0);
      defaults[24] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, CustomFace.class);
    }
    
    public CustomFace() {}
  }
  
  /**
   * Routing payload reached through RoutingHead.msg_edu. Both endpoints appear twice, as unsigned
   * 64-bit numbers (fields 1 and 4) and as strings (fields 5 and 6); the code sets no rule linking
   * the two forms, so each must be filled on its own.
   */
  public static final class Education
    extends MessageMicro<Education>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int STRING_FROM_UIN_FIELD_NUMBER = 5;
    public static final int STRING_TO_UIN_FIELD_NUMBER = 6;
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 3;
    public static final int UINT32_ROOM_ID_FIELD_NUMBER = 2;
    public static final int UINT64_FROM_UIN_FIELD_NUMBER = 4;
    public static final int UINT64_TO_UIN_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
    public final PBStringField string_from_uin = PBField.initString("");
    public final PBStringField string_to_uin = PBField.initString("");
    
    static
    {
      // Field 1 is uint64_to_uin and field 4 is uint64_from_uin, so the to-side comes first in the
      // table. Tags 42 and 50 are the string fields 5 and 6 with wire type 2; 16 and 24 are the
      // two uint32 ids.
      int[] tags = new int[6];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 42;
      tags[5] = 50;
      String[] names = new String[6];
      names[0] = "uint64_to_uin";
      names[1] = "uint32_room_id";
      names[2] = "uint32_course_id";
      names[3] = "uint64_from_uin";
      names[4] = "string_from_uin";
      names[5] = "string_to_uin";
      Object[] defaults = new Object[6];
      defaults[0] = Long.valueOf(0L);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Long.valueOf(0L);
      defaults[4] = "";
      defaults[5] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Education.class);
    }
    
    public Education() {}
  }
  
  /**
   * One entry of RichText's repeated rpt_msg_elems list. It has a slot for each element kind plus
   * two uint32 fields; this class does not decide which slot is meaningful in a given element.
   */
  public static final class Elem
    extends MessageMicro<Elem>
  {
    public static final int MSG_ADD_INFO_FIELD_NUMBER = 13;
    public static final int MSG_COURSE_INFO_FIELD_NUMBER = 16;
    public static final int MSG_CUSTOM_FACE_FIELD_NUMBER = 8;
    public static final int MSG_ELEM_FLAGS2_FIELD_NUMBER = 9;
    public static final int MSG_ELEM_FLAGS_FIELD_NUMBER = 7;
    public static final int MSG_FACE_FIELD_NUMBER = 2;
    public static final int MSG_FUN_FACE_FIELD_NUMBER = 10;
    public static final int MSG_MARKET_FACE_FIELD_NUMBER = 6;
    public static final int MSG_NOT_ONLINE_IMAGE_FIELD_NUMBER = 4;
    public static final int MSG_ONLINE_IMAGE_FIELD_NUMBER = 3;
    public static final int MSG_RICH_MSG_FIELD_NUMBER = 12;
    public static final int MSG_SECRET_FILE_FIELD_NUMBER = 11;
    public static final int MSG_TEXT_FIELD_NUMBER = 1;
    public static final int MSG_TRANS_ELEM_INFO_FIELD_NUMBER = 5;
    public static final int UINT32_ELEM_TYPE_FIELD_NUMBER = 15;
    public static final int UINT32_VERSION_PROMPT_FIELD_NUMBER = 14;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * All fourteen message-typed fields are non-final and constructed eagerly, so building one
     * Elem also builds a CustomFace, a NotOnlineImage, a SecretFileMsg with its own NotOnlineImage
     * and ElemFlags2, and the rest, each holding its own defaults.
     */
    public AdditionalInfo msg_add_info = new AdditionalInfo();
    public CourseInfo msg_course_info = new CourseInfo();
    public CustomFace msg_custom_face = new CustomFace();
    public ElemFlags msg_elem_flags = new ElemFlags();
    public ElemFlags2 msg_elem_flags2 = new ElemFlags2();
    public Face msg_face = new Face();
    public FunFace msg_fun_face = new FunFace();
    public MarketFace msg_market_face = new MarketFace();
    public NotOnlineImage msg_not_online_image = new NotOnlineImage();
    public OnlineImage msg_online_image = new OnlineImage();
    public RichMsg msg_rich_msg = new RichMsg();
    public SecretFileMsg msg_secret_file = new SecretFileMsg();
    public Text msg_text = new Text();
    public TransElem msg_trans_elem_info = new TransElem();
    public final PBUInt32Field uint32_elem_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_version_prompt = PBField.initUInt32(0);
    
    static
    {
      // Fields 1 to 13 are embedded messages, tags 10 to 106 in steps of 8, all wire type 2; 112 =
      // 14 << 3 and 120 = 15 << 3 are the two varints; 130 = 16 << 3 | 2 is msg_course_info, the
      // only tag here that needs two varint bytes.
      int[] tags = new int[16];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 50;
      tags[6] = 58;
      tags[7] = 66;
      tags[8] = 74;
      tags[9] = 82;
      tags[10] = 90;
      tags[11] = 98;
      tags[12] = 106;
      tags[13] = 112;
      tags[14] = 120;
      tags[15] = 130;
      String[] names = new String[16];
      names[0] = "msg_text";
      names[1] = "msg_face";
      names[2] = "msg_online_image";
      names[3] = "msg_not_online_image";
      names[4] = "msg_trans_elem_info";
      names[5] = "msg_market_face";
      names[6] = "msg_elem_flags";
      names[7] = "msg_custom_face";
      names[8] = "msg_elem_flags2";
      names[9] = "msg_fun_face";
      names[10] = "msg_secret_file";
      names[11] = "msg_rich_msg";
      names[12] = "msg_add_info";
      names[13] = "uint32_version_prompt";
      names[14] = "uint32_elem_type";
      names[15] = "msg_course_info";
      Object[] defaults = new Object[16];
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = null;
      defaults[3] = null;
      defaults[4] = null;
      defaults[5] = null;
      defaults[6] = null;
      defaults[7] = null;
      defaults[8] = null;
      defaults[9] = null;
      defaults[10] = null;
      defaults[11] = null;
      defaults[12] = null;
      // Only the two uint32 entries carry a boxed default; the fourteen message entries are null,
      // as for embedded messages elsewhere.
      defaults[13] = Integer.valueOf(0);
      defaults[14] = Integer.valueOf(0);
      defaults[15] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Elem.class);
    }
    
    public Elem() {}
  }
  
  /**
   * Two byte buffers, fields 1 and 2 (tags 10 and 18), both defaulting to empty; Elem embeds this
   * message as field 7.
   */
  public static final class ElemFlags
    extends MessageMicro<ElemFlags>
  {
    public static final int BYTES_BUSINESS_DATA_FIELD_NUMBER = 2;
    public static final int BYTES_FLAGS1_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField bytes_business_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_flags1 = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      int[] tags = new int[2];
      tags[0] = 10;
      tags[1] = 18;
      String[] names = new String[2];
      names[0] = "bytes_flags1";
      names[1] = "bytes_business_data";
      Object[] defaults = new Object[2];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ElemFlags.class);
    }
    
    public ElemFlags() {}
  }
  
  /**
   * Per-element flags used by both Elem (field 9) and SecretFileMsg (field 13): five uint32
   * varints, one uint64 varint and a repeated list of Inst entries.
   */
  public static final class ElemFlags2
    extends MessageMicro<ElemFlags2>
  {
    public static final int RPT_MSG_INSTS_FIELD_NUMBER = 7;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT32_COLOR_TEXT_ID_FIELD_NUMBER = 1;
    public static final int UINT32_WHISPER_SESSION_ID_FIELD_NUMBER = 3;
    public static final int UINT32_PTT_CHANGE_BIT_FIELD_NUMBER = 4;
    public static final int UINT32_VIP_STATUS_FIELD_NUMBER = 5;
    public static final int UINT32_COMPATIBLE_ID_FIELD_NUMBER = 6;
    public static final int UINT64_MSG_ID_FIELD_NUMBER = 2;
    public final PBUInt32Field uint32_color_text_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_msg_id = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_whisper_session_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ptt_change_bit = PBField.initUInt32(0);
    public final PBUInt32Field uint32_vip_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_compatible_id = PBField.initUInt32(0);
    /**
     * Repeated message field over Inst; it starts as an empty list rather than null and can hold
     * any number of entries, each written as its own record under tag 58.
     */
    public final PBRepeatMessageField<Inst> rpt_msg_insts = PBField.initRepeatMessage(Inst.class);
    
    static
    {
      // Tags 8 to 48 are fields 1 to 6 as varints, with the 64-bit uint64_msg_id at 16; 58 = 7 <<
      // 3 | 2 is the repeated Inst list, whose default is null like the other message fields.
      int[] tags = new int[7];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 58;
      String[] names = new String[7];
      names[0] = "uint32_color_text_id";
      names[1] = "uint64_msg_id";
      names[2] = "uint32_whisper_session_id";
      names[3] = "uint32_ptt_change_bit";
      names[4] = "uint32_vip_status";
      names[5] = "uint32_compatible_id";
      names[6] = "rpt_msg_insts";
      Object[] defaults = new Object[7];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Long.valueOf(0L);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ElemFlags2.class);
    }
    
    public ElemFlags2() {}
    
    /**
     * Entry type of ElemFlags2.rpt_msg_insts: two uint32 varints, fields 1 and 2 (tags 8 and 16),
     * both defaulting to 0.
     */
    public static final class Inst
      extends MessageMicro<Inst>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public static final int UINT32_APP_ID_FIELD_NUMBER = 1;
      public static final int UINT32_INST_ID_FIELD_NUMBER = 2;
      public final PBUInt32Field uint32_app_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_inst_id = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[2];
        tags[0] = 8;
        tags[1] = 16;
        String[] names = new String[2];
        names[0] = "uint32_app_id";
        names[1] = "uint32_inst_id";
        Object[] defaults = new Object[2];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Inst.class);
      }
      
      public Inst() {}
    }
  }
  
  /**
   * Carried by Elem as field 2. Field numbers jump from 2 to 11, so the tags are 8 (uint32_index,
   * varint), 18 (bytes_old) and 90 = 11 << 3 | 2 (bytes_buf); numbers 3 to 10 are not assigned in
   * this message.
   */
  public static final class Face
    extends MessageMicro<Face>
  {
    public static final int BYTES_BUF_FIELD_NUMBER = 11;
    public static final int BYTES_OLD_FIELD_NUMBER = 2;
    public static final int UINT32_INDEX_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField bytes_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_old = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_index = PBField.initUInt32(0);
    
    static
    {
      int[] tags = new int[3];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 90;
      String[] names = new String[3];
      names[0] = "uint32_index";
      names[1] = "bytes_old";
      names[2] = "bytes_buf";
      Object[] defaults = new Object[3];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = ByteStringMicro.EMPTY;
      defaults[2] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Face.class);
    }
    
    public Face() {}
  }
  
  /**
   * Holds two sub-messages, a Turntable (field 1) and a Bomb (field 2), both allocated when a
   * FunFace is built; Elem carries it as field 10.
   */
  public static final class FunFace
    extends MessageMicro<FunFace>
  {
    public static final int MSG_BOMB_FIELD_NUMBER = 2;
    /**
     * Inline map: tags 10 and 18 are the two embedded messages with wire type 2, each registered
     * with a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "msg_turntable", "msg_bomb" }, new Object[] { null, null }, FunFace.class);
    public static final int MSG_TURNTABLE_FIELD_NUMBER = 1;
    public FunFace.Bomb msg_bomb = new FunFace.Bomb();
    public FunFace.Turntable msg_turntable = new FunFace.Turntable();
    
    public FunFace() {}
    
    /**
     * One boolean, field 1 written as a varint (tag 8), false by default.
     */
    public static final class Bomb
      extends MessageMicro<Bomb>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public static final int BOOL_BURST_FIELD_NUMBER = 1;
      public final PBBoolField bool_burst = PBField.initBool(false);
      
      static
      {
        int[] tags = new int[1];
        tags[0] = 8;
        String[] names = new String[1];
        names[0] = "bool_burst";
        Object[] defaults = new Object[1];
        defaults[0] = Boolean.valueOf(false);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Bomb.class);
      }
      
      public Bomb() {}
    }
    
    /**
     * Holds a repeated list of unsigned 64-bit values (field 1), a single 64-bit value (field 2)
     * and a string (field 3).
     */
    public static final class Turntable
      extends MessageMicro<Turntable>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public static final int RPT_UINT64_UIN_LIST_FIELD_NUMBER = 1;
      public static final int STR_HIT_UIN_NICK_FIELD_NUMBER = 3;
      public static final int UINT64_HIT_UIN_FIELD_NUMBER = 2;
      /**
       * Repeated scalar field: PBUInt64Field.__repeatHelper__ supplies the element handling, so
       * each list entry is a Long and the list starts empty.
       */
      public final PBRepeatField<Long> rpt_uint64_uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
      public final PBStringField str_hit_uin_nick = PBField.initString("");
      public final PBUInt64Field uint64_hit_uin = PBField.initUInt64(0L);
      
      static
      {
        // Tag 8 = 1 << 3 | 0 gives the repeated list the varint wire type, so each entry is
        // written under its own tag rather than in one packed length-delimited block; defaults[0]
        // is a Long 0 matching the element type.
        int[] tags = new int[3];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 26;
        String[] names = new String[3];
        names[0] = "rpt_uint64_uin_list";
        names[1] = "uint64_hit_uin";
        names[2] = "str_hit_uin_nick";
        Object[] defaults = new Object[3];
        defaults[0] = Long.valueOf(0L);
        defaults[1] = Long.valueOf(0L);
        defaults[2] = "";
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Turntable.class);
      }
      
      public Turntable() {}
    }
  }
  
  /**
   * Seven fields describing a file: the name, id, batch id, key and mark as bytes, plus unsigned
   * 64-bit values for the size (field 2) and sequence (field 7).
   */
  public static final class GroupFile
    extends MessageMicro<GroupFile>
  {
    public static final int BYTES_BATCH_ID_FIELD_NUMBER = 4;
    public static final int BYTES_FILENAME_FIELD_NUMBER = 1;
    public static final int BYTES_FILE_ID_FIELD_NUMBER = 3;
    public static final int BYTES_FILE_KEY_FIELD_NUMBER = 5;
    public static final int BYTES_MARK_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT64_FILE_SIZE_FIELD_NUMBER = 2;
    public static final int UINT64_SEQUENCE_FIELD_NUMBER = 7;
    public final PBBytesField bytes_filename = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field uint64_file_size = PBField.initUInt64(0L);
    public final PBBytesField bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_batch_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_mark = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field uint64_sequence = PBField.initUInt64(0L);
    
    static
    {
      // 10, 26, 34, 42 and 50 are the bytes fields 1, 3, 4, 5 and 6 (wire type 2); 16 and 56 are
      // the uint64 fields 2 and 7 (wire type 0).
      int[] tags = new int[7];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 50;
      tags[6] = 56;
      String[] names = new String[7];
      names[0] = "bytes_filename";
      names[1] = "uint64_file_size";
      names[2] = "bytes_file_id";
      names[3] = "bytes_batch_id";
      names[4] = "bytes_file_key";
      names[5] = "bytes_mark";
      names[6] = "uint64_sequence";
      Object[] defaults = new Object[7];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Long.valueOf(0L);
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = ByteStringMicro.EMPTY;
      defaults[5] = ByteStringMicro.EMPTY;
      defaults[6] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GroupFile.class);
    }
    
    public GroupFile() {}
  }
  
  /**
   * Carried by Elem as field 6. Eleven fields in which bytes values (name, id, key, param) are
   * interleaved with uint32 varints, all zero or empty by default.
   */
  public static final class MarketFace
    extends MessageMicro<MarketFace>
  {
    public static final int BYTES_FACE_ID_FIELD_NUMBER = 4;
    public static final int BYTES_FACE_NAME_FIELD_NUMBER = 1;
    public static final int BYTES_KEY_FIELD_NUMBER = 7;
    public static final int BYTES_PARAM_FIELD_NUMBER = 8;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT32_ITEM_TYPE_FIELD_NUMBER = 2;
    public static final int UINT32_FACE_INFO_FIELD_NUMBER = 3;
    public static final int UINT32_TAB_ID_FIELD_NUMBER = 5;
    public static final int UINT32_SUB_TYPE_FIELD_NUMBER = 6;
    public static final int UINT32_MEDIA_TYPE_FIELD_NUMBER = 9;
    public static final int UINT32_IMAGE_WIDTH_FIELD_NUMBER = 10;
    public static final int UINT32_IMAGE_HEIGHT_FIELD_NUMBER = 11;
    public final PBBytesField bytes_face_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_face_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_item_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_face_info = PBField.initUInt32(0);
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_media_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_image_width = PBField.initUInt32(0);
    public final PBUInt32Field uint32_image_height = PBField.initUInt32(0);
    
    static
    {
      // 10, 34, 58 and 66 are the bytes fields 1, 4, 7 and 8; the other tags are varints, ending
      // with 88 = 11 << 3 for uint32_image_height.
      int[] tags = new int[11];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 34;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 58;
      tags[7] = 66;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      String[] names = new String[11];
      names[0] = "bytes_face_name";
      names[1] = "uint32_item_type";
      names[2] = "uint32_face_info";
      names[3] = "bytes_face_id";
      names[4] = "uint32_tab_id";
      names[5] = "uint32_sub_type";
      names[6] = "bytes_key";
      names[7] = "bytes_param";
      names[8] = "uint32_media_type";
      names[9] = "uint32_image_width";
      names[10] = "uint32_image_height";
      Object[] defaults = new Object[11];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = ByteStringMicro.EMPTY;
      defaults[7] = ByteStringMicro.EMPTY;
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, MarketFace.class);
    }
    
    public MarketFace() {}
  }
  
  /**
   * int32_flag is a plain int32 rather than sint32, so a negative flag would be written as a
   * ten-byte varint where Attr's zigzag sint32 field takes one byte for -1.
   */
  public static final class MarketTrans
    extends MessageMicro<MarketTrans>
  {
    /**
     * Tag 8 is int32_flag as a varint and 18 is bytes_xml length-delimited; the defaults 0 and
     * EMPTY match the initializers below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "int32_flag", "bytes_xml" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, MarketTrans.class);
    public static final int BYTES_XML_FIELD_NUMBER = 2;
    public static final int INT32_FLAG_FIELD_NUMBER = 1;
    public final PBBytesField bytes_xml = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt32Field int32_flag = PBField.initInt32(0);
    
    public MarketTrans() {}
  }
  
  /**
   * Body of ReqBody (field 3): a structured RichText at field 1 and a raw bytes content at field 2
   * side by side. This class does not pick between them, so either or both may be set.
   */
  public static final class MsgBody
    extends MessageMicro<MsgBody>
  {
    public static final int BYTES_MSG_CONTENT_FIELD_NUMBER = 2;
    public static final int MSG_RICH_TEXT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "msg_rich_text", "bytes_msg_content" }, new Object[] { null, ByteStringMicro.EMPTY }, MsgBody.class);
    public final PBBytesField bytes_msg_content = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Allocated with the MsgBody, which in turn allocates RichText's Attr, NotOnlineFile, Ptt and
     * TmpPtt; the Elem list stays empty until entries are added.
     */
    public RichText msg_rich_text = new RichText();
    
    public MsgBody() {}
  }
  
  /**
   * File element that RichText carries as field 3. Field numbers jump from 10 to 50, so the last
   * six fields have tags 400 to 440, and the mix of bytes and uint32 fields follows the numbers
   * rather than the declaration order.
   */
  public static final class NotOnlineFile
    extends MessageMicro<NotOnlineFile>
  {
    public static final int BYTES_FILE_MD5_FIELD_NUMBER = 4;
    public static final int BYTES_FILE_NAME_FIELD_NUMBER = 5;
    public static final int BYTES_FILE_UUID_FIELD_NUMBER = 3;
    public static final int BYTES_NOTE_FIELD_NUMBER = 7;
    public static final int BYTES_SIG_FIELD_NUMBER = 2;
    public static final int UINT32_ABS_FILE_TYPE_FIELD_NUMBER = 53;
    public static final int UINT32_CLIENT_TYPE_FIELD_NUMBER = 54;
    public static final int UINT32_DANGER_EVEL_FIELD_NUMBER = 50;
    public static final int UINT32_EXPIRE_TIME_FIELD_NUMBER = 55;
    public static final int UINT32_FILE_TYPE_FIELD_NUMBER = 1;
    public static final int UINT32_LIFE_TIME_FIELD_NUMBER = 51;
    public static final int UINT32_MICRO_CLOUD_FIELD_NUMBER = 10;
    public static final int UINT32_RESERVED_FIELD_NUMBER = 8;
    public static final int UINT32_SUBCMD_FIELD_NUMBER = 9;
    public static final int UINT32_UPLOAD_TIME_FIELD_NUMBER = 52;
    public static final int UINT64_FILE_SIZE_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_file_type = PBField.initUInt32(0);
    public final PBBytesField bytes_sig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_uuid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field uint64_file_size = PBField.initUInt64(0L);
    public final PBBytesField bytes_note = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_reserved = PBField.initUInt32(0);
    public final PBUInt32Field uint32_subcmd = PBField.initUInt32(0);
    public final PBUInt32Field uint32_micro_cloud = PBField.initUInt32(0);
    public final PBUInt32Field uint32_danger_evel = PBField.initUInt32(0);
    public final PBUInt32Field uint32_life_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_upload_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_abs_file_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_client_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_expire_time = PBField.initUInt32(0);
    
    static
    {
      int[] tags = new int[16];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 48;
      tags[6] = 58;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      // 400 = 50 << 3 | 0; as a varint it needs two bytes, 0x90 0x03, as do the five tags after
      // it.
      tags[10] = 400;
      tags[11] = 408;
      tags[12] = 416;
      tags[13] = 424;
      tags[14] = 432;
      tags[15] = 440;
      String[] names = new String[16];
      names[0] = "uint32_file_type";
      names[1] = "bytes_sig";
      names[2] = "bytes_file_uuid";
      names[3] = "bytes_file_md5";
      names[4] = "bytes_file_name";
      names[5] = "uint64_file_size";
      names[6] = "bytes_note";
      names[7] = "uint32_reserved";
      names[8] = "uint32_subcmd";
      names[9] = "uint32_micro_cloud";
      names[10] = "uint32_danger_evel";
      names[11] = "uint32_life_time";
      names[12] = "uint32_upload_time";
      names[13] = "uint32_abs_file_type";
      names[14] = "uint32_client_type";
      names[15] = "uint32_expire_time";
      Object[] defaults = new Object[16];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = ByteStringMicro.EMPTY;
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = ByteStringMicro.EMPTY;
      defaults[5] = Long.valueOf(0L);
      defaults[6] = ByteStringMicro.EMPTY;
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      defaults[11] = Integer.valueOf(0);
      defaults[12] = Integer.valueOf(0);
      defaults[13] = Integer.valueOf(0);
      defaults[14] = Integer.valueOf(0);
      defaults[15] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, NotOnlineFile.class);
    }
    
    public NotOnlineFile() {}
  }
  
  /**
   * Image element used both by Elem (field 4) and by SecretFileMsg (field 12). It has 21 fields
   * numbered 1 to 21, mixing bytes paths and hashes, uint32 sizes and types, URL strings and one
   * boolean.
   */
  public static final class NotOnlineImage
    extends MessageMicro<NotOnlineImage>
  {
    public static final int BOOL_OLD_PIC_MD5_FIELD_NUMBER = 20;
    public static final int BYTES_DOWNLOAD_PATH_FIELD_NUMBER = 3;
    public static final int BYTES_FILE_PATH_FIELD_NUMBER = 1;
    public static final int BYTES_FLAG_FIELD_NUMBER = 11;
    public static final int BYTES_OLD_VER_SEND_FILE_FIELD_NUMBER = 4;
    public static final int BYTES_OP_FACE_BUF_FIELD_NUMBER = 19;
    public static final int BYTES_PIC_MD5_FIELD_NUMBER = 7;
    public static final int BYTES_PREVIEWS_IMAGE_FIELD_NUMBER = 6;
    public static final int BYTES_RES_ID_FIELD_NUMBER = 10;
    public static final int STR_BIG_URL_FIELD_NUMBER = 14;
    public static final int STR_IMG_SUFFIX_FIELD_NUMBER = 21;
    public static final int STR_ORIG_URL_FIELD_NUMBER = 15;
    public static final int STR_THUMB_URL_FIELD_NUMBER = 12;
    public static final int UINT32_BIZ_TYPE_FIELD_NUMBER = 16;
    public static final int UINT32_FILE_LEN_FIELD_NUMBER = 2;
    public static final int UINT32_IMG_TYPE_FIELD_NUMBER = 5;
    public static final int UINT32_INDEX_FIELD_NUMBER = 18;
    public static final int UINT32_ORIGINAL_FIELD_NUMBER = 13;
    public static final int UINT32_PIC_HEIGHT_FIELD_NUMBER = 8;
    public static final int UINT32_PIC_WIDTH_FIELD_NUMBER = 9;
    public static final int UINT32_RESULT_FIELD_NUMBER = 17;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBoolField bool_old_pic_md5 = PBField.initBool(false);
    public final PBBytesField bytes_download_path = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_path = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_flag = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_old_ver_send_file = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_op_face_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_pic_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_previews_image = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_res_id = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_big_url = PBField.initString("");
    public final PBStringField str_img_suffix = PBField.initString("");
    public final PBStringField str_orig_url = PBField.initString("");
    public final PBStringField str_thumb_url = PBField.initString("");
    public final PBUInt32Field uint32_file_len = PBField.initUInt32(0);
    public final PBUInt32Field uint32_img_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pic_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pic_width = PBField.initUInt32(0);
    public final PBUInt32Field uint32_original = PBField.initUInt32(0);
    public final PBUInt32Field uint32_biz_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBUInt32Field uint32_index = PBField.initUInt32(0);
    
    static
    {
      // Wire types follow the field kinds: 104 = 13 << 3 is uint32_original, 128 = 16 << 3 is
      // uint32_biz_type and the first two-byte tag, 160 = 20 << 3 is the boolean, and 170 = 21 <<
      // 3 | 2 is the str_img_suffix string.
      int[] tags = new int[21];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 40;
      tags[5] = 50;
      tags[6] = 58;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 82;
      tags[10] = 90;
      tags[11] = 98;
      tags[12] = 104;
      tags[13] = 114;
      tags[14] = 122;
      tags[15] = 128;
      tags[16] = 136;
      tags[17] = 144;
      tags[18] = 154;
      tags[19] = 160;
      tags[20] = 170;
      String[] names = new String[21];
      names[0] = "bytes_file_path";
      names[1] = "uint32_file_len";
      names[2] = "bytes_download_path";
      names[3] = "bytes_old_ver_send_file";
      names[4] = "uint32_img_type";
      names[5] = "bytes_previews_image";
      names[6] = "bytes_pic_md5";
      names[7] = "uint32_pic_height";
      names[8] = "uint32_pic_width";
      names[9] = "bytes_res_id";
      names[10] = "bytes_flag";
      names[11] = "str_thumb_url";
      names[12] = "uint32_original";
      names[13] = "str_big_url";
      names[14] = "str_orig_url";
      names[15] = "uint32_biz_type";
      names[16] = "uint32_result";
      names[17] = "uint32_index";
      names[18] = "bytes_op_face_buf";
      names[19] = "bool_old_pic_md5";
      names[20] = "str_img_suffix";
      Object[] defaults = new Object[21];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Integer.valueOf(0);
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = Integer.valueOf(0);
      defaults[5] = ByteStringMicro.EMPTY;
      defaults[6] = ByteStringMicro.EMPTY;
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = ByteStringMicro.EMPTY;
      defaults[10] = ByteStringMicro.EMPTY;
      defaults[11] = "";
      defaults[12] = Integer.valueOf(0);
      defaults[13] = "";
      defaults[14] = "";
      defaults[15] = Integer.valueOf(0);
      defaults[16] = Integer.valueOf(0);
      defaults[17] = Integer.valueOf(0);
      defaults[18] = ByteStringMicro.EMPTY;
      // Boolean fields take a boxed Boolean default, false here, matching PBField.initBool(false)
      // above.
      defaults[19] = Boolean.valueOf(false);
      defaults[20] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, NotOnlineImage.class);
    }
    
    public NotOnlineImage() {}
  }
  
  /**
   * Image element carried by Elem as field 3: three bytes fields numbered 1 to 3 (tags 10, 18,
   * 26), all empty by default.
   */
  public static final class OnlineImage
    extends MessageMicro<OnlineImage>
  {
    public static final int BYTES_FILE_PATH_FIELD_NUMBER = 2;
    public static final int BYTES_GUID_FIELD_NUMBER = 1;
    public static final int BYTES_OLD_VER_SEND_FILE_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBytesField bytes_file_path = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_guid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_old_ver_send_file = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      int[] tags = new int[3];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      String[] names = new String[3];
      names[0] = "bytes_guid";
      names[1] = "bytes_file_path";
      names[2] = "bytes_old_ver_send_file";
      Object[] defaults = new Object[3];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = ByteStringMicro.EMPTY;
      defaults[2] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, OnlineImage.class);
    }
    
    public OnlineImage() {}
  }
  
  /**
   * A bytes nickname (field 1, tag 10) followed by three uint32 varints (fields 2 to 4, tags 16,
   * 24, 32), all empty or zero by default.
   */
  public static final class PubGroup
    extends MessageMicro<PubGroup>
  {
    public static final int BYTES_NICKNAME_FIELD_NUMBER = 1;
    public static final int UINT32_AGE_FIELD_NUMBER = 3;
    public static final int UINT32_DISTANCE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT32_GENDER_FIELD_NUMBER = 2;
    public final PBBytesField bytes_nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_gender = PBField.initUInt32(0);
    public final PBUInt32Field uint32_age = PBField.initUInt32(0);
    public final PBUInt32Field uint32_distance = PBField.initUInt32(0);
    
    static
    {
      int[] tags = new int[4];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      String[] names = new String[4];
      names[0] = "bytes_nickname";
      names[1] = "uint32_gender";
      names[2] = "uint32_age";
      names[3] = "uint32_distance";
      Object[] defaults = new Object[4];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, PubGroup.class);
    }
    
    public PubGroup() {}
  }
  
  /**
   * Voice element that RichText carries as field 4. Fourteen fields numbered 1 to 14, mixing bytes
   * identifiers, uint32 values, one uint64 and one boolean.
   */
  public static final class Ptt
    extends MessageMicro<Ptt>
  {
    public static final int BOOL_VALID_FIELD_NUMBER = 11;
    public static final int BYTES_FILE_KEY_FIELD_NUMBER = 14;
    public static final int BYTES_FILE_MD5_FIELD_NUMBER = 4;
    public static final int BYTES_FILE_NAME_FIELD_NUMBER = 5;
    public static final int BYTES_FILE_UUID_FIELD_NUMBER = 3;
    public static final int BYTES_RESERVE_FIELD_NUMBER = 7;
    public static final int BYTES_SHORTCUT_FIELD_NUMBER = 13;
    public static final int BYTES_SIGNATURE_FIELD_NUMBER = 12;
    public static final int UINT32_FILE_ID_FIELD_NUMBER = 8;
    public static final int UINT32_FILE_SIZE_FIELD_NUMBER = 6;
    public static final int UINT32_FILE_TYPE_FIELD_NUMBER = 1;
    public static final int UINT32_SERVER_IP_FIELD_NUMBER = 9;
    public static final int UINT32_SERVER_PORT_FIELD_NUMBER = 10;
    public static final int UINT64_SRC_UIN_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBBoolField bool_valid = PBField.initBool(false);
    public final PBBytesField bytes_file_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_uuid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_reserve = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_shortcut = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_signature = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_file_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_file_size = PBField.initUInt32(0);
    public final PBUInt32Field uint32_file_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_server_ip = PBField.initUInt32(0);
    public final PBUInt32Field uint32_server_port = PBField.initUInt32(0);
    public final PBUInt64Field uint64_src_uin = PBField.initUInt64(0L);
    
    static
    {
      // 8 and 16 are the uint32 file type and uint64 source as varints; 26, 34, 42 and 58 are
      // bytes; 88 = 11 << 3 is bool_valid; 98, 106 and 114 are the trailing bytes fields 12 to 14.
      int[] tags = new int[14];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 48;
      tags[6] = 58;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      tags[11] = 98;
      tags[12] = 106;
      tags[13] = 114;
      String[] names = new String[14];
      names[0] = "uint32_file_type";
      names[1] = "uint64_src_uin";
      names[2] = "bytes_file_uuid";
      names[3] = "bytes_file_md5";
      names[4] = "bytes_file_name";
      names[5] = "uint32_file_size";
      names[6] = "bytes_reserve";
      names[7] = "uint32_file_id";
      names[8] = "uint32_server_ip";
      names[9] = "uint32_server_port";
      names[10] = "bool_valid";
      names[11] = "bytes_signature";
      names[12] = "bytes_shortcut";
      names[13] = "bytes_file_key";
      Object[] defaults = new Object[14];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Long.valueOf(0L);
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = ByteStringMicro.EMPTY;
      defaults[5] = Integer.valueOf(0);
      defaults[6] = ByteStringMicro.EMPTY;
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Boolean.valueOf(false);
      defaults[11] = ByteStringMicro.EMPTY;
      defaults[12] = ByteStringMicro.EMPTY;
      defaults[13] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Ptt.class);
    }
    
    public Ptt() {}
  }
  
  /**
   * Top of the request tree: routing, content and body heads (fields 1 to 3) followed by scalar
   * fields 4 to 11. Building a ReqBody allocates RoutingHead with its Education, ContentHead, and
   * MsgBody with its RichText, while the Elem list inside starts empty.
   */
  public static final class ReqBody
    extends MessageMicro<ReqBody>
  {
    public static final int BYTES_SYNC_COOKIE_FIELD_NUMBER = 6;
    public static final int MSG_BODY_FIELD_NUMBER = 3;
    public static final int MSG_CONTENT_HEAD_FIELD_NUMBER = 2;
    public static final int MSG_ROUTING_HEAD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int STR_REMARK_FIELD_NUMBER = 9;
    public static final int UINT32_LABEL_FIELD_NUMBER = 8;
    public static final int UINT32_MSG_RAND_FIELD_NUMBER = 5;
    public static final int UINT32_MSG_SEQ_FIELD_NUMBER = 4;
    public static final int UINT32_MSG_TYPE_FIELD_NUMBER = 11;
    public static final int UINT32_ROLE_FIELD_NUMBER = 7;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 10;
    public final PBBytesField bytes_sync_cookie = PBField.initBytes(ByteStringMicro.EMPTY);
    public MsgBody msg_body = new MsgBody();
    public ContentHead msg_content_head = new ContentHead();
    public RoutingHead msg_routing_head = new RoutingHead();
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_msg_rand = PBField.initUInt32(0);
    public final PBUInt32Field uint32_msg_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_msg_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    
    static
    {
      // 10, 18 and 26 are the three embedded heads; 32 and 40 are the seq and rand varints; 50 = 6
      // << 3 | 2 is the bytes cookie; 56 and 64 are varints; 74 = 9 << 3 | 2 is the remark string;
      // 80 and 88 are the last two varints.
      int[] tags = new int[11];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 50;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 74;
      tags[9] = 80;
      tags[10] = 88;
      String[] names = new String[11];
      names[0] = "msg_routing_head";
      names[1] = "msg_content_head";
      names[2] = "msg_body";
      names[3] = "uint32_msg_seq";
      names[4] = "uint32_msg_rand";
      names[5] = "bytes_sync_cookie";
      names[6] = "uint32_role";
      names[7] = "uint32_label";
      names[8] = "str_remark";
      names[9] = "uint32_uid_type";
      names[10] = "uint32_msg_type";
      Object[] defaults = new Object[11];
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = null;
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = ByteStringMicro.EMPTY;
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = "";
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, ReqBody.class);
    }
    
    public ReqBody() {}
  }
  
  /**
   * Carried by Elem as field 12: a bytes template at field 1 (tag 10) and a uint32 service id at
   * field 2 (tag 16).
   */
  public static final class RichMsg
    extends MessageMicro<RichMsg>
  {
    public static final int BYTES_TEMPLATE_1_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT32_SERVICE_ID_FIELD_NUMBER = 2;
    public final PBBytesField bytes_template_1 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_service_id = PBField.initUInt32(0);
    
    static
    {
      int[] tags = new int[2];
      tags[0] = 10;
      tags[1] = 16;
      String[] names = new String[2];
      names[0] = "bytes_template_1";
      names[1] = "uint32_service_id";
      Object[] defaults = new Object[2];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, RichMsg.class);
    }
    
    public RichMsg() {}
  }
  
  /**
   * Rich content of a MsgBody: one Attr, a repeated list of Elem, and NotOnlineFile, Ptt and
   * TmpPtt parts, all message-typed.
   */
  public static final class RichText
    extends MessageMicro<RichText>
  {
    public static final int MSG_ATTR_FIELD_NUMBER = 1;
    public static final int MSG_NOT_ONLINE_FILE_FIELD_NUMBER = 3;
    public static final int MSG_PTT_FIELD_NUMBER = 4;
    public static final int MSG_TMP_PTT_FIELD_NUMBER = 5;
    /**
     * All five tags, 10 to 42, are wire type 2 because every field is a message or a list of
     * messages, so every default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42 }, new String[] { "msg_attr", "rpt_msg_elems", "msg_not_online_file", "msg_ptt", "msg_tmp_ptt" }, new Object[] { null, null, null, null, null }, RichText.class);
    public static final int RPT_MSG_ELEMS_FIELD_NUMBER = 2;
    public Attr msg_attr = new Attr();
    public NotOnlineFile msg_not_online_file = new NotOnlineFile();
    public Ptt msg_ptt = new Ptt();
    public TmpPtt msg_tmp_ptt = new TmpPtt();
    /**
     * Repeated Elem list; it starts empty rather than null, and each Elem added is written as its
     * own record under tag 18.
     */
    public final PBRepeatMessageField<Elem> rpt_msg_elems = PBField.initRepeatMessage(Elem.class);
    
    public RichText() {}
  }
  
  /**
   * Routing wrapper with a single field: the Education message at field 1 (tag 10), allocated with
   * the RoutingHead.
   */
  public static final class RoutingHead
    extends MessageMicro<RoutingHead>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg_edu" }, new Object[] { null }, RoutingHead.class);
    public static final int MSG_EDU_FIELD_NUMBER = 1;
    public Education msg_edu = new Education();
    
    public RoutingHead() {}
  }
  
  /**
   * Reply with a uint32 result (field 1), an error string (field 2), a uint32 send time (field 3)
   * and an id (field 4); a fresh instance reads result 0 and an empty error string.
   */
  public static final class RspBody
    extends MessageMicro<RspBody>
  {
    public static final int MSG_ID_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int STR_ERRMSG_FIELD_NUMBER = 2;
    public static final int UINT32_RESULT_FIELD_NUMBER = 1;
    public static final int UINT32_SEND_TIME_FIELD_NUMBER = 3;
    /**
     * Despite the msg_ prefix that other classes here use for embedded messages, msg_id is a plain
     * uint64 varint written with tag 32 = 4 << 3.
     */
    public final PBUInt64Field msg_id = PBField.initUInt64(0L);
    public final PBStringField str_errmsg = PBField.initString("");
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBUInt32Field uint32_send_time = PBField.initUInt32(0);
    
    static
    {
      int[] tags = new int[4];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 24;
      tags[3] = 32;
      String[] names = new String[4];
      names[0] = "uint32_result";
      names[1] = "str_errmsg";
      names[2] = "uint32_send_time";
      names[3] = "msg_id";
      Object[] defaults = new Object[4];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = "";
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Long.valueOf(0L);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, RspBody.class);
    }
    
    public RspBody() {}
  }
  
  /**
   * Element carried by Elem as field 11. It mixes bytes keys, uint64 endpoints, uint32 counters
   * and a string, and embeds a NotOnlineImage (field 12) and an ElemFlags2 (field 13), both
   * allocated with it.
   */
  public static final class SecretFileMsg
    extends MessageMicro<SecretFileMsg>
  {
    public static final int BYTES_ENCRYPT_KEY_FIELD_NUMBER = 9;
    public static final int BYTES_FILE_KEY_FIELD_NUMBER = 1;
    public static final int MSG_ELEM_FLAGS2_FIELD_NUMBER = 13;
    public static final int MSG_NOT_ONLINE_IMAGE_FIELD_NUMBER = 12;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int STR_FROMPHONENUM_FIELD_NUMBER = 15;
    /**
     * Unlike the *_FIELD_NUMBER constants, these TYPE_ values are not field numbers; nothing in
     * this class ties them to a field or tag.
     */
    public static final int TYPE_C2C = 0;
    public static final int TYPE_CONTACTS = 1;
    public static final int TYPE_DISCU = 4;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_NEARBA = 3;
    public static final int TYPE_WPA = 5;
    public static final int UINT32_ENCRYPT_PREHEAD_LENGTH_FIELD_NUMBER = 7;
    public static final int UINT32_ENCRYPT_TYPE_FIELD_NUMBER = 8;
    public static final int UINT32_LEFT_TIME_FIELD_NUMBER = 11;
    public static final int UINT32_OPERTYPE_FIELD_NUMBER = 14;
    public static final int UINT32_READ_TIMES_FIELD_NUMBER = 10;
    public static final int UINT32_STATUS_FIELD_NUMBER = 4;
    public static final int UINT32_TTL_FIELD_NUMBER = 5;
    public static final int UINT32_TYPE_FIELD_NUMBER = 6;
    public static final int UINT64_FROM_UIN_FIELD_NUMBER = 2;
    public static final int UINT64_TO_UIN_FIELD_NUMBER = 3;
    public final PBBytesField bytes_encrypt_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_key = PBField.initBytes(ByteStringMicro.EMPTY);
    public ElemFlags2 msg_elem_flags2 = new ElemFlags2();
    public NotOnlineImage msg_not_online_image = new NotOnlineImage();
    public final PBStringField str_fromphonenum = PBField.initString("");
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ttl = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_encrypt_prehead_length = PBField.initUInt32(0);
    public final PBUInt32Field uint32_encrypt_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_read_times = PBField.initUInt32(0);
    public final PBUInt32Field uint32_left_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_opertype = PBField.initUInt32(0);
    public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
    
    static
    {
      // 10 and 74 are the bytes keys (fields 1 and 9); 98 and 106 are the embedded messages 12 and
      // 13; 122 = 15 << 3 | 2 is the string; the rest are varints.
      int[] tags = new int[15];
      tags[0] = 10;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 74;
      tags[9] = 80;
      tags[10] = 88;
      tags[11] = 98;
      tags[12] = 106;
      tags[13] = 112;
      tags[14] = 122;
      String[] names = new String[15];
      names[0] = "bytes_file_key";
      names[1] = "uint64_from_uin";
      names[2] = "uint64_to_uin";
      names[3] = "uint32_status";
      names[4] = "uint32_ttl";
      names[5] = "uint32_type";
      names[6] = "uint32_encrypt_prehead_length";
      names[7] = "uint32_encrypt_type";
      names[8] = "bytes_encrypt_key";
      names[9] = "uint32_read_times";
      names[10] = "uint32_left_time";
      names[11] = "msg_not_online_image";
      names[12] = "msg_elem_flags2";
      names[13] = "uint32_opertype";
      names[14] = "str_fromphonenum";
      Object[] defaults = new Object[15];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Long.valueOf(0L);
      defaults[2] = Long.valueOf(0L);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = ByteStringMicro.EMPTY;
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      defaults[11] = null;
      defaults[12] = null;
      defaults[13] = Integer.valueOf(0);
      defaults[14] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SecretFileMsg.class);
    }
    
    public SecretFileMsg() {}
  }
  
  /**
   * Text element carried by Elem as field 1. bytes_str is held as ByteStringMicro rather than
   * String, while str_link is a string field, so only the link gets string handling.
   */
  public static final class Text
    extends MessageMicro<Text>
  {
    public static final int BYTES_ATTR_6_BUF_FIELD_NUMBER = 3;
    public static final int BYTES_ATTR_7_BUF_FIELD_NUMBER = 4;
    public static final int BYTES_BUF_FIELD_NUMBER = 11;
    public static final int BYTES_STR_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int STR_LINK_FIELD_NUMBER = 2;
    public final PBStringField str_link = PBField.initString("");
    public final PBBytesField bytes_str = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_attr_6_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_attr_7_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    
    static
    {
      // Tags 10 to 34 are fields 1 to 4, all wire type 2; field numbers then jump to 11, so
      // bytes_buf uses tag 90 = 11 << 3 | 2.
      int[] tags = new int[5];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 90;
      String[] names = new String[5];
      names[0] = "bytes_str";
      names[1] = "str_link";
      names[2] = "bytes_attr_6_buf";
      names[3] = "bytes_attr_7_buf";
      names[4] = "bytes_buf";
      Object[] defaults = new Object[5];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = "";
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = ByteStringMicro.EMPTY;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Text.class);
    }
    
    public Text() {}
  }
  
  /**
   * Short-lived voice element that RichText carries as field 5: a uint32 file type, three bytes
   * identifiers (fields 2 to 4) and four uint32 values (fields 5 to 8).
   */
  public static final class TmpPtt
    extends MessageMicro<TmpPtt>
  {
    public static final int BYTES_FILE_MD5_FIELD_NUMBER = 3;
    public static final int BYTES_FILE_NAME_FIELD_NUMBER = 4;
    public static final int BYTES_FILE_UUID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public static final int UINT32_FILE_SIZE_FIELD_NUMBER = 5;
    public static final int UINT32_PTT_TIMES_FIELD_NUMBER = 6;
    public static final int UINT32_USER_TYPE_FIELD_NUMBER = 7;
    public static final int UINT32_PTTTRANS_FLAG_FIELD_NUMBER = 8;
    public static final int UINT32_FILE_TYPE_FIELD_NUMBER = 1;
    public final PBBytesField bytes_file_md5 = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_file_uuid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_file_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_file_size = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ptt_times = PBField.initUInt32(0);
    public final PBUInt32Field uint32_user_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ptttrans_flag = PBField.initUInt32(0);
    
    static
    {
      int[] tags = new int[8];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      String[] names = new String[8];
      names[0] = "uint32_file_type";
      names[1] = "bytes_file_uuid";
      names[2] = "bytes_file_md5";
      names[3] = "bytes_file_name";
      names[4] = "uint32_file_size";
      names[5] = "uint32_ptt_times";
      names[6] = "uint32_user_type";
      names[7] = "uint32_ptttrans_flag";
      Object[] defaults = new Object[8];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = ByteStringMicro.EMPTY;
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = ByteStringMicro.EMPTY;
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TmpPtt.class);
    }
    
    public TmpPtt() {}
  }
  
  /**
   * Carried by Elem as field 5: a uint32 type at field 1 (tag 8) and a bytes value at field 2 (tag
   * 18); this class does not interpret the value by type.
   */
  public static final class TransElem
    extends MessageMicro<TransElem>
  {
    public static final int BYTES_ELEM_VALUE_FIELD_NUMBER = 2;
    public static final int UINT32_ELEM_TYPE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_elem_type", "bytes_elem_value" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, TransElem.class);
    public final PBBytesField bytes_elem_value = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_elem_type = PBField.initUInt32(0);
    
    public TransElem() {}
  }
}
