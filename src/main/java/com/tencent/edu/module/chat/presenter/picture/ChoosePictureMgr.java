/*
 * Lets the user pick a picture from the gallery or take a new photo, and reports the chosen file's
 * path and size to a ChoosePictureCallback. openPicture shows a PhotoChooseDialog, whose buttons
 * run a permission check; the grant observer then starts the camera or the gallery picker. Results
 * come back through a LifeCycleListener registered with the app's lifecycle hub, not through the
 * activity itself. The camera path is kept in mTakePicturePath between launch and result.
 * Construction registers the listener and uninit removes it, and the context is cast to Activity
 * throughout, so it must be one.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

public class ChoosePictureMgr {
    private static final String TAG = "ChoosePictureMgr";

    /**
     * These request codes tag the two launches so mLifeCycleListener can tell a camera result from
     * a gallery result; other request codes are ignored.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x1000;   // 拍照
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 0x1001; // 相册

    private PhotoChooseDialog mDialog;
    /**
     * Set by TakePhotoUtil.takePhoto when the camera is launched and read back in
     * resultTakePicture, which reports it only if it is non-empty.
     */
    private String mTakePicturePath; // 拍照生成的图片路径
    private Context mContext;

    public interface ChoosePictureCallback {
        void onSucc(String path, int width, int height);
    }

    private ChoosePictureCallback mCallback;

    private PermissionManager mPermissionManager;

    public ChoosePictureMgr(Context context, ChoosePictureCallback callback) {
        mContext = context;
        mCallback = callback;

        // Registration here is balanced only by uninit; without that call the listener stays
        // registered and keeps routing results to this instance.
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
    }

    /**
     * Any result code other than RESULT_OK, such as a cancelled pick, is dropped before routing,
     * so the callback never fires for it.
     */
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                resultChoosePicture(data);
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                resultTakePicture();
            }
        }
    };

    /**
     * Removes the lifecycle listener and, if a permission manager was ever created, its grant
     * observer.
     */
    public void uninit() {
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(mLifeCycleListener);
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
    }


    /**
     * The dialog is built on first use and reused on later calls, so its callback is wired only
     * once.
     */
    public void openPicture() {
        if (mDialog == null) {
            mDialog = new PhotoChooseDialog(mContext);
            mDialog.setCallback(new PhotoChooseDialog.IChoosePicCallback() {
                @Override
                public void clickChoosePicture() {
                    choosePicture();
                }

                @Override
                public void clickTaskPicture() {
                    takePicture();
                }
            });
        }

        mDialog.show();
    }

    /**
     * The gallery does not open here; it opens only once the storage grant reaches the observer in
     * initPermissionManager.
     */
    private void choosePicture() {
        initPermissionManager();
        mPermissionManager.checkStoragePermissionWithTips((Activity) mContext,
                "应用保存运行状态等信息，需要获取读写手机存储（系统提示为访问设备上的照片、媒体内容和文件）权限，请允许。");

    }

    /**
     * Creates the manager and registers its grant observer at most once, so repeated button taps
     * don't stack observers.
     */
    private void initPermissionManager() {
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    // A grant with request code 2 launches the camera and stores the output path;
                    // code 0 opens the gallery; other codes do nothing.
                    if (requestCode == 2) {
                        mTakePicturePath = TakePhotoUtil.takePhoto((Activity) mContext, REQUEST_CODE_TAKE_PHOTO);
                    } else if (requestCode == 0) {
                        openPictureMediaStore();
                    }
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only logs; results are handled by mLifeCycleListener instead.
                    EduLog.e(TAG, "onActivityResult, requestCode:%s, resultCode:%s, data:%s", requestCode, resultCode, data);
                }
            });
        }
    }

    private void takePicture() {
        initPermissionManager();
        mPermissionManager.checkCameraPermission((Activity) mContext);
    }

    /**
     * Rechecks the storage permission group and returns silently if it is still missing, so no
     * picker opens and no callback fires.
     */
    private void openPictureMediaStore() {
        boolean permissionGranted = PermissionsDispatcher.checkSelfPermission(mContext, PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE);
        if (!permissionGranted) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO);
    }

    /**
     * Turns a gallery result into a path and size; missing data or a missing Uri ends without a
     * callback.
     */
    private void resultChoosePicture(Intent data) {
        if (data == null) {
            return;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        LogUtils.i(TAG, "Uri=" + uri + "scheme=" + scheme);
        int width = 0;
        int height = 0;
        String path = null;
        // A Uri without a scheme or with a file scheme is treated as a plain path, and the size is
        // reported as 0 by 0.
        if (scheme == null) // 没有 scheme 时直接取路径
        {
            path = uri.getPath();
            mCallback.onSucc(path, width, height);
            return;
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
            mCallback.onSucc(path, width, height);
            return;
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] columns = new String[]{MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT};
            Cursor cursor = null;
            try {
                ContentResolver cr = mContext.getContentResolver();
                cursor = cr.query(uri, columns, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                    LogUtils.i(TAG, "path=" + path + ",width=" + width + ",height=" + height);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Reached for content Uris and any other scheme, so the callback can receive a null path
        // with 0 by 0 when nothing was resolved.
        mCallback.onSucc(path, width, height);
    }

    private void resultTakePicture() {
        if (TextUtils.isEmpty(mTakePicturePath)) {
            return;
        }

        // A camera capture reports size 0 by 0, since no dimensions are read here.
        mCallback.onSucc(mTakePicturePath, 0, 0);
    }
}
