// Stand-in for the AV SDK's TIMAvMessageListener (com.tencent.av.Message), members as the app uses them.
package com.tencent.av.Message;

public interface TIMAvMessageListener {

    boolean onNewMessages(AvMsg msg);
}
