/*
 * Builds a chat message that appears to come from the class assistant: a fixed nickname, the guide
 * role, the current account as sender and the current time. Two fixed Chinese phrases in the text,
 * wherever they occur, are wrapped in HTML anchor tags.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

public class ClassRoomGuideMessage {

    public static ChatMessage buildMessage(String content) {
        ChatMessage chatMessage = new ChatMessage(BaseMessage.Type.EDU_GUIDER);

        String tempString = content;
        String call = "点击投诉";
        String replaceCall = "<a href=\"https://www.portal.example\">点击投诉</a>";
        // String.replace swaps every occurrence, so the indexOf check only skips work when the
        // phrase is absent. A null content throws here.
        int i = tempString.indexOf(call);
        if (i != -1) {
            tempString = content.replace(call, replaceCall);
        }

        String call2 = "点击反馈";
        String replaceCall2 = "<a href=\"https://www.portal.example\">点击反馈</a>";
        int i2 = tempString.indexOf(call2);
        // The second replacement works on tempString, so text that contains both phrases gets both
        // links.
        if (i2 != -1) {
            tempString = tempString.replace(call2, replaceCall2);
        }

        MsgItemDef.TextItem tempItem = new MsgItemDef.TextItem();
        tempItem.mText = tempString;
        chatMessage.msgItem = tempItem;
        chatMessage.nickName = "课堂小助手";
        chatMessage.uidType = KernelUtil.getLoginType();
        chatMessage.role = UserRole.UserRole_GUIDE;
        chatMessage.fromUin = AppRunTime.getInstance().getCurrentAccountData().getAccountId();
        // No recipient is set, and the message is marked as not failed.
        chatMessage.toUin = "";
        chatMessage.isError = false;
        chatMessage.time = System.currentTimeMillis();

        return chatMessage;
    }


}
