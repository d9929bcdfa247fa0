/*
 * Shows this device's device ID, Android ID and model on a screen whose action-bar back button
 * finishes the activity. Each value sits in a row: a SettingItemView whose child with id
 * deviceInfoRightTv is a FillTextView. onCreate fills those text views once from DeviceInfo.
 */
package com.tencent.edu.module.privacy;

import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.setting.SettingItemView;
import com.tencent.edutea.R;

public class DeviceInfoActivity extends EduCompatActivity {
    /**
     * The row views are kept only so that each row's own right-hand text view can be found.
     */
    private SettingItemView    mDeviceIdItem;
    private SettingItemView    mAndroidIdItem;
    private SettingItemView    mModelItem;
    private FillTextView mDeviceIdTv;
    private FillTextView mAndroidIdTv;
    private FillTextView mModelTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        setCommonActionBar();
        setActionBarTitle("当前设备信息");  // 当前设备信息
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These lookups search the layout set just above, so setContentView must run first.
        mDeviceIdItem = (SettingItemView) findViewById(R.id.deviceIdItemView);
        mAndroidIdItem = (SettingItemView) findViewById(R.id.androidIdItemView);
        mModelItem = (SettingItemView) findViewById(R.id.modeItemView);

        // All three rows use the same child id, so each lookup is made inside its own row rather
        // than on the whole activity.
        mDeviceIdTv = (FillTextView) mDeviceIdItem.findViewById(R.id.deviceInfoRightTv);
        mAndroidIdTv = (FillTextView) mAndroidIdItem.findViewById(R.id.deviceInfoRightTv);
        mModelTv = (FillTextView) mModelItem.findViewById(R.id.deviceInfoRightTv);
        // The values are read only once, here; they are not read again when the activity resumes.
        mDeviceIdTv.setText(DeviceInfo.getDeviceId(this));
        mAndroidIdTv.setText(DeviceInfo.getAndroidId(this));
        mModelTv.setText(DeviceInfo.getModel());
    }

}
