/*
 * Takes the incoming view intent, passes it to ImportPdfUtil so its data URI is kept for a later
 * save, opens the splash screen when no user is logged in, and then closes itself without showing
 * any content.
 */
package com.tencent.edutea.live.pdf;

import android.os.Bundle;

import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;

public class ImportPDFActivity extends CommonActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImportPdfUtil.setIntent(getIntent());
        if (!IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
            SplashActivity.startSplashActivity(this);
        }
        // The activity closes in both branches; the stored URI is what carries the import forward.
        finish();
    }
}
