/*
 * Lists four permission groups (phone, storage, camera, microphone) and shows whether each is
 * currently granted. onCreate inflates the layout, sets up the title bar and binds the four rows.
 * onStart then checks every group through PermissionsDispatcher and updates each row's status
 * text. Tapping a row opens the system settings, so checking again in onStart shows any change
 * made there once the user comes back. initView must run before updateSettingDetailTv, which uses
 * the fields it sets.
 */
package com.tencent.edu.module.privacy;

import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edutea.R;

public class PersonalInfoCollectionActivity extends EduCompatActivity {
    private PersonalInfoCollectionItemView mPhoneItemView;
    private PersonalInfoCollectionItemView mStorageItemView;
    private PersonalInfoCollectionItemView mCameraItemView;
    private PersonalInfoCollectionItemView mMikeItemView;

    /**
     * Checks a whole permission group at once; the result picks between the "open" text and the
     * "go to settings" text in the row.
     */
    private boolean checkPermission(String[] permissionGroup){
        return PermissionsDispatcher.checkSelfPermission(this, permissionGroup);
    }

    private void initTitle(){
        setCommonActionBar();
        setActionBarTitle(R.string.privacy_setting_personal_information_collection);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        mPhoneItemView = (PersonalInfoCollectionItemView) findViewById(R.id.phoneItemView);
        mStorageItemView = (PersonalInfoCollectionItemView) findViewById(R.id.storageItemView);
        mCameraItemView = (PersonalInfoCollectionItemView) findViewById(R.id.cameraItemView);
        mMikeItemView = (PersonalInfoCollectionItemView) findViewById(R.id.mikeItemView);
    }

    /**
     * Each row gets its own group's result, so one denied group changes only its own row.
     */
    private void updateSettingDetailTv(){
        mPhoneItemView.setInfoState(checkPermission(PermissionsDispatcher.PERMISSIONS_GROUP_PHONE));
        mStorageItemView.setInfoState(checkPermission(PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE));
        mCameraItemView.setInfoState(checkPermission(PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA));
        mMikeItemView.setInfoState(checkPermission(PermissionsDispatcher.PERMISSIONS_GROUP_MICRO));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_collection);
        initTitle();
        initView();
    }

    /**
     * The check runs here rather than in onCreate so that returning from system settings refreshes
     * the rows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateSettingDetailTv();
    }
}
