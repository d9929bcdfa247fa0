/*
 * Static helpers that keep image work off the UI thread. Base64 data is decoded, and for saving
 * also written to a file, on a background thread, and the result is then posted to the UI thread
 * for the caller's listener. A separate call registers an existing image file with the system
 * media store so the gallery can show it.
 */
package com.tencent.edu.module.webinfopages.data;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.io.File;
import java.io.FileNotFoundException;

//--图片线程工具类
public class ImageHandlerThread {
    //将单张图片插入系统图库
    public static void notifyGallery(String pictureName) {
        try {
            File file = new File(pictureName);
            // A missing path is ignored silently, so callers get no signal that nothing was
            // inserted.
            if (!file.exists()) {
                return;
            }
            // The file name is used as the media title and no description is given.
            MediaStore.Images.Media.insertImage(AppRunTime.getApplicationContext().getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    //---根据图片的base64编码存储图片----//

    /**
     * 将base64编码的图片解码并且保存到本地
     *
     * @param base64   base64格式的编码文件
     * @param dir      保存的文件夹
     * @param fileName 保存的文件名
     * @param listener 在图片保存完成后回调
     */
    public static void saveBase64Image(final String base64, final String dir, final String fileName, final OnStorageListener listener) {
        // Decoding and writing run on the shared file thread, so several saves run one after
        // another in posting order.
        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                File subfile = new File(dir, fileName);
                final String file = subfile.getAbsolutePath();
                // The absolute path is captured so the listener gets the full location even when
                // dir is relative.
                final boolean isSuccess = ImageUtils.decodeAndSaveBase64(base64, file);

                // A null listener still gets the file written; only the callback is skipped.
                if (listener == null) {
                    return;
                }
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(isSuccess, file);
                    }
                });
            }
        });
    }
    //----base64编码转化为Bitmap格式-----//

    /**
     * 接口回掉
     */
    public interface OnTransformListener {
        public void onFinish(Bitmap bitmap);
    }

    /**
     * 该接口将在UI线程中回调
     */
    public interface OnStorageListener {
        public void onFinish(boolean isSuccess, String filePath);
    }

    /**
     * 将base64编码转化为图片
     *
     * @param base64   转化的源
     * @param listener 转化后的回调对象
     */
    public static void transformBase64ToBitmap(final String base64, final OnTransformListener listener) {
        // With no listener the decoded bitmap would have no receiver, so decoding is skipped
        // entirely.
        if (listener == null) {
            return;
        }
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.decodeBase64(base64);
                // The bitmap is passed on as returned by the decoder, so the listener must handle
                // a failed decode.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(bitmap);
                    }
                });
            }
        });
    }
}
