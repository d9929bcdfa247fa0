/*
 * Debug screen for viewing and editing the shared WNS_IP_TEST value. onCreate fills the text field
 * from it, and onPause writes the field's text back, so an edit takes effect once the screen
 * leaves the foreground.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.widget.ClearableEditText;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edutea.R;

public class DebugAppWnsIpSettingActivity extends EduCompatActivity {

    private ClearableEditText mIpEdit = null;
    public static void startDebugAppWnsIpSettingActivity(Context context) {
        Intent intent = new Intent(context, DebugAppWnsIpSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wnsdebugip);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_ssoipsetting);

        mIpEdit = (ClearableEditText) findViewById(R.id.wns_ip_edit);

        mIpEdit.setText(KernelConfig.DebugConfig.WNS_IP_TEST);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, not only when the screen closes, so the static value is
        // overwritten each time, even when the text is unchanged or empty.
        KernelConfig.DebugConfig.WNS_IP_TEST = mIpEdit.getText().toString();
    }
}
