/*
 * Supplies account identity to the framework by reading the account ID, login type, cookie and A2
 * value from UserInfoMgr on each call. Results therefore follow whatever UserInfoMgr holds at that
 * moment. The SKey, QQ PsKey and PsKey getters always return null.
 */
package com.tencent.edu.kernel.component;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Map;

public class AccountInfoHandler implements IAccountInfoHandler {
    private EventObserver mObserver;

    public AccountInfoHandler() {
        // Ignores both the event name and the data; any event delivered to this observer
        // re-initialises the report uin.
        mObserver = new EventObserver(null) {
            @Override
            public void onEvent(String eventName, Object data) {
                Report.initUin(); // 重新初始化上报
            }
        };

        EduFramework.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * 1000);
    }

    @Override
    public String getUin() {
        return UserInfoMgr.getInstance().getAccountId();
    }

    @Override
    public int getLoginType() {
        return UserInfoMgr.getInstance().getLoginType();
    }

    @Override
    public String getCookie() {
        return UserInfoMgr.getInstance().getPlantCookie();
    }

    @Override
    public String getA2Key() {
        return UserInfoMgr.getInstance().getUid_a2();
    }

    @Override
    public String getSKey() {
        return null;
    }

    @Override
    public String getQQPsKey() {
        return null;
    }

    @Override
    public Map<String, byte[]> getPsKey() {
        return null;
    }

    @Override
    public int getOriginLoginType() {
        // The origin uid type is stored as a string; -1 is passed to StringUtil.parseInt as the
        // fallback value.
        return StringUtil.parseInt(UserInfoMgr.getInstance().getUid_origin_uid_type(), -1);
    }

}
