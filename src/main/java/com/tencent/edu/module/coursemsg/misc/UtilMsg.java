/*
 * Converts chat messages between the local MsgPack model and three wire forms: IM protobuf
 * entries, JSON push bodies and course-message protobuf. It also converts a MsgPack back to
 * course-message protobuf and builds preview text. Each reader walks the element list, creates the
 * matching MsgItem subclass and lets that subclass parse the element. The additional-info element
 * is never added as an item; only its nickname is copied onto the pack. Unknown element types
 * become a placeholder TextItem in the JSON and course-protobuf readers but are dropped in the IM
 * reader.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.push.PushMsgBody;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.AdditionalInfoItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.CourseInfoItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.FaceItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.ImageItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.MsgItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.MsgPack;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.TextItem;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbcoursemsg.PbCourseMsg.Attr;
import com.tencent.pbcoursemsg.PbCourseMsg.MsgBody;
import com.tencent.pbcoursemsg.PbCourseMsg.RichText;

import java.util.ArrayList;
import java.util.List;

import tencent.im.cs.cmd0x3a4.PbCmd0x3a4;
import tencent.im.s2c.msgtype0x210.submsgtype0x52.PbMsgtype0x210Submsgtype0x52.MsgEntry;

public class UtilMsg {

    /**
     * Joins text with fixed placeholders; for example, text "hi", then a face, then an image gives
     * "hi[表情][图片]". Other item types, such as course info, add nothing.
     */
    public static String getMsgAbstract(MsgPack msg) {
        StringBuilder stringBuffer = new StringBuilder();
        for (MsgItem item : msg.mMsgItems) {
            switch (item.mMsgItemType) {
            case MsgItem.Text: // text
                TextItem textItem = (TextItem) item;
                stringBuffer.append(textItem.mText);
                break;
            case MsgItem.Face:
            case MsgItem.Emoji: // face
                stringBuffer.append("[表情]");
                break;
            case MsgItem.Image: // image
                stringBuffer.append("[图片]");
                break;
            default:
                break;
            }
        }
        return stringBuffer.toString();
    }

    public static String getMsgNickName(MsgPack msg) {
        // String concatenation turns a null nickname into "null:".
        return msg.mNickName + ":";
    }

    /**
     * Produces one MsgPack per entry, in input order, and copies the head fields; mTermID is not
     * set here.
     */
    public static List<MsgPack> transImPbToMsgPack(List<MsgEntry> itemRpt) {
        List<MsgPack> msgEntries = new ArrayList<MsgPack>();
        for (final MsgEntry pbItem : itemRpt) {
            MsgPack msgItem = new MsgPack();
            msgItem.mRoomID = pbItem.msg_msg_head.uint32_room_id.get();
            msgItem.mToUin = pbItem.msg_msg_head.uint64_to_uin.get();
            msgItem.mFromUin = pbItem.msg_msg_head.uint64_from_uin.get();
            msgItem.mTime = pbItem.msg_msg_head.uint32_msg_time.get();
            msgItem.mUidType = pbItem.msg_msg_head.uint32_uid_type.get();
            msgItem.mSeq = pbItem.msg_msg_head.uint32_msg_seq.get();

            List<PbCmd0x3a4.Elem> pbElems = pbItem.msg_body.msg_rich_text.rpt_msg_elems.get();
            for (PbCmd0x3a4.Elem pbElem : pbElems) {
                MsgItem msgBody = null;
                // The element fields are tested in a fixed order, so an element that carries
                // several of them is read as the first that matches. An element matching none of
                // them is skipped.
                if (pbElem.msg_text.has()) {
                    TextItem textItem = new TextItem();
                    msgBody = textItem;
                    textItem.transIMPbToLocalMsg(pbElem);
                } else if (pbElem.msg_face.has()) {
                    FaceItem faceItem = new FaceItem();
                    msgBody = faceItem;
                    faceItem.transIMPbToLocalMsg(pbElem);
                } else if (pbElem.msg_not_online_image.has()) {
                    ImageItem imageItem = new ImageItem();
                    msgBody = imageItem;
                    imageItem.transIMPbToLocalMsg(pbElem);
                } else if (pbElem.msg_add_info.has()) {
                    // the nick name goes to the pack, not into the item list
                    final AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
                    additionalInfoItem.transIMPbToLocalMsg(pbElem);
                    msgItem.mNickName = additionalInfoItem.mNickName;
                }
                if (null != msgBody) {
                    msgItem.mMsgItems.add(msgBody);
                }
            }
            msgEntries.add(msgItem);
        }
        return msgEntries;
    }

    /**
     * Invalid JSON, or a null result from Gson such as for empty input, is caught by the outer
     * try, and the list collected so far is returned, possibly empty.
     */
    public static List<MsgPack> transJsonToMsgPack(String srcJson) {
        List<MsgPack> msgBodies = new ArrayList<MsgPack>();
        try {
            PushMsgBody pushMsgBody = new Gson().fromJson(srcJson, PushMsgBody.class);
            for (PushMsgBody.RptMsgEntry rptMsgEntry : pushMsgBody.rpt_msg_entry) {
                try {
                    // The inner try isolates entries, so one bad entry is skipped while the others
                    // are kept.
                    MsgPack msgItem = new MsgPack();
                    // The numeric course id becomes the term id string; for example, 123 becomes
                    // "123".
                    msgItem.mTermID = String.valueOf(rptMsgEntry.msg_msg_head.uint32_course_id);
                    msgItem.mRoomID = rptMsgEntry.msg_msg_head.uint32_room_id;
                    // The uins arrive as JSON strings; a non-numeric value throws here and the
                    // whole entry is skipped.
                    msgItem.mToUin = Long.parseLong(rptMsgEntry.msg_msg_head.uint64_to_uin);
                    msgItem.mFromUin = Long.parseLong(rptMsgEntry.msg_msg_head.uint64_from_uin);
                    msgItem.mTime = rptMsgEntry.msg_msg_head.uint32_msg_time;
                    msgItem.mUidType = rptMsgEntry.msg_msg_head.uint32_uid_type;
                    msgItem.mSeq = rptMsgEntry.msg_msg_head.uint32_msg_seq;
                    for (PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems rElem : rptMsgEntry.msg_body.msg_rich_text.rpt_msg_elems) {
                        MsgItem msgBody = null;
                        switch (rElem.uint32_elem_type) {
                        case 1: // text
                            TextItem textItem = new TextItem();
                            msgBody = textItem;
                            textItem.transJsonToLocalMsg(rElem);
                            break;
                        case 2: // face
                            FaceItem faceItem = new FaceItem();
                            msgBody = faceItem;
                            faceItem.transJsonToLocalMsg(rElem);
                            break;
                        case 3: // image
                            ImageItem httpImageItem = new ImageItem();
                            msgBody = httpImageItem;
                            httpImageItem.transJsonToLocalMsg(rElem);
                            break;
                        case 4: // course info
                            CourseInfoItem courseInfoItem = new CourseInfoItem();
                            msgBody = courseInfoItem;
                            courseInfoItem.transJsonToLocalMsg(rElem);
                            break;
                        case 18: // additional info, only the nick name is kept
                            final AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
                            additionalInfoItem.transJsonToLocalMsg(rElem);
                            msgItem.mNickName = additionalInfoItem.mNickName;
                            break;
                        default: // 其他，比如不支持的消息类型
                            // An unsupported element still shows up in the chat as a placeholder
                            // text, so no content is lost without notice.
                            msgBody = new TextItem();
                            ((TextItem) msgBody).mText = "【不支持的消息类型，请升级App到最新版本】";
                            break;
                        }
                        if (null != msgBody) {
                            msgItem.mMsgItems.add(msgBody);
                        }
                    }
                    msgBodies.add(msgItem);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgBodies;
    }

    /**
     * Uses the same type codes as the JSON reader but returns a single pack; the head fields, term
     * and uins are not filled in here.
     */
    public static MsgPack transPbMsgToMsgPack(MsgBody msgBody) {
        MsgPack msgPack = new MsgPack();
        RichText richText = msgBody.msg_rich_text.get();
        for (PbCourseMsg.Elem elem : richText.rpt_msg_elems.get()) {
            MsgItem msgItem = null;
            switch (elem.uint32_elem_type.get()) {
            case 1: // text
                TextItem textItem = new TextItem();
                msgItem = textItem;
                textItem.transToLocalMsg(elem);
                break;
            case 2: // face
                FaceItem faceItem = new FaceItem();
                msgItem = faceItem;
                faceItem.transToLocalMsg(elem);
                break;
            case 3: // image
                ImageItem imageItem = new ImageItem();
                msgItem = imageItem;
                imageItem.transToLocalMsg(elem);
                break;
            case 4: // course info
                CourseInfoItem courseInfoItem = new CourseInfoItem();
                msgItem = courseInfoItem;
                courseInfoItem.transToLocalMsg(elem);
                break;
            case 18: // additional info, only the nick name is kept
                final AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
                additionalInfoItem.transToLocalMsg(elem);
                msgPack.mNickName = additionalInfoItem.mNickName;
                break;
            default: // 其他，比如不支持的消息类型
                msgItem = new TextItem();
                ((TextItem) msgItem).mText = "【不支持的消息类型，请升级App到最新版本】";
                break;
            }
            if (null != msgItem) {
                msgPack.mMsgItems.add(msgItem);
            }
        }
        return msgPack;
    }

    /**
     * The outgoing order is each item in mMsgItems order, then the sender nickname as a final
     * additional-info element.
     */
    public static MsgBody translateMsgPackToPbMsg(MsgPack msgPack) {
        RichText richText = new RichText();
        Attr attr = new Attr();
        // Math.random() is below 1, so the value lies between 0 and 99,999,999.
        attr.uint32_random.set((int) (Math.random() * 100000000));
        // The time is in whole seconds; for example, 12,345,678 ms becomes 12,345.
        attr.uint32_time.set((int) (KernelUtil.currentTimeMillis() / 1000));
        richText.msg_attr.set(attr);
        PbCourseMsg.Elem elem = null;
        for (MsgItem item : msgPack.mMsgItems) {
            elem = item.transToPbMsg();
            richText.rpt_msg_elems.add(elem);
        }

        // getCurrentAccountData() is dereferenced directly, so it must return an account when this
        // is called.
        String nickname = AppRunTime.getInstance().getCurrentAccountData().getNickName();
        // An empty or null nickname means no additional-info element is appended.
        if (nickname != null && !TextUtils.isEmpty(nickname)) {
            final AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
            additionalInfoItem.mNickName = nickname;
            elem = additionalInfoItem.transToPbMsg();
            richText.rpt_msg_elems.add(elem);
        }

        MsgBody msgBody = new MsgBody();
        msgBody.msg_rich_text.set(richText);
        return msgBody;
    }

}
