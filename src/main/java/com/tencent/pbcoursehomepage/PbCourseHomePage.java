/*
 * Defines protobuf message classes for a course home page exchange, built on the MessageMicro
 * runtime, with no methods of their own. IndexRecommandReq sends a request head and a data
 * version. IndexRecommandRsp returns a response head, a list of View messages, a data version, a
 * cache lifetime in seconds and a list of CatInfo entries. Each View holds repeated ViewLayout
 * entries, and each ViewLayout pairs a layout type string with one nested message field per layout
 * kind. Encoding and decoding are driven by each class's static __fieldMap__, whose parallel tag,
 * name and default arrays must stay aligned with the public fields.
 */
package com.tencent.pbcoursehomepage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseHomePage {
    /**
     * Private so the outer class serves only as a namespace for the nested message types and
     * cannot be instantiated.
     */
    private PbCourseHomePage() {
    }

    /**
     * Unit of a response's view list; its only content is an ordered list of layout blocks.
     */
    public static final class View extends MessageMicro<View> {
        public static final int RPT_MSG_LAYOUT_FIELD_NUMBER = 1;
        /**
         * Tag 10 is field number 1 shifted left three bits plus wire type 2 (length-delimited),
         * the wire type used for nested messages; the null default marks a message field that has
         * no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10},
                new String[]{"rpt_msg_layout"},
                new Object[]{null},
                View.class);
        /**
         * Starts empty; in protobuf encoding, repeated entries keep the order in which they appear
         * in the bytes.
         */
        public final PBRepeatMessageField<PbCourseHomePage.ViewLayout> rpt_msg_layout = PBField.initRepeatMessage(PbCourseHomePage.ViewLayout.class);
    }

    /**
     * One layout block: string_view_layout_type holds a kind name, and the fifteen msg_ fields
     * each hold the payload for one kind. All fifteen objects exist from construction, so reading
     * an unused kind yields an empty default message rather than null, unless the field has been
     * reassigned.
     */
    public static final class ViewLayout extends MessageMicro<ViewLayout> {
        /**
         * These field-number constants are declared alphabetically, not by number. The
         * __fieldMap__ below lists the same fields in ascending tag order, so match constants to
         * map entries by name, never by position.
         */
        public static final int MSG_CLICKTEXT_FIELD_NUMBER = 11;
        public static final int MSG_DIVIDER_FIELD_NUMBER = 13;
        public static final int MSG_GRID_ITEM_FIELD_NUMBER = 10;
        public static final int MSG_HORIZONAL_FIELD_NUMBER = 4;
        public static final int MSG_HORZ_IMAGE_FIELD_NUMBER = 9;
        public static final int MSG_HORZ_RICH_GRID_FIELD_NUMBER = 7;
        public static final int MSG_IMAGEROW_FIELD_NUMBER = 12;
        public static final int MSG_LANTERN_FIELD_NUMBER = 2;
        public static final int MSG_LIST_FIELD_NUMBER = 6;
        public static final int MSG_RANKLIST_FIELD_NUMBER = 16;
        public static final int MSG_RICH_GRID_FIELD_NUMBER = 5;
        public static final int MSG_RICH_IMAGEROW_FIELD_NUMBER = 14;
        public static final int MSG_SINGLELINE_CLICKTEXT_FIELD_NUMBER = 15;
        public static final int MSG_SINGLE_IMAGE_FIELD_NUMBER = 8;
        public static final int MSG_SMALL_GRID_FIELD_NUMBER = 3;
        public static final int STRING_VIEW_LAYOUT_TYPE_FIELD_NUMBER = 1;
        /**
         * Each tag is the field number times 8 plus wire type 2, so field 1 gives 10 and field 16
         * gives 16*8+2 = 130. Every entry here is length-delimited because the first field is a
         * string and the rest are nested messages. The defaults are "" for that string and null
         * for the fifteen messages, in the same order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106, 114, 122, 130},
                new String[]{"string_view_layout_type", "msg_lantern", "msg_small_grid", "msg_horizonal", "msg_rich_grid", "msg_list", "msg_horz_rich_grid", "msg_single_image", "msg_horz_image", "msg_grid_item", "msg_clicktext", "msg_imagerow", "msg_divider", "msg_rich_imagerow", "msg_singleline_clicktext", "msg_ranklist"},
                new Object[]{"", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null},
                ViewLayout.class);
        /**
         * Defaults to the empty string, matching the "" at position one of the map's defaults.
         */
        public final PBStringField string_view_layout_type = PBField.initString("");
        /**
         * Singular message fields are not final, unlike the repeated and scalar fields, so a
         * caller can replace a whole sub-message. Each one starts as a fresh empty instance.
         */
        public LanternLayout msg_lantern = new LanternLayout();
        public SmallGridLayout msg_small_grid = new SmallGridLayout();
        public HorizonalLayout msg_horizonal = new HorizonalLayout();
        public RichGridLayout msg_rich_grid = new RichGridLayout();
        public ListLayout msg_list = new ListLayout();
        public HorzRichGridLayout msg_horz_rich_grid = new HorzRichGridLayout();
        public SingleImageLayout msg_single_image = new SingleImageLayout();
        public HorzImageLayout msg_horz_image = new HorzImageLayout();
        public CourseGridViewLayout msg_grid_item = new CourseGridViewLayout();
        public ClickTextViewLayout msg_clicktext = new ClickTextViewLayout();
        public ImageRowLayout msg_imagerow = new ImageRowLayout();
        public DividerLayout msg_divider = new DividerLayout();
        public RichImageRowLayout msg_rich_imagerow = new RichImageRowLayout();
        public SingleLineClickableTextLayout msg_singleline_clicktext = new SingleLineClickableTextLayout();
        public TopicRankingListLayout msg_ranklist = new TopicRankingListLayout();

        /**
         * Holds only a list of generic items; many layouts below reuse ViewLayoutItem as their
         * element type.
         */
        public static final class LanternLayout extends MessageMicro<LanternLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10},
                    new String[]{"rpt_msg_items"},
                    new Object[]{null},
                    LanternLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
        }

        public static final class SmallGridLayout extends MessageMicro<SmallGridLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int UINT32_STYLE_FIELD_NUMBER = 2;
            /**
             * Tag 16 is field 2 with wire type 0 (varint, 2*8+0), the wire type used for the
             * uint32 style. Its default is the int 0, which boxes to Integer to match the field
             * type.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 16},
                    new String[]{"rpt_msg_items", "uint32_style"},
                    new Object[]{null, 0},
                    SmallGridLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            /**
             * Reads as 0 when the field is absent, the same as an explicit zero.
             */
            public final PBUInt32Field uint32_style = PBField.initUInt32(0);
        }

        public static final class HorizonalLayout extends MessageMicro<HorizonalLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            /**
             * Same shape as HorzRichGridLayout and RichImageRowLayout: items at tag 10 and a title
             * string at tag 18 (field 2, length-delimited).
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"rpt_msg_items", "string_title"},
                    new Object[]{null, ""},
                    HorizonalLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_title = PBField.initString("");
        }

        public static final class RichGridLayout extends MessageMicro<RichGridLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            public static final int UINT64_TIME_NOW_FIELD_NUMBER = 3;
            /**
             * Tag 24 is field 3 as a varint. The 64-bit default is written 0L so it boxes to Long,
             * matching PBUInt64Field, whereas the uint32 defaults elsewhere use the int literal 0.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 24},
                    new String[]{"rpt_msg_items", "string_title", "uint64_time_now"},
                    new Object[]{null, "", 0L},
                    RichGridLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_title = PBField.initString("");
            /**
             * Held in a Java long, initialised to 0L.
             */
            public final PBUInt64Field uint64_time_now = PBField.initUInt64(0L);
        }

        /**
         * Unlike the other list layouts, its items are CourseDetailInfo messages from
         * PbCourseGeneral rather than ViewLayoutItem.
         */
        public static final class ListLayout extends MessageMicro<ListLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"rpt_msg_items", "string_title"},
                    new Object[]{null, ""},
                    ListLayout.class);
            /**
             * The element class passed here determines how each entry is decoded, so it must match
             * the type argument of the field.
             */
            public final PBRepeatMessageField<PbCourseGeneral.CourseDetailInfo> rpt_msg_items = PBField.initRepeatMessage(PbCourseGeneral.CourseDetailInfo.class);
            public final PBStringField string_title = PBField.initString("");
        }

        public static final class HorzRichGridLayout extends MessageMicro<HorzRichGridLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"rpt_msg_items", "string_title"},
                    new Object[]{null, ""},
                    HorzRichGridLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_title = PBField.initString("");
        }

        /**
         * Carries a single item field rather than a list, together with a title string at tag 18.
         */
        public static final class SingleImageLayout extends MessageMicro<SingleImageLayout> {
            public static final int MSG_ITEM_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"msg_item", "string_title"},
                    new Object[]{null, ""},
                    SingleImageLayout.class);
            /**
             * Non-final and created empty, so a caller can fill it in place or replace it
             * outright.
             */
            public ViewLayoutItem msg_item = new ViewLayoutItem();
            public final PBStringField string_title = PBField.initString("");
        }

        public static final class HorzImageLayout extends MessageMicro<HorzImageLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            public static final int UINT32_HEIGHT_FIELD_NUMBER = 3;
            public static final int UINT32_WIDTH_FIELD_NUMBER = 4;
            /**
             * Tags 24 and 32 are fields 3 and 4 as varints (3*8+0 and 4*8+0), placed after the two
             * length-delimited fields. Their defaults, 0 and 0, line up with positions three and
             * four.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 24, 32},
                    new String[]{"rpt_msg_items", "string_title", "uint32_height", "uint32_width"},
                    new Object[]{null, "", 0, 0},
                    HorzImageLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_title = PBField.initString("");
            public final PBUInt32Field uint32_height = PBField.initUInt32(0);
            public final PBUInt32Field uint32_width = PBField.initUInt32(0);
        }

        /**
         * Splits its content into one title item (field 1) and a repeated list of sub items (field
         * 2), plus a background image URL string at tag 26 (3*8+2).
         */
        public static final class ClickTextViewLayout extends MessageMicro<ClickTextViewLayout> {
            public static final int MSG_TITLE_ITEM_FIELD_NUMBER = 1;
            public static final int RPT_MSG_SUB_ITEM_FIELD_NUMBER = 2;
            public static final int STRING_BGIMAGE_URL_FIELD_NUMBER = 3;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 26},
                    new String[]{"msg_title_item", "rpt_msg_sub_item", "string_bgimage_url"},
                    new Object[]{null, null, ""},
                    ClickTextViewLayout.class);
            public ViewLayoutItem msg_title_item = new ViewLayoutItem();
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_sub_item = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_bgimage_url = PBField.initString("");
        }

        public static final class CourseGridViewLayout extends MessageMicro<CourseGridViewLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 2;
            public static final int UINT32_LINES_FIELD_NUMBER = 1;
            /**
             * Field numbers run opposite to their declared order: uint32_lines is field 1 (tag 8 =
             * 1*8+0, varint) and the item list is field 2 (tag 18). The map therefore lists lines
             * first, even though the RPT_MSG_ITEMS constant is declared above it.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{8, 18},
                    new String[]{"uint32_lines", "rpt_msg_items"},
                    new Object[]{0, null},
                    CourseGridViewLayout.class);
            public final PBUInt32Field uint32_lines = PBField.initUInt32(0);
            public final PBRepeatMessageField<CourseViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(CourseViewLayoutItem.class);
        }

        /**
         * Used in this file only as the element type of CourseGridViewLayout's item list.
         */
        public static final class CourseViewLayoutItem extends MessageMicro<CourseViewLayoutItem> {
            public static final int STRING_AGENCY_NAME_FIELD_NUMBER = 8;
            public static final int STRING_IMAGE_URL_FIELD_NUMBER = 6;
            public static final int STRING_JUMPTO_FIELD_NUMBER = 7;
            public static final int STRING_PRICE_FIELD_NUMBER = 2;
            public static final int STRING_REPORT_TYPE_FIELD_NUMBER = 9;
            public static final int STRING_TEXT_FIELD_NUMBER = 1;
            public static final int UINT32_APPLYNUM_FIELD_NUMBER = 4;
            public static final int UINT32_TYPE_FIELD_NUMBER = 3;
            public static final int UINT64_STARTTIME_FIELD_NUMBER = 5;
            /**
             * Wire types follow the field types: strings use 2 (tags 10, 18, 50, 58, 66, 74) and
             * numbers use 0 (tags 24, 32, 40). For example, uint64_starttime is field 5, so its
             * tag is 5*8+0 = 40. The defaults follow the same order, with 0L only at position five
             * for the 64-bit field.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 24, 32, 40, 50, 58, 66, 74},
                    new String[]{"string_text", "string_price", "uint32_type", "uint32_applynum", "uint64_starttime", "string_image_url", "string_jumpto", "string_agency_name", "string_report_type"},
                    new Object[]{"", "", 0, 0, 0L, "", "", "", ""},
                    CourseViewLayoutItem.class);
            public final PBStringField string_text = PBField.initString("");
            public final PBStringField string_price = PBField.initString("");
            public final PBUInt32Field uint32_type = PBField.initUInt32(0);
            public final PBUInt32Field uint32_applynum = PBField.initUInt32(0);
            public final PBUInt64Field uint64_starttime = PBField.initUInt64(0L);
            public final PBStringField string_image_url = PBField.initString("");
            public final PBStringField string_jumpto = PBField.initString("");
            public final PBStringField string_agency_name = PBField.initString("");
            public final PBStringField string_report_type = PBField.initString("");
        }

        /**
         * Generic item shared by most layouts in this file; a change to its fields affects every
         * layout whose list or single item uses it.
         */
        public static final class ViewLayoutItem extends MessageMicro<ViewLayoutItem> {
            public static final int STRING_DESCRIPTION_FIELD_NUMBER = 4;
            public static final int STRING_IMAGE_URL_FIELD_NUMBER = 2;
            public static final int STRING_JUMPTO_FIELD_NUMBER = 3;
            public static final int STRING_REPORT_FIELD_NUMBER = 8;
            public static final int STRING_TEXT_FIELD_NUMBER = 1;
            public static final int UINT32_BACKGROUND_COLOR_FIELD_NUMBER = 5;
            public static final int UINT32_TEXT_COLOR_FIELD_NUMBER = 6;
            public static final int UINT32_TIPPICTYPE_FIELD_NUMBER = 7;
            /**
             * string_report is field 8 (tag 66 = 8*8+2), so it comes last here even though its
             * constant sits between the description and text constants. The background colour,
             * text colour and tippictype numbers at tags 40, 48 and 56 are varints.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 26, 34, 40, 48, 56, 66},
                    new String[]{"string_text", "string_image_url", "string_jumpto", "string_description", "uint32_background_color", "uint32_text_color", "uint32_tippictype", "string_report"},
                    new Object[]{"", "", "", "", 0, 0, 0, ""},
                    ViewLayoutItem.class);
            public final PBStringField string_text = PBField.initString("");
            public final PBStringField string_image_url = PBField.initString("");
            public final PBStringField string_jumpto = PBField.initString("");
            public final PBStringField string_description = PBField.initString("");
            public final PBUInt32Field uint32_background_color = PBField.initUInt32(0);
            public final PBUInt32Field uint32_text_color = PBField.initUInt32(0);
            public final PBUInt32Field uint32_tippictype = PBField.initUInt32(0);
            public final PBStringField string_report = PBField.initString("");
        }

        /**
         * This list is named rpt_msg_imageitems, not rpt_msg_items as in the sibling layouts, and
         * the name string in the map must keep the same spelling to match the field.
         */
        public static final class ImageRowLayout extends MessageMicro<ImageRowLayout> {
            public static final int RPT_MSG_IMAGEITEMS_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10},
                    new String[]{"rpt_msg_imageitems"},
                    new Object[]{null},
                    ImageRowLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_imageitems = PBField.initRepeatMessage(ViewLayoutItem.class);
        }

        public static final class DividerLayout extends MessageMicro<DividerLayout> {
            /**
             * The field map is empty: the message declares no fields, so its encoded body is
             * empty. It conveys nothing beyond appearing under tag 106 (13*8+2) in the parent
             * ViewLayout.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[0],
                    new String[0],
                    new Object[0],
                    DividerLayout.class);
        }

        public static final class RichImageRowLayout extends MessageMicro<RichImageRowLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
            public static final int STRING_TITLE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new String[]{"rpt_msg_items", "string_title"},
                    new Object[]{null, ""},
                    RichImageRowLayout.class);
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_title = PBField.initString("");
        }

        public static final class SingleLineClickableTextLayout extends MessageMicro<SingleLineClickableTextLayout> {
            public static final int STRING_CONTENT_FIELD_NUMBER = 1;
            public static final int STRING_JUMPTO_FIELD_NUMBER = 2;
            public static final int STRING_REPORT_TYPE_FIELD_NUMBER = 4;
            public static final int STRING_SUBINFO_FIELD_NUMBER = 3;
            /**
             * All four fields are strings, so every tag uses wire type 2. string_subinfo is field
             * 3 (tag 26) and string_report_type is field 4 (tag 34), the reverse of their
             * constants' alphabetical order.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 26, 34},
                    new String[]{"string_content", "string_jumpto", "string_subinfo", "string_report_type"},
                    new Object[]{"", "", "", ""},
                    SingleLineClickableTextLayout.class);
            public final PBStringField string_content = PBField.initString("");
            public final PBStringField string_jumpto = PBField.initString("");
            public final PBStringField string_subinfo = PBField.initString("");
            public final PBStringField string_report_type = PBField.initString("");
        }

        public static final class TopicRankingListLayout extends MessageMicro<TopicRankingListLayout> {
            public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 2;
            public static final int STRING_COVERURL_FIELD_NUMBER = 1;
            public static final int STRING_JUMPTO_FIELD_NUMBER = 3;
            /**
             * The cover URL is field 1 and the list is field 2, so the map order string_coverurl,
             * rpt_msg_items, string_jumpto follows tags 10, 18 and 26 rather than the order of the
             * constants above.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                    new int[]{10, 18, 26},
                    new String[]{"string_coverurl", "rpt_msg_items", "string_jumpto"},
                    new Object[]{"", null, ""},
                    TopicRankingListLayout.class);
            public final PBStringField string_coverurl = PBField.initString("");
            public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
            public final PBStringField string_jumpto = PBField.initString("");
        }
    }

    public static final class CatInfo extends MessageMicro<CatInfo> {
        public static final int STRING_CAT_NAME_FIELD_NUMBER = 1;
        public static final int UINT32_CAT_ID_FIELD_NUMBER = 2;
        /**
         * A name and numeric id pair: the string at tag 10 and the id at tag 16 as a varint
         * (2*8+0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16},
                new String[]{"string_cat_name", "uint32_cat_id"},
                new Object[]{"", 0},
                CatInfo.class);
        public final PBStringField string_cat_name = PBField.initString("");
        public final PBUInt32Field uint32_cat_id = PBField.initUInt32(0);
    }

    /**
     * Request message carrying a request head from pbmsghead and a data version number, at tags 10
     * (field 1, length-delimited) and 16 (field 2, varint).
     */
    public static final class IndexRecommandReq extends MessageMicro<IndexRecommandReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_DATA_VERSION_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 16},
                new String[]{"head", "uint32_data_version"},
                new Object[]{null, 0},
                IndexRecommandReq.class);
        /**
         * Non-final singular message, created empty so a caller can fill its fields in place
         * before encoding.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_data_version = PBField.initUInt32(0);
    }

    /**
     * Response message with the same head field number as IndexRecommandReq. Its data version is
     * field 3 here but field 2 in the request, so the two constants are not interchangeable.
     */
    public static final class IndexRecommandRsp extends MessageMicro<IndexRecommandRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_VIEWS_FIELD_NUMBER = 2;
        public static final int RPT_TDW_CATS_FIELD_NUMBER = 5;
        public static final int UINT32_CACHE_SECONDS_FIELD_NUMBER = 4;
        public static final int UINT32_DATA_VERSION_FIELD_NUMBER = 3;
        /**
         * Tags: head 10 (1*8+2), views 18 (2*8+2), data version 24 (3*8+0), cache seconds 32
         * (4*8+0), categories 42 (5*8+2). The arrays follow this tag order, so rpt_tdw_cats comes
         * last even though its constant is declared third.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 42},
                new String[]{"head", "rpt_msg_views", "uint32_data_version", "uint32_cache_seconds", "rpt_tdw_cats"},
                new Object[]{null, null, 0, 0, null},
                IndexRecommandRsp.class);
        /**
         * Uses the response head type, not the request head type used by IndexRecommandReq.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * Each entry is a full View with its own ordered layout list, so the response nests three
         * repeated levels: views, then layouts, then items.
         */
        public final PBRepeatMessageField<PbCourseHomePage.View> rpt_msg_views = PBField.initRepeatMessage(PbCourseHomePage.View.class);
        public final PBUInt32Field uint32_data_version = PBField.initUInt32(0);
        /**
         * Reads as 0 when absent from the decoded bytes; the code here only stores the number.
         */
        public final PBUInt32Field uint32_cache_seconds = PBField.initUInt32(0);
        /**
         * Element type is CatInfo, so each entry is a category name with its numeric id.
         */
        public final PBRepeatMessageField<PbCourseHomePage.CatInfo> rpt_tdw_cats = PBField.initRepeatMessage(PbCourseHomePage.CatInfo.class);
    }
}
