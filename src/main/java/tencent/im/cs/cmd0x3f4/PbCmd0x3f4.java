/*
 * Declares the protobuf message types for command 0x3f4: a command wrapper with an id and a
 * details string, a request that names users and a course id and carries an opaque byte payload,
 * and a response with a signed result code. Each nested class extends MessageMicro and pairs a
 * static field map with public field objects. The map lists wire tags, field names and defaults in
 * three arrays that line up by position with the declared fields. The request nests a User, which
 * repeats Uid entries, so the tree runs ReqBody, then User, then Uid.
 */
package tencent.im.cs.cmd0x3f4;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x3f4
{
  /**
   * The constructor is private, so the outer class cannot be instantiated from outside and serves
   * only as a holder for the nested message types.
   */
  private PbCmd0x3f4() {}

  public static final class Cmd0x3f4CmdBody
    extends MessageMicro<Cmd0x3f4CmdBody>
  {
    /**
     * Tags follow the protobuf rule of field number times 8 plus wire type: 8 is field 1 as a
     * varint, and 18 is field 2, length-delimited, for the string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_cmd_id", "str_req_details" }, new Object[] { Integer.valueOf(0), "" }, Cmd0x3f4CmdBody.class);
    public final PBUInt32Field uint32_cmd_id = PBField.initUInt32(0);
    public final PBStringField str_req_details = PBField.initString("");
  }
  
  public static final class Cmd0x3f4ReqBody
    extends MessageMicro<Cmd0x3f4ReqBody>
  {
    /**
     * Tag 10 is field 1, length-delimited, holding the nested User message, so its default slot is
     * null. Tag 26 is field 3, raw bytes, defaulting to the empty byte string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "msg_users", "str_course_abs_id", "bytes_body" }, new Object[] { null, "", ByteStringMicro.EMPTY }, Cmd0x3f4ReqBody.class);
    public PbCmd0x3f4.User msg_users = new PbCmd0x3f4.User();
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBBytesField bytes_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class Cmd0x3f4RspBody
    extends MessageMicro<Cmd0x3f4RspBody>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "int32_result" }, new Object[] { Integer.valueOf(0) }, Cmd0x3f4RspBody.class);
    public final PBInt32Field int32_result = PBField.initInt32(0);
  }
  
  public static final class Uid
    extends MessageMicro<Uid>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_platform" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, Uid.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
  }
  
  public static final class User
    extends MessageMicro<User>
  {
    /**
     * Tag 10 carries the repeated Uid list as one length-delimited entry per element. Tags 16, 24
     * and 32 are fields 2 to 4, each a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "rpt_msg_uids", "uint32_all_students", "uint32_all_managers", "uint32_all_handsup" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, User.class);
    public final PBRepeatMessageField<PbCmd0x3f4.Uid> rpt_msg_uids = PBField.initRepeatMessage(PbCmd0x3f4.Uid.class);
    public final PBUInt32Field uint32_all_students = PBField.initUInt32(0);
    public final PBUInt32Field uint32_all_managers = PBField.initUInt32(0);
    public final PBUInt32Field uint32_all_handsup = PBField.initUInt32(0);
  }
}
