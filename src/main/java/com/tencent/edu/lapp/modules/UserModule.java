/*
 * Hands the current account's login type, uin, a2 and skey values from the framework account
 * manager to a mini app. They are nested under a userInfo key and delivered through the success
 * callback, followed by complete.
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.FuncUtil;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

public class UserModule extends ExportedComponent {
    public UserModule() {
        super("User");
    }

    @Exported("getUserInfo")
    public void getUserInfo(IExportedMap params, IFunction complete) {
        IExportedMap userInfo = new JSONExportedMap();
        IAccountInfoHandler accountManager = EduFramework.getAccountManager();
        userInfo.put("accountType", accountManager.getLoginType());
        userInfo.put("uin", accountManager.getUin());
        userInfo.put("a2", accountManager.getA2Key());
        userInfo.put("skey", accountManager.getSKey());
        IExportedMap resp = new JSONExportedMap();
        resp.put("userInfo", userInfo);
        // There is no fail branch; success receives whatever values the account manager returns.
        FuncUtil.invoke(params.getFunction("success"), resp);
        FuncUtil.invoke(complete);
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }
}
