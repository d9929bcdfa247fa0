/*
 * A test screen that looks up the card status for a phone number. The check button reads the
 * trimmed number and asks KingCardMgr for it. Its callback then fills the detail field with
 * KingCardMgr.getInfo() or clears it.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edutea.R;

public class SettingKingCardActivity extends EduCompatActivity {
    private EditText mPhoneNumEdt;
    private EditText mDetailEdt;

    private void check() {
        String phoneNum = mPhoneNumEdt.getText().toString().trim();
        // The input is trimmed first, so whitespace-only input is treated as empty.
        if (TextUtils.isEmpty(phoneNum)) {
            Tips.showShortToast("先输入手机号");
            return;
        }

        // The detail field is written from the callback, so it changes only when KingCardMgr
        // reports back.
        KingCardMgr.checkKingCardByPhoneNumber(phoneNum.trim(), new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int errCode, boolean isHave, String errMsg) {
                // When no card is found or the lookup fails, the detail field is cleared.
                // errCode and errMsg are not used.
                if (isHave) {
                    mDetailEdt.setText(KingCardMgr.getInfo());
                } else {
                    mDetailEdt.setText("");
                }
            }
        });
    }
    /**
     * Needs the content view already set, because all three views are looked up in the inflated
     * layout.
     */
    private void init() {
        mPhoneNumEdt = (EditText) findViewById(R.id.setting_king_card_num_edt);
        mDetailEdt = (EditText) findViewById(R.id.setting_king_card_detail_edt);
        findViewById(R.id.setting_king_card_check_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingKingCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the action bar and before init, so the views they look up
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_kingcard);
        setCommonActionBar();
        setActionBarTitle("测试大王卡");
        init();
    }
}
