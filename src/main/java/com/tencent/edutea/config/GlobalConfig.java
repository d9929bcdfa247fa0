/*
 * Stores process-wide environment settings (the live SDK app id, the environment type and a nohost
 * string) in static fields backed by the SharedPrefsUtil table ENV_TABLE. Each getter loads its
 * value from prefs the first time its cache field is null, using a default when nothing is stored.
 * Each setter writes the cache and prefs together and logs the new value. EnvironmentType maps
 * stored integer codes back to constants through a static index.
 */
package com.tencent.edutea.config;

import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edutea.xlog.ARMXLogImpl;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig {

    private static final String TAG = "GlobalConfig";

    public static final String ENV_TABLE = "env_table";
    public static final String ENV_KEY_ENVIRONMENT_TYPE = "env_type";
    public static final String ENV_KET_LIVE_TYPE = "live_type";
    public static final String ENV_KEY_LIVE_APPID = "live_appid";
    public static final String ENV_KEY_NOHOST = "nohost";

    public static int CloudLiveNormalSdkAppId = 1400187554;
    public static int CloudLiveTestSdkAppId = 1400189309;
    public static int CloudLiveTypeForOpenSDK = 0;
    public static int CloudLiveTypeForTrtcSDK = 1;

    /**
     * A null value means the id has not been loaded yet; getAVSDKAppId fills it from prefs, and
     * updateAVSDKAppId sets it directly.
     */
    public static Integer CloudLiveCurrentSdkAppId = null;

    private static EnvironmentType sEnvironmentType;
    private static String sNohostSettings;

    public static int getAVSDKAppId() {
        if (CloudLiveCurrentSdkAppId == null) {
            // With nothing stored, CloudLiveNormalSdkAppId is the default, and it is cached for
            // later calls.
            CloudLiveCurrentSdkAppId = SharedPrefsUtil.getInt(ENV_TABLE, ENV_KEY_LIVE_APPID, CloudLiveNormalSdkAppId);
        }
        return CloudLiveCurrentSdkAppId;
    }

    /**
     * 获取tea 全局变量，环境变量类型
     */
    public static EnvironmentType getEnvironmentType() {
        if (null == sEnvironmentType) {
            // The default code 0 maps to normal. A stored code with no matching constant gives
            // null, so the cache stays empty and each call reads prefs again.
            sEnvironmentType = EnvironmentType.lookupByName(SharedPrefsUtil.getInt(ENV_TABLE, ENV_KEY_ENVIRONMENT_TYPE, 0));
        }
        return sEnvironmentType;
    }

    /**
     * 获取tea 全局变量,nohost
     */
    public static String getNoHost() {
        if (null == sNohostSettings) {
            // The empty-string default is non-null, so after the first call prefs are not read
            // again even when nothing was stored.
            sNohostSettings = SharedPrefsUtil.getString(ENV_TABLE, ENV_KEY_NOHOST, "");
        }
        ARMXLogImpl.get().d(TAG, "getNoHost:" + sNohostSettings);
        return sNohostSettings;
    }

    /**
     * 设置tea 全局变量，环境变量类型
     */
    public static void setEnvironmentType(EnvironmentType environmentType) {
        sEnvironmentType = environmentType;
        // environmentType must be non-null, because its integer code is what gets persisted.
        SharedPrefsUtil.putInt(ENV_TABLE, ENV_KEY_ENVIRONMENT_TYPE, environmentType.get());
        ARMXLogImpl.get().d(TAG, "setEnvironmentType:" + sEnvironmentType);
    }

    /**
     * 设置tea 全局变量，nohost
     */
    public static void setNohost(String nohost) {
        sNohostSettings = nohost;
        SharedPrefsUtil.putSting(ENV_TABLE, ENV_KEY_NOHOST, nohost);
        ARMXLogImpl.get().d(TAG, "setNohost:" + sNohostSettings);
    }

    public static void updateAVSDKAppId(int sdkAppId) {
        CloudLiveCurrentSdkAppId = sdkAppId;
        SharedPrefsUtil.putInt(ENV_TABLE, ENV_KEY_LIVE_APPID, sdkAppId);
        ARMXLogImpl.get().d(TAG, "updateAVSDKAppId:" + sdkAppId);
    }
    public enum EnvironmentType {
        normal(0),
        dev(1),
        normalTest(2);

        private final Integer protoCommand;

        EnvironmentType(Integer command) {
            this.protoCommand = command;
        }

        /**
         * Enum constants are built before this map exists, so the constructor cannot register
         * itself and the static block below fills the map instead.
         */
        private final static Map<Integer, EnvironmentType> nameIndex =
                new HashMap<>();

        static {
            for (EnvironmentType command : EnvironmentType.values()) {
                nameIndex.put(command.get(), command);
            }
        }

        public Integer get() {
            return protoCommand;
        }

        /**
         * Despite the name, the key is the integer code: 2 gives normalTest, and an unknown code
         * gives null.
         */
        public static EnvironmentType lookupByName
                (Integer name) {
            return nameIndex.get(name);
        }
    }
}
