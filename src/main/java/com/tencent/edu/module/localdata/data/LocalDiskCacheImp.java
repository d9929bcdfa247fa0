/*
 * Persists byte arrays in a DiskLruCache under an app cache directory, with one value per entry
 * and a one-megabyte size limit. Caller keys become MD5 hex names before they reach the library.
 * The cache opens with BuildDef.localTaskDataVersion as its app version, which the library uses to
 * discard entries written under another version. get, put and remove are synchronized on the
 * instance, and put and remove call get while holding that lock, which works because Java monitors
 * are reentrant. If opening fails, the cache field stays null, and every public method then does
 * nothing or returns null or 0.
 */
package com.tencent.edu.module.localdata.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.jakewharton.disklrucache.DiskLruCache;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class LocalDiskCacheImp {

    /**
     * Maximum total size passed to DiskLruCache.open: 1024 * 1024 = 1,048,576 bytes. Past that,
     * the library evicts the least recently used entries.
     */
    public static final int DEFAULT_CACHE_SIZE = 1024 * 1024;
    public final static String TAG = "LocalDiskCacheImp";
    /**
     * Resolved under the external or internal cache directory by getDiskCacheDir.
     */
    public static final String CACHE_PATH = "localdata/diskcache";
    private DiskLruCache mDiskLruCache;

    public LocalDiskCacheImp(Context context) {
        init(context);
    }

    /**
     * Copies the array byte by byte through buffered streams into fos and closes both streams, so
     * the editor's stream is flushed and closed before put chooses between commit and abort.
     * Returns true only when every byte is written without an IOException.
     */
    private boolean byteSaveToStream(byte[] contentData, OutputStream fos) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(contentData));
            out = new BufferedOutputStream(fos);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Renders each byte as two lowercase hex digits, masking with 0xFF so that negative bytes map
     * to 0..255. For example, byte -1 gives ff, and byte 10 gives a, which is padded to 0a.
     */
    private String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * The external cache is tried when the SD card is reported available or external storage is
     * removable. getExternalCacheDir can return null, and then the internal cache directory is
     * used instead.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        File baseDir = null;
        // SD卡可用或外部存储可移除时优先使用外部缓存目录
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            baseDir = context.getExternalCacheDir();
        }
        if (baseDir == null) {
            baseDir = context.getCacheDir();
        }

        return new File(baseDir, uniqueName);
    }

    /**
     * Takes the MD5 of the key's bytes in the platform default charset and writes it as 32 hex
     * characters, so any caller key becomes a name the library accepts. If MD5 is unavailable, the
     * decimal hashCode is used instead. An empty key gives null.
     */
    private String hashKeyForDisk(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Creates the directory if needed and opens the cache with one value per entry. An IOException
     * is logged and leaves mDiskLruCache null.
     */
    private void init(Context context) {
        try {
            File cachedDir = getDiskCacheDir(context, CACHE_PATH);
            if (!cachedDir.exists()) {
                cachedDir.mkdirs();
            }
            mDiskLruCache = DiskLruCache.open(cachedDir, BuildDef.localTaskDataVersion,
                    1, DEFAULT_CACHE_SIZE);
            LogUtils.i(TAG, "init diskcache success, localTaskDataVersion = " + BuildDef.localTaskDataVersion);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "init diskcache failed, localTaskDataVersion = " + BuildDef.localTaskDataVersion);
        }
    }

    /**
     * For a ByteArrayInputStream, available() is the exact remaining length, so one read fills the
     * array. Other streams are drained in 4096-byte chunks until read returns -1. On an
     * IOException the trace is printed and buff is returned as it stands, which is null if nothing
     * was assigned yet.
     */
    private byte[] inputStream2Byte(InputStream fis) {
        byte[] buff = null;
        try {
            if (fis instanceof ByteArrayInputStream) {
                buff = new byte[fis.available()];
                fis.read(buff, 0, buff.length);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length = 0;
                while ((length = fis.read(buffer, 0, 4096)) != -1) {
                    baos.write(buffer, 0, length);
                }
                buff = baos.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buff;
    }

    /**
     * Closes the library cache; LocalDataCacheProxy.initDataCache calls this before it replaces
     * the instance.
     */
    public void close() {
        if (mDiskLruCache == null) {
            return;
        }
        try {
            mDiskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored bytes, or null for an empty key, when the cache failed to open, when no
     * entry exists, or on an IOException.
     */
    public synchronized byte[] get(String key) {
        if (TextUtils.isEmpty(key) || mDiskLruCache == null) {
            LogUtils.i(TAG, "get from diskcache failed for key is null, localTaskDataVersion = " + BuildDef.localTaskDataVersion);
            return null;
        }

        try {
            byte[] encodeObj = null;
            String diskKey = hashKeyForDisk(key);
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(diskKey);
            if (snapshot != null) {
                InputStream is = snapshot.getInputStream(0);
                encodeObj = inputStream2Byte(is);
                // The snapshot holds open file streams, so it is closed once the bytes have been
                // copied out.
                snapshot.close();
                LogUtils.i(TAG, "get from diskcache success, key" + key + ", localTaskDataVersion = " + BuildDef.localTaskDataVersion);
            }
            return encodeObj;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "get from diskcache failed , key " + key + ", localTaskDataVersion = " + BuildDef.localTaskDataVersion);
        }

        return null;
    }

    /**
     * Counts files in the cache directory, not bytes, and the library's journal files are counted
     * along with the entry files.
     */
    public int getDataSize() {
        if (mDiskLruCache == null) {
            return 0;
        }
        return mDiskLruCache.getDirectory().listFiles().length;
    }

    /**
     * Null or empty payloads are ignored, so this method never stores an empty entry.
     */
    public synchronized void put(String key, byte[] encodeObj) {
        if (TextUtils.isEmpty(key) || encodeObj == null || encodeObj.length == 0 || mDiskLruCache == null) {
            return;
        }
        boolean isSaveCompleted = false;
        // Equal bytes are not written again. Other bytes overwrite the entry on commit; an aborted
        // write leaves it as it was.
        if (Arrays.equals(get(key), encodeObj)) {
            return;
        }

        try {
            String diskKey = hashKeyForDisk(key);
            // edit returns null while another edit of the same entry is open, and the write is
            // then skipped; flush still runs.
            DiskLruCache.Editor editor = mDiskLruCache.edit(diskKey);
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                isSaveCompleted = byteSaveToStream(encodeObj, os);
                if (isSaveCompleted) {
                    editor.commit();
                    LogUtils.i(TAG, "put into diskcache success " + key + ", localTaskDataVersion = " + BuildDef.localTaskDataVersion);
                } else {
                    editor.abort();
                    LogUtils.i(TAG, "put into diskcache failed " + key + ", localTaskDataVersion = " + BuildDef.localTaskDataVersion);
                }
            }
            // Flushing writes the journal, so the commit or abort recorded above is persisted.
            mDiskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A key that get cannot find is logged and left alone; otherwise its hashed name is removed
     * from the library.
     */
    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key) || mDiskLruCache == null) {
            LogUtils.i(TAG, "remove from diskcache failed for key is null, localTaskDataVersion = " + BuildDef.localTaskDataVersion);
            return;
        }
        if (get(key) == null) {
            LogUtils.i(TAG, "remove from diskcache failed for not find the key " + key + " , localTaskDataVersion = " + BuildDef.localTaskDataVersion);
            return;
        }
        try {
            String diskKey = hashKeyForDisk(key);
            mDiskLruCache.remove(diskKey);
            LogUtils.i(TAG, "remove from diskcache success " + key + ", localTaskDataVersion = " + BuildDef.localTaskDataVersion);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(TAG, "remove from diskcache failed " + key + ", localTaskDataVersion = " + BuildDef.localTaskDataVersion);
        }
    }
}
