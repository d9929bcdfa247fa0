/*
 * Fetches the app-update configuration from the CSC config service and decides which update, if
 * any, to offer the current user. requestAppUpdateInfo sends sub-command 1 of the 0x508 request
 * for one config ID. It hands the reply's server time to KernelUtil and, on return code 2, passes
 * the JSON config string to parseAppConfigData. That parser reads a beta and a stable
 * AppUpdateInfo. The beta wins when it is newer and the user falls in its tail-digit, UIN or
 * random-percent rollout; otherwise the stable entry decides. Rollout ranges are matched by the
 * recursive isNumInRangeFromPos.
 */
package com.tencent.edutea.appupdate;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tencent.im.cs.cmd0x6ff.subcmd0x508.PbCmd0x6ffSubcmd0x508;

/**
 * Desc: 应用更新
 */
public class AppUpdateCSCMgr extends AppMgrBase {
    private static final String TAG = "AppUpdateCSCMgr";

    /**
     * Fetches the manager from the app core's registry, keyed by this class.
     */
    public static AppUpdateCSCMgr getInstance(){
        return getAppCore().getAppMgr(AppUpdateCSCMgr.class);
    }
    /**
     * 判断是否在范围内，e.g. rangeStr：10,20,[30,40],50
     *
     * @param num    当前登录账号模10的值；当前时间戳；当前登录账号ID
     * @param rangeStr 搜索的范围值，e.g. "1，5，7，9"
     * @return 在范围内，返回true, 否则返回false
     */
    private boolean isNumInRange(long num, String rangeStr) {
        // Scans the whole range string from its first character.
        return isNumInRangeFromPos(num, rangeStr, 0);
    }

    /**
     * 从指定的index开始判断，是否在范围内，e.g. rangeStr：10,20,[30,40],50
     * @param num
     * @param rangeStr
     * @param pos
     * @return 在范围内，返回true, 否则返回false
     */
    public static boolean isNumInRangeFromPos(long num, String rangeStr, int pos) {
        // Checks one leading entry, then recurses past it. Traced for num 35 on
        // "10,20,[30,40],50": 10 misses, recurse at 3; 20 misses, recurse at 3; "[30,40]" gives
        // bounds 30 and 40, and 35 matches, so the result is true. For num 50 the bracket misses,
        // the recursion starts at "]"+2, and "50" is the comma-free last entry and matches.
        try {
            // An empty or null range matches nothing.
            if (TextUtils.isEmpty(rangeStr)) return false;
            // The recursion ends here once pos runs past the end, e.g. after a bracket that closes
            // the string.
            if (rangeStr.length() <= pos ) return false;
            rangeStr = rangeStr.substring(pos).trim();
            int splitPos = rangeStr.indexOf(",");
            // No comma left means a single final value, which must equal num exactly.
            if (splitPos < 0) {
                return num == StringUtil.parseLong(rangeStr, -1);
            }
            // A bracket entry is an inclusive min-max pair split at the first comma; the comma
            // check above already holds, since the pair itself contains one.
            if (rangeStr.startsWith("[")) {
                splitPos = rangeStr.indexOf("]");
                if (splitPos < 0) {
                    return false;
                }
                String minStr = rangeStr.substring(1, rangeStr.indexOf(","));
                String maxStr = rangeStr.substring(rangeStr.indexOf(",") + 1, splitPos);
                if (num >= StringUtil.parseLong(minStr, -1) && num <= StringUtil.parseLong(maxStr, -1)) {
                    return true;
                }
                // Skips "]" and the following comma to land on the next entry; for "[2,9]" alone
                // this lands beyond the end and returns false.
                return isNumInRangeFromPos(num, rangeStr, splitPos + 2);
            } else if (rangeStr.startsWith(",")) {
                // A stray leading comma is stepped over.
                return isNumInRangeFromPos(num, rangeStr, 1);
            } else {
                // A plain value is compared up to the next comma, then the scan resumes just after
                // that comma.
                if (num == StringUtil.parseLong(rangeStr.substring(0, rangeStr.indexOf(",")), -1)) {
                    return true;
                }
                return isNumInRangeFromPos(num, rangeStr, rangeStr.indexOf(",") + 1);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "isNumInRangeFromPos exception", e);
            return false;
        }
    }

    /***
     * @param percentRange 百分比, 不可以为负数， 0%,10%,...,90%, 100%
     * @return 是否在range内
     */
    private boolean isPercentMatch(final long percentRange) {
        // Zero switches percent rollout off outright.
        if (percentRange == 0) {
            return false;
        }
        Random random = new Random();
        // nextInt(101) yields 0..100, and a draw at or below percentRange matches. For example, 10
        // hits on 11 of 101 draws, and 100 always hits. Each call draws anew, so the same user can
        // get different answers on different requests.
        int randomInt = random.nextInt(101);  // 返回的是[0-101)的范围
        if (percentRange >= randomInt) {
            EduLog.d(TAG, "isPercentMatch:True, percentRange:%s, randomInt:%s", percentRange, randomInt);
            return true;
        } else {
            EduLog.d(TAG, "isPercentMatch:false, percentRange:%s, randomInt:%s", percentRange, randomInt);
            return false;
        }
    }

    /**
     * Returns the beta update, the stable result, or null when the JSON is invalid or there is no
     * stable entry and the beta did not apply.
     */
    private AppUpdateResult parseAppConfigData(String strAppConfig) {
        try {
            int updateType = AppUpdateResult.Res_Been_Newest;
            JSONObject configJsonObj = new JSONObject(strAppConfig);

            JSONObject objectStable = configJsonObj.optJSONObject("package");
            AppUpdateInfo stableAppInfo = null;
            // optJSONObject gives null when the key is missing or is not an object, leaving this
            // entry absent.
            if (objectStable == null || TextUtils.isEmpty(objectStable.toString())) {
                stableAppInfo = null;
            } else {
                // Gson maps keys through the SerializedName annotations; keys missing from the
                // entry leave strings null and numbers 0.
                stableAppInfo = new Gson().fromJson(objectStable.toString(), AppUpdateInfo.class);
            }

            JSONObject objectBeta = configJsonObj.optJSONObject("beta");
            AppUpdateInfo betaAppInfo = null;
            if (objectBeta == null || TextUtils.isEmpty(objectBeta.toString())) {
                betaAppInfo = null;
            } else {
                betaAppInfo = new Gson().fromJson(objectBeta.toString(), AppUpdateInfo.class);
            }

            int curVer = VersionUtils.getVersionCode();

            // Account ID as a number, used for the tail-digit and UIN range checks.
            long curUin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
            LogUtils.i(TAG, "curUin:%s, betaAppInfo:%s, stableAppInfo:%s", curUin, betaAppInfo, stableAppInfo);
            // 先判断Beta版是否被该用户命中
            if (betaAppInfo != null && betaAppInfo.getVersionCode() > curVer) {
                long betaVersion = betaAppInfo.getVersionCode();
                // The tail is the last decimal digit; for account 123457 the digit 7 is checked
                // against, say, "[5,9]", which matches.
                boolean tailUinMatch = isNumInRange(curUin % 10, betaAppInfo.getTailRange());
                boolean matchUin = isNumInRange(curUin, betaAppInfo.getUinRange());
                boolean timeMatch = isNumInRange(KernelUtil.currentTimeMillis(), betaAppInfo.getTimeRange());
                // Force is decided by whether the installed version code lies in the listed range,
                // not by the target version.
                boolean forceUpgrade = isNumInRange(curVer, betaAppInfo.getForceUpgradeVersionCodeRange());
                boolean percentMatch = isPercentMatch(betaAppInfo.getPercentRange());
                LogUtils.i(TAG, "betaVersion, tailUinMatch:%s, uinMatch:%s, timeMatch:%s, percentMatch:%s, forceUpdate:%s", tailUinMatch, matchUin, timeMatch, percentMatch, forceUpgrade);
                // Any one of tail digit, exact UIN or percent draw is enough to offer the beta.
                if (tailUinMatch || matchUin || percentMatch) {
                   String apkUrl = betaAppInfo.getUrl();
                   String tips = betaAppInfo.getTips();
                   String apkMd5 = betaAppInfo.getMd5();
                    LogUtils.i(TAG, "betaVersion:%s, curVersion:%s, apkUrl:%s, apkMd5:%s, tips:%s", betaVersion, curVer, apkUrl,apkMd5,tips);
                   if(forceUpgrade) {
                       updateType = AppUpdateResult.Res_Force_Update;
                   } else{
                       updateType = AppUpdateResult.Res_Can_Update_later;
                   }
                   AppUpdateResult appUpdateResult = new AppUpdateResult(apkUrl,tips,apkMd5,updateType);
                   return appUpdateResult;
                }
            }

            // Beta版未命中
            if (stableAppInfo != null) {
                long stableVersion = stableAppInfo.getVersionCode();
                String apkUrl = stableAppInfo.getUrl();
                String tips = stableAppInfo.getTips();
                String apkMd5 = stableAppInfo.getMd5();
                boolean forceUpgrade = isNumInRange(curVer, stableAppInfo.getForceUpgradeVersionCodeRange());
                LogUtils.i(TAG, "stableVersion:%s, curVer:%s, forceUpdate:%s, apkUrl:%s, apkMd5:%s, tips:%s", stableVersion,curVer,forceUpgrade,apkUrl,apkMd5,tips);
                // An equal version code counts as current, so no update is offered.
                if (stableVersion > curVer) {
                    if(forceUpgrade) {
                        updateType = AppUpdateResult.Res_Force_Update;
                    } else{
                        updateType = AppUpdateResult.Res_Can_Update_later;
                    }
                    AppUpdateResult appUpdateResult = new AppUpdateResult(apkUrl,tips,apkMd5,updateType);
                    return appUpdateResult;
                }else{
                    updateType = AppUpdateResult.Res_Been_Newest;
                    // Even with no update, the result carries the stable entry's URL, tips and
                    // MD5.
                    AppUpdateResult appUpdateResult = new AppUpdateResult(apkUrl,tips,apkMd5,updateType);
                    return appUpdateResult;
                }
            }

        } catch (JSONException e) {
            EduLog.e(TAG, "JSONException", e);
        }
        // Reached after a JSONException, or with no stable entry and no applicable beta; the
        // caller then passes null to onSuccess.
        return null;
    }

    public static void test(){
        // The return values are discarded; traced, the three calls give false, true and true.
        isNumInRangeFromPos(5, "1,[2,3],[7,8],[17,18],[27,28],[37,38]", 0);
        isNumInRangeFromPos(5, "[2,3],5,[7,8]", 0);
        isNumInRangeFromPos(5, "[2,9]", 0);

    }

    /**
     * Builds sub-command 1 for the config ID of updateType, with uin 0 and the buffer value type.
     */
    public void requestAppUpdateInfo (AppUpdateType updateType, long uid, boolean isBeta, final IAppUpdateResult result) {
        PbCmd0x6ffSubcmd0x508.Cmd0x508ReqBody cscReq = new PbCmd0x6ffSubcmd0x508.Cmd0x508ReqBody();
        cscReq.uint32_sub_cmd.set(1);
        cscReq.msg_subcmd0x1_req_config_data_info.uint32_config_id.set(updateType.getValue());
        cscReq.msg_subcmd0x1_req_config_data_info.uint64_uin.set(0);
        cscReq.msg_subcmd0x1_req_config_data_info.uint32_config_flag.set(CSCValueType.buffer.getValue()); // buffer == 1
        // Marks the nested request message as set; the fields above are written into it directly.
        cscReq.msg_subcmd0x1_req_config_data_info.setHasFlag(true);

        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.cscConfig, cscReq, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int reason, CSSenderErrorCode errorCode) {
                LogUtils.e(TAG, "CSSenderFailed, -1, sso error, %s", errorCode);
                // Every send failure becomes -1001; the specific errorCode only reaches the log.
                result.onError(-1001, "sso error");
            }

            @Override
            public void CSSenderSuccess(int reason, byte[] response) {
                PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody cscRsp508 = new PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody();
                try {
                    cscRsp508.mergeFrom(response);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "-1002 InvalidProtocolBufferMicroException error", e);
                    result.onError(-1002, "InvalidProtocolBufferMicroException error");
                    return;
                }
                // A non-zero outer result is reported as -1003, with the server's code in the
                // message.
                if (cscRsp508.int32_result.get() != 0) {
                    EduLog.e(TAG, "-1003 更新App请求失败，code=%s", cscRsp508.int32_result.get());
                    result.onError(-1003, String.format("int32_result error:%s", cscRsp508.int32_result.get()));
                    return;
                }
                int retCode = cscRsp508.msg_subcmd0x1_rsp_config_data_info.uint32_ret_code.get();
                long serverTime = cscRsp508.msg_subcmd0x1_rsp_config_data_info.uint64_server_time.get();
                long beforeTime = KernelUtil.currentTimeMillis();
                // The server time is scaled by 1000 before it is stored, and the readings before
                // and after bracket the call so the log shows how far KernelUtil.currentTimeMillis
                // moved.
                KernelUtil.setServerTime(serverTime * 1000);
                long afterTime = KernelUtil.currentTimeMillis();
                EduLog.i(TAG, "更新App, retCode:%s, versionCode:%s versionName:%s serverTime:%s beforeTime:%s afterTime:%s", retCode, VersionUtils.getVersionCode(), VersionUtils.getVersionName(), serverTime, beforeTime, afterTime);
                // Codes 0, 1 and any unknown code only log, so neither onSuccess nor onError is
                // called for them.
                switch (retCode) {
                    case 0:
                        EduLog.e(TAG, "更新App, 没有找到更新数据");
                        break;
                    case 1:
                        EduLog.e(TAG, "更新App, 不需要更新");
                        break;
                    case 2:
                        int updateTime = cscRsp508.msg_subcmd0x1_rsp_config_data_info.uint32_update_time.get();
                        String strConfigData = cscRsp508.msg_subcmd0x1_rsp_config_data_info.str_config_data.get();
                        AppUpdateResult appUpdateResult = parseAppConfigData(strConfigData);
                        // appUpdateResult may be null when parsing found nothing usable.
                        result.onSuccess(appUpdateResult);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * The manager keeps no state that needs releasing.
     */
    @Override
    protected void onTerminate() {

    }
}
