/*
 * Shows the account-cancellation agreement and, when the launcher asks for it, a button that leads
 * to the cancellation tip screen. While open, the screen listens for the "ev_Loginout" event and
 * closes itself once a logout completes. The observer is added in onCreate and removed in
 * onDestroy. Callers open the screen through startActivity, passing the flag that controls the
 * button.
 */
package com.tencent.edu.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edutea.R;

public class AccountCancellationActivity extends EduCompatActivity {
    private Button mBtnCancellationTip;

    /**
     * Closes this screen and sets RESULT_OK whenever a logout completes, whatever its result code.
     */
    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam loginParam) {
            AccountCancellationActivity.this.finish();
            AccountCancellationActivity.this.setResult(Activity.RESULT_OK);
        }
    };

    private void initEvent() {
        // Registered under the same event name that unInit removes, so the two strings must stay
        // in step.
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);

    }

    private void setButtonVisibility() {
        mBtnCancellationTip = (Button) findViewById(R.id.btn_cancellation_tip);
        // The extra defaults to false, so a launch without it hides the button.
        boolean isShowButton = getIntent().getBooleanExtra("isShowButton", false); // 是否展示注销按钮
        if (isShowButton) {
            mBtnCancellationTip.setVisibility(View.VISIBLE);
            mBtnCancellationTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that AntiShake.check flags for this view id are ignored, so the tip
                    // screen is not opened again for them.
                    if (AntiShake.check(v.getId())) {
                        return;
                    }
                    AccountCancellationTipActivity.startActivity(AccountCancellationActivity.this);
                    // This screen closes after starting the tip screen, so going back from the tip
                    // screen does not return here.
                    AccountCancellationActivity.this.finish();
                }
            });
        } else {
            mBtnCancellationTip.setVisibility(View.GONE);
        }
    }

    public static void startActivity(Context context, boolean isShowButton) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        intent.putExtra("isShowButton", isShowButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);
        setCommonActionBar();
        setActionBarTitle(R.string.user_cancellation_protocol);
        // Reads the launch extras and needs the layout that was set just above.
        setButtonVisibility();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer that initEvent registered, pairing each registration with one
        // removal.
        unInit();
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
    }
}
