/*
 * Debug screen that shows the app's version name and code, channel id, APK signature and a fixed
 * offline-package line. start launches it. onCreate hands off to initUI, which sets the layout
 * first and then fills each TextView.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edutea.R;

public class VersionInfoActivity extends EduCompatActivity {

    private void initChannelNumber(Context context) {
        TextView channelTv = (TextView) findViewById(R.id.channel_number);
        String channel = VersionUtils.getChannelIdFromIni(context);
        channelTv.setText("ChannelNumber:" + channel);
    }

    private void initOfflinePkgVer(Context context) {
        TextView offlinePkgTv = (TextView) findViewById(R.id.rn_offline_pkg_ver);
        // Sets a fixed string without looking up any package version.
        offlinePkgTv.setText("3636: -1");
    }

    private void initApkSign(Context context) {
        TextView apkSignTv = (TextView) findViewById(R.id.apk_sign);
        apkSignTv.setText("ApkSign:" + VersionUtils.getSignature());
    }

    private void initUI(Context context) {
        // The layout must be set before the init helpers run, because each of them uses
        // findViewById.
        setContentView(R.layout.activity_versioninfo);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_appinfo);

        initVersionInfo();
        initChannelNumber(context);
        initApkSign(context);
        initOfflinePkgVer(context);
    }

    private void initVersionInfo() {
        TextView versionTv = (TextView) findViewById(R.id.version_info);
        versionTv.setText("VersionName:" + VersionUtils.getVersionName() + " VersionCode:" + VersionUtils.getVersionCode());
    }

    /**
     * Entry point: starts the screen from the given context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VersionInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI(this);
    }
}
