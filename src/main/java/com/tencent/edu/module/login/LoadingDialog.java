/*
 * Builds a waiting dialog with a spinning image and optional text that taps outside cannot cancel;
 * the login variant only supplies the login wording. Callers own the returned dialog and must show
 * and dismiss it themselves.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edutea.R;

public class LoadingDialog {
    public static EduCustomizedDialog createLoginWaitingDialog(Activity activity) {
        String wording = activity.getString(R.string.login_waiting);
        return createWaitingDialog(activity, wording);
    }

    public static EduCustomizedDialog createWaitingDialog(Activity activity, String wording) {
        EduCustomizedDialog loadingDialog = DialogUtil.createFullyCustomizedDialog(activity, R.layout.layout_waiting_for_login);
        // A null or empty wording keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(wording)) {
            TextView wordingTxt = loadingDialog.findViewById(R.id.tv_wording);
            wordingTxt.setText(wording);
        }
        View rotationView = loadingDialog.findViewById(R.id.loading_img_view);
        Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate_anim);
        // The spin is attached only when the animation loaded. The linear interpolator replaces
        // any interpolator from the animation resource, so the rotation runs at constant speed.
        if (rotate != null) {
            rotate.setInterpolator(new LinearInterpolator()); //匀速即可
            rotationView.setAnimation(rotate);
            rotate.start();
        }
        loadingDialog.setCustomizedBackground(new ColorDrawable(android.R.color.transparent));
        // Outside touches and the default back handling cannot cancel the dialog. The key listener
        // below still lets back close it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);//去掉这个loadingdialog，不能直接返回键。
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//拦截返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog instead of cancelling it, and returning true consumes
                // the event. Other keys return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return loadingDialog;
    }
}
