/*
 * Models message elements. MsgPack describes a whole message with its ordered item list, and each
 * MsgItem subclass converts one element kind between local fields and three wire forms:
 * PbCourseMsg elements, PbCmd0x3a4 elements and the JSON push body. Each constructor sets
 * mMsgItemType, and transToPbMsg writes the matching elem type (Text 1, Face 2, Image 3,
 * CourseInfo 4, AdditionInfo 18). EmojiItem is the exception: it is sent as text type 1. Several
 * conversions do nothing, which leaves fields at their defaults.
 */
package com.tencent.edu.module.coursemsg.msg;

import android.text.TextUtils;

import com.tencent.edu.kernel.push.PushMsgBody;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.util.LinkedList;
import java.util.List;

import tencent.im.cs.cmd0x3a4.PbCmd0x3a4;

public class MsgItemDef {

    public static class MsgPack
    {
        public static final int MSG_TYPE_SYSTEM = 1;
        public static final int MSG_TYPE_CLEAR_REDPOINT = 2;

        public int mMsgType;
        public long mFromUin;
        public long mToUin;
        public long mSeq;
        public long mClientSeq;
        public long mMsgId;
        public long mRoomID;
        public String mNickName;
        public String mTermID;
        public int mUidType;
        public long mTime;
        /**
         * Items in message order; the list starts empty so builders can append to it.
         */
        public List<MsgItem> mMsgItems = new LinkedList<MsgItem>();
    }

    public static abstract class MsgItem
    {
        public static final int Text = 1;
        public static final int Face = 2;
        public static final int Image = 3;
        public static final int CourseInfo = 4;
        public static final int AdditionInfo = 18;
        /**
         * EmojiItem reports 13 locally, but its outgoing element uses elem type 1.
         */
        public static final int Emoji = 13;
        /**
         * Stays 0 only until a subclass constructor sets it.
         */
        public int mMsgItemType = 0;

        public abstract void transToLocalMsg(PbCourseMsg.Elem elem);
        public abstract PbCourseMsg.Elem transToPbMsg();
        public abstract void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem);
        public abstract void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem);
    }

    public static class TextItem extends MsgItem
    {
        public String mText;

        public TextItem()
        {
            mMsgItemType = Text;
        }

        public String toString() {
            return mText == null ? super.toString() : mText;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem elem) {
            // The UTF-8 decode runs without a null check, so the elem must carry msg_text.
            mText = elem.msg_text.bytes_str.get().toStringUtf8();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.Text text = new PbCourseMsg.Text();
            // mText must be non-null here, or getBytes throws.
            text.bytes_str.set(ByteStringMicro.copyFrom(mText.getBytes()));
            PbCourseMsg.Elem elem = new PbCourseMsg.Elem();
            elem.msg_text.set(text);
            elem.uint32_elem_type.set(1);/// 1 ：表示文本消息
            return elem;
        }

        @Override
        public void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem) {
            mText = elem.msg_text.bytes_str.get().toStringUtf8();
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem) {
            // A null or empty JSON text becomes "", so mText is never null after this.
            mText = TextUtils.isEmpty(elem.msg_text.bytes_str) ? "" : elem.msg_text.bytes_str;
        }
    }

    public static class FaceItem extends MsgItem
    {
        public int mIndex;

        public FaceItem()
        {
            mMsgItemType = Face;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem body)
        {
            // Server indices start at 0x1441, so 0x1441 maps through SERVER_TO_LOCALE_OLD[0]. A
            // value below the start, or past the table, gives 255.
            int index = body.msg_face.uint32_index.get() - 0x1441; /// The face index,  0x1441 is face start pos
            if (index >= 0 && index < EmotcationConstants.SERVER_TO_LOCALE_OLD.length) {
                mIndex = EmotcationConstants.SERVER_TO_LOCALE_OLD[index];
            } else {
                mIndex = 255;
            }
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            // A local index of -1, or one at or past VALID_SYS_EMOTCATION_COUNT, is clamped to 0.
            // 5120 + 65 is 0x1441, so a table value k is sent as 5185 + k, and the decoders
            // subtract the same offset to get k back.
            int pbIdx = (mIndex == -1 || mIndex >= EmotcationConstants.VALID_SYS_EMOTCATION_COUNT) ? 0 : mIndex;
            pbIdx = EmotcationConstants.LOCALE_TO_SERVER_OLD[pbIdx] + 5120 + 65;
            PbCourseMsg.Face face = new PbCourseMsg.Face();
            face.uint32_index.set(pbIdx);
            PbCourseMsg.Elem elem = new PbCourseMsg.Elem();
            elem.msg_face.set(face);
            elem.uint32_elem_type.set(2);/// 2 ：表示表情消息
            return elem;
        }

        @Override
        public void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem) {
            // Uses the same offset and table as transToLocalMsg, for the IM protobuf form.
            int index = elem.msg_face.uint32_index.get() - 0x1441; /// The face index,  0x1441 is face start pos
            if (index >= 0 && index < EmotcationConstants.SERVER_TO_LOCALE_OLD.length) {
                mIndex = EmotcationConstants.SERVER_TO_LOCALE_OLD[index];
            } else {
                mIndex = 255;
            }
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem) {
            // Uses the same mapping as the protobuf decoders, read from the JSON field.
            int index = elem.msg_face.uint32_index - 0x1441; /// The face index,  0x1441 is face start pos
            if (index >= 0 && index < EmotcationConstants.SERVER_TO_LOCALE_OLD.length) {
                mIndex = EmotcationConstants.SERVER_TO_LOCALE_OLD[index];
            } else {
                mIndex = 255;
            }
        }
    }

    public static class EmojiItem extends MsgItem
    {
        public String mCode;

        public EmojiItem()
        {
            mMsgItemType = Emoji;
        }

        /**
         * The incoming conversions are empty, so an EmojiItem filled from a received element keeps
         * mCode null.
         */
        @Override
        public void transToLocalMsg(PbCourseMsg.Elem elem) {

        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.Text text = new PbCourseMsg.Text();
            // A null mCode sends a text element with no bytes set.
            if (mCode != null) {
                text.bytes_str.set(ByteStringMicro.copyFrom(mCode.getBytes()));
            }
            PbCourseMsg.Elem elem = new PbCourseMsg.Elem();
            elem.msg_text.set(text);
            elem.uint32_elem_type.set(1);/// 1 ：表示文本消息
            return elem;
        }

        @Override
        public void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem) {

        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem) {

        }
    }

    public static class ImageItem extends MsgItem
    {
        public byte[] mMd5;
        public int mImgType;
        public String mOriginalUrl;
        public String mThumbUrl;
        public String mLocalUrl;
        public int mWidth;
        public int mHeight;

        public ImageItem() {
            mMsgItemType = Image;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem elem) {
            // The MD5 is copied out as a byte array.
            mMd5 = ((PbCourseMsg.NotOnlineImage)elem.msg_not_online_image.get()).bytes_pic_md5.get().toByteArray();
            mImgType = ((PbCourseMsg.NotOnlineImage)elem.msg_not_online_image.get()).uint32_img_type.get();
            mOriginalUrl = elem.msg_not_online_image.str_orig_url.get();
            if (!mOriginalUrl.startsWith("http")) {
                mOriginalUrl = "http:" + mOriginalUrl;
            }
            mWidth = elem.msg_not_online_image.uint32_pic_width.get();
            mHeight = elem.msg_not_online_image.uint32_pic_height.get();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            // Outgoing images carry only URL, width and height; the MD5 and image type are not
            // written.
            PbCourseMsg.NotOnlineImage image = new PbCourseMsg.NotOnlineImage();
            image.str_orig_url.set(mOriginalUrl);
            image.uint32_pic_width.set(mWidth);
            image.uint32_pic_height.set(mHeight);
            PbCourseMsg.Elem elem = new PbCourseMsg.Elem();
            elem.msg_not_online_image.set(image);
            elem.uint32_elem_type.set(3);/// 3 ：表示图片消息
            return elem;
        }

        @Override
        public void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem) {
            mMd5 = elem.msg_not_online_image.bytes_pic_md5.get().toByteArray();
            mImgType = elem.msg_not_online_image.uint32_img_type.get();
            mOriginalUrl = elem.msg_not_online_image.str_orig_url.get();
            if (!mOriginalUrl.startsWith("http")) {
                mOriginalUrl = "http:" + mOriginalUrl;
            }
            mWidth = elem.msg_not_online_image.uint32_pic_width.get();
            mHeight = elem.msg_not_online_image.uint32_pic_height.get();
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem) {
            // The MD5 is the raw bytes of the JSON string in the platform charset, not a decoded
            // value.
            mMd5 = elem.msg_not_online_image.bytes_pic_md5.getBytes();
            mImgType = elem.msg_not_online_image.uint32_img_type;
            mOriginalUrl = elem.msg_not_online_image.str_orig_url;
            if (!mOriginalUrl.startsWith("http")) {
                mOriginalUrl = "http:" + mOriginalUrl;
            }
            mWidth = elem.msg_not_online_image.uint32_pic_width;
            mHeight = elem.msg_not_online_image.uint32_pic_height;
        }
    }

    public static class CourseInfoItem  extends MsgItem
    {
        public String mId;
        public long mType;
        public String mTitle;
        public String mCoverUrl;
        public long mPrice;

        public CourseInfoItem()
        {
            mMsgItemType = CourseInfo;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem elem)
        {
            PbCourseMsg.CourseInfo courseInfo = elem.msg_course_info.get();
            mId = courseInfo.id.get();
            mType = courseInfo.type.get();
            mTitle = courseInfo.title.get();
            mCoverUrl = courseInfo.cover_url.get();
            mPrice = courseInfo.price.get();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.CourseInfo courseInfo = new PbCourseMsg.CourseInfo();
            courseInfo.id.set(mId);
            courseInfo.type.set(mType);
            courseInfo.title.set(mTitle);
            courseInfo.cover_url.set(mCoverUrl);
            courseInfo.price.set(mPrice);
            PbCourseMsg.Elem elem = new PbCourseMsg.Elem();
            elem.msg_course_info.set(courseInfo);
            elem.uint32_elem_type.set(4);//// 4 ：表示课程贩卖消息
            return elem;
        }

        /**
         * The IM protobuf form is ignored, so the course fields stay null or zero.
         */
        @Override
        public void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem) {

        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem){
            PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems.MsgCourseInfo courseInfo = elem.msg_course_info;
            mId = courseInfo.id;
            mType = courseInfo.type;
            mTitle = courseInfo.title;
            mCoverUrl = courseInfo.cover_url;
            mPrice = courseInfo.price;
        }
    }

    public static class AdditionalInfoItem extends MsgItem {
        public String mNickName;

        public AdditionalInfoItem() {
            mMsgItemType = AdditionInfo;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem elem) {
            // Only the nickname is read from the additional-info element.
            PbCourseMsg.AdditionalInfo tmp = (PbCourseMsg.AdditionalInfo) elem.msg_add_info.get();
            mNickName = tmp.str_nick_name.get();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.AdditionalInfo tmp = new PbCourseMsg.AdditionalInfo();
            tmp.str_nick_name.set(mNickName);
            PbCourseMsg.Elem elem =new PbCourseMsg.Elem();
            elem.msg_add_info.set(tmp);
            elem.uint32_elem_type.set(18);//// 18 ：额外信息
            return elem;
        }

        @Override
        public void transIMPbToLocalMsg(PbCmd0x3a4.Elem elem) {
            mNickName = elem.msg_add_info.str_nick_name.get();
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems elem) {
            mNickName = elem.msg_add_info.str_nick_name;
        }
    }
}
