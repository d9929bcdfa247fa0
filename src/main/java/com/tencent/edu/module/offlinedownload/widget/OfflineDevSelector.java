/*
 * Three storage choice codes: phone storage 1, external storage 2, user custom 3.
 */
package com.tencent.edu.module.offlinedownload.widget;

public class OfflineDevSelector {
    public static class OfflineDevEnum {
        public static int PhoneStorage = 1;
        public static int ExtStorage = 2;
        public static int UserCustom = 3;
    }
}
