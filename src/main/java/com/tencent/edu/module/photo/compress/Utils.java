package com.tencent.edu.module.photo.compress;

import com.tencent.edu.common.utils.NetworkUtil;

/**
 * Helpers of the picture upload: whether the network is Wi-Fi (a full-size picture may then be
 * sent).
 */
public class Utils {
    public static boolean isWifi() {
        return NetworkUtil.isWifiConnected();
    }
}
