/*
 * Shows the service agreement text from the app asset ServiceProtocol.txt under an action bar that
 * has a back button and a title, with its right side hidden.
 */
package com.tencent.edu.module.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edutea.R;

public class ServiceProtocolActivity extends EduCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_protocol);

        LeftTitleActionBar actionBar = new LeftTitleActionBar(this);
        actionBar.setTitle(getString(R.string.service_protocol_title));
        actionBar.showBack(true);
        actionBar.showRightLayout(false);
        setActionBar(actionBar);

        // Runs after setContentView, because the content TextView must exist in the inflated
        // layout.
        loadServiceProtocolContent();
    }

    private void loadServiceProtocolContent() {
        // The whole asset is read into one string and set on a single TextView.
        String serviceProtocolContent = FileUtil.getAssetFileContent(this,
                "ServiceProtocol.txt");

        TextView contentView = (TextView) findViewById(
                R.id.service_protocol_content
        );
        contentView.setText(serviceProtocolContent);
    }
}
