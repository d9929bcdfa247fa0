/*
 * Builds the query strings that PayDialog appends to the pay page address, one subclass per
 * purchase kind; getPayUrl is package-private. Each subclass fills a format template with its
 * public fields.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.text.TextUtils;

public abstract  class PayParam {
    abstract String getPayUrl();

    /**
     * 课程参数 包括课程ID和课期ID
     */
    public static class CoursePayParam extends PayParam {
        public String CourseUrl = "course_id=%s&term_id=%s";
        public String courseId;
        public String termId;
        @Override
        String getPayUrl() {
            // A null or empty termId is replaced with "0" and written back to the field. For
            // example, courseId "42" with termId "" gives "course_id=42&term_id=0".
            termId = TextUtils.isEmpty(termId) ? "0" : termId;
            return String.format(CourseUrl,courseId,termId);
        }
    }

    /**
     * 班级(服务包)参数
     */
    public static class PkgPayParam extends PayParam {
        String PkgUrl = "pkg_id=%s";
        public String pkgId;
        @Override
        String getPayUrl() {
            // A null pkgId is formatted as the text "pkg_id=null".
            return String.format(PkgUrl,pkgId);
        }
    }

    /**
     * 拼团
     */
    public static class GroupPayParam extends PayParam {
        public String GroupUrl = "course_id=%s&term_id=%s&group_id=%s&group_price=%d";
        public String courseId;
        public String termId;
        public int groupPrice;
        public String  groupId;
        @Override
        String getPayUrl() {
            termId = TextUtils.isEmpty(termId) ? "0" : termId;
            // groupPrice fills a %d slot, so for example 990 is written as "group_price=990";
            // termId gets the same "0" default as the course form.
            return String.format(GroupUrl,courseId,termId,groupId,groupPrice);
        }
    }

    /**
     * 砍价
     */
    public static class BargainPayParam extends PayParam {
        public String bargainUrl = "course_id=%s&term_id=%s&bargain_id=%s&bargain_price=%d";
        public String courseId;
        public String termId;
        public int price;
        public String  bargainId;
        @Override
        String getPayUrl() {
            termId = TextUtils.isEmpty(termId) ? "0" : termId;
            // Same layout as the group form, with price written as an integer after bargain_id.
            return String.format(bargainUrl,courseId,termId,bargainId,price);
        }
    }
}
