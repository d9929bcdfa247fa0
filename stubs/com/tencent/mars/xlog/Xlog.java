// Stand-in for Mars xlog (com.tencent.mars.xlog.Xlog). The real appender compresses and encrypts into an
// mmap cache; this one writes plain text lines ("<time> <level>/<tag>: <msg>") to
// <logDir>/<prefix>_yyyyMMdd.xlog (a new file each day), at or above the level given to appenderOpen,
// and echoes them to android.util.Log while the console log is open. The cache directory is created
// but not used.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    private static volatile boolean sConsoleLogOpen;
    private static int sLevel = LEVEL_VERBOSE;
    private static String sLogDir;
    private static String sPrefix;
    private static String sDay;
    private static Writer sWriter;

    public static void setConsoleLogOpen(boolean isOpen) {
        sConsoleLogOpen = isOpen;
    }

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        appenderClose();
        sLevel = level;
        sLogDir = logDir;
        sPrefix = namePrefix;
        if (cacheDir != null) {
            new File(cacheDir).mkdirs();
        }
        if (logDir != null) {
            new File(logDir).mkdirs();
        }
    }

    public static synchronized void appenderClose() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
            sDay = null;
        }
    }

    private static synchronized void write(int level, String tag, String msg) {
        if (sConsoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, String.valueOf(msg));
        }
        if (level < sLevel || sLogDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (sWriter == null || !day.equals(sDay)) {
                appenderClose();
                File file = new File(sLogDir, sPrefix + "_" + day + ".xlog");
                file.getParentFile().mkdirs();
                sWriter = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                sDay = day;
            }
            sWriter.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + LEVEL_NAMES[level] + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            appenderClose();
        }
    }

    @Override
    public void logV(String tag, String msg) {
        write(LEVEL_VERBOSE, tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        write(LEVEL_DEBUG, tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        write(LEVEL_INFO, tag, msg);
    }

    @Override
    public void logW(String tag, String msg) {
        write(LEVEL_WARNING, tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (sWriter != null) {
                try {
                    sWriter.flush();
                } catch (IOException e) {
                    appenderClose();
                }
            }
        }
    }
}
