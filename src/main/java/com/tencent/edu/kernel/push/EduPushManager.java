/*
 * Process-wide entry point that forwards every call to one EduPushService. At creation it installs
 * an EduPushFetcher. setPushDispatcher and setFetchInfo act on the current fetcher only, so after
 * setPushFetcher swaps the fetcher they must be called again.
 */
package com.tencent.edu.kernel.push;

import java.util.List;

public class EduPushManager {

    private EduPushService mService;

    public static EduPushManager getInstance() {
        return SingletonHolder.instance;
    }

    private EduPushManager() {
        mService = new EduPushService();
        setPushFetcher(new EduPushFetcher());
    }

    public void setPushDispatcher(IPushDispatch dispatcher) {
        mService.setPushDispatcher(dispatcher);
    }

    public void setFetchInfo(String bizId, String roomId) {
        mService.setFetchInfo(bizId, roomId);
    }

    /**
     * Replacing the fetcher also re-registers the service's interval listener on the new one.
     */
    public void setPushFetcher(BasePushFetcher fetcher) {
        mService.setPushFetcher(fetcher);
    }

    public void start() {
        mService.start();
    }

    public void stop() {
        mService.stop();
    }

    public void updateSeq(long maxSeq) {
        mService.updateSeq(maxSeq);
    }

    public void deduplicate(List<PushMsgInfo> pushInfoList, PushDeduplicationCallback callback) {
        mService.deduplicate(pushInfoList, callback);
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization creates the instance exactly once.
         */
        private static EduPushManager instance = new EduPushManager();
    }

}
