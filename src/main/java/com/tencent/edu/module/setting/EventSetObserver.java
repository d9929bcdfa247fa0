package com.tencent.edu.module.setting;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

/**
 * 设置页用的事件观察者：事件数据不区分类型
 */
public abstract class EventSetObserver extends EventObserver<Object> {
    public EventSetObserver(EventObserverHost eventObserverHost) {
        super(eventObserverHost);
    }
}
