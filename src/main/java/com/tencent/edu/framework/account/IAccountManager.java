package com.tencent.edu.framework.account;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The signed-in account as the framework sees it; the app supplies the data through
 * setIAccountInfoHandler and reports sign-in changes through notifyAccountChange.
 */
public interface IAccountManager extends IAccountInfoHandler {
    void addAccountChangeListener(IAccountChangeListener listener);

    void removeAccountChangeListener(IAccountChangeListener listener);

    String getA2Key();

    String getCookie();

    int getLoginType();

    int getOriginLoginType();

    Map<String, byte[]> getPsKey();

    String getQQPsKey();

    String getSKey();

    String getUin();

    void notifyAccountChange(boolean isLogin, String userName);

    void setIAccountInfoHandler(@NonNull IAccountInfoHandler accountInfoHandler);
}
