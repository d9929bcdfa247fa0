/*
 * Tracks whether the device holds a free-traffic card and which phone number goes with it, caching
 * both in static fields for synchronous queries. init starts the KcSdkManager SDK and registers
 * onChangeListener. Each non-null SDK result replaces lastCheckResult, then triggers a
 * SimCardParam fetch (flag 0) for the phone number. Its reply leads to an upload (flag 1) of
 * number, card flag and product type. The check methods never wait for these calls and answer from
 * the caches, so before the first SDK result they report no card. unint unregisters the listener.
 */
package com.tencent.edu.module.kingcard;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbsimcardparam.Pbsimcardparam;

import dualsim.common.IKingCardInterface;
import dualsim.common.OrderCheckResult;

import pelmelix.common.KcSdkManager;

public class KingCardMgr {
    private static final String TAG = "edu_KingCardMgr";

    // 上一次免流量检测结果
    private static OrderCheckResult lastCheckResult = null;
    // 缓存的手机号码
    private static String lastPhoneNumber = null;

    // 联通免流或电信免流的监听处理
    private static IKingCardInterface.OnChangeListener onChangeListener = new IKingCardInterface.OnChangeListener() {
        @Override
        public void onChanged(OrderCheckResult orderCheckResult) {
            // A null result is ignored, leaving the previous cached result in place.
            if (orderCheckResult == null) {
                LogUtils.i(TAG, "onChanged orderCheckResult == null");
                return;
            }
            lastCheckResult = orderCheckResult;
            LogUtils.i(TAG, lastCheckResult.toString());
            // The inner callback reads the static lastCheckResult when the fetch replies, not the
            // value set here, so if a newer result arrives meanwhile, the newer one is uploaded.
            // On fetch error phoneNum is "", and savePhoneParam then falls back to the SDK's own
            // number.
            fetchPhoneNumFromServer(AppRunTime.getApplicationContext(), new IFetchKingCardListener() {
                @Override
                public void onFetched(int ok, boolean isKingCard, String phoneNum) {
                    savePhoneParam(lastCheckResult, phoneNum);
                }
            });
        }

        @Override
        public void onNetworkChanged(OrderCheckResult orderCheckResult) {
        }
    };

    /**
     * Answers immediately from the cache with ok 0. The number comes from the SDK result, not from
     * lastPhoneNumber.
     */
    public static void checkKingCard(Context context, IFetchKingCardListener callback) {
        if (callback == null) {
            return;
        }
        if (null != lastCheckResult) {
            callback.onFetched(0, isKingCard(), lastCheckResult.phoneNum);
        } else {
            callback.onFetched(0, false, "");
        }
    }

    public static void checkKingCardByPhoneNumber(String phoneNumber, IFetchKingCardListener callback) {
        if (callback == null) {
            return;
        }

        // Example: with "A" cached, querying "B" reports not a card with "B". Querying "A" or an
        // empty number reports the cached flag with "A". The cached number is null if no fetch has
        // succeeded yet.
        if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(lastPhoneNumber)) {
            callback.onFetched(0, false, phoneNumber);
        } else {
            callback.onFetched(0, isKingCard(), lastPhoneNumber);
        }
    }

    public static void checkKingCardForH5(Context context, String phoneNumber, IFetchKingCardListener callback) {
        if (callback == null) {
            return;
        }
        // Delegates after the same null-callback guard.
        checkKingCardByPhoneNumber(phoneNumber, callback);
    }

    private static void fetchPhoneNumFromServer(final Context context, final IFetchKingCardListener callback) {
        Pbsimcardparam.SimCardParamReq req = new Pbsimcardparam.SimCardParamReq();
        // Flag 0 with no card_info, unlike savePhoneParam's flag 1 request; here the reply's
        // card_info supplies the number.
        req.uint32_set.set(0);
        req.string_phone_id.set(getPhoneId());

        WnsRequest<Pbsimcardparam.SimCardParamRsp> request;
        final String PROTOCOL = "SimCardParam";
        request = new WnsRequest<>(AuthType.WithoutAuth, PROTOCOL, req, Pbsimcardparam.SimCardParamRsp.class);

        ProtocolManager.getInstance().execute(request, new ICSRequestListener<Pbsimcardparam.SimCardParamRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, Pbsimcardparam.SimCardParamRsp response) {
                String phoneNum;
                // Fallback order: the server number if non-empty, otherwise the device's own
                // number. Any nonzero errorCode goes straight to the device number.
                if (errorCode == 0) {
                    Pbsimcardparam.SimCardInfo cardInfo = response.card_info.get();
                    phoneNum = cardInfo.string_phone_num.get();
                    LogUtils.i(TAG, "fetch phone from server :" + phoneNum);
                    if (TextUtils.isEmpty(phoneNum)) {
                        phoneNum = DeviceInfo.getDevicePhoneNumber(context);
                    }
                } else {
                    phoneNum = DeviceInfo.getDevicePhoneNumber(context);
                }

                if (!TextUtils.isEmpty(phoneNum)) {
                    lastPhoneNumber = phoneNum;
                    LogUtils.i(TAG, "fetch phone:" + lastPhoneNumber);
                }

                if (callback != null) {
                    // Reports lastPhoneNumber, which may be an older number, or null, if this
                    // fetch yielded nothing.
                    callback.onFetched(0, isKingCard(), lastPhoneNumber);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    // On a transport error it reports ok -1, no card and an empty number, and both
                    // caches stay unchanged.
                    callback.onFetched(-1, false, "");
                }
            }
        }, EduFramework.getUiHandler());
    }

    public static String getInfo() {
        return lastCheckResult != null ? lastCheckResult.toString() : "";
    }

    public static boolean getLastCheckFlag() {
        return isKingCard();
    }

    /**
     * The QIMEI device id serves as phone_id in both the fetch and the upload.
     */
    private static String getPhoneId() {
        String guid = DeviceInfo.getQIMEI();
        return guid;
    }

    public static void init(Context context) {
        // 1.调起初始化免流量SDK服务
        if (BuildDef.DEBUG) {
            KcSdkManager.getInstance().setLogEnable(true);
        }

        // If SDK init fails, no listener is registered, so lastCheckResult stays null and every
        // check reports no card.
        boolean result = KcSdkManager.getInstance().init(context);
        if (!result) {
            LogUtils.i(TAG, "initKindcard false");
            return;
        }

        // 2.获取运营商联通或电信免流量SDK对象
        IKingCardInterface iKingcardInterface = KcSdkManager.getInstance().getKingCardManager(context);

        // 3.注册运营商联通或电信免流量接口
        iKingcardInterface.registerOnChangeListener(onChangeListener);
    }

    // 是否运营商联通或电信免流量卡
    private static boolean isKingCard() {
        // Only kingcard equal to 1 counts; any other value, or no result yet, is false.
        return lastCheckResult != null && lastCheckResult.kingcard == 1;
    }

    private static void savePhoneParam(final OrderCheckResult orderInfo, String phoneNumFromServer) {
        if (orderInfo == null) {
            return;
        }

        // The SDK's number is used unless it is empty or masked with '*'. For example,
        // "138****0000" makes the server-fetched number be used instead.
        String phoneNumber = (TextUtils.isEmpty(orderInfo.phoneNum) || orderInfo.phoneNum.contains("*"))
                ? phoneNumFromServer : orderInfo.phoneNum;
        // With neither number available, nothing is uploaded.
        if (TextUtils.isEmpty(phoneNumber)) {
            LogUtils.i(TAG, "savePhoneParam phoneNum is empty");
            return;
        }

        Pbsimcardparam.SimCardParamReq req = new Pbsimcardparam.SimCardParamReq();
        req.uint32_set.set(1);
        req.string_phone_id.set(getPhoneId());
        req.string_phone_guid.set(
                KcSdkManager.getInstance().getKingCardManager(AppRunTime.getApplicationContext()).getGuid());

        Pbsimcardparam.SimCardInfo card_info = new Pbsimcardparam.SimCardInfo();
        card_info.string_phone_num.set(phoneNumber);
        card_info.string_imsi.set("");
        // Normalises the SDK flag to exactly 1 or 0 for the request.
        card_info.isfreeflow.set(orderInfo.kingcard == 1 ? 1 : 0);
        int product = orderInfo.product;
        card_info.uint32_card_type.set(product);
        req.card_info.set(card_info);

        LogUtils.i(TAG, "string_phone_id:" + req.string_phone_id.get() + "|string_phone_guid:" + req.string_phone_guid
                .get() + "|string_phone_num:" + card_info.string_phone_num.get() + "|uint32_card_type:" + card_info
                .uint32_card_type.get() + "|isfreeflow:" + card_info.isfreeflow.get());

        WnsRequest<Pbsimcardparam.SimCardParamRsp> request;
        final String PROTOCOL = "SimCardParam";
        request = new WnsRequest<>(AuthType.WithoutAuth, PROTOCOL, req, Pbsimcardparam.SimCardParamRsp.class);

        // The upload's reply and errors are both ignored, and nothing is retried.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<Pbsimcardparam.SimCardParamRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, Pbsimcardparam.SimCardParamRsp response) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Removes the listener from the SDK manager but leaves both caches set, so checks keep
     * answering from the last results.
     */
    public static void unint() {
        KcSdkManager.getInstance().getKingCardManager(AppRunTime.getApplicationContext())
                .unRegisterOnChangeListener(onChangeListener);
    }

    public interface IFetchKingCardListener {
        void onFetched(int ok, boolean isKingCard, String phoneNum);
    }

}
