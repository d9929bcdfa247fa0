/*
 * Declares the messages of a course discount protocol on the MessageMicro protobuf runtime, each
 * as a static nested class of a holder that is never instantiated. Every message class pairs
 * public field-number constants with PB field objects created in its constructor, plus one static
 * __fieldMap__ built from three parallel arrays of wire tags, field names and defaults. Messages
 * nest by holding other messages as single or repeated fields: GetALlDiscountRsp carries lists of
 * Discount and DiscountDetail, which in turn hold rebate, coupon, group buy, presale, bargain and
 * installment messages. Each request and response class also embeds the pbmsghead request or
 * response head as field 1.
 */
package com.tencent.pbcoursediscountinfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Pure namespace: all protocol types live here as public static final nested classes, so callers
 * refer to them as PbCourseDiscountInfo.Name.
 */
public final class PbCourseDiscountInfo
{
  /**
   * Private and empty so the holder itself cannot be created; only the nested message classes are
   * meant to be instantiated.
   */
  private PbCourseDiscountInfo()
  {
  }
  
  /**
   * Message pairing a uint32 aid with a byte-string aname; it is the element type of the repeated
   * al list in Elem.
   */
  public static final class AgencyInfo
    extends MessageMicro<AgencyInfo>
  {
    /**
     * Wire tags in the static block below come from these numbers by the protobuf rule tag =
     * field_number * 8 + wire_type, so field 1 as a varint becomes 1 * 8 + 0 = 8.
     */
    public static final int AID_FIELD_NUMBER = 1;
    public final PBUInt32Field aid;
    public static final int ANAME_FIELD_NUMBER = 2;
    public final PBBytesField aname;
    /**
     * Built once when the class is initialised and shared by every instance; it maps each wire tag
     * to a field name and default value for the runtime.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * Every PB field starts at the same default that the static block records for it, so a fresh
     * instance and the field map agree on what an unset field holds.
     */
    public AgencyInfo()
    {
      this.aid = PBField.initUInt32(0);
      this.aname = PBField.initBytes(ByteStringMicro.EMPTY);
    }
    
    static
    {
      // 8 is field 1 as a varint (1 * 8 + 0) and 18 is field 2 length-delimited (2 * 8 + 2), the
      // wire type used for bytes.
      int[] tags = new int[2];
      tags[0] = 8;
      tags[1] = 18;
      
      // The three arrays are parallel: entry i of tags, names and defaults all describe the same
      // field, and each name string equals the Java field declared above.
      String[] names = new String[2];
      names[0] = "aid";
      names[1] = "aname";
      
      // The bytes default is the shared empty byte string rather than null, matching the value
      // aname is created with in the constructor.
      Object[] defaults = new Object[2];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = ByteStringMicro.EMPTY;
      
      // Passing the class object ties the tag, name and default tables to AgencyInfo; this
      // assignment is the only write to the final static field.
      __fieldMap__ = initFieldMap(tags, names, defaults, AgencyInfo.class);
    }
  }

  /**
   * Message of five fields (cid, cname, ccover, cprice, csignnum); it is the element type of the
   * repeated cl list in Elem.
   */
  public static final class ClassInfo
    extends MessageMicro<ClassInfo>
  {
    public static final int CID_FIELD_NUMBER = 1;
    public final PBUInt32Field cid;
    public static final int CNAME_FIELD_NUMBER = 2;
    public final PBBytesField cname;
    public static final int CCOVER_FIELD_NUMBER = 3;
    public final PBBytesField ccover;
    public static final int CPRICE_FIELD_NUMBER = 4;
    public final PBUInt32Field cprice;
    public static final int CSIGNNUM_FIELD_NUMBER = 5;
    public final PBUInt32Field csignnum;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * cname and ccover are byte fields and start empty; the three uint32 fields start at zero.
     */
    public ClassInfo()
    {
      this.cid = PBField.initUInt32(0);
      this.cname = PBField.initBytes(ByteStringMicro.EMPTY);
      this.ccover = PBField.initBytes(ByteStringMicro.EMPTY);
      this.cprice = PBField.initUInt32(0);
      this.csignnum = PBField.initUInt32(0);
    }
    
    static
    {
      // Tags mix two wire types: 8, 32 and 40 are varints for fields 1, 4 and 5, while 18 and 26
      // are length-delimited bytes for fields 2 and 3 (3 * 8 + 2 = 26).
      int[] tags = new int[5];
      tags[0] = 8;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 32;
      tags[4] = 40;
      
      String[] names = new String[5];
      names[0] = "cid";
      names[1] = "cname";
      names[2] = "ccover";
      names[3] = "cprice";
      names[4] = "csignnum";
      
      // Defaults follow the Java type of each field: Integer 0 for uint32 and the empty byte
      // string for bytes.
      Object[] defaults = new Object[5];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = ByteStringMicro.EMPTY;
      defaults[2] = ByteStringMicro.EMPTY;
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, ClassInfo.class);
    }
  }
  
  /**
   * Group-buy record: one GroupCourse, a repeated list and a single copy of GroupInfoPkg, a uint64
   * group_id and several uint32 flags and times; Discount and DiscountDetail both hold one as
   * group_buy.
   */
  public static final class GroupDetail
    extends MessageMicro<GroupDetail>
  {
    public static final int GROUP_COURSE_FIELD_NUMBER = 1;
    /**
     * Nested message fields are not final, unlike the PB field wrappers, so a caller can swap in a
     * whole new GroupCourse by assignment.
     */
    public PbCourseDiscountInfo.GroupCourse group_course;
    public static final int GROUP_INFO_LIST_FIELD_NUMBER = 2;
    /**
     * Repeated field whose elements are GroupInfoPkg messages; it starts empty and grows as
     * elements are parsed or added.
     */
    public final PBRepeatMessageField<PbCourseDiscountInfo.GroupInfoPkg> group_info_list;
    public static final int GROUP_FLAG_FIELD_NUMBER = 3;
    public final PBUInt32Field group_flag;
    public static final int GROUP_ID_FIELD_NUMBER = 4;
    public final PBUInt64Field group_id;
    public static final int GROUP_INFO_FIELD_NUMBER = 5;
    public PbCourseDiscountInfo.GroupInfoPkg group_info;
    public static final int GROUP_STATE_FIELD_NUMBER = 6;
    public final PBUInt32Field group_state;
    public static final int SERVER_TIME_FIELD_NUMBER = 7;
    public final PBUInt32Field server_time;
    public static final int GROUP_COURSE_FLAG_FIELD_NUMBER = 8;
    public final PBUInt32Field group_course_flag;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public GroupDetail()
    {
      // Sub-messages are allocated eagerly, so reading group_course or group_info on a fresh
      // instance never meets null.
      this.group_course = new PbCourseDiscountInfo.GroupCourse();
      // The element class is passed in so the repeated field can create GroupInfoPkg instances for
      // each element it receives.
      this.group_info_list = PBField.initRepeatMessage(PbCourseDiscountInfo.GroupInfoPkg.class);
      this.group_flag = PBField.initUInt32(0);
      this.group_id = PBField.initUInt64(0L);
      this.group_info = new PbCourseDiscountInfo.GroupInfoPkg();
      this.group_state = PBField.initUInt32(0);
      this.server_time = PBField.initUInt32(0);
      this.group_course_flag = PBField.initUInt32(0);
    }
    
    static
    {
      // 10, 18 and 42 are length-delimited (wire type 2) for the embedded messages at fields 1, 2
      // and 5; for example 5 * 8 + 2 = 42. The rest are varints, including 32 for the uint64
      // group_id.
      int[] tags = new int[8];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 42;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      
      String[] names = new String[8];
      names[0] = "group_course";
      names[1] = "group_info_list";
      names[2] = "group_flag";
      names[3] = "group_id";
      names[4] = "group_info";
      names[5] = "group_state";
      names[6] = "server_time";
      names[7] = "group_course_flag";
      
      // Message and repeated-message fields take a null default here; their real starting values
      // are the objects the constructor creates.
      Object[] defaults = new Object[8];
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = Integer.valueOf(0);
      // group_id is a uint64 field, so its default is a Long, not an Integer.
      defaults[3] = Long.valueOf(0L);
      defaults[4] = null;
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, GroupDetail.class);
    }
  }
  
  /**
   * Course-level group-buy settings with fifteen fields: ids, price, time window, quota and
   * counts, a string updatetime, a uint64 publisher and a repeated uint32 gid_list.
   */
  public static final class GroupCourse
    extends MessageMicro<GroupCourse>
  {
    public static final int AID_FIELD_NUMBER = 1;
    public final PBUInt32Field aid;
    public static final int CID_FIELD_NUMBER = 2;
    public final PBUInt32Field cid;
    public static final int TID_FIELD_NUMBER = 3;
    public final PBUInt32Field tid;
    public static final int PRICE_FIELD_NUMBER = 4;
    public final PBUInt32Field price;
    public static final int BGTIME_FIELD_NUMBER = 5;
    public final PBUInt32Field bgtime;
    public static final int ENDTIME_FIELD_NUMBER = 6;
    public final PBUInt32Field endtime;
    public static final int QUOTA_FIELD_NUMBER = 7;
    public final PBUInt32Field quota;
    public static final int SOLD_NUM_FIELD_NUMBER = 8;
    public final PBUInt32Field sold_num;
    public static final int GROUP_NUM_FIELD_NUMBER = 9;
    public final PBUInt32Field group_num;
    public static final int LIMIT_HOUR_FIELD_NUMBER = 10;
    public final PBUInt32Field limit_hour;
    public static final int CREATETIME_FIELD_NUMBER = 11;
    public final PBUInt32Field createtime;
    public static final int UPDATETIME_FIELD_NUMBER = 12;
    /**
     * Unlike createtime, which is a uint32, updatetime is carried as a string, so its tag and
     * default differ from its neighbours.
     */
    public final PBStringField updatetime;
    public static final int DEL_FLAG_FIELD_NUMBER = 13;
    public final PBUInt32Field del_flag;
    public static final int PUBLISHER_FIELD_NUMBER = 14;
    public final PBUInt64Field publisher;
    public static final int GID_LIST_FIELD_NUMBER = 15;
    /**
     * Repeated scalar list of uint32 values, boxed as Integer in Java.
     */
    public final PBRepeatField<Integer> gid_list;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public GroupCourse()
    {
      this.aid = PBField.initUInt32(0);
      this.cid = PBField.initUInt32(0);
      this.tid = PBField.initUInt32(0);
      this.price = PBField.initUInt32(0);
      this.bgtime = PBField.initUInt32(0);
      this.endtime = PBField.initUInt32(0);
      this.quota = PBField.initUInt32(0);
      this.sold_num = PBField.initUInt32(0);
      this.group_num = PBField.initUInt32(0);
      this.limit_hour = PBField.initUInt32(0);
      this.createtime = PBField.initUInt32(0);
      this.updatetime = PBField.initString("");
      this.del_flag = PBField.initUInt32(0);
      this.publisher = PBField.initUInt64(0L);
      // The repeat helper supplied by PBUInt32Field tells the repeated field how to read and write
      // each uint32 element.
      this.gid_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    static
    {
      // Fields 1 to 15 map in order to tags 8, 16, 24 and so on, each field number times 8, except
      // field 12, which is a string.
      int[] tags = new int[15];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      // 98 = 12 * 8 + 2: updatetime is a string and so uses the length-delimited wire type.
      tags[11] = 98;
      tags[12] = 104;
      tags[13] = 112;
      // 120 = 15 * 8 + 0: gid_list is declared with the varint wire type, one uint32 per element.
      tags[14] = 120;
      
      String[] names = new String[15];
      names[0] = "aid";
      names[1] = "cid";
      names[2] = "tid";
      names[3] = "price";
      names[4] = "bgtime";
      names[5] = "endtime";
      names[6] = "quota";
      names[7] = "sold_num";
      names[8] = "group_num";
      names[9] = "limit_hour";
      names[10] = "createtime";
      names[11] = "updatetime";
      names[12] = "del_flag";
      names[13] = "publisher";
      names[14] = "gid_list";
      
      // Fifteen defaults line up with the fifteen tags and names; the position of each must match,
      // or a field would be read with another field's default.
      Object[] defaults = new Object[15];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      // The string field's default is the empty string, matching PBField.initString("") in the
      // constructor.
      defaults[11] = "";
      defaults[12] = Integer.valueOf(0);
      // publisher is uint64, so its default is the Long 0L.
      defaults[13] = Long.valueOf(0L);
      // For the repeated gid_list the default is an Integer 0, the element type of the list,
      // rather than null as used for repeated messages.
      defaults[14] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, GroupCourse.class);
    }
  }
  
  /**
   * One user's bargain state: a uint64 bargain_id, current price, the list of friends who
   * contributed, two uint64 timestamps and two uint32 flags; BarginBundle carries it as
   * bargain_info.
   */
  public static final class UserBargainInfo
    extends MessageMicro<UserBargainInfo>
  {
    public static final int BARGAIN_ID_FIELD_NUMBER = 1;
    public final PBUInt64Field bargain_id;
    public static final int CURR_PRICE_FIELD_NUMBER = 2;
    public final PBUInt32Field curr_price;
    public static final int BARGAIN_FRIENDS_FIELD_NUMBER = 3;
    /**
     * Each element is a BargainFriend; the list starts empty.
     */
    public final PBRepeatMessageField<PbCourseDiscountInfo.BargainFriend> bargain_friends;
    public static final int INIT_TS_FIELD_NUMBER = 4;
    public final PBUInt64Field init_ts;
    public static final int CURR_TS_FIELD_NUMBER = 5;
    public final PBUInt64Field curr_ts;
    public static final int IS_BOTTOM_PRICE_FIELD_NUMBER = 6;
    public final PBUInt32Field is_bottom_price;
    public static final int IS_INVALID_FIELD_NUMBER = 7;
    public final PBUInt32Field is_invalid;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public UserBargainInfo()
    {
      this.bargain_id = PBField.initUInt64(0L);
      this.curr_price = PBField.initUInt32(0);
      this.bargain_friends = PBField.initRepeatMessage(PbCourseDiscountInfo.BargainFriend.class);
      this.init_ts = PBField.initUInt64(0L);
      this.curr_ts = PBField.initUInt64(0L);
      this.is_bottom_price = PBField.initUInt32(0);
      this.is_invalid = PBField.initUInt32(0);
    }
    
    static
    {
      // 26 = 3 * 8 + 2 marks bargain_friends as length-delimited, one occurrence per friend
      // message; every other tag here is a varint.
      int[] tags = new int[7];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      
      String[] names = new String[7];
      names[0] = "bargain_id";
      names[1] = "curr_price";
      names[2] = "bargain_friends";
      names[3] = "init_ts";
      names[4] = "curr_ts";
      names[5] = "is_bottom_price";
      names[6] = "is_invalid";
      
      // Fields declared PBUInt64Field (bargain_id, init_ts, curr_ts) get Long defaults, the uint32
      // ones get Integer, and the repeated message gets null.
      Object[] defaults = new Object[7];
      defaults[0] = Long.valueOf(0L);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = null;
      defaults[3] = Long.valueOf(0L);
      defaults[4] = Long.valueOf(0L);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, UserBargainInfo.class);
    }
  }
  	
  /**
   * Bundles a BargainDetail with the caller's UserBargainInfo; DiscountDetail holds one as
   * bargain_info (field 8).
   */
  public static final class BarginBundle	
    extends MessageMicro<BarginBundle>	
  {	
    public static final int BARGAIN_DETAIL_FIELD_NUMBER = 1;
    public BargainDetail bargain_detail;
    public static final int BARGAIN_INFO_FIELD_NUMBER = 2;
    public UserBargainInfo bargain_info;
    static final MessageMicro.FieldMap __fieldMap__;
    	
    /**
     * Both halves are created up front so callers can read either sub-message without a null
     * check.
     */
    public BarginBundle(){	
      this.bargain_detail = new BargainDetail();
      this.bargain_info = new UserBargainInfo();
    }	
    
    static
    {
      // Both fields are embedded messages, so both tags use wire type 2: 1 * 8 + 2 = 10 and 2 * 8
      // + 2 = 18.
      int[] tags = new int[2];
      tags[0] = 10;
      tags[1] = 18;
      
      String[] names = new String[2];
      names[0] = "bargain_detail";
      names[1] = "bargain_info";
      
      Object[] defaults = new Object[2];
      defaults[0] = null;
      defaults[1] = null;
      
      __fieldMap__ = initFieldMap(tags, names, defaults, BarginBundle.class);
    }
  }

  /**
   * Request to start a bargain: request head, uint64 act_id, uint32 platform and uint64
   * bargain_id, numbered 1 to 4.
   */
  public static final class UserInitiateBargainReq
    extends MessageMicro<UserInitiateBargainReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int ACT_ID_FIELD_NUMBER = 2;
    public static final int PLATFORM_FIELD_NUMBER = 3;
    
    public static final int BARGAIN_ID_FIELD_NUMBER=4;
    static final MessageMicro.FieldMap __fieldMap__;
    
      /**
       * Request head message; not final, so a caller may replace the whole head object.
       */
      public pbmsghead.PbReqMsgHead head;
      
      //活动ID    
      public final PBUInt64Field act_id;
      //平台
      public final PBUInt32Field platform;
      
      //砍价ID
      public final PBUInt64Field bargain_id;
      
      public UserInitiateBargainReq()
      {
        // The head is allocated here so it can be filled in place before the request is sent.
        this.head = new pbmsghead.PbReqMsgHead();
        this.act_id = PBField.initUInt64(0L);
        this.platform = PBField.initUInt32(0);
        this.bargain_id = PBField.initUInt64(0L);
        
      }
      
      static
      {
        // 10 is the length-delimited head (1 * 8 + 2); 16, 24 and 32 are varints for act_id,
        // platform and bargain_id.
        int[] tags = new int[4];
        tags[0] = 10;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        
        String[] names = new String[4];
        names[0] = "head";
        names[1] = "act_id";
        names[2] = "platform";
        names[3] = "bargain_id";
        
        // The head default is null as for other message fields; the numeric defaults match each
        // field's Java type, Long for uint64 and Integer for uint32.
        Object[] defaults = new Object[4];
        defaults[0] = null;
        defaults[1] = Long.valueOf(0L);
        defaults[2] = Integer.valueOf(0);
        defaults[3] = Long.valueOf(0L);
        
        __fieldMap__ = initFieldMap(tags, names, defaults, UserInitiateBargainReq.class);
        
      }


  }
  
  /**
   * Response to starting a bargain: response head, the uint64 bargain_id and four strings for
   * sharing and jumping.
   */
  public static final class UserInitiateBargainRsp
  extends MessageMicro<UserInitiateBargainRsp>
{

  public final static int HEAD_FIELD_NUMBER = 1;
  public pbmsghead.PbRspMsgHead head;
  
  public final static int BARGAIN_ID_FIELD_NUMBER = 2;
  /**
   * Initialised at its declaration instead of in the constructor; Java runs field initialisers
   * before the constructor body, so the result is the same as for the other fields.
   */
  public final PBUInt64Field bargain_id = PBField.initUInt64(0L);
  
  public final static int SHARE_WORDING_FIELD_NUMBER = 3;
  public final PBStringField share_wording;

  public final static int SHARE_TOPIC_FIELD_NUMBER = 4;
  public final PBStringField share_topic;
  
  public final static int SHARE_IMG_FIELD_NUMBER =5;
  public final PBStringField share_img;
  
  public final static int JUMP_URL_FIELD_NUMBER=6;
  public final PBStringField jump_url;
  
  static final MessageMicro.FieldMap __fieldMap__;
  
  public UserInitiateBargainRsp()
  {
    // The response head is created up front so parsing can fill it in place.
    this.head = new pbmsghead.PbRspMsgHead();
    this.share_wording = PBField.initString("");
    this.share_topic = PBField.initString("");
    this.share_img = PBField.initString("");
    this.jump_url = PBField.initString("");
  }
  
  static
  {
    // After the head (10) and the varint bargain_id (16), fields 3 to 6 are strings, giving 3 * 8
    // + 2 = 26 through 6 * 8 + 2 = 50.
    int[] tags = new int[6];
    tags[0] = 10;
    tags[1] = 16;
    tags[2] = 26;
    tags[3] = 34;
    tags[4] = 42;
    tags[5] = 50;
    
    String[] names = new String[6];
    names[0] = "head";
    names[1] = "bargain_id";
    names[2] = "share_wording";
    names[3] = "share_topic";
    names[4] = "share_img";
    names[5] = "jump_url";
    
    // All four string fields default to the empty string, in the same order as their names.
    Object[] defaults = new Object[6];
    defaults[0] = null;
    defaults[1] = Long.valueOf(0L);
    defaults[2] = "";
    defaults[3] = "";
    defaults[4] = "";
    defaults[5] = "";
    
    __fieldMap__ = initFieldMap(tags, names, defaults, UserInitiateBargainRsp.class);
  }
}
  
  /**
   * Request for every discount matching a term, course or package, with an agency flag and an
   * optional time window; its head is field 1 even though it is declared last in the class.
   */
  public static final class GetAllDiscountReq
  extends MessageMicro<GetAllDiscountReq>
{
  //学期ID
  public final static int TERM_ID_FIELD_NUMBER =2;
  public final PBUInt64Field term_id;
  
  //课程ID
  public final static int COURSE_ID_FIELD_NUMBER=3;
  public final PBUInt64Field course_id;
  
  //打包的ID
  public final static int PACKAGE_ID_FIELD_NUMBER=4;
  public final PBUInt64Field package_id;
  
  //是否是机构
  public final static int IS_AGENCY_FIELD_NUMBER=5;
  /**
   * Boolean field; on the wire it is a varint (tag 40 = 5 * 8 + 0).
   */
  public final PBBoolField is_agency;
  
  //指定开始时间
  public final static int BEGIN_TIME_FIELD_NUMBER=6;
  public final PBUInt32Field begin_time;
  
  //指定结束时间
  public final static int END_TIME_FIELD_NUMBER=7;
  public final PBUInt32Field end_time;

  static final MessageMicro.FieldMap __fieldMap__;
  
  /**
   * The constructor assigns head although head is declared below it; Java allows this because
   * field order in the source does not limit constructor assignments.
   */
  public GetAllDiscountReq()
  {
    this.head = new pbmsghead.PbReqMsgHead();
    this.term_id = PBField.initUInt64(0L);
    this.course_id = PBField.initUInt64(0L);
    this.package_id = PBField.initUInt64(0L);
    this.is_agency = PBField.initBool(false);
    this.begin_time = PBField.initUInt32(0);
    this.end_time = PBField.initUInt32(0);
 
  }
  /**
   * Field 1 despite its position in the class; only the order of the tag, name and default arrays
   * matters to the field map.
   */
  public final static int HEAD_FIELD_NUMBER=1;
  public pbmsghead.PbReqMsgHead head;
  
  
  static
  {
    // Tags run 10 for the head, then 16 to 56 as varints for fields 2 to 7.
    int[] tags = new int[7];
    tags[0] = 10;
    tags[1] = 16;
    tags[2] = 24;
    tags[3] = 32;
    tags[4] = 40;
    tags[5] = 48;
    tags[6] = 56;
    
    String[] names = new String[7];
    names[0] = "head";
    names[1] = "term_id";
    names[2] = "course_id";
    names[3] = "package_id";
    names[4] = "is_agency";
    names[5] = "begin_time";
    names[6] = "end_time";

    
    // The bool default is Boolean false and the uint32 times default to Integer 0, matching
    // initBool(false) and initUInt32(0) in the constructor.
    Object[] defaults = new Object[7];
    defaults[0] = null;
    defaults[1] = Long.valueOf(0L);
    defaults[2] = Long.valueOf(0L);
    defaults[3] = Long.valueOf(0L);
    defaults[4] = Boolean.valueOf(false);
    defaults[5] = Integer.valueOf(0);
    defaults[6] = Integer.valueOf(0);
    
    __fieldMap__ = initFieldMap(tags, names, defaults, GetAllDiscountReq.class);
  }
}
  
  /**
   * Response listing discounts: a head, a repeated list of Discount, a repeated list of
   * DiscountDetail named available, and a uint32 server_time.
   */
  public final static class GetALlDiscountRsp
  extends MessageMicro<GetALlDiscountRsp>{
	  /**
	   * The constructor appears before the field declarations; it still assigns them all, since
	   * declaration order does not matter for constructor assignments.
	   */
	  public GetALlDiscountRsp()
	  {
		  this.head = new pbmsghead.PbRspMsgHead();
		  // Two separate repeated lists with different element types: discounts holds Discount
		  // messages, available holds DiscountDetail messages.
		  this.discounts = PBField.initRepeatMessage(Discount.class);
		  this.available = PBField.initRepeatMessage(DiscountDetail.class);
		  this.server_time = PBField.initUInt32(0);
	  }
	  
	  public final static int HEAD_FIELD_NUMBER  = 1;
	  public pbmsghead.PbRspMsgHead head;
	  public final static int DISCOUNTS_FIELD_NUMBER =2;
	  public final PBRepeatMessageField<Discount> discounts;
	  public final static int AVAILABLE_FIELD_NUMBER =3;
	  public final PBRepeatMessageField<DiscountDetail> available;
	  public final static int SERVER_TIME_FIELD_NUMBER=4;
	  public final PBUInt32Field server_time;
	  static final MessageMicro.FieldMap __fieldMap__;

	  static
	  {
		  // Fields 1 to 3 are length-delimited (10, 18, 26) as message or repeated-message fields;
		  // server_time is the varint 32.
		  int[] tags = new int[4];
		  tags[0] = 10;
		  tags[1] = 18;
		  tags[2] = 26;
		  tags[3] = 32;
		  
		  String[] names = new String[4];
		  names[0] = "head";
		  names[1] = "discounts";
		  names[2] = "available";
		  names[3] = "server_time";
		  
		  Object[] defaults = new Object[4];
		  defaults[0] = null;
		  defaults[1] = null;
		  defaults[2] = null;
		  // The literal 0 autoboxes to an Integer, the same value Integer.valueOf(0) gives
		  // elsewhere.
		  defaults[3] = 0;
		  
		  __fieldMap__ = initFieldMap(tags, names, defaults, GetALlDiscountRsp.class);
	  }
  }
  
  /**
   * Wraps a GroupInfo with the owner_head and nick_name strings; GroupDetail uses it both as its
   * single group_info and as the element type of group_info_list.
   */
  public static final class GroupInfoPkg
  extends MessageMicro<GroupInfoPkg>
{
	public final static int GROUP_INFO_FIELD_NUMBER = 1;
	public PbCourseDiscountInfo.GroupInfo group_info;
	public final static int OWNER_HEAD_FIELD_NUMBER = 2;
	public final PBStringField owner_head;
	public final static int NICK_NAME_FIELD_NUMBER = 3;
	public final PBStringField nick_name;
	static final MessageMicro.FieldMap __fieldMap__;

	/**
	 * The nested GroupInfo is allocated here, so the wrapper always starts with an empty group to
	 * fill.
	 */
	public GroupInfoPkg()
	{
	    this.group_info = new PbCourseDiscountInfo.GroupInfo();
	    this.owner_head = PBField.initString("");
	    this.nick_name = PBField.initString("");
	  }
	static
	{
	    // All three fields are length-delimited: one embedded message and two strings, at 10, 18
	    // and 26.
	    int[] tags = new int[3];
	    tags[0] = 10;
	    tags[1] = 18;
	    tags[2] = 26;
	    
	    String[] names = new String[3];
	    names[0] = "group_info";
	    names[1] = "owner_head";
	    names[2] = "nick_name";
	    
	    Object[] defaults = new Object[3];
	    defaults[0] = null;
	    defaults[1] = "";
	    defaults[2] = "";
	    
	    __fieldMap__ = initFieldMap(tags, names, defaults, GroupInfoPkg.class);
	}
}
  
  /**
   * Presale entry joining basic settings, payment state and a uint32 remaining quota; Discount and
   * DiscountDetail each hold one as presale_info.
   */
  public static final class PresaleInfo
  extends MessageMicro<PresaleInfo>
{
	  public final static int PRESALE_BASIC_INFO_FIELD_NUMBER = 1;
	  public PresaleBasicInfo presale_basic_info;
	  public final static int PRESALE_PAY_INFO_FIELD_NUMBER = 2;
	  public PresalePayInfo presale_pay_info;
	  public final static int PRESALE_REMAIN_QUOTA_FIELD_NUMBER = 3;
	  public final PBUInt32Field presale_remain_quota;
	  static final MessageMicro.FieldMap __fieldMap__;
	
	/**
	 * Both sub-messages are created eagerly; only presale_remain_quota is a scalar.
	 */
	public PresaleInfo() {
		this.presale_basic_info = new PresaleBasicInfo();
		this.presale_pay_info = new PresalePayInfo();
		this.presale_remain_quota = PBField.initUInt32(0);
	}
	
	static
	{
	    // 10 and 18 are the embedded messages; 24 = 3 * 8 + 0 is the varint quota.
	    int[] tags = new int[3];
	    tags[0] = 10;
	    tags[1] = 18;
	    tags[2] = 24;

	    String[] names = new String[3];
	    names[0] = "presale_basic_info";
	    names[1] = "presale_pay_info";
	    names[2] = "presale_remain_quota";

	    Object[] defaults = new Object[3];
	    defaults[0] = null;
	    defaults[1] = null;
	    defaults[2] = Integer.valueOf(0);

	    __fieldMap__ = initFieldMap(tags, names, defaults, PresaleInfo.class);
	}
}
  
  
  /**
   * One friend's contribution to a bargain: uint64 uid, nickname, image url, uint64 timestamp and
   * uint32 bargain_price; element type of UserBargainInfo.bargain_friends.
   */
  public static final class BargainFriend extends
	MessageMicro<BargainFriend>
{
	    public static final int UID_FIELD_NUMBER = 1;
	    public final PBUInt64Field uid;
	    public static final int NICKNAME_FIELD_NUMBER = 2;
	    public final PBStringField nickname;
	    public static final int IMGURL_FIELD_NUMBER = 3;
	    public final PBStringField imgurl;
	    public static final int TS_FIELD_NUMBER = 4;
	    public final PBUInt64Field ts;
	    public static final int BARGAIN_PRICE_FIELD_NUMBER = 5;
	    public final PBUInt32Field bargain_price;
	    static final MessageMicro.FieldMap __fieldMap__;

	    public BargainFriend()
	    {
		      this.uid = PBField.initUInt64(0L);
		      this.nickname = PBField.initString("");
		      this.imgurl = PBField.initString("");
		      this.ts = PBField.initUInt64(0L);
		      this.bargain_price = PBField.initUInt32(0);
    }
	    
	    static
	    {
	      // Strings at fields 2 and 3 use tags 18 and 26; the numeric fields use varint tags 8, 32
	      // and 40.
	      int[] tags = new int[5];
	      tags[0] = 8;
	      tags[1] = 18;
	      tags[2] = 26;
	      tags[3] = 32;
	      tags[4] = 40;
	      
	      String[] names = new String[5];
	      names[0] = "uid";
	      names[1] = "nickname";
	      names[2] = "imgurl";
	      names[3] = "ts";
	      names[4] = "bargain_price";
	      
	      Object[] defaults = new Object[5];
	      defaults[0] = Long.valueOf(0L);
	      defaults[1] = "";
	      defaults[2] = "";
	      defaults[3] = Long.valueOf(0L);
	      defaults[4] = Integer.valueOf(0);
	      
	      __fieldMap__ = initFieldMap(tags, names, defaults, BargainFriend.class);
	    }
}
  
  /**
   * Partner-plan activity with eighteen fields mixing strings, uint32 counters and uint64 ids and
   * times; carried by Discount.partner_plan and DiscountDetail.parthner_plan.
   */
  public static final class PartnerPlan extends
	MessageMicro<PartnerPlan>
{
	
	public static final int ACTID_FIELD_NUMBER = 1;
	public final PBStringField actid;
	
	public static final int CID_FIELD_NUMBER = 2;
	public final PBUInt32Field cid;
	
	public static final int TID_FIELD_NUMBER = 3;
	/**
	 * Declared uint64 here, so its default in the field map below is the Long 0L.
	 */
	public final PBUInt64Field tid;
	
	public static final int COUNT_FIELD_NUMBER = 4;
	public final PBUInt32Field count;
	
	public static final int IMG_URL_FIELD_NUMBER = 5;
	public final PBStringField img_url;
	
	public static final int BGTIME_FIELD_NUMBER = 6;
	public final PBUInt64Field bgtime;
	
	public static final int ENDTIME_FIELD_NUMBER = 7;
	public final PBUInt64Field endtime;
	
	public static final int ACT_URL_FIELD_NUMBER = 8;
	public final PBStringField act_url;
	
	public static final int STATE_FIELD_NUMBER = 9;
	public final PBUInt32Field state;
	
	public static final int PROCESS_FIELD_NUMBER = 10;
	public final PBUInt32Field process;
	
	public static final int JOIN_COUNT_FIELD_NUMBER = 11;
	public final PBUInt32Field join_count;
	
	public static final int SEND_COUNT_FIELD_NUMBER = 12;
	public final PBUInt32Field send_count;
	
	public static final int COURSE_NAME_FIELD_NUMBER = 13;
	public final PBStringField course_name;
	
	public static final int TERM_NAME_FIELD_NUMBER = 14;
	public final PBStringField term_name;
	
	public static final int SCAN_COUNT_FIELD_NUMBER = 15;
	public final PBUInt32Field scan_count;
	
	public static final int SHARE_FLAG_FIELD_NUMBER = 16;
	public final PBUInt32Field share_flag;
	
	public static final int UPDATETIME_FIELD_NUMBER = 17;
	public final PBUInt64Field updatetime;
	
	public static final int EDU_FLAG_FIELD_NUMBER = 18;
	public final PBUInt32Field edu_flag;

	/**
	 * Each field is set to the same zero or empty-string value that the field map lists for it.
	 */
	public PartnerPlan()
	{
		this.actid = PBField.initString("");
		this.cid = PBField.initUInt32(0);
		this.tid = PBField.initUInt64(0L);
		this.count = PBField.initUInt32(0);
		this.img_url = PBField.initString("");
		this.bgtime = PBField.initUInt64(0L);
		this.endtime = PBField.initUInt64(0L);
		this.act_url = PBField.initString("");
		this.state = PBField.initUInt32(0);
		this.process = PBField.initUInt32(0);
		this.join_count = PBField.initUInt32(0);
		this.send_count = PBField.initUInt32(0);
		this.course_name = PBField.initString("");
		this.term_name = PBField.initString("");
		this.scan_count = PBField.initUInt32(0);
		this.share_flag = PBField.initUInt32(0);
		this.updatetime = PBField.initUInt64(0L);
		this.edu_flag = PBField.initUInt32(0);
	}

	/**
	 * The field map is built inline from array literals instead of a static block; the three
	 * arrays are still parallel, 18 entries each. Fields 16 to 18 give tags 128, 136 and 144, the
	 * first tags here over 127, so their varint encoding takes two bytes. In the defaults, 0 boxes
	 * to Integer and 0L to Long, matching the uint32 and uint64 fields.
	 */
	static final MessageMicro.FieldMap __fieldMap__= MessageMicro.initFieldMap(new int[] {10, 16, 24, 32, 42, 48,
		      56, 66, 72, 80, 88, 96, 106, 114, 120, 128, 136, 144 },
		    new String[] { "actid", "cid", "tid", "count", "img_url", "bgtime",
		      "endtime", "act_url", "state", "process", "join_count", "send_count",
		      "course_name", "term_name", "scan_count", "share_flag", "updatetime", "edu_flag"
		         },
		new Object[] { "", 0, 0L, 0, "", 0L, 0L, "", 0, 0, 0, 0, "", "", 0, 0, 0L, 0 }
		  , PartnerPlan.class);
}
  
  
  /**
   * One group record: uint32 ids, price, quota and counts, a string updatetime, a uint32 endtime
   * and a uint64 owner; GroupInfoPkg wraps it.
   */
  public static final class GroupInfo
  extends MessageMicro<GroupInfo>
{
    public static final int ID_FIELD_NUMBER = 1;
    public final PBUInt32Field id;
    public static final int AID_FIELD_NUMBER = 2;
    public final PBUInt32Field aid;
    public static final int CID_FIELD_NUMBER = 3;
    public final PBUInt32Field cid;
    public static final int TID_FIELD_NUMBER = 4;
    public final PBUInt32Field tid;
    public static final int PRICE_FIELD_NUMBER = 5;
    public final PBUInt32Field price;
    public static final int QUOTA_FIELD_NUMBER = 6;
    public final PBUInt32Field quota;
    public static final int COURSETIME_FIELD_NUMBER = 7;
    public final PBUInt32Field coursetime;
    public static final int JOIN_NUM_FIELD_NUMBER = 8;
    public final PBUInt32Field join_num;
    public static final int REMAIN_NUM_FIELD_NUMBER = 9;
    public final PBUInt32Field remain_num;
    public static final int CREATETIME_FIELD_NUMBER = 10;
    public final PBUInt32Field createtime;
    public static final int UPDATETIME_FIELD_NUMBER = 11;
    public final PBStringField updatetime;
    public static final int ENDTIME_FIELD_NUMBER = 12;
    public final PBUInt32Field endtime;
    public static final int OWNER_FIELD_NUMBER = 13;
    public final PBUInt64Field owner;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * Thirteen fields start at zero or the empty string, matching the thirteen defaults below.
     */
    public GroupInfo()
    {
      this.id = PBField.initUInt32(0);
      this.aid = PBField.initUInt32(0);
      this.cid = PBField.initUInt32(0);
      this.tid = PBField.initUInt32(0);
      this.price = PBField.initUInt32(0);
      this.quota = PBField.initUInt32(0);
      this.coursetime = PBField.initUInt32(0);
      this.join_num = PBField.initUInt32(0);
      this.remain_num = PBField.initUInt32(0);
      this.createtime = PBField.initUInt32(0);
      this.updatetime = PBField.initString("");
      this.endtime = PBField.initUInt32(0);
      this.owner = PBField.initUInt64(0L);
    }
    
    static
    {
      // Tags are field_number * 8 except for updatetime at field 11, which is a string: 11 * 8 + 2
      // = 90.
      int[] tags = new int[13];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 90;
      tags[11] = 96;
      tags[12] = 104;
      
      String[] names = new String[13];
      names[0] = "id";
      names[1] = "aid";
      names[2] = "cid";
      names[3] = "tid";
      names[4] = "price";
      names[5] = "quota";
      names[6] = "coursetime";
      names[7] = "join_num";
      names[8] = "remain_num";
      names[9] = "createtime";
      names[10] = "updatetime";
      names[11] = "endtime";
      names[12] = "owner";
      
      Object[] defaults = new Object[13];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = "";
      defaults[11] = Integer.valueOf(0);
      // owner is the only uint64 here, so it alone gets a Long default.
      defaults[12] = Long.valueOf(0L);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, GroupInfo.class);
    }
}
  
  /**
   * One installment of an order: uint64 order_id, pay_time and price, plus uint32 sequence, period
   * bounds, payment window, state and credit; element type of TermInstallment.installments.
   */
  public static final class Installment
  extends MessageMicro<Installment>
{
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    public final PBUInt64Field order_id;
    public static final int INSTALLMENT_SEQ_FIELD_NUMBER = 2;
    public final PBUInt32Field installment_seq;
    public static final int INSTALLMENT_BEGIN_FIELD_NUMBER = 3;
    public final PBUInt32Field installment_begin;
    public static final int INSTALLMENT_END_FIELD_NUMBER = 4;
    public final PBUInt32Field installment_end;
    public static final int PAY_BEGIN_TIME_FIELD_NUMBER = 5;
    public final PBUInt32Field pay_begin_time;
    public static final int PAY_EXPIRE_TIME_FIELD_NUMBER = 6;
    public final PBUInt32Field pay_expire_time;
    public static final int ORDER_STATE_FIELD_NUMBER = 7;
    public final PBUInt32Field order_state;
    public static final int PAY_TIME_FIELD_NUMBER = 8;
    public final PBUInt64Field pay_time;
    public static final int PRICE_FIELD_NUMBER = 9;
    public final PBUInt64Field price;
    public static final int CREDIT_FIELD_NUMBER = 10;
    public final PBUInt32Field credit;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public Installment()
    {
      this.order_id = PBField.initUInt64(0L);
      this.installment_seq = PBField.initUInt32(0);
      this.installment_begin = PBField.initUInt32(0);
      this.installment_end = PBField.initUInt32(0);
      this.pay_begin_time = PBField.initUInt32(0);
      this.pay_expire_time = PBField.initUInt32(0);
      this.order_state = PBField.initUInt32(0);
      this.pay_time = PBField.initUInt64(0L);
      this.price = PBField.initUInt64(0L);
      this.credit = PBField.initUInt32(0);
    }
    
    static
    {
      // All ten fields are varints, so each tag is just the field number times 8, from 8 up to 80.
      int[] tags = new int[10];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      
      String[] names = new String[10];
      names[0] = "order_id";
      names[1] = "installment_seq";
      names[2] = "installment_begin";
      names[3] = "installment_end";
      names[4] = "pay_begin_time";
      names[5] = "pay_expire_time";
      names[6] = "order_state";
      names[7] = "pay_time";
      names[8] = "price";
      names[9] = "credit";
      
      // order_id, pay_time and price are uint64 and take Long defaults; the other seven take
      // Integer.
      Object[] defaults = new Object[10];
      defaults[0] = Long.valueOf(0L);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Long.valueOf(0L);
      defaults[8] = Long.valueOf(0L);
      defaults[9] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, Installment.class);
    }
}
  
  /**
   * Installment plan for one term: uint32 agency, course and term ids, state and plan id and type,
   * a repeated list of Installment and a nick_name string.
   */
  public static final class TermInstallment
  extends MessageMicro<TermInstallment>
{
    public static final int AGENCY_ID_FIELD_NUMBER = 1;
    public final PBUInt32Field agency_id;
    public static final int COURSE_ID_FIELD_NUMBER = 2;
    public final PBUInt32Field course_id;
    public static final int TERM_ID_FIELD_NUMBER = 3;
    public final PBUInt32Field term_id;
    public static final int ORDER_STATE_FIELD_NUMBER = 4;
    public final PBUInt32Field order_state;
    public static final int INSTALLMENT_ID_FIELD_NUMBER = 5;
    public final PBUInt32Field installment_id;
    public static final int INSTALLMENT_TYPE_FIELD_NUMBER = 6;
    public final PBUInt32Field installment_type;
    public static final int INSTALLMENTS_FIELD_NUMBER = 7;
    public final PBRepeatMessageField<PbCourseDiscountInfo.Installment> installments;
    public static final int NICK_NAME_FIELD_NUMBER = 8;
    public final PBStringField nick_name;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public TermInstallment()
    {
      this.agency_id = PBField.initUInt32(0);
      this.course_id = PBField.initUInt32(0);
      this.term_id = PBField.initUInt32(0);
      this.order_state = PBField.initUInt32(0);
      this.installment_id = PBField.initUInt32(0);
      this.installment_type = PBField.initUInt32(0);
      // The repeated field is given Installment.class so each received element becomes an
      // Installment message.
      this.installments = PBField.initRepeatMessage(PbCourseDiscountInfo.Installment.class);
      this.nick_name = PBField.initString("");
    }
    
    static
    {
      // The six uint32 fields use varint tags 8 to 48; 58 = 7 * 8 + 2 is the repeated Installment
      // list and 66 = 8 * 8 + 2 is nick_name.
      int[] tags = new int[8];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 58;
      tags[7] = 66;
      
      String[] names = new String[8];
      names[0] = "agency_id";
      names[1] = "course_id";
      names[2] = "term_id";
      names[3] = "order_state";
      names[4] = "installment_id";
      names[5] = "installment_type";
      names[6] = "installments";
      names[7] = "nick_name";
      
      Object[] defaults = new Object[8];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = null;
      defaults[7] = "";
      
      __fieldMap__ = initFieldMap(tags, names, defaults, TermInstallment.class);
    }
}
  
  /**
   * Bargain activity settings: uint64 act_id, tid, pkg_id and begin and end times, uint32 counts,
   * prices, state, flag and period, and a wording string; held by Discount.bargain_info and
   * BarginBundle.bargain_detail.
   */
  public static final class BargainDetail
  extends MessageMicro<BargainDetail>
{
    public static final int ACT_ID_FIELD_NUMBER = 1;
    public final PBUInt64Field act_id;
    public static final int CID_FIELD_NUMBER = 2;
    public final PBUInt32Field cid;
    public static final int TID_FIELD_NUMBER = 3;
    public final PBUInt64Field tid;
    public static final int PKG_ID_FIELD_NUMBER = 4;
    public final PBUInt64Field pkg_id;
    public static final int COUNT_FIELD_NUMBER = 5;
    public final PBUInt32Field count;
    public static final int BEGIN_TIME_FIELD_NUMBER = 6;
    public final PBUInt64Field begin_time;
    public static final int END_TIME_FIELD_NUMBER = 7;
    public final PBUInt64Field end_time;
    public static final int INIT_COUNT_FIELD_NUMBER = 8;
    public final PBUInt32Field init_count;
    public static final int JOIN_COUNT_FIELD_NUMBER = 9;
    public final PBUInt32Field join_count;
    public static final int STATE_FIELD_NUMBER = 10;
    public final PBUInt32Field state;
    public static final int EDU_FLAG_FIELD_NUMBER = 11;
    public final PBUInt32Field edu_flag;
    public static final int ORIGIN_PRICE_FIELD_NUMBER = 12;
    public final PBUInt32Field origin_price;
    public static final int BOTTOM_PRICE_FIELD_NUMBER = 13;
    public final PBUInt32Field bottom_price;
    public static final int PERIOD_FIELD_NUMBER = 14;
    public final PBUInt32Field period;
    public static final int WORDING_FIELD_NUMBER = 15;
    public final PBStringField wording;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * tid, pkg_id and the two times are uint64 here while cid is uint32; the defaults below follow
     * the same split.
     */
    public BargainDetail()
    {
      this.act_id = PBField.initUInt64(0L);
      this.cid = PBField.initUInt32(0);
      this.tid = PBField.initUInt64(0L);
      this.pkg_id = PBField.initUInt64(0L);
      this.count = PBField.initUInt32(0);
      this.begin_time = PBField.initUInt64(0L);
      this.end_time = PBField.initUInt64(0L);
      this.init_count = PBField.initUInt32(0);
      this.join_count = PBField.initUInt32(0);
      this.state = PBField.initUInt32(0);
      this.edu_flag = PBField.initUInt32(0);
      this.origin_price = PBField.initUInt32(0);
      this.bottom_price = PBField.initUInt32(0);
      this.period = PBField.initUInt32(0);
      this.wording = PBField.initString("");
    }
    
    static
    {
      // Fields 1 to 14 are varints with tag = field number * 8; wording at field 15 is a string,
      // so 15 * 8 + 2 = 122.
      int[] tags = new int[15];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      tags[11] = 96;
      tags[12] = 104;
      tags[13] = 112;
      tags[14] = 122;
      
      String[] names = new String[15];
      names[0] = "act_id";
      names[1] = "cid";
      names[2] = "tid";
      names[3] = "pkg_id";
      names[4] = "count";
      names[5] = "begin_time";
      names[6] = "end_time";
      names[7] = "init_count";
      names[8] = "join_count";
      names[9] = "state";
      names[10] = "edu_flag";
      names[11] = "origin_price";
      names[12] = "bottom_price";
      names[13] = "period";
      names[14] = "wording";
      
      Object[] defaults = new Object[15];
      defaults[0] = Long.valueOf(0L);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Long.valueOf(0L);
      defaults[3] = Long.valueOf(0L);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Long.valueOf(0L);
      defaults[6] = Long.valueOf(0L);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      defaults[11] = Integer.valueOf(0);
      defaults[12] = Integer.valueOf(0);
      defaults[13] = Integer.valueOf(0);
      defaults[14] = "";
      
      __fieldMap__ = initFieldMap(tags, names, defaults, BargainDetail.class);
    }
}
  
  /**
   * Coupon definition with 24 fields, including three embedded messages: elem for the applicable
   * classes, agencies and packages, act_info for activity text, and limit for a minimum cost.
   */
  public static final class CouponInfo
  extends MessageMicro<CouponInfo>
{
    public static final int COU_ID_FIELD_NUMBER = 1;
    public final PBBytesField cou_id;
    /**
     * Field numbers skip 2 and 13, so from here on the array index and the field number differ;
     * tags follow these constants, not the index.
     */
    public static final int PRICE_FIELD_NUMBER = 3;
    public final PBUInt32Field price;
    public static final int TOTAL_FIELD_NUMBER = 4;
    public final PBUInt32Field total;
    public static final int BEGIN_TIME_FIELD_NUMBER = 5;
    public final PBUInt32Field begin_time;
    public static final int END_TIME_FIELD_NUMBER = 6;
    public final PBUInt32Field end_time;
    public static final int MODE_FIELD_NUMBER = 7;
    public final PBUInt32Field mode;
    public static final int RES_FIELD_NUMBER = 8;
    public final PBBytesField res;
    public static final int APPLIED_NUMBER_FIELD_NUMBER = 9;
    public final PBUInt32Field applied_number;
    public static final int USED_NUMBER_FIELD_NUMBER = 10;
    public final PBUInt32Field used_number;
    public static final int STATE_FIELD_NUMBER = 11;
    public final PBUInt32Field state;
    public static final int ELEM_FIELD_NUMBER = 12;
    public PbCourseDiscountInfo.Elem elem;
    public static final int AID_FIELD_NUMBER = 14;
    public final PBUInt32Field aid;
    public static final int PUB_UIN_FIELD_NUMBER = 15;
    public final PBUInt64Field pub_uin;
    public static final int CREATE_TIME_FIELD_NUMBER = 16;
    public final PBUInt32Field create_time;
    public static final int OFFSET_FIELD_NUMBER = 17;
    public final PBUInt32Field offset;
    public static final int TYPE_FIELD_NUMBER = 18;
    public final PBUInt32Field type;
    public static final int IS_VALID_TIME_VAR_FIELD_NUMBER = 19;
    public final PBUInt32Field is_valid_time_var;
    public static final int EXPIRE_LEN_FIELD_NUMBER = 20;
    public final PBUInt32Field expire_len;
    public static final int ACT_INFO_FIELD_NUMBER = 21;
    public PbCourseDiscountInfo.ActivityInfo act_info;
    public static final int SOURCE_FIELD_NUMBER = 22;
    public final PBUInt32Field source;
    public static final int LAST_MOD_TIME_FIELD_NUMBER = 23;
    public final PBUInt32Field last_mod_time;
    public static final int UID_TYPE_FIELD_NUMBER = 24;
    public final PBUInt32Field uid_type;
    public static final int LIMIT_FIELD_NUMBER = 25;
    public PbCourseDiscountInfo.Limit limit;
    public static final int IS_HIDED_FIELD_NUMBER = 26;
    public final PBUInt32Field is_hided;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * elem, act_info and limit are created eagerly, so a parsed coupon without them still exposes
     * empty sub-messages.
     */
    public CouponInfo()
    {
      this.cou_id = PBField.initBytes(ByteStringMicro.EMPTY);
      this.price = PBField.initUInt32(0);
      this.total = PBField.initUInt32(0);
      this.begin_time = PBField.initUInt32(0);
      this.end_time = PBField.initUInt32(0);
      this.mode = PBField.initUInt32(0);
      this.res = PBField.initBytes(ByteStringMicro.EMPTY);
      this.applied_number = PBField.initUInt32(0);
      this.used_number = PBField.initUInt32(0);
      this.state = PBField.initUInt32(0);
      this.elem = new PbCourseDiscountInfo.Elem();
      this.aid = PBField.initUInt32(0);
      this.pub_uin = PBField.initUInt64(0L);
      this.create_time = PBField.initUInt32(0);
      this.offset = PBField.initUInt32(0);
      this.type = PBField.initUInt32(0);
      this.is_valid_time_var = PBField.initUInt32(0);
      this.expire_len = PBField.initUInt32(0);
      this.act_info = new PbCourseDiscountInfo.ActivityInfo();
      this.source = PBField.initUInt32(0);
      this.last_mod_time = PBField.initUInt32(0);
      this.uid_type = PBField.initUInt32(0);
      this.limit = new PbCourseDiscountInfo.Limit();
      this.is_hided = PBField.initUInt32(0);
    }
    
    static
    {
      // The 24 tags skip field numbers 2 and 13: tags[1] = 24 is field 3 (3 * 8), and tags[11] =
      // 112 is field 14.
      int[] tags = new int[24];
      tags[0] = 10;
      tags[1] = 24;
      tags[2] = 32;
      tags[3] = 40;
      tags[4] = 48;
      tags[5] = 56;
      // 66 = 8 * 8 + 2: res is a bytes field and so length-delimited, like cou_id at tag 10.
      tags[6] = 66;
      tags[7] = 72;
      tags[8] = 80;
      tags[9] = 88;
      // 98 = 12 * 8 + 2 for the embedded elem message.
      tags[10] = 98;
      tags[11] = 112;
      tags[12] = 120;
      tags[13] = 128;
      tags[14] = 136;
      tags[15] = 144;
      tags[16] = 152;
      tags[17] = 160;
      // 170 = 21 * 8 + 2 marks act_info as an embedded message; from field 16 on, every tag is
      // above 127 and takes two bytes as a varint.
      tags[18] = 170;
      tags[19] = 176;
      tags[20] = 184;
      tags[21] = 192;
      // 202 = 25 * 8 + 2 is the embedded limit message, and 208 = 26 * 8 + 0 is the varint
      // is_hided.
      tags[22] = 202;
      tags[23] = 208;
      
      String[] names = new String[24];
      names[0] = "cou_id";
      names[1] = "price";
      names[2] = "total";
      names[3] = "begin_time";
      names[4] = "end_time";
      names[5] = "mode";
      names[6] = "res";
      names[7] = "applied_number";
      names[8] = "used_number";
      names[9] = "state";
      names[10] = "elem";
      names[11] = "aid";
      names[12] = "pub_uin";
      names[13] = "create_time";
      names[14] = "offset";
      names[15] = "type";
      names[16] = "is_valid_time_var";
      names[17] = "expire_len";
      names[18] = "act_info";
      names[19] = "source";
      names[20] = "last_mod_time";
      names[21] = "uid_type";
      names[22] = "limit";
      names[23] = "is_hided";
      
      // The two bytes fields default to the empty byte string, the three message fields to null,
      // pub_uin to Long 0 and the rest to Integer 0.
      Object[] defaults = new Object[24];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = ByteStringMicro.EMPTY;
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = null;
      defaults[11] = Integer.valueOf(0);
      defaults[12] = Long.valueOf(0L);
      defaults[13] = Integer.valueOf(0);
      defaults[14] = Integer.valueOf(0);
      defaults[15] = Integer.valueOf(0);
      defaults[16] = Integer.valueOf(0);
      defaults[17] = Integer.valueOf(0);
      defaults[18] = null;
      defaults[19] = Integer.valueOf(0);
      defaults[20] = Integer.valueOf(0);
      defaults[21] = Integer.valueOf(0);
      defaults[22] = null;
      defaults[23] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, CouponInfo.class);
    }
}
  
  /**
   * Presale settings for one course term: uint32 ids, prices, quotas, counts and times, a
   * presale_group string, a delete flag and two uint64 fields, publisher and presale_volume;
   * PresaleInfo holds it as presale_basic_info.
   */
  public static final class PresaleBasicInfo
  extends MessageMicro<PresaleBasicInfo>
{
    public static final int AID_FIELD_NUMBER = 1;
    public final PBUInt32Field aid;
    public static final int CID_FIELD_NUMBER = 2;
    public final PBUInt32Field cid;
    public static final int TERMID_FIELD_NUMBER = 3;
    public final PBUInt32Field termid;
    public static final int PRESALE_PRICE_FIELD_NUMBER = 4;
    public final PBUInt32Field presale_price;
    public static final int DEDUCTION_PRICE_FIELD_NUMBER = 5;
    public final PBUInt32Field deduction_price;
    public static final int REST_PAYMENT_FIELD_NUMBER = 6;
    public final PBUInt32Field rest_payment;
    public static final int PRESALE_QUOTA_FIELD_NUMBER = 7;
    public final PBUInt32Field presale_quota;
    public static final int PRESALE_SOLD_NUMBER_FIELD_NUMBER = 8;
    public final PBUInt32Field presale_sold_number;
    public static final int SOLD_NUMBER_FIELD_NUMBER = 9;
    public final PBUInt32Field sold_number;
    public static final int PRESALE_BGTIME_FIELD_NUMBER = 10;
    public final PBUInt32Field presale_bgtime;
    public static final int PRESALE_ENDTIME_FIELD_NUMBER = 11;
    public final PBUInt32Field presale_endtime;
    public static final int PAYMENT_ENDTIME_FIELD_NUMBER = 12;
    public final PBUInt32Field payment_endtime;
    public static final int PRESALE_GROUP_FIELD_NUMBER = 13;
    public final PBStringField presale_group;
    public static final int DEL_FLAG_FIELD_NUMBER = 14;
    public final PBUInt32Field del_flag;
    public static final int UPDATETIME_FIELD_NUMBER = 15;
    public final PBUInt32Field updatetime;
    public static final int CREATETIME_FIELD_NUMBER = 16;
    public final PBUInt32Field createtime;
    public static final int PUBLISHER_FIELD_NUMBER = 17;
    public final PBUInt64Field publisher;
    public static final int PRESALE_VOLUME_FIELD_NUMBER = 18;
    public final PBUInt64Field presale_volume;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public PresaleBasicInfo()
    {
      this.aid = PBField.initUInt32(0);
      this.cid = PBField.initUInt32(0);
      this.termid = PBField.initUInt32(0);
      this.presale_price = PBField.initUInt32(0);
      this.deduction_price = PBField.initUInt32(0);
      this.rest_payment = PBField.initUInt32(0);
      this.presale_quota = PBField.initUInt32(0);
      this.presale_sold_number = PBField.initUInt32(0);
      this.sold_number = PBField.initUInt32(0);
      this.presale_bgtime = PBField.initUInt32(0);
      this.presale_endtime = PBField.initUInt32(0);
      this.payment_endtime = PBField.initUInt32(0);
      this.presale_group = PBField.initString("");
      this.del_flag = PBField.initUInt32(0);
      this.updatetime = PBField.initUInt32(0);
      this.createtime = PBField.initUInt32(0);
      this.publisher = PBField.initUInt64(0L);
      this.presale_volume = PBField.initUInt64(0L);
    }
    
    static
    {
      // Eighteen varint tags equal to field number * 8, except presale_group at field 13, which is
      // a string: 13 * 8 + 2 = 106.
      int[] tags = new int[18];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      tags[11] = 96;
      tags[12] = 106;
      tags[13] = 112;
      tags[14] = 120;
      tags[15] = 128;
      tags[16] = 136;
      tags[17] = 144;
      
      String[] names = new String[18];
      names[0] = "aid";
      names[1] = "cid";
      names[2] = "termid";
      names[3] = "presale_price";
      names[4] = "deduction_price";
      names[5] = "rest_payment";
      names[6] = "presale_quota";
      names[7] = "presale_sold_number";
      names[8] = "sold_number";
      names[9] = "presale_bgtime";
      names[10] = "presale_endtime";
      names[11] = "payment_endtime";
      names[12] = "presale_group";
      names[13] = "del_flag";
      names[14] = "updatetime";
      names[15] = "createtime";
      names[16] = "publisher";
      names[17] = "presale_volume";
      
      Object[] defaults = new Object[18];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Integer.valueOf(0);
      defaults[10] = Integer.valueOf(0);
      defaults[11] = Integer.valueOf(0);
      defaults[12] = "";
      defaults[13] = Integer.valueOf(0);
      defaults[14] = Integer.valueOf(0);
      defaults[15] = Integer.valueOf(0);
      // publisher and presale_volume are uint64 and so take Long defaults.
      defaults[16] = Long.valueOf(0L);
      defaults[17] = Long.valueOf(0L);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, PresaleBasicInfo.class);
    }
}
  
  /**
   * Package id and byte-string name; element type of the repeated pl list in Elem.
   */
  public static final class PkgInfo
  extends MessageMicro<PkgInfo>
{
    public static final int PKG_ID_FIELD_NUMBER = 1;
    public final PBUInt32Field pkg_id;
    public static final int PKG_NAME_FIELD_NUMBER = 2;
    public final PBBytesField pkg_name;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public PkgInfo()
    {
      this.pkg_id = PBField.initUInt32(0);
      this.pkg_name = PBField.initBytes(ByteStringMicro.EMPTY);
    }
    
    static
    {
      // 8 is the varint pkg_id and 18 the length-delimited bytes pkg_name.
      int[] tags = new int[2];
      tags[0] = 8;
      tags[1] = 18;
      
      String[] names = new String[2];
      names[0] = "pkg_id";
      names[1] = "pkg_name";
      
      Object[] defaults = new Object[2];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = ByteStringMicro.EMPTY;
      
      __fieldMap__ = initFieldMap(tags, names, defaults, PkgInfo.class);
    }
}
  
  /**
   * One discount offer: a type string, one slot for each kind of offer (rebate, limit coupon,
   * partner plan, group buy, presale, bargain, coupon) and a uint32 begin and end time; element of
   * GetALlDiscountRsp.discounts.
   */
  public static final class Discount
  extends MessageMicro<Discount>
{
    public static final int TYPE_FIELD_NUMBER = 1;
    public final PBStringField type;
    public static final int REBATE_FIELD_NUMBER = 2;
    public PbCourseDiscountInfo.Rebate rebate;
    public static final int LIMIT_COUPON_FIELD_NUMBER = 3;
    public PbCourseDiscountInfo.LimitCoupon limit_coupon;
    public static final int PARTNER_PLAN_FIELD_NUMBER = 4;
    public PbCourseDiscountInfo.PartnerPlan partner_plan;
    public static final int GROUP_BUY_FIELD_NUMBER = 5;
    public PbCourseDiscountInfo.GroupDetail group_buy;
    public static final int PRESALE_INFO_FIELD_NUMBER = 6;
    public PbCourseDiscountInfo.PresaleInfo presale_info;
    public static final int BEGIN_TIME_FIELD_NUMBER = 7;
    public final PBUInt32Field begin_time;
    public static final int END_TIME_FIELD_NUMBER = 8;
    public final PBUInt32Field end_time;
    public static final int BARGAIN_INFO_FIELD_NUMBER = 9;
    public PbCourseDiscountInfo.BargainDetail bargain_info;
    public static final int COUPON_FIELD_NUMBER = 10;
    public PbCourseDiscountInfo.CouponInfo coupon;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * Every sub-message slot is allocated here, so each can be read without a null check even when
     * only some are present on the wire.
     */
    public Discount()
    {
      this.type = PBField.initString("");
      this.rebate = new PbCourseDiscountInfo.Rebate();
      this.limit_coupon = new PbCourseDiscountInfo.LimitCoupon();
      this.partner_plan = new PbCourseDiscountInfo.PartnerPlan();
      this.group_buy = new PbCourseDiscountInfo.GroupDetail();
      this.presale_info = new PbCourseDiscountInfo.PresaleInfo();
      this.begin_time = PBField.initUInt32(0);
      this.end_time = PBField.initUInt32(0);
      this.bargain_info = new PbCourseDiscountInfo.BargainDetail();
      this.coupon = new PbCourseDiscountInfo.CouponInfo();
    }
    
    static
    {
      // All fields are length-delimited except begin_time and end_time, the varints 56 and 64; for
      // example bargain_info is 9 * 8 + 2 = 74.
      int[] tags = new int[10];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 50;
      tags[6] = 56;
      tags[7] = 64;
      tags[8] = 74;
      tags[9] = 82;
      
      String[] names = new String[10];
      names[0] = "type";
      names[1] = "rebate";
      names[2] = "limit_coupon";
      names[3] = "partner_plan";
      names[4] = "group_buy";
      names[5] = "presale_info";
      names[6] = "begin_time";
      names[7] = "end_time";
      names[8] = "bargain_info";
      names[9] = "coupon";
      
      // Only type has a non-null default among the length-delimited fields, since it is a string;
      // the six message fields default to null.
      Object[] defaults = new Object[10];
      defaults[0] = "";
      defaults[1] = null;
      defaults[2] = null;
      defaults[3] = null;
      defaults[4] = null;
      defaults[5] = null;
      defaults[6] = Integer.valueOf(0);
      defaults[7] = Integer.valueOf(0);
      defaults[8] = null;
      defaults[9] = null;
      
      __fieldMap__ = initFieldMap(tags, names, defaults, Discount.class);
    }
}
  
  /**
   * Detailed discount entry used by GetALlDiscountRsp.available; beside the offer slots it adds a
   * coupon_id string, a BarginBundle for bargains and a TermInstallment plan.
   */
  public static final class DiscountDetail
  extends MessageMicro<DiscountDetail>
{
    public static final int TYPE_FIELD_NUMBER = 1;
    public final PBStringField type;
    public static final int REBATE_FIELD_NUMBER = 2;
    public PbCourseDiscountInfo.Rebate rebate;
    public static final int COUPON_ID_FIELD_NUMBER = 3;
    public final PBStringField coupon_id;
    public static final int LIMIT_COUPON_FIELD_NUMBER = 4;
    public PbCourseDiscountInfo.LimitCoupon limit_coupon;
    public static final int PARTHNER_PLAN_FIELD_NUMBER = 5;
    /**
     * The field name is kept as spelled; the name string in the field map below uses the same
     * spelling.
     */
    public PbCourseDiscountInfo.PartnerPlan parthner_plan;
    public static final int GROUP_BUY_FIELD_NUMBER = 6;
    public PbCourseDiscountInfo.GroupDetail group_buy;
    public static final int PRESALE_INFO_FIELD_NUMBER = 7;
    public PbCourseDiscountInfo.PresaleInfo presale_info;
    public static final int BARGAIN_INFO_FIELD_NUMBER = 8;
    /**
     * Holds a BarginBundle, not a BargainDetail as in Discount, so bargain data here also carries
     * the user's UserBargainInfo.
     */
    public PbCourseDiscountInfo.BarginBundle bargain_info;
    public static final int TERM_INSTALLMENT_FIELD_NUMBER = 9;
    public PbCourseDiscountInfo.TermInstallment term_installment;
    /**
     * No field 10 is declared, so coupon is field 11 and its tag is 11 * 8 + 2 = 90.
     */
    public static final int COUPON_FIELD_NUMBER = 11;
    public PbCourseDiscountInfo.CouponInfo coupon;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * All eight message fields are created up front; only type and coupon_id are strings.
     */
    public DiscountDetail()
    {
      this.type = PBField.initString("");
      this.rebate = new PbCourseDiscountInfo.Rebate();
      this.coupon_id = PBField.initString("");
      this.limit_coupon = new PbCourseDiscountInfo.LimitCoupon();
      this.parthner_plan = new PbCourseDiscountInfo.PartnerPlan();
      this.group_buy = new PbCourseDiscountInfo.GroupDetail();
      this.presale_info = new PbCourseDiscountInfo.PresaleInfo();
      this.bargain_info = new PbCourseDiscountInfo.BarginBundle();
      this.term_installment = new PbCourseDiscountInfo.TermInstallment();
      this.coupon = new PbCourseDiscountInfo.CouponInfo();
    }
    
    static
    {
      // Every field is a string or embedded message, so all ten tags use wire type 2: 10, 18, 26
      // up to 74 for fields 1 to 9, then 90 for field 11.
      int[] tags = new int[10];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 34;
      tags[4] = 42;
      tags[5] = 50;
      tags[6] = 58;
      tags[7] = 66;
      tags[8] = 74;
      tags[9] = 90;
      
      String[] names = new String[10];
      names[0] = "type";
      names[1] = "rebate";
      names[2] = "coupon_id";
      names[3] = "limit_coupon";
      names[4] = "parthner_plan";
      names[5] = "group_buy";
      names[6] = "presale_info";
      names[7] = "bargain_info";
      names[8] = "term_installment";
      names[9] = "coupon";
      
      Object[] defaults = new Object[10];
      defaults[0] = "";
      defaults[1] = null;
      defaults[2] = "";
      defaults[3] = null;
      defaults[4] = null;
      defaults[5] = null;
      defaults[6] = null;
      defaults[7] = null;
      defaults[8] = null;
      defaults[9] = null;
      
      __fieldMap__ = initFieldMap(tags, names, defaults, DiscountDetail.class);
    }
}
  
  /**
   * Presale payment record: three strings (productId, uin, tid) and a uint32 presale_pay_state;
   * PresaleInfo holds it as presale_pay_info.
   */
  public static final class PresalePayInfo
  extends MessageMicro<PresalePayInfo>
{
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    /**
     * The only camel-case field name here; the names array below spells it the same way.
     */
    public final PBStringField productId;
    public static final int UIN_FIELD_NUMBER = 2;
    public final PBStringField uin;
    public static final int TID_FIELD_NUMBER = 3;
    public final PBStringField tid;
    public static final int PRESALE_PAY_STATE_FIELD_NUMBER = 4;
    public final PBUInt32Field presale_pay_state;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public PresalePayInfo()
    {
      this.productId = PBField.initString("");
      this.uin = PBField.initString("");
      this.tid = PBField.initString("");
      this.presale_pay_state = PBField.initUInt32(0);
    }
    
    static
    {
      // Three strings at tags 10, 18 and 26, then the varint presale_pay_state at 32.
      int[] tags = new int[4];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 26;
      tags[3] = 32;
      
      String[] names = new String[4];
      names[0] = "productId";
      names[1] = "uin";
      names[2] = "tid";
      names[3] = "presale_pay_state";
      
      Object[] defaults = new Object[4];
      defaults[0] = "";
      defaults[1] = "";
      defaults[2] = "";
      defaults[3] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, PresalePayInfo.class);
    }
}
  
  /**
   * Single-field message holding a uint64 min_cost; CouponInfo carries it as limit.
   */
  public static final class Limit
  extends MessageMicro<Limit>
{
    public static final int MIN_COST_FIELD_NUMBER = 1;
    public final PBUInt64Field min_cost;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public Limit()
    {
      this.min_cost = PBField.initUInt64(0L);
    }
    
    static
    {
      // One varint tag, 1 * 8 + 0 = 8, with a Long default because the field is uint64.
      int[] tags = new int[1];
      tags[0] = 8;
      
      String[] names = new String[1];
      names[0] = "min_cost";
      
      Object[] defaults = new Object[1];
      defaults[0] = Long.valueOf(0L);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, Limit.class);
    }
}
  
  /**
   * Two byte-string fields, act_name and main_page; CouponInfo carries it as act_info.
   */
  public static final class ActivityInfo
  extends MessageMicro<ActivityInfo>
{
    public static final int ACT_NAME_FIELD_NUMBER = 1;
    public final PBBytesField act_name;
    public static final int MAIN_PAGE_FIELD_NUMBER = 2;
    public final PBBytesField main_page;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public ActivityInfo()
    {
      this.act_name = PBField.initBytes(ByteStringMicro.EMPTY);
      this.main_page = PBField.initBytes(ByteStringMicro.EMPTY);
    }
    
    static
    {
      // Both fields are bytes, so both tags are length-delimited: 10 and 18.
      int[] tags = new int[2];
      tags[0] = 10;
      tags[1] = 18;
      
      String[] names = new String[2];
      names[0] = "act_name";
      names[1] = "main_page";
      
      Object[] defaults = new Object[2];
      defaults[0] = ByteStringMicro.EMPTY;
      defaults[1] = ByteStringMicro.EMPTY;
      
      __fieldMap__ = initFieldMap(tags, names, defaults, ActivityInfo.class);
    }
}
  
  /**
   * Applicability of a coupon: repeated lists of ClassInfo (cl), AgencyInfo (al) and PkgInfo (pl)
   * plus two uint32 values; CouponInfo carries it as elem.
   */
  public static final class Elem
  extends MessageMicro<Elem>
{
    public static final int CL_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<PbCourseDiscountInfo.ClassInfo> cl;
    public static final int AL_FIELD_NUMBER = 2;
    public final PBRepeatMessageField<PbCourseDiscountInfo.AgencyInfo> al;
    public static final int APPLIED_LIMIT_FIELD_NUMBER = 3;
    public final PBUInt32Field applied_limit;
    public static final int IS_SUIT_ALL_FIELD_NUMBER = 4;
    public final PBUInt32Field is_suit_all;
    public static final int PL_FIELD_NUMBER = 5;
    public final PBRepeatMessageField<PbCourseDiscountInfo.PkgInfo> pl;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * Each repeated list is bound to its element class and starts empty; the two uint32 values
     * start at zero.
     */
    public Elem()
    {
      this.cl = PBField.initRepeatMessage(PbCourseDiscountInfo.ClassInfo.class);
      this.al = PBField.initRepeatMessage(PbCourseDiscountInfo.AgencyInfo.class);
      this.applied_limit = PBField.initUInt32(0);
      this.is_suit_all = PBField.initUInt32(0);
      this.pl = PBField.initRepeatMessage(PbCourseDiscountInfo.PkgInfo.class);
    }
    
    static
    {
      // The three repeated-message lists use length-delimited tags 10, 18 and 42 (5 * 8 + 2);
      // applied_limit and is_suit_all are the varints 24 and 32.
      int[] tags = new int[5];
      tags[0] = 10;
      tags[1] = 18;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 42;
      
      String[] names = new String[5];
      names[0] = "cl";
      names[1] = "al";
      names[2] = "applied_limit";
      names[3] = "is_suit_all";
      names[4] = "pl";
      
      // The repeated lists default to null, and the two counters default to Integer 0.
      Object[] defaults = new Object[5];
      defaults[0] = null;
      defaults[1] = null;
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = null;
      
      __fieldMap__ = initFieldMap(tags, names, defaults, Elem.class);
    }
}
  
  /**
   * Limited-time coupon offer: uint64 id, times and term_id, uint32 counts, prices and flags, and
   * a channel string; Discount and DiscountDetail each hold one as limit_coupon.
   */
  public static final class LimitCoupon
  extends MessageMicro<LimitCoupon>
{
    public static final int DISCOUNT_ID_FIELD_NUMBER = 1;
    public final PBUInt64Field discount_id;
    public static final int START_TIME_FIELD_NUMBER = 2;
    public final PBUInt64Field start_time;
    public static final int END_TIME_FIELD_NUMBER = 3;
    public final PBUInt64Field end_time;
    public static final int AVAILABLE_COUNT_FIELD_NUMBER = 4;
    public final PBUInt32Field available_count;
    public static final int LOCKED_COUNT_FIELD_NUMBER = 5;
    public final PBUInt32Field locked_count;
    public static final int DISCOUNT_TYPE_FIELD_NUMBER = 6;
    public final PBUInt32Field discount_type;
    public static final int DISCOUNT_PRICE_FIELD_NUMBER = 7;
    public final PBUInt32Field discount_price;
    public static final int CHANNEL_FIELD_NUMBER = 8;
    public final PBStringField channel;
    public static final int ORIGINAL_PRICE_FIELD_NUMBER = 9;
    public final PBUInt32Field original_price;
    public static final int TERM_ID_FIELD_NUMBER = 10;
    public final PBUInt64Field term_id;
    public static final int LIMIT_COUNT_FIELD_NUMBER = 11;
    public final PBUInt32Field limit_count;
    public static final int HAS_PREVIEW_FIELD_NUMBER = 12;
    public final PBUInt32Field has_preview;
    public static final int PREVIEW_TIME_FIELD_NUMBER = 13;
    public final PBUInt64Field preview_time;
    public static final int IS_SUBSCRIBED_FIELD_NUMBER = 14;
    public final PBUInt32Field is_subscribed;
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * Fourteen fields, each set to the zero or empty value the map lists at the same position.
     */
    public LimitCoupon()
    {
      this.discount_id = PBField.initUInt64(0L);
      this.start_time = PBField.initUInt64(0L);
      this.end_time = PBField.initUInt64(0L);
      this.available_count = PBField.initUInt32(0);
      this.locked_count = PBField.initUInt32(0);
      this.discount_type = PBField.initUInt32(0);
      this.discount_price = PBField.initUInt32(0);
      this.channel = PBField.initString("");
      this.original_price = PBField.initUInt32(0);
      this.term_id = PBField.initUInt64(0L);
      this.limit_count = PBField.initUInt32(0);
      this.has_preview = PBField.initUInt32(0);
      this.preview_time = PBField.initUInt64(0L);
      this.is_subscribed = PBField.initUInt32(0);
    }
    
    static
    {
      // Varint tags equal field number * 8, except channel at field 8, which is a string: 8 * 8 +
      // 2 = 66.
      int[] tags = new int[14];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      tags[5] = 48;
      tags[6] = 56;
      tags[7] = 66;
      tags[8] = 72;
      tags[9] = 80;
      tags[10] = 88;
      tags[11] = 96;
      tags[12] = 104;
      tags[13] = 112;
      
      String[] names = new String[14];
      names[0] = "discount_id";
      names[1] = "start_time";
      names[2] = "end_time";
      names[3] = "available_count";
      names[4] = "locked_count";
      names[5] = "discount_type";
      names[6] = "discount_price";
      names[7] = "channel";
      names[8] = "original_price";
      names[9] = "term_id";
      names[10] = "limit_count";
      names[11] = "has_preview";
      names[12] = "preview_time";
      names[13] = "is_subscribed";
      
      // Long defaults go to the five uint64 fields (discount_id, start_time, end_time, term_id,
      // preview_time); channel gets the empty string and the rest Integer 0.
      Object[] defaults = new Object[14];
      defaults[0] = Long.valueOf(0L);
      defaults[1] = Long.valueOf(0L);
      defaults[2] = Long.valueOf(0L);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      defaults[5] = Integer.valueOf(0);
      defaults[6] = Integer.valueOf(0);
      defaults[7] = "";
      defaults[8] = Integer.valueOf(0);
      defaults[9] = Long.valueOf(0L);
      defaults[10] = Integer.valueOf(0);
      defaults[11] = Integer.valueOf(0);
      defaults[12] = Long.valueOf(0L);
      defaults[13] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, LimitCoupon.class);
    }
}
  
  /**
   * Rebate offer with five uint32 fields: dis_tid, a begin and end time, dis_price and
   * dis_original_price; Discount and DiscountDetail each hold one as rebate.
   */
  public static final class Rebate
  extends MessageMicro<Rebate>
{
    public static final int DIS_TID_FIELD_NUMBER = 1;
    public final PBUInt32Field dis_tid;
    public static final int DIS_BGTIME_FIELD_NUMBER = 2;
    public final PBUInt32Field dis_bgtime;
    public static final int DIS_ENDTIME_FIELD_NUMBER = 3;
    public final PBUInt32Field dis_endtime;
    public static final int DIS_PRICE_FIELD_NUMBER = 4;
    public final PBUInt32Field dis_price;
    public static final int DIS_ORIGINAL_PRICE_FIELD_NUMBER = 5;
    public final PBUInt32Field dis_original_price;
    static final MessageMicro.FieldMap __fieldMap__;
    
    public Rebate()
    {
      this.dis_tid = PBField.initUInt32(0);
      this.dis_bgtime = PBField.initUInt32(0);
      this.dis_endtime = PBField.initUInt32(0);
      this.dis_price = PBField.initUInt32(0);
      this.dis_original_price = PBField.initUInt32(0);
    }
    
    static
    {
      // All five fields are varints, so the tags are simply 8, 16, 24, 32 and 40.
      int[] tags = new int[5];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 24;
      tags[3] = 32;
      tags[4] = 40;
      
      String[] names = new String[5];
      names[0] = "dis_tid";
      names[1] = "dis_bgtime";
      names[2] = "dis_endtime";
      names[3] = "dis_price";
      names[4] = "dis_original_price";
      
      // Every default is Integer 0, matching the five initUInt32(0) calls in the constructor.
      Object[] defaults = new Object[5];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = Integer.valueOf(0);
      defaults[3] = Integer.valueOf(0);
      defaults[4] = Integer.valueOf(0);
      
      __fieldMap__ = initFieldMap(tags, names, defaults, Rebate.class);
    }
}
  
  
}
