/*
 * Plain data holders with public fields and no logic, nested as a tree. The root holds a list of
 * entries, each with a body, a content head and a message head. The body's rich text carries an
 * attribute block and a list of elements. Each element may carry text, a face index, an image,
 * extra info or course info, alongside an element type. Nothing here converts or checks values, so
 * field names and types must match whatever fills them.
 */
package com.tencent.edu.kernel.push;

import java.util.List;

public class PushMsgBody {

    public List<RptMsgEntry> rpt_msg_entry;

    public static class RptMsgEntry {
        public MsgBody msg_body;
        public MsgContentHead msg_content_head;
        public MsgMsgHead msg_msg_head;

        public static class MsgBody {
            public MsgRichText msg_rich_text;

            /**
             * Holds the display attributes and the ordered list of content elements.
             */
            public static class MsgRichText {
                public MsgAttr msg_attr;
                public List<RptMsgElems> rpt_msg_elems;

                public static class MsgAttr {
                    public int uint32_color;
                    public int uint32_char_set;
                    public int uint32_effect;
                    public int uint32_time;
                    public int uint32_pitch_and_family;
                }

                /**
                 * Several sub-objects sit side by side; nothing here enforces which of them are
                 * set.
                 */
                public static class RptMsgElems {
                    public MsgText msg_text;
                    public MsgFace msg_face;
                    public MsgNotOnlineImage msg_not_online_image;
                    public MsgAddInfo msg_add_info;
                    public MsgCourseInfo msg_course_info;
                    public int uint32_elem_type;

                    public static class MsgText {
                        public String bytes_str;
                    }

                    public static class MsgFace {
                        public int uint32_index;
                    }

                    public static class MsgNotOnlineImage {
                        public String str_orig_url;
                        public String bytes_pic_md5;
                        public int uint32_img_type;
                        public int uint32_pic_width;
                        public int uint32_pic_height;
                    }

                    public static class MsgAddInfo {
                        public String str_nick_name;
                    }

                    public static class MsgCourseInfo {
                        public String id;
                        public String cover_url;
                        public String title;
                        public long price;
                        public long type;
                    }
                }
            }
        }

        /**
         * Some ids are Strings, uint32_msg_seq is a long, and the other counters are ints,
         * regardless of the name prefixes.
         */
        public static class MsgMsgHead {
            public String uint64_from_uin;
            public String uint64_to_uin;
            public int uint32_msg_type;
            public long uint32_msg_seq;
            public int uint32_msg_time;
            public String str_nick_name;
            public int uint32_sex;
            public int uint32_role;
            public int uint32_login_type;
            public int uint32_uid_type;
            public int uint32_course_id;
            public int uint32_room_id;
            public String str_remark;
            public int uint32_label;
        }

        /**
         * Three int fields, with no checks on their values.
         */
        public static class MsgContentHead {
            public int uint32_pkg_num;
            public int uint32_pkg_index;
            public int uint32_div_seq;
        }
    }
}
