/*
 * Fetches the probe-frame config from the server and turns its JSON into ProbeFrameCscInfo
 * entries. requestProbeFrameCscInfoList builds a 0x508 request for config id 80001 and sends it
 * through CSSenderMgr. The success callback decodes the response and passes the server time to
 * KernelUtil. Only when the return code is 2 does it parse str_config_data with parseAppConfigData
 * and hand the list to the caller's IProbeFrameResult. Sender failures, decode errors, a nonzero
 * result and other return codes are only logged, so in those cases the callback is never called.
 */
package com.tencent.edutea.vod.probeframe;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.appupdate.CSCValueType;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tencent.im.cs.cmd0x6ff.subcmd0x508.PbCmd0x6ffSubcmd0x508;

public class ProbeFrameCscInternalMgr extends AppMgrBase {
    private static final String TAG = "ProbeFrameCscInternalMgr";
    private static final String TERM_ID = "term_id";
    private static final String FILE_ID = "file_id";
    private static final String ANALYZE_DURATION = "analyze_duration";
    private static final String PROBE_SIZE = "probe_size";
    private static final String MUTE_OPTIMIZATION = "mute_optimization";
    /**
     * Config id sent in every request that requestProbeFrameCscInfoList builds.
     */
    private static final int SPEED_CONFIG = 80001;

    /**
     * One element of the mute_optimization array: comma-separated term and file id lists, plus the
     * probe values to use when both match. Missing keys leave the strings empty and the numbers 0,
     * because the opt getters are used.
     */
    static class ProbeFrameCscInfo {
        String termIdRange;
        String fileIdRange;
        long analyzeDuration;
        long probeSize;
    }

    public static ProbeFrameCscInternalMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(ProbeFrameCscInternalMgr.class);
    }

    /**
     * Returns null for an empty string, and an empty list when the mute_optimization array is
     * absent or the JSON is malformed. Otherwise it returns one entry per object element and skips
     * elements that are not objects. Example:
     * {"mute_optimization":[{"term_id":"1,2","file_id":"f","probe_size":5}]} gives one entry with
     * termIdRange "1,2", fileIdRange "f", analyzeDuration 0 and probeSize 5.
     */
    private List<ProbeFrameCscInfo> parseAppConfigData(String configData) {
        if (TextUtils.isEmpty(configData)) {
            EduLog.d(TAG, "configData is empty");
            return null;
        }
        List<ProbeFrameCscInfo> cscInfoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(configData);
            JSONArray muteArray = jsonObject.optJSONArray(MUTE_OPTIMIZATION);
            if (muteArray == null) {
                return cscInfoList;
            }
            for (int i = 0; i < muteArray.length(); i++) {
                JSONObject jsonItem = muteArray.optJSONObject(i);
                if (jsonItem != null) {
                    ProbeFrameCscInfo cscInfo = new ProbeFrameCscInfo();
                    cscInfo.termIdRange = jsonItem.optString(TERM_ID);
                    cscInfo.fileIdRange = jsonItem.optString(FILE_ID);
                    cscInfo.analyzeDuration = jsonItem.optLong(ANALYZE_DURATION);
                    cscInfo.probeSize = jsonItem.optLong(PROBE_SIZE);
                    cscInfoList.add(cscInfo);
                }
            }
        } catch (JSONException e) {
            EduLog.e(TAG, "JSONException", e);
        }
        return cscInfoList;
    }

    public void requestProbeFrameCscInfoList(IProbeFrameResult probeFrameResult) {
        PbCmd0x6ffSubcmd0x508.Cmd0x508ReqBody reqBody = new PbCmd0x6ffSubcmd0x508.Cmd0x508ReqBody();
        reqBody.uint32_sub_cmd.set(1);
        reqBody.msg_subcmd0x1_req_config_data_info.uint32_config_id.set(SPEED_CONFIG);
        reqBody.msg_subcmd0x1_req_config_data_info.uint64_uin.set(0);
        reqBody.msg_subcmd0x1_req_config_data_info.uint32_config_flag.set(CSCValueType.buffer.getValue());
        reqBody.msg_subcmd0x1_req_config_data_info.setHasFlag(true);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.cscConfig, reqBody, new ICSSenderResult() {

            @Override
            public void CSSenderFailed(int type, CSSenderErrorCode code) {
                LogUtils.e(TAG, "CSSenderFailed, -1, sso error, %s", code);
            }

            @Override
            public void CSSenderSuccess(int type, byte[] bytes) {
                PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody rspBody = new PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody();
                try {
                    // A body that cannot be decoded ends the callback here, before the server time
                    // is touched.
                    rspBody.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "-1002 InvalidProtocolBufferMicroException error", e);
                    return;
                }
                // A nonzero overall result aborts before the server time update and the retCode
                // handling.
                if (rspBody.int32_result.get() != 0) {
                    EduLog.e(TAG, "-1003 静音回放视频优化请求失败，code=%s", rspBody.int32_result.get());
                    return;
                }
                int retCode = rspBody.msg_subcmd0x1_rsp_config_data_info.uint32_ret_code.get();
                long updataServerTime = rspBody.msg_subcmd0x1_rsp_config_data_info.uint64_server_time.get();
                long beginTime = KernelUtil.currentTimeMillis();
                // The response time is multiplied by 1000 before it reaches KernelUtil. beginTime
                // and endTime read currentTimeMillis on either side of the call so the log shows
                // the shift it caused.
                KernelUtil.setServerTime(updataServerTime * 1000);
                long endTime = KernelUtil.currentTimeMillis();
                EduLog.i(TAG, "静音回放视频优化, retCode:%s, versionCode:%s versionName:%s serverTime:%s " +
                        "beforeTime:%s afterTime:%s", retCode, VersionUtils.getVersionCode(),
                        VersionUtils.getVersionName(), updataServerTime, beginTime, endTime);

                // Only retCode 2 carries config data and reaches the callback. Code 0 logs that no
                // update was found, and 1 and all other codes do nothing.
                switch (retCode) {
                    case 0:
                        EduLog.e(TAG, "静音回放视频优化, 没有找到更新数据");
                        break;
                    case 1:
                        break;
                    case 2:
                        String configData = rspBody.msg_subcmd0x1_rsp_config_data_info.str_config_data.get();
                        List<ProbeFrameCscInfo> infoList = parseAppConfigData(configData);
                        // infoList is null when str_config_data is empty, and that null is passed
                        // on as is.
                        probeFrameResult.onSuccess(infoList);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onTerminate() {

    }
}
