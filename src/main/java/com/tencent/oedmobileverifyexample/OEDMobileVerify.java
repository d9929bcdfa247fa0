/*
 * Runs a three-step phone-number verification and reports one outcome through
 * IMobileVerifyCallback. verifyMobile checks its inputs and the mobile connection, then on a new
 * thread fetches a JSON gateway reply from GetGateWayURL. requestTokenByNet calls the url from
 * that reply through HttpUtils.requestByNet and Base64-encodes the response. requestLoginInfo
 * posts that payload, with business and device fields, to SubmitDataURL. Each step starts the next
 * only on success and carries channel, v_type and msg_id forward from the first reply; a failure
 * ends the chain with a code from OEDMobileVerifyResultCode, or with a code passed through from
 * HttpUtils or the server.
 */
package com.tencent.oedmobileverifyexample;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Only verifyMobile is public; the two private steps are reached solely through it, in step order.
 */
public class OEDMobileVerify {
    private static final String TAG = "OEDMobileVerify";

    /**
     * Read by a plain GET in step 1; the reply must hold a result object with an integer v_type
     * and may hold channel, msg_id and url.
     */
    private static final String GetGateWayURL = "https://verify.example/cgi-proxy/common_phone/get_uplink_url?device_type=android_app&format=json";
    /**
     * Fixed target of the step 3 POST; the url from the gateway reply is used only in step 2.
     */
    private static final String SubmitDataURL = "https://verify.example/cgi-proxy/common_phone/get_login_token";

    public interface IMobileVerifyCallback {
        /**
         * ret is 0 only on success, with retMsg holding the login JSON; every failure path passes
         * a nonzero code and a message.
         */
        void onResult(int ret,String retMsg);
    }

    /////////////////////////////////////////////////////////////////////////////
    //手机号免密登录步骤3：请求登录token
    //gateway_data 提交数据的url
    //v_type 取值为步骤1返回值result中的v_type
    //params 提交的参数
    //callback 回调函数
    private static void requestLoginInfo(String gateway_data,int v_type,HashMap<String,String> params,final IMobileVerifyCallback callback) {
        // An empty url is rejected synchronously, before any request is sent.
        if(TextUtils.isEmpty(gateway_data)) {
            if(callback != null)
                callback.onResult(OEDMobileVerifyResultCode.PARAMETER_ERROR,"request login info error: parameter is null");
            return;
        }
        HttpUtils.doPost(gateway_data, params, new HttpUtils.IRequestCallback() {
            @Override
            public void onResult(int ret, String result) {
                Log.i(TAG,"code is "+ret+", result is "+result);
                // Transport failures forward HttpUtils' own code and text unchanged.
                if(ret != 0) {
                    if(callback != null)
                        callback.onResult(ret,result);
                    return;
                }
                if(TextUtils.isEmpty(result)) {
                    Log.e(TAG,"get login info failed, result is null");
                    if(callback != null)
                        callback.onResult(OEDMobileVerifyResultCode.GETLOGINTOKEN_DATA_ERROR,"request login info return null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when retcode is absent, so a reply without it is treated as
                    // success.
                    int ret_code = jsonObject.optInt("retcode");
                    if (ret_code != 0) {
                        // A nonzero retcode without msg makes getString throw, which the catch
                        // reports as GETLOGINTOKEN_DATA_ERROR.
                        String msg = jsonObject.getString("msg");
                        if(callback != null)
                            callback.onResult(ret_code,msg);
                    } else {
                        //重新组包，在返回给业务的结果中追加v_type
                        String login_info = jsonObject.getString("result");
                        // The last character of result is dropped and the v_type field appended,
                        // so {"token":"a"} with v_type 2 becomes {"token":"a","v_type":2}; an
                        // empty result makes substring throw and is reported through the catch.
                        StringBuilder stringBuilder = new StringBuilder(login_info.substring(0,login_info.length()-1));
                        stringBuilder.append(",\"v_type\":").append(v_type).append("}");

                        if(callback != null)
                            callback.onResult(0,stringBuilder.toString());
                    }
                } catch (Exception e) {
                    Log.e(TAG,String.format("get login info failed, msg is %s", e.getMessage()));
                    if(callback != null)
                        callback.onResult(OEDMobileVerifyResultCode.GETLOGINTOKEN_DATA_ERROR,String.format("request login info error: %s", e.getMessage()));
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////
    //手机号免密登录步骤2：通过移动网络请求token
    //context 上下文对象
    //businessId 业务ID
    //additional 附加字段，用于业务区分
    //channel 取值为步骤1返回值result中的channel
    //v_type 取值为步骤1返回值result中的v_type
    //gateway_data 步骤1返回值result中的url
    //msgId 步骤1返回值result中的msg_id，原样透传
    //callback 回调函数
    private static void requestTokenByNet(final Context context,final int businessId,final String additional,final int channel, final int v_type,String gateway_data, final String msgId, final IMobileVerifyCallback callback) {
        // Missing context or url is rejected synchronously as PARAMETER_ERROR, before any request.
        if(context == null || TextUtils.isEmpty(gateway_data)) {
            if(callback != null)
                callback.onResult(OEDMobileVerifyResultCode.PARAMETER_ERROR,"request mobile token error: parameter error");
            return;
        }

        HttpUtils.requestByNet(context, gateway_data, new HttpUtils.IRequestCallback() {
            //返回的原数据经Base64编码后透传给云端校验
            @Override
            public void onResult(int ret,String result) {
                Log.i(TAG,"result is "+result +", code is"+ret);
                if(ret != 0) {
                    Log.e(TAG,String.format("request mobile token failed, return code is %d", ret));
                    if(callback != null)
                        callback.onResult(ret, String.format("request mobile token failed: %s", result));
                    return;
                }

                if(TextUtils.isEmpty(result)) {
                    Log.e(TAG,"request mobile token failed, result is null");
                    if(callback != null)
                        callback.onResult(OEDMobileVerifyResultCode.GETMOBILETOKEN_DATA_ERROR,"request mobile token return null");
                    return;
                }

                try {
                    // The raw reply is sent as Base64 of its UTF-8 bytes; Base64.DEFAULT inserts
                    // line breaks, so the value can contain newlines.
                    String encodeString = Base64.encodeToString(result.getBytes("UTF-8"),Base64.DEFAULT);
                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put("channel",String.valueOf(channel));
                    params.put("business_id",String.valueOf(businessId));
                    //msg_id原样透传
                    params.put("msg_id",msgId);

                    // An empty or null additional leaves the key out instead of sending an empty
                    // field.
                    if(!TextUtils.isEmpty(additional))
                        params.put("additional",additional);

                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
                    //填充手机设备号
                    try {
                        // getDeviceId throws SecurityException when the phone-state permission is
                        // missing; the catch lets the request continue without device_id and
                        // device_id_type.
                        String deviceId = telephonyManager.getDeviceId();
                        if(!TextUtils.isEmpty(deviceId))
                        {
                            params.put("device_id",deviceId);
                            params.put("device_id_type","1");
                        }
                    } catch(SecurityException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    //网络请求返回的结果
                    params.put("callback_data", encodeString);
                    // Step 3 gets the same callback, so its result reaches the caller directly.
                    requestLoginInfo(SubmitDataURL,v_type,params,callback);
                } catch (Exception e) {
                    // Covers failures while encoding or building parameters, before step 3 is
                    // started.
                    Log.e(TAG,String.format("get mobile token failed, msg is %s", e.getMessage()));
                    if(callback != null)
                        callback.onResult(OEDMobileVerifyResultCode.GETMOBILETOKEN_DATA_ERROR,"parse token data error:"+e.getMessage());
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////
    //手机号免密登录步骤1：请求OED云端获取二次请求地址
    //context 上下文对象
    //businessId 业务ID
    //additional 附加字段，用于业务区分
    //callback 回调函数
    public static void verifyMobile(final Context context,final int businessId,final String additional,final IMobileVerifyCallback callback) {
        // businessId 0 counts as missing; this check and the network check answer synchronously on
        // the caller's thread.
        if(context == null || businessId == 0) {
            if(callback != null)
                callback.onResult(OEDMobileVerifyResultCode.PARAMETER_ERROR,"参数错误");
            return;
        }

        // Runs before the thread starts, so without a mobile connection no request is made at all.
        if(!HttpUtils.isMobleConnected(context)) {
            Log.e(TAG, "no mobile network");
            if (callback != null)
                callback.onResult(OEDMobileVerifyResultCode.CELL_NETWORK_ERROR, "没有检测到移动网络");
            return;
        }

        // verifyMobile returns right after starting this thread; all later results arrive through
        // the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.doGet(GetGateWayURL,new HttpUtils.IRequestCallback() {

                    @Override
                    public void onResult(int ret, String result) {
                        // Any failure to read the result object or its integer v_type ends the
                        // chain as GETGATEWAY_DATA_ERROR.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jsonResult = jsonObject.getJSONObject("result");

                            // channel and msg_id default to 0 and an empty string when absent;
                            // only v_type is required.
                            int channel = jsonResult.optInt("channel");
                            int v_type = jsonResult.getInt("v_type");
                            String msgId = jsonResult.optString("msg_id");
                            Log.i(TAG,"msg_id:"+msgId);
                            // url is passed through URLDecodeUtils.decode before step 2 uses it as
                            // its request address.
                            String url = URLDecodeUtils.decode(jsonResult.optString("url"));
                            requestTokenByNet(context,businessId,additional,channel,v_type,url,msgId,callback);
                        } catch (Exception e) {
                            if(callback != null)
                                callback.onResult(OEDMobileVerifyResultCode.GETGATEWAY_DATA_ERROR,String.format("parse gate way result error: %s", e.getMessage()));
                        }
                    }
                });
            }
        }).start();
    }
}
