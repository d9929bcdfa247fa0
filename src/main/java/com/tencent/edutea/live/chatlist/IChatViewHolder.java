/*
 * Contract for a per-message-type renderer: it supplies the item layout and fills a recycled
 * holder from one message.
 */
package com.tencent.edutea.live.chatlist;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;

public interface IChatViewHolder {
    int getLayoutId();

    void onConvert(BaseMessage data, BaseRecyclerHolder holder);
}
