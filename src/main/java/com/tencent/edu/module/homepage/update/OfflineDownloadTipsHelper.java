/*
 * Shows a notice naming the current offline download location, then lets the user pick another
 * storage device. showTips runs its checks in order: a persisted shown flag, whether
 * CourseDownloadManager reports virtual storage, then dismissal of any notice still open. The
 * notice's button opens showSelectStorageDialog, which sets the flag and passes a real device
 * switch to the caller's IDeviceChangedListener. The flag is read from UserDB once, then served
 * from mHasShowSelectStorageTips. If the notice is closed without its button, the flag stays unset
 * and the notice can appear again.
 */
package com.tencent.edu.module.homepage.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.selector.DialogSelector;
import com.tencent.edu.commonview.widget.selector.SelectorItemView;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadStorageSelector;
import com.tencent.edutea.R;

import java.util.List;

public class OfflineDownloadTipsHelper {
    /**
     * UserDB key that holds 1 once the storage selector has been opened.
     */
    private static final String KEY_HAS_SHOW_SELECT_STORAGE_TIPS = "KEY_HAS_SHOW_SELECT_STORAGE_TIPS";

    private EduCustomizedDialog mEduCustomizedDialog;
    /**
     * Cache of the stored flag: -1 means not yet read from UserDB, 1 means shown, and any other
     * value means not shown.
     */
    private int mHasShowSelectStorageTips = -1;


    /**
     * Returns the current device's name alone, or the name with its data path in brackets when
     * another device shares that name. For example, two devices both named X give "X[" + data path
     * + "]", while a unique X gives "X".
     */
    private String getDeviceName() {
        StorageDevice currentKey = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        String deviceName = currentKey.getName();
        // The loop also matches the current device itself, so a count of 1 means the name is
        // unique and only a count of 2 or more adds the path.
        int showDataPathIndex = 0;
        List<StorageDevice> devices = CourseDownloadManager.getInstance().getStorageDevices();
        for (StorageDevice device : devices) {
            if (TextUtils.equals(deviceName, device.getName())) {
                showDataPathIndex++;
            }
        }
        boolean isShowDataPath = showDataPathIndex > 1;
        if (isShowDataPath) {
            return deviceName + "[" + currentKey.getDataPath() + "]";
        } else {
            return deviceName;
        }
    }

    /**
     * Reads UserDB only on the first call; a missing key defaults to 0, which counts as not shown.
     */
    private boolean hasShowSelectStorageTips() {
        if (mHasShowSelectStorageTips == -1) {
            mHasShowSelectStorageTips = UserDB.readIntValue(KEY_HAS_SHOW_SELECT_STORAGE_TIPS, 0);
        }
        return mHasShowSelectStorageTips == 1;
    }

    /**
     * Updates the cache and the stored value together, so later checks on this instance agree with
     * what was persisted.
     */
    private void setShowSelectStorageTips() {
        mHasShowSelectStorageTips = 1;
        UserDB.writeValue(KEY_HAS_SHOW_SELECT_STORAGE_TIPS, 1);
    }

    private void showSelectStorageDialog(final Activity activity, final IDeviceChangedListener deviceChangedListener) {
        // Returns before the flag is set, so a finishing activity leaves the notice eligible to
        // show again.
        if (activity.isFinishing()) {
            return;
        }
        // Set before the selector appears, so cancelling the selector still counts as shown.
        setShowSelectStorageTips();

        DownloadStorageSelector selector = new DownloadStorageSelector(activity);
        selector.setTitle(R.string.offline_download_path_select);
        // Captured when the selector opens; the callback compares the user's choice against this
        // device, not against a later current device.
        final StorageDevice device = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        selector.showSelector(device, new DialogSelector.SelectorListener() {
            @Override
            public void onSelectorChange(SelectorItemView item) {
                StorageDevice newDevice = (StorageDevice) item.getData();
                // Only a non-null choice with a different storage id switches storage and notifies
                // the listener; picking the current device again does nothing.
                if (newDevice != null && !TextUtils.equals(device.getStorageId(), newDevice.getStorageId())) {
                    CourseDownloadManager.getInstance().switchStorage(newDevice);
                    if (deviceChangedListener != null) {
                        deviceChangedListener.onSwitch(newDevice);
                    }
                }
            }
        });
    }


    public void hideTips() {
        if (mEduCustomizedDialog != null && mEduCustomizedDialog.isShowing()) {
            mEduCustomizedDialog.dismiss();
        }
    }

    /**
     * Each failed check returns silently: a null activity, a notice already shown, or no virtual
     * storage.
     */
    public void showTips(final Activity activity, final IDeviceChangedListener listener) {
        if (activity == null) {
            return;
        }
        if (hasShowSelectStorageTips()) {
            return;
        }

        if (!CourseDownloadManager.getInstance().hasVirtualStorage()) {
            return;
        }

        // A notice still on screen is closed before the field is overwritten, because hideTips can
        // reach only the dialog held in this field.
        if (mEduCustomizedDialog != null && mEduCustomizedDialog.isShowing()) {
            mEduCustomizedDialog.dismiss();
        }
        mEduCustomizedDialog = DialogUtil.createCustomizedOneBtnDialog(activity, R.layout.view_scroll_text, "我知道了", new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                // The notice is closed first, then the selector opens with the same activity and
                // listener.
                dialog.dismiss();
                showSelectStorageDialog(activity, listener);
            }
        });

        // The view_scroll_text layout supplies this TextView; ScrollingMovementMethod lets a long
        // path scroll inside the dialog.
        TextView text = (TextView) mEduCustomizedDialog.findViewById(androidx.media.R.id.text);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        text.setText("当前的下载路径为“" + getDeviceName() + "”，当前页面只展示该下载路径下的课程");
        mEduCustomizedDialog.show();
    }

    public interface IDeviceChangedListener {
        void onSwitch(StorageDevice device);
    }
}
