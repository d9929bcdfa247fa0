/*
 * Feeds a hard-coded sample login response into eduOnLoginComplete. That method parses the outer
 * JSON, parses its cookie field a second time as its own JSON object, turns the numeric uid values
 * into strings and stores everything in PhoneUserInfoMgr. Only then does it start the IM SDK phone
 * login, so that login sees the stored user and uid values.
 */
package com.tencent.edutea.mock;

import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.PhoneUserInfoMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MockLogin {
    private static final String TAG = "MockLogin";
    public static void mockLogin() {
        // The cookie value is a JSON object escaped inside a string, matching the shape
        // eduOnLoginComplete parses twice.
        String res = "{\"name\":\"张三\",\"school\":\"示例中学\",\"city\":\"广东省|广州市|越秀区\","
                +"\"cookie\":\"{\\\"uid_uin\\\":\\\"10000001\\\",\\\"uid_a2\\\":\\\"YOUR_UID_A2\\\",\\\"uid_type\\\":1002,\\\"uid_appid\\\":1400000000,\\\"openid\\\":\\\"\\\",\\\"uid_origin_uid_type\\\":0}\"," +
                "\"subject\":\"中学\",\"teacher_type\":\"0\"}";
        eduOnLoginComplete(res, null);
    }

    public static void eduOnLoginComplete(String res, IFunction cb) {
        // A null response does nothing: no fields are set and no IM login starts.
        if (res != null) {
            try {
                JSONObject jsonObject = new JSONObject(res);

                String name = jsonObject.optString(PhoneUserInfoMgr.NAME);
                String school = jsonObject.optString(PhoneUserInfoMgr.SCHOOL);
                String city = jsonObject.optString(PhoneUserInfoMgr.CITY);
                // The cookie field holds a JSON string rather than a nested object, so it is
                // parsed again below; if it is missing, optString returns "" and the JSONObject
                // constructor throws.
                String cookie = jsonObject.optString("cookie");

                JSONObject cookieJson = new JSONObject(cookie);
                // Sized for the six entries put below.
                Map<String, String> cookieMap = new HashMap<String, String>(6);

                String uid_uin = cookieJson.optString(PhoneUserInfoMgr.UID_UIN);
                String uid_a2 = cookieJson.optString(PhoneUserInfoMgr.UID_A2);
                // optInt and optLong return 0 for a missing or non-numeric value, so such fields
                // become "0"; uid_appid is read as a long so an id like 3000000000, beyond int
                // range, keeps its digits.
                String uid_type = cookieJson.optInt(PhoneUserInfoMgr.UID_TYPE) + "";
                String uid_appid = cookieJson.optLong(PhoneUserInfoMgr.UID_APPID) + "";
                String openid = cookieJson.optString(PhoneUserInfoMgr.OPENID);
                String uid_origin_uid_type = cookieJson.optInt(PhoneUserInfoMgr.UID_ORIGIN_UID_TYPE) +"";

                cookieMap.put(PhoneUserInfoMgr.UID_UIN, uid_uin);
                cookieMap.put(PhoneUserInfoMgr.UID_A2, uid_a2);
                cookieMap.put(PhoneUserInfoMgr.UID_TYPE, uid_type);
                cookieMap.put(PhoneUserInfoMgr.UID_APPID, uid_appid);
                cookieMap.put(PhoneUserInfoMgr.OPENID, openid);
                cookieMap.put(PhoneUserInfoMgr.UID_ORIGIN_UID_TYPE, uid_origin_uid_type);

                PhoneUserInfoMgr.getInstance().setName(name);
                PhoneUserInfoMgr.getInstance().setSchool(school);
                PhoneUserInfoMgr.getInstance().setCity(city);

                // The map and the separate uid fields receive the same values here; later setter
                // calls do not update the map.
                PhoneUserInfoMgr.getInstance().setCookiesMap(cookieMap);

                PhoneUserInfoMgr.getInstance().setUid_uin(uid_uin);
                PhoneUserInfoMgr.getInstance().setUid_a2(uid_a2);
                PhoneUserInfoMgr.getInstance().setUid_type(uid_type);
                PhoneUserInfoMgr.getInstance().setUid_appid(uid_appid);
                PhoneUserInfoMgr.getInstance().setOpenid(openid);
                PhoneUserInfoMgr.getInstance().setUid_origin_uid_type(uid_origin_uid_type);

                // Reached only after the profile, the cookie map and every uid field are set.
                IMSDKLoginMgr.getInstance().loginByPhone();
            } catch (JSONException e) {
                // Parsing can only fail before any setter runs, so no value from this response is
                // stored and no IM login starts.
                EduLog.e(TAG, "EduOnLoginComplete", e);
            }
        }
    }
}
