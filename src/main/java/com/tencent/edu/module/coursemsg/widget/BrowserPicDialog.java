/*
 * Shows an image from a URL in a full-screen dialog that the user can zoom and save as a PNG.
 * show() sizes the window, shows it and starts the image load. When the load completes, the
 * progress bar is hidden, the save button appears, zooming is attached and the bitmap is kept for
 * saving. A save click asks for storage permission through a lazily created PermissionManager when
 * a current activity exists, and saves once it is granted; without an activity it saves directly.
 * doSave writes the file on a worker thread and registers it with the system image store, and
 * dismiss unregisters the permission observer.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edutea.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BrowserPicDialog extends Dialog {
    private PermissionManager mPermissionManager;
    private PhotoViewAttacher mPhotoViewAttacher;
    private ImageView mPicImageView;
    private ProgressBar mProgressBar;
    private View mSaveBtn;
    /**
     * Null until loading completes, and save clicks are ignored while it is null. doSave reads it
     * from a worker thread.
     */
    private Bitmap mTargetBitmap;
    private String mUrl;
    /**
     * Drawable shown when the URL is empty or the load fails.
     */
    private int mResImagId;
    public BrowserPicDialog(Context context, int resImagId,String url) {
        super(context, R.style.Dialog_PicBrowser);

        this.mUrl = url;
        this.mResImagId = resImagId;
    }

    private void doSave() {
        // File work runs off the UI thread so a large PNG encode does not block the screen.
        ThreadMgr.postToSubThread(new Runnable() {
            public void run() {
                // Names are precise only to the second, so two saves in the same second use the
                // same path and the earlier file is deleted first.
                String time = DateUtil.formatTime(KernelUtil.currentTimeMillis(), "yyyyMMdd_HHmmss");
                String dirPath = FileUtils.getExternalDirectoryPath() + "/Tencent/Edu_pic";
                File dir = new File(dirPath);
                // If the directory cannot be created, opening the stream throws and the catch
                // shows the failure toast.
                dir.mkdirs();
                String filePath = dirPath + "/" + time + ".png";
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(file);
                    // PNG is lossless, so Bitmap.compress ignores the quality value 90. If
                    // compress returns false, no toast is shown and the gallery is not notified.
                    if (mTargetBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
                        stream.flush();
                        stream.close();
                        notifyGallery(file);
                        onSaveSuccess(file);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Tips.showToast("图片保存失败");
                } finally {
                    // Runs on every path, including when compress fails or an exception is thrown.
                    IoUtils.close(stream);
                }
            }
        });
    }

    private DisplayImageOptions getPicOpt(int resImagId) {
        // Uses the same drawable for an empty URI and for failure, and caches on disk only, not in
        // memory. The image fades in over 300 ms after a 1 ms delay.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(resImagId).showImageOnFail(resImagId).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).delayBeforeLoading(1).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    private void notifyGallery(File file) {
        try {
            // Adds the saved file to the system image store so gallery apps can list it. A missing
            // file is only logged.
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
    }

    private void onSaveSuccess(final File file) {
        ThreadMgr.postToUIThread(new Runnable() {
            public void run() {
                // Build.VERSION_CODES.N is API 24; from there the URI comes from
                // FileProviderHelper under the "Browser_save" name, and below it from
                // Uri.fromFile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProviderHelper.getUriForFile("Browser_save", file);
                } else {
                    Uri.fromFile(file);
                }
            }
        });
    }

    public static void showPic(Context context,int resImagId,String url) {
        // The same cached images are loaded anew for each dialog instance, since nothing is kept
        // between instances.
        new BrowserPicDialog(context,resImagId, url).show();
    }

    public void dismiss() {
        // The manager exists only if the save button was clicked, so the observer is released only
        // when one was registered.
        if (this.mPermissionManager != null) {
            this.mPermissionManager.unregisterGrantObserver();
        }
        super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_pic);
        this.mPicImageView = ((ImageView)findViewById(R.id.pic_view));
        this.mProgressBar = ((ProgressBar)findViewById(R.id.progress_pic_loading));
        this.mSaveBtn = findViewById(R.id.save);
        this.mSaveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mTargetBitmap == null) {
                    return;
                }
                // With a current activity, the save waits for the permission result; with none, it
                // proceeds without any permission check.
                Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    // Created once per dialog, so repeated clicks reuse one manager and one
                    // registered observer.
                    if (BrowserPicDialog.this.mPermissionManager == null) {
                        BrowserPicDialog.this.mPermissionManager = new PermissionManager();
                        BrowserPicDialog.this.mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            }

                            public void onGrant(int result, String[] permissions, int[] grantResults) {
                                // Only a result of 0 leads to a save; any other result ends
                                // silently.
                                if (result == 0) {
                                    BrowserPicDialog.this.doSave();
                                }
                            }
                        });
                    }
                    // Shows a rationale message about storage access together with the permission
                    // request.
                    BrowserPicDialog.this.mPermissionManager.checkStoragePermissionWithTips(currentActivity, "应用保存运行状态等信息，需要获取读写手机存储（系统提示为访问设备上的照片、媒体内容和文件）权限，请允许。");
                    return;
                }
                BrowserPicDialog.this.doSave();
            }
        });
        // Stays visible if the load fails or is cancelled, because those callbacks are empty.
        this.mProgressBar.setVisibility(View.VISIBLE);
    }

    public void show() {
        // The window must be full-screen and centred before it is shown so the image fills the
        // screen.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        // The first show runs onCreate, which finds mPicImageView. displayImage must come after
        // this call, or it would receive a null view.
        super.show();
        ImageLoader.getInstance().displayImage(this.mUrl, this.mPicImageView, getPicOpt(mResImagId), new ImageLoadingListener() {
            public void onLoadingCancelled(String imageUri, View view) {
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                mProgressBar.setVisibility(View.GONE);
                mSaveBtn.setVisibility(View.VISIBLE);
                // Zoom is attached only once the image is set, and update() makes it recompute its
                // scaling for the new drawable.
                mPhotoViewAttacher = new PhotoViewAttacher(BrowserPicDialog.this.mPicImageView);
                mPhotoViewAttacher.update();
                mTargetBitmap = bitmap;
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            public void onLoadingStarted(String imageUri, View view) {
            }
        }, new ImageLoadingProgressListener() {
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
    }
}
