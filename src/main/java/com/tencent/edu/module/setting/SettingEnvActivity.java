package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edutea.R;

/**
 * Debug page "SSO test": switches the WNS (SSO) channel between the production and the test
 * environment (KernelConfig.DebugConfig.WNS_TEST) and shows the test address in use.
 */
public class SettingEnvActivity extends EduCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingEnvActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_env);
        setCommonActionBar();
        setActionBarTitle(R.string.debug_ssotest);

        final TextView ipText = (TextView) findViewById(R.id.env_test_ip);
        ToggleButton testSwitch = (ToggleButton) findViewById(R.id.env_wns_test_switch);
        testSwitch.setChecked(KernelConfig.DebugConfig.WNS_TEST == 1);
        ipText.setText(KernelConfig.DebugConfig.WNS_IP_TEST);
        ipText.setVisibility(testSwitch.isChecked() ? View.VISIBLE : View.GONE);
        testSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean test = ((ToggleButton) v).isChecked();
                KernelConfig.DebugConfig.WNS_TEST = test ? 1 : 0;
                ipText.setVisibility(test ? View.VISIBLE : View.GONE);
            }
        });
    }
}
