/*
 * Maps numeric error codes to readable messages, loaded from a JSON array that CSCMgr returns for
 * the "errormsgdesc" / "error_msg_desc" keys. Each entry of the array holds a "code" array and one
 * "msg", and every code in that array maps to the msg. getDesc loads the table on first use and
 * loads it again whenever the map is still empty, so an absent or empty config is fetched again on
 * each lookup.
 */
package com.tencent.edu.module.errormsg;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.utils.EduLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMsgDescCenter extends PersistentAppComponent {
    public static final String ERR_MODULE_EDU = "01";
    public static final String ERR_MODULE_WEB = "02";
    public static final String ERR_MODULE_OPENSDK = "05";
    public static final String ERR_MODULE_TXAV = "06";
    public static final String ERR_MODULE_IMSDK = "07";

    public static final String ERR_MODULE_APP = "04";
    private static final String TAG = "ErrorMsgDescCenter";
    /**
     * Null until the first getDesc; when a code appears in more than one entry, the later entry's
     * msg wins.
     */
    private SparseArray<String> mErrorMsgMap;

    public static ErrorMsgDescCenter getInstance() {
        return EduFramework.getAppComponent(ErrorMsgDescCenter.class);
    }

    /**
     * The map is replaced before the config is read, so a reload drops old entries; if a
     * JSONException stops the loop, the entries parsed before it stay in the map.
     */
    private void load() {
        mErrorMsgMap = new SparseArray();
        String jsonString = CSCMgr.getInstance().queryString("errormsgdesc", "error_msg_desc");
        if (TextUtils.isEmpty(jsonString)) {
            EduLog.i(TAG, "csc json null");
            return;
        }
        EduLog.i(TAG, "error_msg_desc:" + jsonString);
        try {
            JSONArray jsonArray =  new JSONArray(jsonString);
            int count = jsonArray.length();
            if (count == 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                parse(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: {"code":[1001,1002],"msg":"x"} puts 1001→"x" and 1002→"x"; a missing "code" or
     * "msg" key throws JSONException and ends the whole load.
     */
    private void parse(JSONObject json) throws JSONException {
        JSONArray codes = json.getJSONArray("code");
        String msg = json.getString("msg");
        if (codes == null || codes.length() == 0) {
            return;
        }
        int count = codes.length();
        for (int i = 0; i < count; i++) {
            mErrorMsgMap.put(codes.getInt(i), msg);
        }
    }

    /**
     * Returns null for a code that has no entry, since SparseArray.get returns null on a miss.
     */
    public String getDesc(int code) {
        if (mErrorMsgMap == null || mErrorMsgMap.size() == 0) {
            load();
        }
        if (mErrorMsgMap == null) {
            return null;
        }
        return mErrorMsgMap.get(code);
    }
}
