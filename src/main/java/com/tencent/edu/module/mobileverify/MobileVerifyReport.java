/*
 * Sends custom report events for phone verification, one when a request starts and one for its
 * outcome, both tagged with the same id.
 */
package com.tencent.edu.module.mobileverify;

import android.text.TextUtils;

import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyReport {

    private static final String MOBILE_VERIFY_REQ = "mobile_verify_req";
    private static final String MOBILE_VERIFY_FAIL = "mobile_verify_fail";
    private static final String MOBILE_VERIFY_SUCC = "mobile_verify_succ";

    public static void mobileVerifyReq(int id) {
        Map<String, String> info = new HashMap<>();
        info.put("id", String.valueOf(id));
        Report.reportCustomData(MOBILE_VERIFY_REQ, true, -1, info, false);
    }

    /**
     * Reports failure unless code is 0 and params parse to a non-empty phone_number. For example,
     * code 0 with params holding a phone_number and v_type 1 reports success with id, code,
     * result, v_type, phone_number and carrier_type when present; code 0 with empty params, or any
     * nonzero code, reports failure.
     */
    public static void mobileVerifyResult(int id, int code, String params) {
        Map<String, String> info = new HashMap<>();
        info.put("id", String.valueOf(id));
        info.put("code", String.valueOf(code));
        if (!TextUtils.isEmpty(params)) {
            info.put("result", params);
        }
        String eventCode = MOBILE_VERIFY_FAIL;
        if (code == 0 && !TextUtils.isEmpty(params)) {
            String phoneNumber = null;
            // A missing carrier_type throws only after phone_number is read, so success can still
            // be reported without a carrier_type entry; an unparsable string leaves phoneNumber
            // null and the event a failure.
            try {
                JSONObject jsonObject = new JSONObject(params);
                phoneNumber = jsonObject.optString("phone_number");
                info.put("v_type", String.valueOf(jsonObject.optInt("v_type")));
                String carrierType = jsonObject.getString("carrier_type");
                if (!TextUtils.isEmpty(carrierType)) {
                    info.put("carrier_type", carrierType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                info.put("phone_number", phoneNumber);
                eventCode = MOBILE_VERIFY_SUCC;
            }
        }

        Report.reportCustomData(eventCode, true, -1, info, false);
    }
}
