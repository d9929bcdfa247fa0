package com.tencent.edu.module.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.utils.EduLog;

/**
 * Debug "scan to open a link": asks a barcode scanner app for a QR code and opens what it read
 * through LocalUri (tencentedutea:// pages, or http(s) links in the web page). Without a scanner app
 * it says so and closes.
 */
public class QrCodeActivity extends Activity {
    private static final String TAG = "QrCodeActivity";
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    private static final String EXTRA_RESULT = "SCAN_RESULT";
    private static final int REQUEST_SCAN = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent scan = new Intent(ACTION_SCAN);
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(scan, REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            Tips.showShortToast("没有可用的扫码应用");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        String text = (resultCode == RESULT_OK && data != null) ? data.getStringExtra(EXTRA_RESULT) : null;
        EduLog.i(TAG, "scan result:" + text);
        finish();
        // LocalUri opens the link from the current activity, the debug screen below this one.
        if (!TextUtils.isEmpty(text)) {
            if (!LocalUri.jumpToEduUri(text.trim())) {
                Tips.showShortToast("无法打开：" + text);
            }
        }
    }
}
