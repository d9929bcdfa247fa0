// Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushClickedResult): a notification that was
// clicked or cleared, with the channel it came through (4: Huawei) and its custom content.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;
    public static final long NOTIFACTION_DELETED_TYPE = 2L;

    private final long msgId;
    private final long actionType;
    private final int pushChannel;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(long msgId, long actionType, int pushChannel, String title, String content,
                               String customContent) {
        this.msgId = msgId;
        this.actionType = actionType;
        this.pushChannel = pushChannel;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getActionType() {
        return actionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", pushChannel=" + pushChannel
                + ", title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
