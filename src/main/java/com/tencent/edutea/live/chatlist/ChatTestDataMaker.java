/*
 * Produces sample chat-list messages for exercising list rendering. buildRandomMessage picks one
 * of three builders at random and first bumps a shared counter, which each builder appends to its
 * text so successive messages can be told apart. Each builder fills only the fields its view
 * holder reads: nickname and text for plain chat, sender nickname for flowers, and for guide
 * messages an HTML-linked text plus sender, role and time fields. Calling a builder directly does
 * not advance the counter.
 */
package com.tencent.edutea.live.chatlist;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.msg.FrequencyCtrlMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

import java.util.Random;

public class ChatTestDataMaker {
    /**
     * Count of random messages built so far. Only buildRandomMessage increments it; every builder
     * appends its current value.
     */
    private int mCount;
    private Random mRandom = new Random();

    public ChatMessage buildChatMessage() {
        ChatMessage chatItemData = new ChatMessage(BaseMessage.Type.TEXT);
        chatItemData.role = UserRole.UserRole_Teacher;
        chatItemData.nickName = "测试用户";
        MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
        textItem.mText = "测试消息" + mCount;
        chatItemData.msgItem = textItem;
        return chatItemData;
    }

    public FlowerMessage buildFlowerMessage() {
        FlowerMessage flowerMessage = new FlowerMessage();
        flowerMessage.mFromUinNick = "送花用户" + mCount;
        return flowerMessage;
    }

    public FrequencyCtrlMessage buildFrequencyCtrlMessage() {
        return new FrequencyCtrlMessage();
    }

    public ChatMessage buildGuideMessage() {
        ChatMessage chatItemData = new ChatMessage(BaseMessage.Type.EDU_GUIDER);
        String guide = "点击投诉";
        // Wraps the phrase in an HTML anchor so the guide view holders' Html.fromHtml parse turns
        // it into a clickable link. The counter is appended after the closing tag, so it stays
        // outside the link.
        guide = guide.replace("点击投诉", "<a href=\"https://www.report.example\">点击投诉</a>");
        MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
        textItem.mText = guide + mCount;
        chatItemData.msgItem = textItem;
        chatItemData.nickName = "系统消息";
        chatItemData.uidType = KernelUtil.getLoginType();
        chatItemData.role = UserRole.UserRole_GUIDE;
        // Reads the current account id, so this builder needs account data to be available at call
        // time.
        chatItemData.fromUin = AppRunTime.getInstance().getCurrentAccountData().getAccountId();
        chatItemData.toUin = "";
        chatItemData.isError = false;
        chatItemData.time = System.currentTimeMillis();
        return chatItemData;
    }

    public BaseMessage buildRandomMessage() {
        // nextInt(3) yields 0, 1 or 2, so the default branch and buildFrequencyCtrlMessage are
        // never reached from here. The counter is incremented before building, so the first
        // message carries 1.
        int ran = mRandom.nextInt(3);
        mCount++;
        switch (ran) {
            case 1:
                return buildFlowerMessage();
            case 2:
                return buildGuideMessage();
            case 0:
            default:
                return buildChatMessage();
        }
    }
}
