package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Calendar;

public class AboutAppActivity extends AbstractCompatActivity {
    /**
     * Number of consecutive taps that each came less than 400 ms after the previous one; a slower
     * tap resets it to 0.
     */
    private int mClickCount = 0;
    /**
     * Wall-clock time of the previous tap, compared with the next tap in excuteClick.
     */
    private long mLatestClickTime = 0;

    public static void startAboutAppActivity(Context context) {
        Intent intent = new Intent(context, AboutAppActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view setup, so the kernel and account reads later in onCreate come after
        // it.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        setContentView(R.layout.activity_about_app);

        CommonActionBar actionBar = new CommonActionBar(this);
        setActionBar(actionBar);
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.navigationBarStyle = "light";
        windowStyle.navigationBarTitleText = getString(R.string.about_app);
        setWindowStyle(windowStyle);

        String version = SettingUtil.getAppVersion(this);
        version = "V" + version;
        // Debug builds get a suffix after the version that marks it as a test build.
        if (EduFramework.isBuildDebug()) {
            version += "(测试版)";
        }

        TextView versionTv = findViewById(R.id.app_version_text);
        versionTv.setText(version);

        TextView copyrightInfo = findViewById(R.id.copyright_info);
        if (copyrightInfo != null) {
            String text = getResources().getString(R.string.copyright_info);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(KernelUtil.currentTimeMillis());
            text = text.replace("XXXX", String.valueOf(c.get(Calendar.YEAR)));
            copyrightInfo.setText(text);
        }

        ImageView appIconView = findViewById(R.id.app_icon_view);
        TextView firstParagraph = findViewById(R.id.tv_about_first_paragraph);
        TextView serviceProtocol = findViewById(R.id.view_edu_service_protocol);
        TextView privacyProtocol = findViewById(R.id.view_edu_privacy_protocol);
        TextView accountCancellation = (TextView) findViewById(R.id.view_edu_account_cancellation);
        appIconView.setImageResource(R.drawable.edu_tea_app_icon);
        // QQ logins get the formal intro paragraph. Both branches make the cancellation entry
        // visible.
        if (UserInfoMgr.getInstance().isQQLogin()) {
            firstParagraph.setText(R.string.about_first_paragraph_formal);
            accountCancellation.setVisibility(View.VISIBLE);
        } else {
            firstParagraph.setText(R.string.about_first_paragraph);
            accountCancellation.setVisibility(View.VISIBLE);
        }

        serviceProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceProtocol();
            }
        });
        privacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyProtocol();
            }
        });

        accountCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountCancellation();
            }
        });
        // The debug area and the app icon feed the same tap counter, so taps on either count
        // toward one streak.
        findViewById(R.id.debug_settingview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excuteClick();
            }
        });

        findViewById(R.id.app_icon_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excuteClick();
            }
        });
    }

    /**
     * Advances or resets the fast-tap streak and turns on debug mode when it reaches 6.
     */
    private void excuteClick() {
        long current = System.currentTimeMillis();
        // The first tap of a streak only records its time and leaves the count at 0. Seven taps,
        // each under 400 ms after the last, are therefore needed to reach 6.
        if (current - mLatestClickTime < 400) {
            mClickCount++;
        } else {
            mClickCount = 0;
        }
        mLatestClickTime = current;

        // 连续快速点击后开启调试模式
        if (mClickCount == 6) {
            BuildDef.DEBUG = true;
            KernelConfig.DEBUG_STATUS = 1002;
            EduFramework.setDeveloperDebugging(true);
            mClickCount = 0;
            KernelConfig.checkDebugStatus(AboutAppActivity.this);
            EduLiveManager.getInstance().setDebug(true);
            SettingUtil.saveAVQualityReportFlag(false);
        }
    }

    private void showPrivacyProtocol() {
        WebOpenUrlActivity.start(this, "https://protocol.example/article/661", false);
    }

    private void showServiceProtocol() {
        WebOpenUrlActivity.start(this, "https://protocol.example/article/530", false);
    }

    private void showAccountCancellation() {
        // The cancellation screen shows its cancel button only when the IM SDK reports that the
        // current user is logged in.
        AccountCancellationActivity.startActivity(this, IMSDKLoginMgr.getInstance().isCurrentUserLogin());
    }
}
