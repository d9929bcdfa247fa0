/*
 * Callback sink for log text, with Level constants from NONE (0) to BODY (3).
 */
package com.tencent.edu.http;

public interface ILogger {

    void log(String message);

    class Level {
        public static final int NONE = 0;
        public static final int BASIC = 1;
        public static final int HEADER = 2;
        public static final int BODY = 3;
    }
}
