/*
 * Debug screen for the full-link log reporter. On creation it shows the current log text from
 * ReportDcLogController. A test button reads the count, command and level fields and reports that
 * many generated entries through add. onCreate must inflate the layout before init runs, because
 * init looks up every view in it. After that, the button listener is the only path into add.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edutea.R;

/**
 * 全链路日志调试接口页
 */
public class DebugDcLogActivity extends EduCompatActivity {
    private TextView mDetailTxt;
    private EditText mNumEdt;
    private EditText mCmdEdt;
    private EditText mLevelEdt;
    private Button mTestBtn;


    /**
     * 新增测试数据
     */
    private void add() {

        String numStr = mNumEdt.getText().toString();
        String cmd = mCmdEdt.getText().toString();
        String levelStr = mLevelEdt.getText().toString();

        // These defaults apply when a field is left empty: 10 entries at level 3. A typed number
        // replaces either default.
        int num = 10;
        int level = 3;

        if (!TextUtils.isEmpty(numStr)) {
            num = Integer.valueOf(numStr);
        }

        // An empty command falls back to "test", so generated entries always have a non-empty tag.
        if (TextUtils.isEmpty(cmd)) {
            cmd = "test";
        }

        if (!TextUtils.isEmpty(levelStr)) {
            level = Integer.valueOf(levelStr);
        }

        for (int i = 0; i < num; i++) {
            // Each entry uses cmd as its first argument and cmd with the loop index as its second.
            // For example, cmd "test" with num 3 reports "test0", "test1" and "test2", all at the
            // same level.
            ReportDcLogController.reportLog(cmd, cmd + i, level);
        }

        Tips.showShortToast("已添加日志条数：" + num);
    }

    /**
     * 页面初始化
     */
    private void init() {
        initTitle();

        mDetailTxt = (TextView) findViewById(R.id.dclog_detail);
        // The detail text is read only once, here. Entries added later by add() do not appear
        // until the screen is created again.
        mDetailTxt.setText(ReportDcLogController.getDcLogString());

        mNumEdt = (EditText) findViewById(R.id.dclog_num);
        mCmdEdt = (EditText) findViewById(R.id.dclog_cmd);
        mLevelEdt = (EditText) findViewById(R.id.dclog_level);

        findViewById(R.id.dclog_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
    }

    /**
     * 标题栏初始化
     */
    private void initTitle() {
        setCommonActionBar();
        setActionBarTitle("测试全链路日志");
    }


    /**
     * 页面逻辑启动入口
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugDcLogActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_dc_log);

        init();
    }
}
