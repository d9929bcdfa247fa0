package com.tencent.edu.framework.account;

public interface IAccountChangeListener {
    void onLogin(String userName);

    void onLogout();
}
