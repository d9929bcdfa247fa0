/*
 * Receives each sorted batch of parsed push messages from a fetcher.
 */
package com.tencent.edu.kernel.push;

import java.util.List;

/**
 * 可以根据 cmd 进行操作
 */
public interface IPushDispatch {
    void dispatch(List<PushMsgInfo> pushInfoList);
}
