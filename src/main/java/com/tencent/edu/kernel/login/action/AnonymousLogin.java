/*
 * Static-only holder; the private constructor blocks instances, and register and login take no
 * arguments.
 */
package com.tencent.edu.kernel.login.action;

/**
 * 匿名登录
 */
public class AnonymousLogin {
    private final static String TAG = "AnonymousLogin";
    private AnonymousLogin() {
    }

    public static void register() {

    }

    public static void login() {

    }
}
