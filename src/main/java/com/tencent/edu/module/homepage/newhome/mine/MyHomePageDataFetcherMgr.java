/*
 * Fetches the "MyHomePageV2" response through a cached WNS request, keeps the last successful
 * response in a static field, and broadcasts each outcome to the listeners in a static list. The
 * getters read counts and events from that stored response, and return 0 or null until a request
 * has succeeded. Listeners must be added with listenUpdateEvent before fetchData runs to hear its
 * result, and removed with unlistenUpdateEvent when they go away, since the list holds them
 * statically.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.homepage.InstallRedPacket;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbmyhomepage.PbMyHomePage;

import java.util.ArrayList;
import java.util.List;

class MyHomePageDataFetcherMgr {

    public static final String TAG = "MyHomePageDataFetcherMgr";
    /**
     * Shared by every caller; add does not check for duplicates, so a listener registered twice is
     * notified twice per event.
     */
    private static List<IMyHomePageDataEvt> mEvt = new ArrayList<>();
    /**
     * Holds only a response whose head result was 0; it stays null until the first success and is
     * never cleared, so the getters keep returning the last good data after later failures.
     */
    private static PbMyHomePage.MyHomePageV2Rsp homePageRsp = null;

    /**
     * Returns true both when a request is sent and when no network was found; the request's
     * outcome arrives later through the listeners, not through this return value.
     */
    public static boolean fetchData() {
        if (mEvt == null) {
            return false;
        }
        // 无网络
        if (NetworkUtil.getNetworkType() == 0) {
            for (IMyHomePageDataEvt event : mEvt)
                event.onNonNetWork();
            return true;
        }
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth,
                "MyHomePageV2", getRequestBody(), PbMyHomePage.MyHomePageV2Rsp.class);
        // Callbacks are delivered through the UI handler, so the listener loops below run on the
        // main thread.
        ProtocolManager.getInstance().executeWithCache(request, new ICSRequestListener<PbMyHomePage.MyHomePageV2Rsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Transport errors are reported as -1 whatever errCode was, so listeners cannot
                // tell them apart from a nonzero rspCode.
                for (IMyHomePageDataEvt event : mEvt)
                    event.onHomePageReqFailed(-1);
            }

            @Override
            public void onReceived(int rspCode, String msg, PbMyHomePage.MyHomePageV2Rsp rsp) {
                LogUtils.e(TAG, "onReceived " + rspCode);
                if (rspCode != 0) {
                    for (IMyHomePageDataEvt evt : mEvt) {
                        evt.onHomePageReqFailed(-1);
                    }
                    return;
                }
                // The response is stored only after its head result is checked, so a nonzero
                // resultCode leaves the previous response in place for the getters below.
                int resultCode = rsp.head.uint32_result.get();
                if (resultCode != 0) {
                    for (IMyHomePageDataEvt evt : mEvt) {
                        evt.onHomePageReqFailed(resultCode);
                    }
                    return;
                }
                homePageRsp = rsp;
                LogUtils.w(TAG,"[CourseNum:]"+homePageRsp.uint32_signed_course_num.get()+"[CouponNum:]"+homePageRsp.uint32_coupon_num.get()+"[FavCourseNum:]"+homePageRsp.uint32_fav_course_num.get()+" redPacket_result: "+homePageRsp.uint32_result.get()+" redPacket_amount: "+homePageRsp.uint64_redPacket_amount.get());

                // resultCode is 0 at this point, so listeners always receive 0 on success.
                for (IMyHomePageDataEvt event : mEvt) {

                    event.onHomePageReqUpdated(resultCode);
                }
            }
        }, EduFramework.getUiHandler(), 15L);
        return true;
    }

    public static int getCashBackCount() {
        if (homePageRsp == null) {
            return 0;
        } else {
            return homePageRsp.uint32_dst_amount.get();
        }
    }

    public static int getCouponNum() {
        if (homePageRsp == null) {
            return 0;
        } else {
            return homePageRsp.uint32_coupon_num.get();
        }
    }

    public static List<PbMyHomePage.EventInfo> getHomePageEvent() {
        if (homePageRsp == null) {
            return null;
        } else {
           // A response with uint32_event of 0 yields null, the same as before any response, so
           // callers must check for null rather than an empty list.
           if(homePageRsp.uint32_event.get() == 0){
               return null;
           }else{
               return homePageRsp.msg_event_info.get();
           }
        }
    }

    public static int getRedPacketAmount() {
        if (homePageRsp == null) {
            return 0;
        } else {
            // The 64-bit amount is cast to int, which keeps only its low 32 bits.
            return (int) homePageRsp.uint64_redPacket_amount.get();
        }
    }

    /**
     * Device info is attached only when this is the first install and sending the red packet is
     * enabled; otherwise the request is sent empty.
     */
    private static PbMyHomePage.MyHomePageV2Req getRequestBody() {
        PbMyHomePage.MyHomePageV2Req req = new PbMyHomePage.MyHomePageV2Req();
        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        //如果第一次安装 && 新版有参加方案
        if (VersionUtils.isFirstInstall(context) && InstallRedPacket.isEnableSendRedPacket()) {
            PbMyHomePage.UserDeviceInfo info = new PbMyHomePage.UserDeviceInfo();
            info.string_remark.set("1");
            info.string_channel.set(VersionUtils.getChannelIdFromIni(context));
            info.string_imei.set(DeviceInfo.getDeviceId(context));
            req.deviceInfo.set(info);
            LogUtils.e(TAG, VersionUtils.getChannelIdFromIni(context) + " : " + DeviceInfo.getDeviceId(context));
        }
        return req;
    }

    public static void listenUpdateEvent(IMyHomePageDataEvt callback) {
        // Must be paired with unlistenUpdateEvent, because the static list keeps the callback
        // alive.
        mEvt.add(callback);
    }

    /**
     * 如果没有在onStop调用，就会造成内存泄漏
     */
    public static void unlistenUpdateEvent(IMyHomePageDataEvt callback) {
        mEvt.remove(callback);
    }
}
