/*
 * String keys for internal login and push event notifications.
 */
package com.tencent.edu.common.core;

public class RegisterEventConstants {
    public static final String LOGIN_CONFIG = "login_config";//login 内部事件通知
    public static final String PUSH_CONFIG = "push_config";//push 内部事件通知
}
