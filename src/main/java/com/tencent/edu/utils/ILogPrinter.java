package com.tencent.edu.utils;

/**
 * Where EduLog sends its lines; the app registers one through EduLog.setLogPrinter.
 */
public interface ILogPrinter {
    int d(String tag, String msg);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg, Throwable tr);
}
