/*
 * Gets teacher account data in two ways. An HTTP GET, sent with the user's cookie, returns
 * personal info parsed into `TeacherInfo`. Protobuf CS requests sent through CSSenderMgr read the
 * school bind state or mark it as read. Results come back through the generic `Callback`. The
 * personal-info and bind-state queries call back only on success and just log failures, so callers
 * cannot rely on a result arriving. The mark-read request answers false on any failure and true on
 * success.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import com.tencent.edu.http.Response;
import com.tencent.edu.ke.ketang_jisu_connadmin.JisuConnadmin;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.edutea.util.OkHttpUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责获取教师个人信息
 */
public class MineTeaInfoDataMgr {

    private static final String TAG = "MineTeaInfoDataMgr";

    /**
     * The CGI parse fills name, address, applySchool, post, verifyState and realName;
     * `bindSchools` and `bindSchoolCount` are not set by the methods here.
     */
    public static class TeacherInfo {

        String name;
        String post;
        String address;
        String applySchool;
        List<TeacherSchoolInfo> bindSchools;
        int bindSchoolCount;
        int verifyState;
        String realName;

        @Override
        public String toString() {
            return "TeacherInfo{" +
                "name='" + name + '\'' +
                ", post='" + post + '\'' +
                ", address='" + address + '\'' +
                ", applySchool='" + applySchool + '\'' +
                ", bindSchools=" + bindSchools +
                ", bindSchoolCount=" + bindSchoolCount +
                ", verifyState='" + verifyState + '\'' +
                ", realName='" + realName + '\'' +
                '}';
        }
    }

    public static class TeacherSchoolInfo {
        String name;
        String admin;
        String mobile;
    }

    static TeacherInfo sTeacherInfo;

    /**
     * The same interface carries a `TeacherInfo` or a Boolean, depending on which request it is
     * passed to.
     */
    public interface Callback<T> {
        void onResult(T teacherInfo);
    }

    static boolean needUpdate = true;
    static boolean hasBindStateUpdate;

    public static void getTeacherPersonalInfoWithCgi(final Callback<TeacherInfo> callback) {
        EduLog.i(TAG, "getTeacherPersonalInfoWithCgi: ");

        String url = String.format("https://ke.qq.com/cgi-proxy/jisu/get_teacher_info?");
        EduLog.d(TAG, "start request :%s", url);

        OkHttpUtil.getInstance()
            .addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
            .addRefererHeader("https://ke.qq.com")
            .url(url)
            .executeByGet(new com.tencent.edu.http.Callback() {

                @Override
                public void onSuccess(Response response) {
                    // A non-200 status is logged and ends the request without calling the
                    // callback.
                    if (response.code() != 200) {
                        EduLog.e(TAG, "getTeacherPersonalInfoWithCgi failed: response.code is not 200, "
                            + "response: %s", response.code());
                        return;
                    }

                    String rsp = response.string();
                    if (rsp == null) {
                        EduLog.e(TAG, "getTeacherPersonalInfoWithCgi failed: rsp is null");
                        return;
                    }

                    try {
                        JSONObject jsBody = new JSONObject(rsp);
                        int retCode = jsBody.optInt("retcode", -1);

                        if (retCode != 0) {
                            EduLog.e(TAG, "getTeacherPersonalInfoWithCgi failed: retCode is not 0,retCode is %s", retCode);
                            return;
                        }

                        // `getJSONObject` throws JSONException when "result" is missing, which
                        // lands in the catch block below.
                        JSONObject resultJsonObject = jsBody.getJSONObject("result");
                        if (resultJsonObject == null) {
                            EduLog.e(TAG, "getTeacherPersonalInfoWithCgi failed: resultObject is null");
                            return;
                        }
                        TeacherInfo info = new TeacherInfo();
                        // Each field uses a throwing getter, so a single missing field aborts the
                        // parse and no result is delivered.
                        info.name = resultJsonObject.getString("name");
                        info.address = resultJsonObject.getString("address");
                        info.applySchool = resultJsonObject.getString("apply_school");
                        // A post of "0" maps to the label for teachers outside primary and
                        // secondary schools; any other value, such as "1", maps to the primary and
                        // secondary school teacher label.
                        info.post = resultJsonObject.getString("post").equals("0") ? "非中小学教师" : "中小学教师";
                        info.verifyState = resultJsonObject.getInt("verify_state");
                        info.realName = resultJsonObject.getString("real_name");
                        EduLog.i(TAG, "getTeacherPersonalInfoWithCgi success: %s", info);
                        // Called without a null check, so callers must pass a non-null callback.
                        callback.onResult(info);

                    } catch (JSONException e) {
                        EduLog.e(TAG, "getTeacherPersonalInfoWithCgi failed: ", e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Network failures are only logged; the callback is not invoked.
                    EduLog.e(TAG, "getTeacherPersonalInfoWithCgi failed: ", throwable);
                }
            });
    }

    /**
     * 获取学校绑定状态
     */
    public static void getTeacherSchoolBindState(final Callback<Boolean> callback) {
        JisuConnadmin.GetBindStateReq req = new JisuConnadmin.GetBindStateReq();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getBindState, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int errType, CSSenderErrorCode errCode) {
                // A send failure only logs, and the callback is not called.
                EduLog.e(TAG, "getTeaSchoolBindState CSSenderFailed %s", errCode);
            }

            @Override
            public void CSSenderSuccess(int cmdFrom, byte[] data) {
                JisuConnadmin.GetBindStateResp getBindStateResp = new JisuConnadmin.GetBindStateResp();
                try {
                    getBindStateResp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "getTeaSchoolBindState %s", e);
                    return;
                }
                // Only a state of exactly 1 counts as bound; any other value yields false.
                boolean isBind = getBindStateResp.state.get() == 1;
                callback.onResult(isBind);
                EduLog.i(TAG, "getTeaSchoolBindState %s", isBind);
            }
        });
    }

    /**
     * 发送已读学校绑定状态请求，结果通过回调返回
     */
    public static void hasReadTeacherSchoolBindState(final Callback<Boolean> callback) {
        JisuConnadmin.ReadBindStateReq req = new JisuConnadmin.ReadBindStateReq();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.readBindState, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int errType, CSSenderErrorCode errCode) {
                EduLog.i(TAG, "hasReadTeacherSchoolBindState CSSenderFailed %s", errCode);
                // A send failure is reported as false so the caller always gets an answer.
                callback.onResult(false);
            }

            @Override
            public void CSSenderSuccess(int cmdFrom, byte[] data) {
                JisuConnadmin.ReadBindStateResp readBindStateResp = new JisuConnadmin.ReadBindStateResp();
                try {
                    readBindStateResp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {

                    EduLog.e(TAG, "hasReadTeacherSchoolBindState %s", e);
                    callback.onResult(false);
                    return;
                }
                // Any response that parses counts as success; its fields are not inspected.
                callback.onResult(true);
                EduLog.i(TAG, "hasReadTeacherSchoolBindState success");
            }
        });

    }
}
