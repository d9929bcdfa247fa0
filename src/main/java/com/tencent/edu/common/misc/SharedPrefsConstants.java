/*
 * Holds the preferences table name and the launch-permission check key.
 */
package com.tencent.edu.common.misc;

public class SharedPrefsConstants {
    public static final String TABLE_NORMAL_DATA = "edu_normal_data";

    public static final String KEY_CHECK_LAUNCH_PERMISSION = "check_permission";
}
