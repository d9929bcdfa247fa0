/*
 * Debug screen that starts two phone-number verification flows as soon as it opens and shows their
 * outcomes. OEDMobileVerify.verifyMobile reports a code and a result string, which are posted to
 * the UI thread and written into the detail TextView as "code:...,result:...". MobileVerifyCenter
 * reports its outcome as a toast, or opens a web page through BindTelephoneStrategy when it calls
 * showWebPage. init must run after setContentView, because the title bar and the detail view
 * lookup both need the inflated layout.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.bindtelephone.BindTelephoneStrategy;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edutea.R;
import com.tencent.oedmobileverifyexample.OEDMobileVerify;

/**
 * 手机一键验证调试入口
 */
public class DebugMobileVerifyActivity extends EduCompatActivity {
    private TextView mDetailTxt;

    /**
     * 页面初始化
     */
    private void init() {
        initTitle();
        mDetailTxt = (TextView) findViewById(R.id.debug_mobile_verify_detail_txt);

        OEDMobileVerify.verifyMobile(this, 600001, "", new OEDMobileVerify.IMobileVerifyCallback() {
            @Override
            public void onResult(final int code, final String result) {
                // The TextView is touched only from a Runnable on the UI thread, so the update
                // does not depend on which thread delivers the callback.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String content = "code:" + code + ",result:" + result;
                        mDetailTxt.setText(content);
                    }
                });
            }
        });

        MobileVerifyCenter center = new MobileVerifyCenter(this, new MobileVerifyCenter.IMobileVerifyCallback() {
            @Override
            public void onVerifyResult(boolean isAuto) {
                Tips.showShortToast("verify:" + isAuto);
            }

            @Override
            public void showWebPage(boolean isManu) {
                // The center's isManu flag is passed through unchanged, with "test" as the last
                // argument.
                BindTelephoneStrategy.startWebOpenUrlActivity(DebugMobileVerifyActivity.this, isManu , "test");

            }
        });

        // Both flows start from init, one after the other, without waiting for the first to
        // finish.
        center.verify(1, "test");
    }

    /**
     * 标题栏初始化
     */
    private void initTitle() {
        setCommonActionBar();
        setActionBarTitle("手机一键验证测试");
    }

    /**
     * 页面逻辑启动入口
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugMobileVerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_mobile_verify);

        init();
    }
}
