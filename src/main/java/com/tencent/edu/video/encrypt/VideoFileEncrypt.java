/*
 * Scrambles the head of each downloaded video segment file in a task's directory and can put it
 * back later. Encrypting a file reads up to 128 leading bytes, stores them in CacheManager under a
 * namespace made from the task id and keyed by the file's canonical path, then overwrites them
 * with random bytes. Decrypting writes the stored bytes back over the head. Every task-level
 * method picks the same files: regular, non-hidden and longer than 128 bytes. Saved heads must
 * exist before decrypting, and removing them first leaves the files unrestorable.
 */
package com.tencent.edu.video.encrypt;

import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

public class VideoFileEncrypt extends PersistentAppComponent {
    private static final String TAG = "edu_VideoFileEncrypt";

    /**
     * Joined with the task id to form one cache namespace per task, e.g. a task id of 42 gives
     * txv_encrypt_42.
     */
    public static final String NAMESPACE_PREFIX = "txv_encrypt_";
    /**
     * Count of head bytes saved and overwritten; because only files longer than this are visited,
     * the overwritten region always lies inside the file.
     */
    private static final int ENCRYPT_LENGTH = 128;

    public static VideoFileEncrypt getInstance() {
        return EduFramework.getAppComponent(VideoFileEncrypt.class);
    }

    /**
     * Reads from the start of the stream and returns the byte count read, or -1 for an empty file;
     * one read call may fill fewer than size bytes.
     */
    private int readData(File file, int start, int size, byte[] sourceData) throws IOException {
        FileInputStream fins = null;
        try {
            fins = new FileInputStream(file);
            return fins.read(sourceData, 0, size);
        } finally {
            IoUtils.close(fins);
        }
    }

    private void write(File file, int start, byte[] data) throws IOException {
        // Mode "rws" writes content and metadata to storage synchronously, so the new head is on
        // disk when the call returns.
        RandomAccessFile raFile = new RandomAccessFile(file, "rws");
        try {
            raFile.seek(start);
            raFile.write(data, 0, data.length);
        } finally {
            IoUtils.close(raFile);
        }
    }

    /**
     * Returns true only when a saved head exists for this path and was written back; an
     * IOException yields false.
     */
    private boolean decryptFile(String namespace, File file) {
        boolean ret = false;
        try {
            // The key must be the same canonical path encryptFile stored, or no entry is found.
            CacheData cacheData = CacheManager.getInstance().get(namespace, file.getCanonicalPath());
            if (cacheData != null) {
                write(file, 0, cacheData.data1);
                ret = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void decryptTransferTask(TransferTask task) {
        EduLog.d(TAG, "decryptTransferTask()" + task);
        long start = System.currentTimeMillis();
        File taskDir = new File(task.getFileAbsolutePath());
        int fileCount = 0;
        if (taskDir.exists() && taskDir.isDirectory()) {
            File[] fileList = taskDir.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    // Same filter as encryption, so exactly the files that could have been
                    // scrambled are checked.
                    if (file.isFile() && file.length() > ENCRYPT_LENGTH && !file.getName().startsWith(".")) {
                        boolean ret = decryptFile(NAMESPACE_PREFIX + task.geTid(), file);
                        if (ret) {
                            fileCount++;
                        }
                    }
                }
            }
        }
        // Elapsed milliseconds and the restored file count are shown only in developer debugging
        // builds.
        if (fileCount > 0) {
            if (EduFramework.isDeveloperDebugging()) {
                ToastUtil.showToast("解码时间:" + (System.currentTimeMillis() - start) + "ms 分片:"+fileCount);
            }
        }
    }

    // 保存文件头部的原始数据,再用随机数据覆盖文件头部
    private void encryptFile(String namespace, File file) {
        try {
            byte[] sourceData = new byte[ENCRYPT_LENGTH];
            int sourceLen = readData(file, 0, ENCRYPT_LENGTH, sourceData);
            // A result of -1 means nothing was read, so nothing is saved or overwritten.
            if (sourceLen < 0) {
                return;
            }
            CacheData cacheData = new CacheData();
            // A short read, e.g. 100 bytes, saves only those 100 so that exactly that many bytes
            // are overwritten below.
            if (sourceLen < ENCRYPT_LENGTH) {
                cacheData.data1 = new byte[sourceLen]; // 读取不足128字节时,只保存实际读到的部分
                System.arraycopy(sourceData, 0, cacheData.data1, 0, sourceLen);
            } else {
                cacheData.data1 = sourceData;
            }
            // The head is overwritten only after the original is stored; if saving fails, the file
            // is left intact.
            if (!CacheManager.getInstance().put(namespace, file.getCanonicalPath(), cacheData)) {
                return;
            }

            // Random bytes of the saved length, so decryption restores exactly the overwritten
            // region.
            byte[] encryptData = new byte[cacheData.data1.length];
            Random random = new Random();
            random.nextBytes(encryptData);
            write(file, 0, encryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Meant for files that are still plain: a second pass would save the already-random head as
     * the original.
     */
    public void encryptTransferTask(TransferTask task) {
        EduLog.d(TAG, "encryptTransferTask()" + task);
        File taskDir = new File(task.getFileAbsolutePath());
        if (taskDir.exists() && taskDir.isDirectory()) {
            File[] fileList = taskDir.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (file.isFile() && file.length() > ENCRYPT_LENGTH && !file.getName().startsWith(".")) {
                        encryptFile(NAMESPACE_PREFIX + task.geTid(), file);
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first qualifying file that has a saved head; an IOException keeps the
     * result found so far.
     */
    public boolean isTransferTaskEncrypted(TransferTask task) {
        boolean encrypted = false;
        File taskDir = null;
        try {
            taskDir = new File(task.getFileAbsolutePath());
            if (taskDir.exists() && taskDir.isDirectory()) {
                File[] fileList = taskDir.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File file : fileList) {
                        if (file.isFile() && file.length() > ENCRYPT_LENGTH && !file.getName().startsWith(".")) {
                            CacheData cacheData = CacheManager.getInstance().get(NAMESPACE_PREFIX + task.geTid(), file.getCanonicalPath());
                            if (cacheData != null) {
                                encrypted = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        EduLog.d(TAG, "isTransferTaskEncrypted()" + task + ", isEncrypted:" + encrypted);
        return encrypted;
    }


    /**
     * Replaces the head with fresh random bytes of the saved length but keeps the stored original,
     * so decryption still works; files without an entry are untouched.
     */
    private void randomEncryptFile(String namespace, File file) {
        try {
            CacheData cacheData = CacheManager.getInstance().get(namespace, file.getCanonicalPath());
            if (cacheData != null) {
                byte[] encryptData = new byte[cacheData.data1.length];
                Random random = new Random();
                random.nextBytes(encryptData);
                write(file, 0, encryptData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void randomEncryptEncryptTask(TransferTask task) {
        EduLog.d(TAG, "randomEncryptEncryptTask()" + task);
        File taskDir = new File(task.getFileAbsolutePath());
        if (taskDir.exists() && taskDir.isDirectory()) {
            File[] fileList = taskDir.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (file.isFile() && file.length() > ENCRYPT_LENGTH && !file.getName().startsWith(".")) {
                        randomEncryptFile(NAMESPACE_PREFIX + task.geTid(), file);
                    }
                }
            }
        }
    }

    /**
     * Any saved head dropped here can no longer be written back, so files still scrambled stay
     * unplayable.
     */
    public void removeTaskEncryptInfo(TransferTask task) {
        EduLog.d(TAG, "removeTaskEncryptInfo()" + task);
        CacheManager.getInstance().remove(NAMESPACE_PREFIX + task.geTid(), null);
    }
}
