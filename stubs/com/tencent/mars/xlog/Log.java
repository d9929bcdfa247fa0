// Stand-in for Mars xlog (com.tencent.mars.xlog.Log): the static front that hands each line to the
// implementation set with setLogImp (the stand-in Xlog writes them to a file); with none set, lines go to
// android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void logV(String tag, String msg);

        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderFlush(boolean isSync);
    }

    private static volatile LogImp sImp;

    public static void setLogImp(LogImp imp) {
        sImp = imp;
    }

    public static LogImp getImpl() {
        return sImp;
    }

    public static void v(String tag, String msg) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.logV(tag, msg);
        } else {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.logD(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.logI(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.logW(tag, msg);
        } else {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.logE(tag, msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }

    public static void appenderFlush(boolean isSync) {
        LogImp imp = sImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }
}
