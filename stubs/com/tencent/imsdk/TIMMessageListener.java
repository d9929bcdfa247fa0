// Stand-in for the IM SDK's TIMMessageListener (com.tencent.imsdk), members as the app calls them.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    /**
     * Returns true when the listener consumed the messages (later listeners then don't get them).
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
