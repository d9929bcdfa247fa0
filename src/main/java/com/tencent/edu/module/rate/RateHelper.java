/*
 * Decides whether to prompt the user to rate the app in a store, builds the list of store apps
 * that can open its page, and records what the user did. Persistent state lives in UserDB under
 * three keys: whether the prompt was shown, how many times rating was chosen, and a timestamp. An
 * in-memory flag and two task timestamps last only for the process. isMarketRateNeed and
 * isSaveRateNeed read this state, while toRateApp and RateDialog write it.
 */
package com.tencent.edu.module.rate;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class RateHelper {
    /**
     * Lives in memory only: toRateApp sets it, and it starts false again in a new process; while
     * set, it stops isMarketRateNeed from asking again.
     */
    private static boolean RATE_IS_CANCEL = false;
    private static final String RATE_IS_CANCELED = "_rate_is_canceled";
    private static final String RATE_IS_DISPLAYED = "_rate_is_displayed";
    public static boolean RATE_IS_EXAM = false;
    public static boolean RATE_IS_PAY = false;
    private static final String RATE_ONCE_TIME = "_rate_once_time";
    private static long mTaskCloseTime = 0;
    private static long mTaskOenTime = 0;

    public static ArrayList<APPInfo> getAppList(Context context) {
        String packageName;
        try {
            ArrayList<APPInfo> arrayList = new ArrayList<>();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            // MATCH_DEFAULT_ONLY returns only activities that accept the implicit intent.
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!(queryIntentActivities == null || queryIntentActivities.size() == 0)) {
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    if (!(resolveInfo == null || resolveInfo.activityInfo == null)) {
                        packageName = resolveInfo.activityInfo.packageName;
                        if (!"com.xiaomi.gamecenter".equalsIgnoreCase(packageName)) {
                            Intent storeIntent = new Intent();
                            // Setting the component pins the launch to this exact store activity
                            // instead of leaving the choice open.
                            storeIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                            storeIntent.setAction("android.intent.action.VIEW");
                            storeIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                            storeIntent.setPackage(packageName);
                            APPInfo appInfo = new APPInfo();
                            appInfo.setIconDrawable(resolveInfo.loadIcon(context.getPackageManager()));
                            appInfo.setName(resolveInfo.loadLabel(context.getPackageManager()).toString());
                            appInfo.setIntent(storeIntent);
                            appInfo.setPackageName(packageName);
                            arrayList.add(appInfo);
                        }
                    }
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Open and close times both start at 0, so the result is 0 until both are saved; for example
     * open 5000 and close 8000 give 3000.
     */
    public static long getTaskTime() {
        return mTaskCloseTime - mTaskOenTime;
    }

    public static boolean haveDisplayed() {
        String readValue = UserDB.readValue(RATE_IS_DISPLAYED);
        return !TextUtils.isEmpty(readValue) && readValue.equalsIgnoreCase("true");
    }

    /**
     * Returns the stored count written by saveISCanceled, or 0 when nothing is stored.
     */
    public static int isCanceled() {
        String readValue = UserDB.readValue(RATE_IS_CANCELED);
        if (!TextUtils.isEmpty(readValue)) {
            return Integer.parseInt(readValue);
        }
        return 0;
    }

    /**
     * Checks in order that the remote flag enable_recommand_user is 1 when a CSCMgr exists, that
     * the prompt was never shown, that toRateApp has not run this process, that the stored count
     * is at most 2, and that onceTime is false. A count of 3 already returns false.
     */
    public static boolean isMarketRateNeed(Context context) {
        if (context == null) {
            return false;
        }
        CSCMgr cscMgr = CSCMgr.getInstance();
        if (cscMgr != null && cscMgr.queryInt("misc", "enable_recommand_user") != 1) {
            return false;
        }
        if (haveDisplayed()) {
            return false;
        }
        if (RATE_IS_CANCEL) {
            return false;
        }
        if (isCanceled() > 2) {
            return false;
        }
        return !onceTime();
    }

    /**
     * Unlike isMarketRateNeed, a missing CSCMgr counts as enabled here; the only other condition
     * is that the prompt has not been shown.
     */
    public static boolean isSaveRateNeed(Context context) {
        CSCMgr cscMgr = CSCMgr.getInstance();
        if (cscMgr == null || cscMgr.queryInt("misc", "enable_recommand_user") == 1) {
            return !haveDisplayed();
        }
        return false;
    }

    /**
     * True only when a stored timestamp lies ahead of the clock: stored 1000 with current time 900
     * gives 900 - 1000 < 0, so true, while current time 1200 gives false. No stored value also
     * yields false.
     */
    public static boolean onceTime() {
        String readValue = UserDB.readValue(RATE_ONCE_TIME);
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(readValue)) {
            return false;
        }
        if (TextUtils.isEmpty(readValue) || currentTimeMillis - Long.parseLong(readValue) < 0) {
            return true;
        }
        return false;
    }

    public static void saveHaveDisplayed(boolean displayed) {
        UserDB.writeValue(RATE_IS_DISPLAYED, String.valueOf(displayed));
    }

    /**
     * Read-modify-write of the stored count, so 0 becomes 1, 1 becomes 2, and so on.
     */
    public static void saveISCanceled() {
        UserDB.writeValue(RATE_IS_CANCELED, String.valueOf(isCanceled() + 1));
    }

    public static void saveOnceTime() {
        UserDB.writeValue(RATE_ONCE_TIME, String.valueOf(DateUtil.getSystemTime()));
    }

    public static void saveTaskCloseTime(long closeTime) {
        mTaskCloseTime = closeTime;
    }

    public static void saveTaskOpenTime(long openTime) {
        mTaskOenTime = openTime;
    }

    /**
     * Does nothing when no store app can open the details page. Otherwise the session flag, the
     * count and the timestamp are saved before the confirmation dialog appears, so they change
     * even if the user cancels.
     */
    public static void toRateApp(final Context context) {
        ArrayList<APPInfo> appList = getAppList(context);
        if (appList != null && appList.size() != 0) {
            RATE_IS_CANCEL = true;
            saveISCanceled();
            saveOnceTime();
            try {
                // An exception while building or showing the prompt is only printed, and the state
                // saved above stays.
                DialogUtil.createDialog(context, "", MiscUtils.getString(R.string.choose_rate_dialog_title), MiscUtils.getString(R.string.choose_rate_dialog_cancel), MiscUtils.getString(R.string.choose_rate_dialog_ok), new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialogInterface.dismiss();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        // The positive button opens a RateDialog on the same Context as this
                        // prompt.
                        new RateDialog(context).show();
                        dialogInterface.dismiss();
                    }
                }).setMsgMaxLines(2).setMsgPosition(3).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
