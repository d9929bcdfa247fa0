/*
 * Opens the web page activity for phone binding before a package sign-up, and passes an instance
 * of this class along as the page's button handler. startWebOpenUrlActivity builds the page
 * address with the package id and chooses the title and an optional skip button. It puts a new
 * strategy holding that id into the intent and starts the activity for a result. The activity
 * later calls onBackClick and onRightClick on that strategy, and each of them reports its action
 * with the stored package id.
 */
package com.tencent.edu.module.course.packagedetail;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class PackageActiveAccountStrategy implements IWebViewOperateStrategy {

    private static final long serialVersionUID = -7234662471460979834L;
    private String mPackageId;

    /**
     * Private, so instances come only from startWebOpenUrlActivity, which supplies the package id
     * attached to every report.
     */
    private PackageActiveAccountStrategy(String packageId) {

        mPackageId = packageId;
    }

    /**
     * Submits a "mobile_before_sign" event with the given action, the package id and the account
     * type: "WX" when logged in through WeChat, otherwise "QQ".
     */
    private void report(String action) {
        Report.customDataBulider()
                .addParam("action", action)
                .addParam("package_id", mPackageId)
                .addParam("account_type", KernelUtil.isWXLogin() ? "WX" : "QQ")
                .submit("mobile_before_sign");
    }

    /**
     *  打开绑定手机界面
     * @param act
     * @param isChageOther      是否更改为其他号码
     * @param canJump           是否可以跳过绑定
     * @param packageId         课程包id
     * @param requestCode       返回码
     */
    public static void startWebOpenUrlActivity(Activity act, boolean isChageOther, boolean canJump,
                                               String packageId, int requestCode) {
        String url = "https://m.ke.qq.com/activeAccount.html?_bid=167&_wv=3#from="
                + "package_detail";
        url += "&pkgid=" + packageId;
        IWebViewOperateStrategy strategy = new PackageActiveAccountStrategy(packageId);
        Intent intent = new Intent(act, WebOpenUrlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", isChageOther ? "更改其他号码" : "绑定手机");
        // The skip button needs both flags right: canJump=true with isChageOther=false shows "跳过",
        // while canJump=true with isChageOther=true shows none.
        if (canJump && !isChageOther) {
            intent.putExtra("navigationbarrighttitle", "跳过");
        }
        if (isChageOther) {
            intent.putExtra("forbid_update_title", true);
        }
        intent.putExtra("operate_strategy", strategy);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onBackClick(Activity activity) {
        // Hides the keyboard and reports the press, then returns false rather than finishing the
        // activity itself.
        AndroidUtil.hideInput(activity);
        report("input_mobile_press_back");
        return false;
    }

    @Override
    public boolean onRightClick(Activity activity) {
        // The report is sent before the null/finishing check, so a skip press is counted even when
        // nothing else happens.
        report("input_mobile_press_jump");

        if (activity == null || activity.isFinishing()) {
            return false;
        }
        AndroidUtil.hideInput(activity);
        // The caller that passed requestCode receives RESULT_OK when the user skips.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

        return true;
    }


}
