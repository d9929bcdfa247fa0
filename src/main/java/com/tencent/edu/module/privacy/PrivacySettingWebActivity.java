package com.tencent.edu.module.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.setting.SettingItemView;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

/**
 * 隐私设置：个人信息收集（权限）、当前设备信息、隐私政策网页
 */
public class PrivacySettingWebActivity extends EduCompatActivity {
    private static final String PRIVACY_PROTOCOL_URL = "https://protocol.example/article/661";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void startPrivacySettingWebActivity(Context context) {
            context.startActivity(new Intent(context, PrivacySettingWebActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        setCommonActionBar();
        setActionBarTitle(R.string.privacy_setting);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((SettingItemView) findViewById(R.id.personal_info_collection)).setItemClickAction(
                new SettingItemView.OnSettingItemClickListener() {
                    @Override
                    public void onItemClicked(SettingItemView view) {
                        startActivity(new Intent(PrivacySettingWebActivity.this, PersonalInfoCollectionActivity.class));
                    }
                });
        ((SettingItemView) findViewById(R.id.device_info)).setItemClickAction(
                new SettingItemView.OnSettingItemClickListener() {
                    @Override
                    public void onItemClicked(SettingItemView view) {
                        LocalUri.jumpToEduUri("tencentedutea://openpage/deviceinfo");
                    }
                });
        ((SettingItemView) findViewById(R.id.privacy_protocol)).setItemClickAction(
                new SettingItemView.OnSettingItemClickListener() {
                    @Override
                    public void onItemClicked(SettingItemView view) {
                        WebOpenUrlActivity.start(PrivacySettingWebActivity.this, PRIVACY_PROTOCOL_URL, false);
                    }
                });
    }
}
