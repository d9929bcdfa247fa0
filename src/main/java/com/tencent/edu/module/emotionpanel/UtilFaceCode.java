/*
 * Splits chat message text into lists of MsgItem nodes and merges such lists back into text.
 * extractEmoji cuts a string into TextItem runs and EmojiItem entries by looking each code point
 * up in EmotcationConstants.EMOJI_MAP. formatText cuts a string at two-char escape pairs into
 * TextItem and FaceItem entries. formatList folds runs of text and face nodes into single TextItem
 * strings and keeps ImageItem and CourseInfoItem nodes as separate entries. The methods are
 * static, share no state and return new LinkedList results, except where formatList hands back
 * null or empty input unchanged.
 */
package com.tencent.edu.module.emotionpanel;

import android.text.TextUtils;

import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.AdditionalInfoItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.CourseInfoItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.EmojiItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.FaceItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.ImageItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.MsgItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.TextItem;

import java.util.LinkedList;
import java.util.List;

public class UtilFaceCode {
    private static final char LF = '\n'; // Line Feed
    /**
     * Second char of an escape pair that formatText maps to face index 10.
     */
    private static final char RF = 'ú';
    /**
     * 提取Emoji
     */

    public static List<MsgItem> extractEmoji(String str) {
        // Null and empty input both give an empty list, never null.
        LinkedList<MsgItem> sItemList = new LinkedList<MsgItem>();
        // 空，直接返回空List
        if (null == str) {
            return sItemList;
        }
        int len = str.length();
        if (len <= 0) {
            return sItemList;
        }

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // When i sits on a high surrogate, codePointAt returns the whole pair's code point, so
            // a four-byte emoji is looked up as one value, and the i++ below skips its low
            // surrogate.
            int codePoint = str.codePointAt(i);
            if (EmotcationConstants.EMOJI_MAP.get(codePoint, -1) != -1) {
                if (codePoint > 0x0000FFFF) { // 如果是四字节的
                    i++;
                }

                // Emoji string之前的文本放入一个MsgItem，并加入到list中
                if (text.length() > 0) {
                    TextItem textItem = new TextItem();
                    textItem.mText = text.toString();
                    sItemList.add(textItem);
                    text.setLength(0);
                }

                // 加入一个Emoji MsgItem
                StringBuilder tmpCode = new StringBuilder();
                // The emoji's own chars, which go out as the text of the item: e.g. 0x263A gives
                // "☺"; a four-byte one gives its high surrogate here and its low one below.
                tmpCode.append(str.charAt(codePoint > 0x0000FFFF ? i - 1 : i));
                if (codePoint > 0x0000FFFF) { // 如果是四字节的，再加上一个字符
                    tmpCode.append(str.charAt(i));
                }

                EmojiItem emojiItem = new EmojiItem();
                emojiItem.mCode = tmpCode.toString();
                sItemList.add(emojiItem);
            } else {
                // Chars whose code point has no map entry go into the pending text run one char at
                // a time.
                text.append(str.charAt(i));
            }
        }
        return sItemList;
    }

    /**
     * 把相邻结点转换后的string全部合并为一个结点。图片结点不合并
     */

    public static List<MsgItem> formatList(List<MsgItem> msgItemList) {
        // Null or empty input is returned as it is, so callers can get null or the same list
        // object back.
        if (null == msgItemList || 0 == msgItemList.size()) {
            return msgItemList;
        }

        List<MsgItem> itemList = new LinkedList<MsgItem>();
        // text stays null until a text or face node starts a run, so an image or course node that
        // follows another one flushes nothing.
        StringBuilder text = null;
        MsgItem msgItem;
        // lastType is read only by the AdditionalInfoItem branch, to tell whether the node before
        // it was an image.
        int lastType = 0; // 上一个结点的类型
        for (int i = 0; i < msgItemList.size(); i++) {
            msgItem = msgItemList.get(i);

            // Each node is routed by its runtime type; a node of any other MsgItem type matches no
            // branch and is left out of the result.
            if (msgItem instanceof ImageItem) {
                // String字符换和Emoji对应的result转换为StringItem放入结果队列
                if (null != text) {
                    TextItem strItem = new TextItem();
                    strItem.mText = text.toString();
                    itemList.add(strItem);
                }
                // text清空
                text = null;

                itemList.add(msgItem);

                lastType = 3; // 图片
            } else if (msgItem instanceof TextItem) {
                if (null == text) {
                    text = new StringBuilder();
                }

                text.append(((TextItem) msgItem).mText);
                lastType = 1; // 文本
            } else if (msgItem instanceof FaceItem) {
                // Faces join the same run as text: a TextItem "hi" followed by a FaceItem gives
                // one TextItem of "hi" plus that face's string from MsgTextUtils.
                lastType = 2; // 表情
                if (null == text) {
                    text = new StringBuilder();
                }

                // 取该转义所对应的表情字符串进行放入
                text.append(MsgTextUtils.getSysEmotcationString(((FaceItem) msgItem).mIndex));

            } else if (msgItem instanceof AdditionalInfoItem) {
                if (lastType != 3) { // 在非图片后面
                    if (null == text) {
                        text = new StringBuilder();
                    }
                    text.append("");
                }
                lastType = 18;
            } else if (msgItem instanceof CourseInfoItem) { // 如果有代课信息
                lastType = 4;
                if (null != text) {
                    TextItem strItem = new TextItem();
                    strItem.mText = text.toString();
                    itemList.add(strItem);
                }
                // text清空
                text = null;
                itemList.add(msgItem);
            }
        }

        // The closing run is added only when it is non-empty, while runs flushed before an image
        // or course node are added as they are.
        if (null != text) {
            TextItem strItem = new TextItem();
            strItem.mText = text.toString();
            if (!TextUtils.isEmpty(strItem.mText)) {
                itemList.add(strItem);
            }
        }

        return itemList;

    }

    /**
     * 把string转换为List</str>队列
     */

    public static List<MsgItem> formatText(String text) {
        LinkedList<MsgItem> list = new LinkedList<MsgItem>();

        // Null or empty text gives an empty list, and text without any system emotion becomes a
        // single TextItem.
        if (TextUtils.isEmpty(text)) {
            return list;
        }

        if (!MsgTextUtils.hasSysEmotion(text)) {
            TextItem item = new TextItem();
            item.mText = text;
            list.add(item);

            return list;
        }

        int start = 0; // 文字开始的地方
        int type = -1;
        // Each pass takes the text before the next escape char, then the two-char pair, e.g. "ab",
        // char 20, char 3, "cd" gives TextItem "ab", FaceItem 3 (if 3 is below the valid count)
        // and TextItem "cd".
        do {
            // 找到以0x14符号开头的转义字符的位置
            start = text.indexOf(20);

            // An escape char that is absent or is the last char has no code after it, so all the
            // remaining text is kept as plain text.
            if (start == -1 || start >= (text.length() - 1)) {
                TextItem item = new TextItem();
                item.mText = text;
                list.add(item);
                break;
            }

            // 分两种情况:0: "转义符+表情字符"；1："非转义符+表情字符"
            if (start > 0) { // 转义符前面的为逻辑字符串
                String str = text.substring(0, start);

                TextItem beforeItem = new TextItem();
                beforeItem.mText = str;
                list.add(beforeItem);
            }

            // 转义符的开头,按表情字符串处理
            char c = text.charAt(start + 1);
            // The char after the escape is used as the face index itself, so a char of value 3
            // gives mIndex 3.
            if (c < EmotcationConstants.VALID_SYS_EMOTCATION_COUNT) { // 不超过最大表情数目
                type = c;
            } else if (text.charAt(start + 1) == RF) {
                type = 10;
            } else { // 不是表情字符
                type = -1;
            }

            // 最后一个添加
            FaceItem emotItem = new FaceItem();
            // An unknown code still yields a FaceItem, with mIndex -1.
            emotItem.mIndex = type;
            list.add(emotItem);

            // Drops the leading text and the pair; if the pair ended the string the result is
            // empty and the loop stops.
            text = text.substring(start + 2);
        } while (text.length() > 0);

        return list;
    }
}
