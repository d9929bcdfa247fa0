/*
 * Shows a non-dismissable-by-outside-touch alert about using mobile data, with three choices:
 * cancel, continue, or open a web page to activate a free-traffic service. The constructor
 * inflates the layout and wires all three text buttons to onClick, which dispatches on view id.
 * Every choice dismisses the dialog first. Cancel, continue and the back key report to the
 * optional DialogCallback. The activation path starts a web activity instead. Each handler reads
 * mCallback at click time, so setCallback may be called after construction but before the user
 * taps.
 */
package com.tencent.edu.module.kingcard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

public class EduMobileNetAlertDialog extends BaseDialog implements View.OnClickListener {
    private DialogCallback mCallback;
    /**
     * Kept for layout inflation and for starting the web activity on the activation path.
     */
    private Context mContext;

    public EduMobileNetAlertDialog(Context context) {
        super(context, R.style.SimpleDialog);
        mContext = context;
        init();
    }

    /**
     * Starts WebOpenUrlActivity with fixed url and title extras; neither onCancel nor onContinue
     * is invoked here, so a caller waiting on the callback gets no answer for this choice.
     */
    private void clickActiveKingCard() {
        dismiss();
        Intent intent = new Intent(mContext, WebOpenUrlActivity.class);
        intent.putExtra("url", "https://txwk.10010.com/kcardorder/QQKe/goto?channel=66&ADTAG=66");
        intent.putExtra("title", "激活免流量服务");
        mContext.startActivity(intent);
    }

    private void clickCancel() {
        dismiss();
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    private void clickContinue() {
        dismiss();
        if (mCallback != null) {
            mCallback.onContinue();
        }
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mobilenet_alert_layout, null);
        // Outside taps can't close the dialog, so it closes only through the three buttons or the
        // back key.
        setCanceledOnTouchOutside(false);
        setContentView(view);
        TextView cancel = view.findViewById(R.id.dialog_mobile_cancel_txt);
        TextView next = view.findViewById(R.id.dialog_mobile_continue_txt);
        TextView kingcard = view.findViewById(R.id.dialog_mobile_kingcard_txt);
        cancel.setOnClickListener(this);
        next.setOnClickListener(this);
        kingcard.setOnClickListener(this);
    }

    /**
     * The back key both closes the dialog (via super) and reports onCancel, matching the cancel
     * button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_mobile_cancel_txt:
                clickCancel();
                break;
            case R.id.dialog_mobile_continue_txt:
                clickContinue();
                break;
            case R.id.dialog_mobile_kingcard_txt:
                clickActiveKingCard();
                break;
            default:
                break;
        }
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Any exception thrown while showing is logged and swallowed, so callers never see a failed
     * show and no callback fires for it.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.e("EduCustomizedDialog", "show dialog failed", e.getMessage());
        }
    }

    public interface DialogCallback {
        void onCancel();

        void onContinue();
    }
}
