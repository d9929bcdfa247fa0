/*
 * Declares a generic record of typed name/value entries. SpecBusinessInfo holds a uint64 bid and
 * three repeated lists of nested entries, one each for int32, int64 and string values. Each entry
 * type carries field_name, value and is_index under the same field numbers, so only the value's
 * type and wire tag differ between them. Each message builds its static field map from parallel
 * tag, name and default arrays in ascending tag order.
 */
package com.tencent.pbspecbusinessinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbSpecBusinessInfo
{
  private PbSpecBusinessInfo() {}
  
  public static final class SpecBusinessInfo
    extends MessageMicro<SpecBusinessInfo>
  {
    public static final int BID_FIELD_NUMBER = 1;
    public static final int INT32_FIELDS_FIELD_NUMBER = 2;
    public static final int INT64_FIELDS_FIELD_NUMBER = 3;
    public static final int STRING_FIELDS_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt64Field bid = PBField.initUInt64(0L);
    public final PBRepeatMessageField<PbInt32> int32_fields = PBField.initRepeatMessage(PbInt32.class);
    public final PBRepeatMessageField<PbInt64> int64_fields = PBField.initRepeatMessage(PbInt64.class);
    public final PBRepeatMessageField<PbString> string_fields = PBField.initRepeatMessage(PbString.class);
    
    static
    {
      // Tag 8 is field 1 as a varint (1 << 3 | 0). Tags 18, 26 and 34 are fields 2 to 4 with wire
      // type 2, because each repeated entry is written as an embedded message.
      int[] tags = { 8, 18, 26, 34 };
      String[] names = new String[4];
      names[0] = "bid";
      names[1] = "int32_fields";
      names[2] = "int64_fields";
      names[3] = "string_fields";
      Long zeroLong = Long.valueOf(0L);
      Object[] defaults = new Object[4];
      // Only bid has a scalar default. The three repeated-message slots get null, as the embedded
      // head fields do in the other messages.
      defaults[0] = zeroLong;
      defaults[1] = null;
      defaults[2] = null;
      defaults[3] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SpecBusinessInfo.class);
    }
    
    /**
     * One entry in int32_fields, pairing a field name with a signed 32-bit value and an int32
     * is_index marker.
     */
    public static final class PbInt32
      extends MessageMicro<SpecBusinessInfo.PbInt32>
    {
      public static final int FIELD_NAME_FIELD_NUMBER = 1;
      public static final int IS_INDEX_FIELD_NUMBER = 3;
      public static final int VALUE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBInt32Field is_index = PBField.initInt32(0);
      public final PBStringField field_name = PBField.initString("");
      public final PBInt32Field value = PBField.initInt32(0);
      
      static
      {
        // Tag 10 is field_name as a length-delimited string, and 16 and 24 are value and is_index
        // as varints (fields 2 and 3, wire type 0).
        int[] tags = { 10, 16, 24 };
        String[] names = new String[3];
        names[0] = "field_name";
        names[1] = "value";
        names[2] = "is_index";
        Integer zeroInt = Integer.valueOf(0);
        Object[] defaults = new Object[3];
        defaults[0] = "";
        defaults[1] = zeroInt;
        defaults[2] = zeroInt;
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, PbInt32.class);
      }
    }
    
    public static final class PbInt64
      extends MessageMicro<SpecBusinessInfo.PbInt64>
    {
      public static final int FIELD_NAME_FIELD_NUMBER = 1;
      public static final int IS_INDEX_FIELD_NUMBER = 3;
      public static final int VALUE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBStringField field_name = PBField.initString("");
      public final PBInt32Field is_index = PBField.initInt32(0);
      public final PBInt64Field value = PBField.initInt64(0L);
      
      static
      {
        // These are the same tags as PbInt32. A 64-bit integer is still a varint, so value keeps
        // wire type 0 under tag 16 (2 << 3 | 0).
        int[] tags = { 10, 16, 24 };
        String[] names = new String[3];
        names[0] = "field_name";
        names[1] = "value";
        names[2] = "is_index";
        // The value default is a Long to match the int64 field, while is_index, an int32 field,
        // keeps an Integer zero.
        Object zeroInt = Integer.valueOf(0);
        Long zeroLong = Long.valueOf(0L);
        Object[] defaults = new Object[3];
        defaults[0] = "";
        defaults[1] = zeroLong;
        defaults[2] = zeroInt;
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, PbInt64.class);
      }
    }
    
    public static final class PbString
      extends MessageMicro<SpecBusinessInfo.PbString>
    {
      public static final int FIELD_NAME_FIELD_NUMBER = 1;
      public static final int IS_INDEX_FIELD_NUMBER = 3;
      public static final int VALUE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBStringField field_name = PBField.initString("");
      public final PBInt32Field is_index = PBField.initInt32(0);
      public final PBStringField value = PBField.initString("");
      
      static
      {
        // Here value is a string, so its tag becomes 18 (field 2, wire type 2) instead of 16, and
        // its default is the empty string.
        int[] tags = { 10, 18, 24 };
        String[] names = new String[3];
        names[0] = "field_name";
        names[1] = "value";
        names[2] = "is_index";
        Integer zeroInt = Integer.valueOf(0);
        Object[] defaults = new Object[3];
        defaults[0] = "";
        defaults[1] = "";
        defaults[2] = zeroInt;
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, PbString.class);
      }
    }
  }
}
