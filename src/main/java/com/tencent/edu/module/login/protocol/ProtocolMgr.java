/*
 * Gates an action on the user accepting the privacy terms, with acceptance kept as a non-empty
 * shared-preference value. makeSureUserAgreeProtocols calls agree at once if that value exists.
 * Otherwise it shows a non-cancelable ProtocolDialog on the current activity and wraps the
 * caller's callback, so that agreeing forwards agree and then records acceptance. A second, older
 * key only chooses which title the dialog shows. The dialog's texts carry fixed character ranges
 * that are coloured and made clickable, and each opens a terms page in the system browser.
 */
package com.tencent.edu.module.login.protocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;
import com.tencent.mobileqq.utils.SharePreferenceUtils;

public class ProtocolMgr {
    /**
     * Older acceptance key, read here only to pick the "updated terms" title.
     */
    private static final String KEY_HAS_USER_AGREE_PROTOCOLS = "KEY_HAS_USER_AGREE_PROTOCOLS";
    /**
     * Current acceptance key, written with "true" once the user agrees in the dialog.
     */
    private static final String KEY_PRIVACY_LICENSE = "KEY_PRIVACY_LICENSE";

    public static boolean hasUserAgreeOldLicense() {
        return !StringUtil.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(),
                KEY_HAS_USER_AGREE_PROTOCOLS));
    }

    /**
     * Any non-empty stored value counts as accepted, not only "true".
     */
    public static boolean hasUserAgreeProtocols() {
        return !StringUtil.isEmpty(SharePreferenceUtils.get(AppRunTime.getApplicationContext(),
                KEY_PRIVACY_LICENSE));
    }

    public static void makeSureUserAgreeProtocols(final ProtocolAgreeCallback callback) {
        if (hasUserAgreeProtocols()) {
            if (callback != null) {
                callback.agree();
            }
        } else {
            // With no current activity, or one that is finishing, nothing is shown and the
            // caller's callback is never invoked, neither agree nor disagree.
            if (AppRunTime.getInstance().getCurrentActivity() != null
                    && !AppRunTime.getInstance().getCurrentActivity().isFinishing()) {
                new ProtocolDialog(AppRunTime.getInstance().getCurrentActivity(), new ProtocolAgreeCallback() {
                    @Override
                    public void agree() {
                        // The caller's agree runs before acceptance is saved, so
                        // hasUserAgreeProtocols still returns false inside that callback.
                        if (callback != null) {
                            callback.agree();
                        }
                        setUserAgreeProtocols();
                    }

                    // Nothing is saved on disagree, so the next call shows the dialog again.
                    @Override
                    public void disagree() {
                        if (callback != null) {
                            callback.disagree();
                        }
                    }
                }).show();
            }
        }
    }

    private static void setUserAgreeProtocols() {
        SharePreferenceUtils.set(AppRunTime.getApplicationContext(), KEY_PRIVACY_LICENSE, "true");
    }

    /**
     * Layout-backed dialog; agreeCallback is the wrapper from makeSureUserAgreeProtocols, not the
     * caller's callback.
     */
    static class ProtocolDialog extends BaseDialog {
        private ProtocolAgreeCallback agreeCallback;

        public ProtocolDialog(Context context, ProtocolAgreeCallback agreeCallback) {
            super(context, R.style.SimpleDialog);
            // Back key and outside taps cannot close it, so only the two buttons end the choice.
            setCancelable(false);
            this.agreeCallback = agreeCallback;
        }

        /**
         * Opens the URL with an ACTION_VIEW intent started from the dialog's context, leaving the
         * choice of app to the system.
         */
        private void jumpSystemBrowser(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            getContext().startActivity(intent);
        }

        private void setChildrenPrivacyText() {
            TextView childrenPrivacyTextView = findViewById(R.id.protocolFiveTv);
            SpannableString spannableString =
                    new SpannableString(getContext().getString(R.string.privacy_license_five));
            // Offsets 80 to 94 are end-exclusive, so 14 characters of privacy_license_five are
            // styled. They must match that string resource and lie within its length, or setSpan
            // throws.
            spannableString.setSpan(new ForegroundColorSpan(0xff23b8ff), 80, 94,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showChildrenPrivacyProtocol();
                        }

                        // The empty override drops ClickableSpan's default link colour and
                        // underline, so only the ForegroundColorSpan colour shows.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }
                    },
                    80, 94,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            childrenPrivacyTextView.setText(spannableString);
            // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
            childrenPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private void setLicenseTitle() {
            Context context = getContext();
            TextView titleTextView = findViewById(R.id.text_title);
            // Users who accepted under the older key see the update title; everyone else sees the
            // first-time title.
            titleTextView.setText(hasUserAgreeOldLicense() ? context.getString(R.string.privacy_license_title_update)
                    : context.getString(R.string.privacy_license_title));
        }

        private void setOnClickListener() {
            findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disagree does not dismiss, so the dialog stays open after the cancel button
                    // is pressed.
                    if (agreeCallback != null) {
                        agreeCallback.disagree();
                    }
                }
            });

            findViewById(R.id.button_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before agree runs; with a null callback the button
                    // does nothing at all.
                    if (agreeCallback != null) {
                        dismiss();
                        agreeCallback.agree();
                    }
                }
            });
        }

        private void setProtocolText() {
            TextView protocolTextview = findViewById(R.id.txt_protocol);
            SpannableString spannableString =
                    new SpannableString(getContext().getString(R.string.privacy_license_highlight));
            // Two adjacent ranges, 32 to 45 and 46 to 59, each 13 characters, with the single
            // character at index 45 left plain between them.
            spannableString.setSpan(new ForegroundColorSpan(0xff23b8ff), 32, 45,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff23b8ff), 46, 59,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showServiceProtocol();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }
                    },
                    32, 45,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showPrivacyProtocol();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }
                    },
                    46, 59,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolTextview.setText(spannableString);
            protocolTextview.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private void setThirdPartSDKText() {
            TextView thirdPartyTextView = findViewById(R.id.protocolThreeTv);
            SpannableString spannableString =
                    new SpannableString(getContext().getString(R.string.privacy_license_three));
            // Offsets 62 to 72 cover 10 characters of privacy_license_three and must track that
            // resource text.
            spannableString.setSpan(new ForegroundColorSpan(0xff23b8ff), 62, 72,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showThirdPartyProtocol();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }
                    },
                    62, 72,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            thirdPartyTextView.setText(spannableString);
            thirdPartyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private void setThirdPartShareText() {
            TextView thirdPartShareTextView = findViewById(R.id.protocolFourTv);
            SpannableString spannableString =
                    new SpannableString(getContext().getString(R.string.privacy_license_four));
            // Offsets 128 to 139 cover 11 characters, so privacy_license_four must be at least 139
            // characters long.
            spannableString.setSpan(new ForegroundColorSpan(0xff23b8ff), 128, 139,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            showThirdPartyShareProtocol();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                        }
                    },
                    128, 139,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            thirdPartShareTextView.setText(spannableString);
            thirdPartShareTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        private void showChildrenPrivacyProtocol() {
            jumpSystemBrowser("https://classroom.example/article/657");
        }

        private void showPrivacyProtocol() {
            jumpSystemBrowser("https://classroom.example/article/661");
        }

        private void showServiceProtocol() {
            jumpSystemBrowser("https://classroom.example/article/530");
        }

        private void showThirdPartyProtocol() {
            jumpSystemBrowser("https://classroom.example/article/660");
        }

        private void showThirdPartyShareProtocol() {
            jumpSystemBrowser("https://classroom.example/article/659");
        }

        /**
         * setContentView has to come first, because every following setter looks up its views with
         * findViewById.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_protocol);
            setLicenseTitle();
            setProtocolText();
            setThirdPartSDKText();
            setThirdPartShareText();
            setChildrenPrivacyText();
            setOnClickListener();
        }
    }

    public interface ProtocolAgreeCallback {
        void agree();

        void disagree();
    }
}
