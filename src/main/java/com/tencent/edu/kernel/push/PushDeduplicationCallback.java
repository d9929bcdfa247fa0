/*
 * Receives the filtered list built by PushDeduplicator.deduplicate.
 */
package com.tencent.edu.kernel.push;

import java.util.List;

public interface PushDeduplicationCallback {
    void onDeduplicated(List<PushMsgInfo> pushInfoList);
}
