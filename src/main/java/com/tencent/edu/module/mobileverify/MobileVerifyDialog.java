/*
 * Shows a bottom sheet asking the user to confirm a phone number, built from a JSON string that
 * supplies the number, a v_type and a carrier_type. The constructor parses that JSON, inflates the
 * layout and fills in the number and the agreement text. showDialog then displays the sheet and
 * reports an exposure, and button clicks and cancels are passed to the caller's ICallback and
 * reported. Choosing to change the number registers an observer for the bind-telephone result
 * event, and close() both removes that observer and dismisses, so the dialog closes itself once
 * that event arrives.
 */
package com.tencent.edu.module.mobileverify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MobileVerifyDialog";
    /**
     * Agreement types pick the leading sentence in setAgreementView; any value other than BIND or
     * LOGIN, including STUDY, gets the study sentence.
     */
    public static final int AGREEMENT_TYPE_STUDY = 0;
    public static final int AGREEMENT_TYPE_BIND = 1;
    public static final int AGREEMENT_TYPE_LOGIN = 2;
    private TextView mAgreementTxt;
    private TextView mNumberTxt;
    private String mPhoneNumber;
    /**
     * Kept as the raw JSON string; setAgreementView parses it into a MobileType code and compares
     * that code with mVType.
     */
    private String mCarrierType;
    private int mVType;
    private Context mContext;
    /**
     * When true the ignore button is hidden, so ignore() is never reached.
     */
    private boolean mForbidSkip;
    private int mAgreementType;
    private String mSource;
    private String mParams;
    private ICallback mCallback;

    /**
     * Registered only by changeNumber and removed by close; any event name other than the bind
     * result is ignored.
     */
    private EventObserver mEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String eventName, Object data) {
            if (!"ev_bind_telephone_ret".equals(eventName)) {
                return;
            }
            EduLog.i(TAG, "mobile verify succ");
            MobileVerifyDialog.this.close();
        }
    };

    /**
     * Carrier codes that both v_type and the parsed carrier_type are compared against.
     */
    public static class MobileType {
        public static final int UNKOWN = 0;
        public static final int MOBILE = 1;
        public static final int UNICOM = 2;
        public static final int TELECOM = 3;

    }

    public interface ICallback {
        void onVerify();

        void onChangeNumber();

        void onIgnore();

        void onCancel();
    }

    public MobileVerifyDialog(@NotNull Context context, @NotNull String params, int agreementType, String source, boolean forbidSkip, @NotNull ICallback callback) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mParams = params;
        mAgreementType = agreementType;
        mSource = source;
        mForbidSkip = forbidSkip;
        mCallback = callback;
        init();
    }

    private void init() {
        // initData must run first, because setView at the end of init reads the fields it fills.
        initData();
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.dialog_mobile_verify, null);
        setContentView(view);
        mAgreementTxt = view.findViewById(R.id.mobile_verify_agreement);
        mNumberTxt = view.findViewById(R.id.mobile_verify_number);
        if (mForbidSkip) {
            view.findViewById(R.id.mobile_verify_ignore).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mobile_verify_ignore).setOnClickListener(this);
        }
        view.findViewById(R.id.mobile_verify_change).setOnClickListener(this);
        view.findViewById(R.id.mobile_verify_btn).setOnClickListener(this);
        // Layout params come from the inflated root after setContentView; the sheet spans the full
        // screen width at a fixed 263 dp height, and the window gravity pins it to the bottom.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = PixelUtil.dp2px(263.0F, mContext);
        view.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // Fires on back press or an outside touch but not on dismiss(), so closes from ignore or
        // from the bind event do not also report a close click.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                report("click", "close");
            }
        });
        setView();
    }

    private void initData() {
        if (TextUtils.isEmpty(mParams)) {
            return;
        }
        // Fields are assigned in order, so a missing carrier_type makes getString throw after the
        // number and v_type are already set, leaving mCarrierType null; empty or invalid JSON
        // leaves all three at their defaults.
        try {
            JSONObject jsonObject = new JSONObject(mParams);
            mPhoneNumber = jsonObject.optString("phone_number");
            mVType = jsonObject.optInt("v_type");
            mCarrierType = jsonObject.getString("carrier_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the page's auto-report info and retags the copy as this floating layer, with the host
     * page as url page and mSource as url module, then sends it. No report goes out when the
     * context has no report info, and a null or empty module leaves the copied module unchanged.
     */
    private void report(String eventCode, String module) {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (extraInfo == null) {
            return;
        }
        ReportExtraInfo reportExtraInfo = extraInfo.getBuilder().build();
        reportExtraInfo.setPage("telcollect_floatinglayer");
        reportExtraInfo.setUrlPage(extraInfo.getPage());
        reportExtraInfo.setUrlModule(mSource);
        reportExtraInfo.setEventCode(eventCode);
        if (!TextUtils.isEmpty(module)) {
            reportExtraInfo.setModule(module);
        }
        Report.autoReportData(reportExtraInfo);
        reportExtraInfo.setPage(extraInfo.getPage());
    }

    private void setView() {
        // Without a number, the text set in the layout stays as it is.
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            mNumberTxt.setText("+86 " + mPhoneNumber);
        }
        setAgreementView();
    }

    private void setAgreementView() {
        StringBuilder sb = new StringBuilder();
        if (mAgreementType == AGREEMENT_TYPE_BIND) {
            sb.append("绑定手机号以保证账户安全");
        } else if (mAgreementType == AGREEMENT_TYPE_LOGIN) {
            sb.append("应网络安全法要求需绑定手机号");
        } else {
            sb.append("您的手机号有助于我们后续通过微信等渠道提供教学服务，未经授权不会公开，请放心");
        }
        String url = null;
        int mobileType = StringUtil.parseInt(mCarrierType, MobileType.UNKOWN);
        // A link is added only when v_type equals the parsed carrier_type and is one of the three
        // known carriers. For example, v_type 2 with carrier_type "2" appends the UNICOM suffix
        // and URL, while v_type 2 with carrier_type "3", or v_type 0, leaves plain text.
        if (mVType == mobileType) {
            if (mVType == MobileType.MOBILE) {
                sb.append("，绑定即代表阅读并同意中国移动认证服务协议");
                url = "https://wap.cmpassport.com/resources/html/contract.html";
            } else if (mVType == MobileType.UNICOM) {
                sb.append("，绑定即代表阅读并同意联通统一认证服务条款");
                url = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            } else if (mVType == MobileType.TELECOM) {
                sb.append("，绑定即代表阅读并同意天翼账号提供认证服务与隐私协议");
                url = "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=";
            }
        }

        // No matching carrier means no URL, so the text is set plain and is not clickable.
        if (TextUtils.isEmpty(url)) {
            mAgreementTxt.setText(sb.toString());
            return;
        }

        String content = sb.toString();
        // None of the three leading sentences contains this character, so its first match lies in
        // the appended suffix. The span then runs from just after it to the end of the text,
        // covering only the agreement name.
        int start = content.indexOf("意");
        ClickableSpan span = new ClickSpan(url);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(span,start + 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        mAgreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementTxt.setText(spannableString);
    }

    /**
     * Does not show when the context is a finishing or destroyed activity or the dialog is already
     * up, so an exposure is reported only for an actual show.
     */
    public void showDialog() {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            if (activity.isFinishing() || activity.isActivityDestroyed()) {
                return;
            }
        } else if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        if (isShowing()) {
            EduLog.i(TAG, "dialog is showing");
            return;
        }

        show();
        EduLog.i(TAG, "show MobileVerifyDialog");
        report("exposure", null);
    }

    public void close() {
        // The observer is removed even if it was never added; dismiss runs only while the dialog
        // is showing.
        EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mEventObserver);
        if (isShowing()) {
            dismiss();
        }
    }

    private void ignore() {
        // Closes before notifying, and because dismiss does not fire the cancel listener, only a
        // skip click is reported.
        close();
        if (mCallback != null) {
            mCallback.onIgnore();
        }
        report("click","skip");
    }

    private void changeNumber() {
        // Without a callback nothing happens and no observer is added; otherwise the dialog stays
        // open and waits for the bind result event to close it.
        if (mCallback == null) {
            return;
        }
        mCallback.onChangeNumber();
        EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", mEventObserver);
    }

    private void verify() {
        // Leaves the dialog open; closing is left to the callback or the bind event.
        if (mCallback != null) {
            mCallback.onVerify();
        }
        report("click", "save");
    }

    /**
     * Opens its URL in the in-app web activity and draws as a non-underlined blue link.
     */
    private class ClickSpan extends ClickableSpan {
        private String mUrl;

        public ClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            WebOpenUrlActivity.start(widget.getContext(), mUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#009EEF"));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons wired in init reach here; any other id is ignored.
        switch (v.getId()) {
            case R.id.mobile_verify_btn:
                verify();
                break;
            case R.id.mobile_verify_change:
                changeNumber();
                break;
            case R.id.mobile_verify_ignore:
                ignore();
                break;
        }
    }
}
