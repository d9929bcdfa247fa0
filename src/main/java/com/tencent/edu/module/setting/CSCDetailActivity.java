/*
 * Debug screen that looks up one CSC entry by id and lists its key/value pairs. The query button
 * and the screen's opening both go through check. That method reads the id field, asks CSCMgr for
 * the map and writes a formatted dump into the detail text. initView prefills an id and runs check
 * once, so a result shows as soon as the screen opens.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 查看CSC，用于调试, 测试
 */
public class CSCDetailActivity extends EduCompatActivity {
    private EditText mCscIdEdt;
    private TextView mDetailTxt;

    private void check()
    {
        // Surrounding whitespace is trimmed. An empty id only shows a toast and leaves the
        // previous detail text in place.
        String key=mCscIdEdt.getText().toString().trim();
        if (TextUtils.isEmpty(key))
        {
            Tips.showShortToast("请先输入要查询的cscId(即文件名)");
            return;
        }
        // A null map means no entry for that id; the detail text then shows the no-result hint
        // instead of a listing.
        HashMap<String, String> map=CSCMgr.getInstance().queryValue(key);
        if (map==null)
        {
            mDetailTxt.setText("没有查询结果，检查一下cscid是否正确？");
            return;
        }
        LogUtils.i("BaseActivity","CSC:"+map.toString());
        StringBuilder sb=new StringBuilder();
        Set<Map.Entry<String,String>> entrySet=map.entrySet();
        // Each entry becomes "key:\nvalue\n\n". Example: a key a with value b gives "a:\nb\n\n".
        // The order follows the HashMap's iteration, not insertion.
        for (Map.Entry<String,String> entry:entrySet)
        {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append("\n");
            sb.append(entry.getValue());
            sb.append("\n\n");
        }
        mDetailTxt.setText(sb.toString());
    }

    private void initTitleView() {
        setCommonActionBar();
        setActionBarTitle("CSC查看");
    }

    private void initView()
    {
        mCscIdEdt = (EditText) findViewById(R.id.csc_id);
        mDetailTxt = (TextView) findViewById(R.id.csc_detatil);
        findViewById(R.id.csc_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check();
            }
        });
        // Prefilled id, so the first check call in onCreate has something to query.
        mCscIdEdt.setText("handuproleparam");
        check();
    }

    public static void start(Context context)
    {
        Intent intent=new Intent(context,CSCDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_csc);
        initTitleView();
        initView();
    }
}
