/*
 * Fetches the signed-in user's welfare state with an authenticated WNS request, turns the protobuf
 * reply into a WelfareInfo, and separately reports when the user closes a welfare item.
 * fetchWelfareInfo sends the request and hands the caller's OnResponseListener either a parsed
 * WelfareInfo or the error code and message. parseWelfareInfo copies the four flags from the
 * response and then passes the object to decodePendantJson, which fills the floating-pendant
 * fields from a JSON string carried in the same response. reportCloseWelfare only logs its outcome
 * and returns nothing to the caller.
 */
package com.tencent.edu.module.welfare;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbwelfare.Pbwelfare;

import org.json.JSONObject;

public class WelfarePresenter {

    private static final String TAG = "WelfarePresenter";



    /**
     * 解析悬浮小浮窗的数据
     *
     * @param welfareInfo
     * @param persistString
     */
    private WelfareInfo decodePendantJson(WelfareInfo welfareInfo, String persistString) {

        // A null or empty JSON string leaves the pendant fields untouched, and the caller gets
        // back the same object with only its protobuf flags set.
        if (TextUtils.isEmpty(persistString)) {
            return welfareInfo;
        }

        try {
            JSONObject all = new JSONObject(persistString);
            // getJSONObject throws when the "float" key is missing, so a reply without it falls
            // through to the catch below.
            JSONObject json = all.getJSONObject("float");
            if (json != null) {
                // All five values are read into locals before any is assigned, so one missing or
                // mistyped key throws before the object is touched: the pendant fields are set all
                // together or not at all.
                String entry_pic = json.getString("entry_pic");
                int entry_pic_type = json.getInt("entry_pic_type");
                String close_pic = json.getString("close_pic");
                String title = json.getString("title");
                String subTitle = json.getString("subtitle");

                welfareInfo.entry_pic = entry_pic;
                welfareInfo.entry_pic_type = entry_pic_type;
                welfareInfo.close_pic = close_pic;
                welfareInfo.pendant_sub_title = subTitle;
                welfareInfo.pendant_title = title;

            }
        } catch (Exception e) {
            // Parse failures are only printed and are not passed on, so onSuccess still receives
            // the flags even when the pendant data is unusable.
            e.printStackTrace();
        }

        // The same instance passed in is returned; no new object is created here.
        return welfareInfo;
    }

    /**
     * The listener may be null, and then the reply is dropped, including errors; the UI handler is
     * passed to ProtocolManager along with the callback.
     */
    void fetchWelfareInfo(final OnResponseListener listener) {

        Pbwelfare.IsUserGetWelfareTwoReq req = new Pbwelfare.IsUserGetWelfareTwoReq();

        WnsRequest wnsRequest = new WnsRequest(AuthType.WithAuth, "IsUserGetWelfareTwo", req,
                Pbwelfare.IsUserGetWelfareTwoResp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<Pbwelfare.IsUserGetWelfareTwoResp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (listener == null) return;
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int resultCode, String errMsg, Pbwelfare.IsUserGetWelfareTwoResp response) {
                if (listener == null) return;

                // Only result code 0 counts as success; any other code goes to onError with the
                // server's message and nothing is parsed.
                if (resultCode == 0) {
                    // parseWelfareInfo returns null for a null response, so onSuccess can be
                    // called with null.
                    WelfareInfo welfareInfo = parseWelfareInfo(response);
                    listener.onSuccess(welfareInfo);
                } else {
                    listener.onError(resultCode, errMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }

    private WelfareInfo parseWelfareInfo(Pbwelfare.IsUserGetWelfareTwoResp response) {

        if (response == null) {
            return null;
        }

        WelfareInfo welfare = new WelfareInfo();

        // Each flag is read with get() on its protobuf field and copied before the JSON step, so
        // the flags survive even if the JSON is bad.
        welfare.can_get = response.can_get.get();
        welfare.is_new_user = response.is_new_user.get();
        welfare.show_float = response.show_float.get();
        welfare.show_popup = response.show_popup.get();

        // For example, pictures_json of
        // {"float":{"entry_pic":"a","entry_pic_type":1,"close_pic":"b","title":"t","subtitle":"s"}}
        // sets entry_pic "a", entry_pic_type 1, close_pic "b", pendant_title "t" and
        // pendant_sub_title "s".
        welfare = decodePendantJson(welfare, response.pictures_json.get());

        LogUtils.d(TAG, "WelfareInfo: " + welfare.toString());

        return welfare;
    }


    /**
     * Callback for fetchWelfareInfo: exactly one of the two methods is called per request, either
     * with the parsed info or with the error code and message.
     */
    public interface OnResponseListener {

        void onSuccess(WelfareInfo welfareInfo);

        void onError(int errCode, String errMsg);
    }

    /**
     * Static and fire-and-forget: close_type is sent exactly as given, and neither outcome reaches
     * the caller.
     */
    static void reportCloseWelfare(final int type) {

        Pbwelfare.UserCloseWelfareTwoReq req = new Pbwelfare.UserCloseWelfareTwoReq();
        req.close_type.set(type);

        WnsRequest wnsRequest = new WnsRequest(AuthType.WithAuth, "UserCloseWelfareTwo", req,
                Pbwelfare.UserCloseWelfareTwoRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest,
                new ICSRequestListener<Pbwelfare.UserCloseWelfareTwoRsp>() {

                    @Override
                    public void onError(int resultCode, String errMsg) {
                        LogUtils.d(TAG, "report closeWelfare failed:close_type= " + type + " resultCode= " + resultCode
                                + ", msg = " + errMsg);
                    }

                    @Override
                    public void onReceived(int resultCode, String errMsg, Pbwelfare.UserCloseWelfareTwoRsp response) {

                        // Success is logged from the result code and message in the response
                        // header, not from the callback's resultCode, and a null response logs
                        // nothing.
                        if (response != null) {
                            LogUtils.d(TAG, "report closeWelfare success:close_type= " + type + " resultCode= "
                                    + response.head.uint32_result.get() + ", msg = " + response.head.string_err_msg.get());
                        }
                    }

                }, EduFramework.getUiHandler());
    }

}
