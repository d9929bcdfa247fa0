package com.tencent.pbcodingcollegeui;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Page urls of a coding-college course.
 */
public final class PBCodingCollegeUi {

    private PBCodingCollegeUi() {}

    public static final class CodingCollegeUi extends MessageMicro<CodingCollegeUi> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "string_course_url", "string_task_url" }, new Object[] { "", "" }, CodingCollegeUi.class);
        public final PBStringField string_course_url = PBField.initString("");
        public final PBStringField string_task_url = PBField.initString("");

        public CodingCollegeUi() {}
    }
}
