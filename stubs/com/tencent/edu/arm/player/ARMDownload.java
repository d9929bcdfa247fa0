// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

import com.tencent.edu.arm.player.log.ARMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The HLS downloader. downloadHls fetches the playlist and each of its segments on a worker
 * thread, writes the segments beside the play file and the play file last as a playlist of
 * them (so a player can open it), and reports begin, progress and finish; stop ends a task with
 * downloadEnd, and a failure reports downloadError. The play file, when the caller gives none,
 * is &lt;db path&gt;/txdownload/&lt;md5 of the url&gt;.m3u8.sqlite.
 */
public class ARMDownload {
    private static final String TAG = "ARMDownload";
    public static final int ERROR_NET = 1001;
    public static final int ERROR_FILE = 1008;

    private static final ARMDownload sInstance = new ARMDownload();
    private static int sLogLevel;

    private final AtomicInteger mNextTid = new AtomicInteger(1);
    private final Map<Integer, Boolean> mStopped = new ConcurrentHashMap<>();
    private volatile OnDownloadListener mListener;
    private volatile String mDbPath;

    public interface OnDownloadListener {
        void downloadBegin(ARMDownload downloadCenter, ARMDownloadMedia media);

        void downloadError(ARMDownload downloadCenter, ARMDownloadMedia media, int what, String msg);

        void downloadProgress(ARMDownload downloadCenter, ARMDownloadMedia media);

        void downloadFinish(ARMDownload downloadCenter, ARMDownloadMedia media);

        void downloadEnd(ARMDownload downloadCenter, ARMDownloadMedia media);
    }

    public static ARMDownload getInstance() {
        return sInstance;
    }

    public static void nativeSetLogLevel(int level) {
        sLogLevel = level;
    }

    /** Network options of the native downloader; this one always uses the system's. */
    public void nativeEnableIPOverHttpDNS(boolean enable) {
        ARMLog.d(TAG, "enableIPOverHttpDNS:%s", enable);
    }

    public void nativeEnableMultiDownload(boolean enable) {
        ARMLog.d(TAG, "enableMultiDownload:%s", enable);
    }

    public void nativeEnableProxy(boolean enable) {
        ARMLog.d(TAG, "enableProxy:%s", enable);
    }

    public void nativeProxy(String addr) {
        ARMLog.d(TAG, "proxy:%s", addr);
    }

    public void nativeProxyExtraHeader(String extraHeader) {
        ARMLog.d(TAG, "proxyExtraHeader:%s", extraHeader);
    }

    public void setListener(OnDownloadListener listener) {
        mListener = listener;
    }

    public void setDbPath(String dbPath) {
        mDbPath = dbPath;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    /**
     * Starts a task and returns its id, or -1 when no play file can be named.
     */
    public int downloadHls(final String url, String playPath, int bitrate) {
        if (url == null || (playPath == null && mDbPath == null)) {
            return -1;
        }
        final ARMDownloadMedia media = new ARMDownloadMedia();
        media.tid = mNextTid.getAndIncrement();
        media.url = url;
        media.playPath = playPath != null ? playPath : mDbPath + "/txdownload/" + md5(url) + ".m3u8.sqlite";
        mStopped.put(media.tid, false);
        ARMPlayer.sIoExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(media);
            }
        });
        return media.tid;
    }

    public void stop(int tid) {
        if (mStopped.containsKey(tid)) {
            mStopped.put(tid, true);
        }
    }

    private boolean isStopped(ARMDownloadMedia media) {
        Boolean stopped = mStopped.get(media.tid);
        return stopped == null || stopped;
    }

    private void download(ARMDownloadMedia media) {
        OnDownloadListener listener = mListener;
        File playFile = new File(media.playPath);
        File dir = playFile.getParentFile();
        try {
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            MediaSourceReader.Playlist playlist = MediaSourceReader.readPlaylist(media.url);
            if (playlist == null) {
                throw new IOException("no playlist at " + media.url);
            }
            if (listener != null) {
                listener.downloadBegin(this, media);
            }
            StringBuilder local = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
            int count = playlist.segments.size();
            for (int i = 0; i < count; i++) {
                if (isStopped(media)) {
                    mStopped.remove(media.tid);
                    if (listener != null) {
                        listener.downloadEnd(this, media);
                    }
                    return;
                }
                String name = playFile.getName() + "_" + i + ".ts";
                media.downloadSize += copy(playlist.segments.get(i), new File(dir, name));
                // The total is known once every segment has come; until then it is estimated.
                media.size = media.downloadSize * count / (i + 1);
                local.append(String.format(java.util.Locale.US, "#EXTINF:%.3f,\n%s\n",
                        playlist.durationsMs.get(i) / 1000.0, name));
                if (listener != null) {
                    listener.downloadProgress(this, media);
                }
            }
            local.append("#EXT-X-ENDLIST\n");
            OutputStream out = new FileOutputStream(playFile);
            try {
                out.write(local.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            media.size = media.downloadSize;
            mStopped.remove(media.tid);
            if (listener != null) {
                listener.downloadFinish(this, media);
            }
        } catch (IOException | RuntimeException e) {
            ARMLog.e(TAG, "download %s failed: %s", media.url, e.getMessage());
            boolean stopped = isStopped(media);
            mStopped.remove(media.tid);
            if (listener != null) {
                if (stopped) {
                    listener.downloadEnd(this, media);
                } else {
                    listener.downloadError(this, media, e instanceof IOException ? ERROR_NET : ERROR_FILE, String.valueOf(e.getMessage()));
                }
            }
        }
    }

    private static long copy(String from, File to) throws IOException {
        InputStream in = MediaSourceReader.open(from);
        long total = 0;
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return total;
    }
}
