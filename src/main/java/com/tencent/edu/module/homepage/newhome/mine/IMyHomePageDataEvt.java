package com.tencent.edu.module.homepage.newhome.mine;

/**
 * Listener of MyHomePageDataFetcherMgr: told when the "mine" page data is fetched, fails, or cannot be
 * fetched for lack of network.
 */
interface IMyHomePageDataEvt {
    void onHomePageReqUpdated(int resultCode);

    void onHomePageReqFailed(int errorCode);

    void onNonNetWork();
}
