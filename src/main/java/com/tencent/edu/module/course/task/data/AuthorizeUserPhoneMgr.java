/*
 * Shows a yes/no dialog asking whether a teacher may contact the user by phone. It reports the
 * dialog's exposure and each button click under one custom report event. Only the yes button sends
 * an AuthorizeUserPhone request carrying the agency id, and no result of that request is read back
 * here.
 */
package com.tencent.edu.module.course.task.data;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.R;
import com.tencent.pbauthorieuserphone.PbAuthorieUserPhone;

public class AuthorizeUserPhoneMgr {

    /**
     * Builds the request with only the agency id and sends it as an authenticated protobuf
     * message; no listener for the reply is attached.
     */
    private static void authorize(String agencyId) {
        PbAuthorieUserPhone.AuthorizeUserPhoneReq req = new PbAuthorieUserPhone.AuthorizeUserPhoneReq();
        req.string_aid.set(agencyId);
        final PBMsgHelper<PbAuthorieUserPhone.AuthorizeUserPhoneReq> pbMsgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "AuthorizeUserPhone", req);

        pbMsgHelper.send();
    }

    /**
     * Every report goes to the same event name, and a single key/value pair tells the exposure
     * apart from which button was pressed.
     */
    private static void report(String key, String value) {
        Report.customDataBulider().addParam(key, value).submit("athorize_mobile");
    }

    public static void showAuthorizeDialog(final Context context, final String agencyId) {
        report("action", "exposure");

        EduCustomizedDialog dialog = DialogUtil.createDialog(context, null, "是否允许该老师用手机号码联系你，提供教学服务？", context.getString(R.string.not), context.getString(R.string.yes),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                        report("click", "no");

                        dialog.dismiss();
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                        // The click is reported before the dialog is dismissed and before the
                        // request is built.
                        report("click", "yes");

                        dialog.dismiss();

                        authorize(agencyId);
                    }
                });

        dialog.show();
    }
}
