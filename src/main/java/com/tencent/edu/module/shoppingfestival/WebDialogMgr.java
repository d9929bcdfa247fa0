/*
 * Builds activity-layer URLs for a web overlay and shows them in an EventFloatingDialog. It shows
 * either a newcomer-welfare layer on the home page or a pay-reward layer on course-task and
 * package-detail pages. Pay-reward requests are queued in a static list used as a stack:
 * addRewardEvent pushes onto it and showPayRewardDialog consumes from the top. Each show first
 * closes the dialog still held through the weak reference, then creates a new one and keeps a weak
 * reference to it.
 */
package com.tencent.edu.module.shoppingfestival;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.welfare.WelfareInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class WebDialogMgr {
    private static final String TAG = "WebDialogMgr";
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static WebDialogMgr mInstance;
    /**
     * Static, so queued events are shared by every caller and stay until showPayRewardDialog
     * removes them.
     */
    private static ArrayList<PayCourses.ShoppingFestivalParam> festivalEventStack = new ArrayList<>();
    private static String SHOPPING_FESTIVAL_URL =
            "https://m.edu.example/m-core/actLayer.html?_bid=3986";
    private WeakReference<EventFloatingDialog> weakReference;

    private WebDialogMgr() {
    }

    public static WebDialogMgr getInstance() {
        if (mInstance == null) {
            mInstance = new WebDialogMgr();
        }
        return mInstance;
    }

    /**
     * A param equal to the current top is skipped, so only consecutive duplicates are dropped; for
     * example, adding A, A, B, A leaves [A, B, A].
     */
    public void addRewardEvent(PayCourses.ShoppingFestivalParam param) {
        if (festivalEventStack != null) {
            if (festivalEventStack.size() != 0) {
                PayCourses.ShoppingFestivalParam peekParam = festivalEventStack.get(festivalEventStack.size() - 1);
                if (peekParam.equals(param)) {
                    return;
                }
            }
            festivalEventStack.add(param);
        }
    }

    public void showNewUserDialog(Context context, WelfareInfo welfareInfo) {
        // The previous dialog is closed before any check, so it closes even when no new dialog is
        // shown.
        if (weakReference != null) {
            EventFloatingDialog floatingDialog = weakReference.get();
            if (floatingDialog != null && floatingDialog.isShowing()) {
                floatingDialog.close();
            }
        }
        if (!(context instanceof NewHomePageActivity)) {
            LogUtils.d(TAG, "context is not NewHomePageActivity");
            return;
        }
        if (welfareInfo == null) {
            return;
        }

        String actType = "newcomerWelfare";
        StringBuilder sb = new StringBuilder(SHOPPING_FESTIVAL_URL);
        sb.append("&").append("actType=").append(actType);

        // Screen height in pixels is converted to dp, and the y fraction places the icon 92 dp
        // above the bottom; for example, 736 dp gives 1 - 92/736 = 0.875, which rounds half up to
        // 0.88, so the URL gets iconPosition=0.89,0.88.
        double height = DeviceInfo.getScreenHeight(context);
        height = PixelUtil.px2dp((float) height);
        double yPosition = 1 - 92 / height;
        BigDecimal bgY = new BigDecimal(yPosition);
        // Rounds to two decimals so the query value stays short.
        yPosition = bgY.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // XXX 固定的
        double xPosition = 0.89;
        sb.append("&").append("iconPosition=").append(xPosition).append(",").append(yPosition);

        LogUtils.d(TAG, "open WebDialogMgr, url = " + sb.toString());
        EventFloatingDialog eventFloatingDialog = new EventFloatingDialog(context, sb.toString(), actType);
        eventFloatingDialog.show();
        // Held weakly; once the dialog is collected, get() returns null and the next show skips
        // the close step.
        weakReference = new WeakReference<>(eventFloatingDialog);
    }

    public void showPayRewardDialog(Context context, String courseId) {
        if (weakReference != null) {
            EventFloatingDialog floatingDialog = weakReference.get();
            if (floatingDialog != null && floatingDialog.isShowing()) {
                floatingDialog.close();
            }
        }
        if (festivalEventStack == null || festivalEventStack.size() == 0) {
            LogUtils.d(TAG, "no festivalEvent, do not show dialog");
            return;
        }
        if (!(context instanceof CourseTaskActivity) && !(context instanceof PackageDetailActivity)) {
            LogUtils.d(TAG, "context is not CourseTaskActivity or PackageDetailActivity");
            return;
        }

        PayCourses.ShoppingFestivalParam param = null;
        // Entries are popped from the top until one matches courseId as either its courseId or its
        // packageId, and each popped non-match is discarded. For example, stack [A(c1), B(c2),
        // C(c3)] with courseId c2 removes C, then B, leaving [A]; with no match the stack ends
        // empty.
        for (int i = festivalEventStack.size() - 1; i >= 0; i--) {
            PayCourses.ShoppingFestivalParam shoppingFestivalParam = festivalEventStack.remove(i);
            if (shoppingFestivalParam.courseId != null && shoppingFestivalParam.courseId.equals(courseId)) {
                param = shoppingFestivalParam;
                break;
            }
            if (shoppingFestivalParam.packageId != null && shoppingFestivalParam.packageId.equals(courseId)) {
                param = shoppingFestivalParam;
                break;
            }
        }

        if (param == null) {
            LogUtils.d(TAG, "can not find courseId");
            return;
        }
        // The matched entry is already removed from the stack even if the checks below return
        // early.
        final String actType = param.actType;
        int actPrice = param.actPrice;
        if (TextUtils.isEmpty(actType)) {
            LogUtils.d(TAG, "actType is null");
            return;
        }
        boolean isCourseTask = context instanceof CourseTaskActivity;
        StringBuilder sb = new StringBuilder(SHOPPING_FESTIVAL_URL);
        sb.append("&").append("actType=").append(actType);
        // A price of zero is treated as absent and omitted from the URL.
        if (actPrice != 0) {
            sb.append("&").append("actPrice=").append(actPrice);
        }
        // Only hasAnimation == 1 adds the fixed icon position 0.89,0.81.
        if (param.hasAnimation == 1) {
            //  XXX 暂时写死
            double xPosition = 0.89;
            double yPosition = 0.81;
            sb.append("&").append("iconPosition=").append(xPosition).append(",").append(yPosition);
        }

        // cid and tid are added together, and only when both are non-empty; pid is added
        // independently.
        if (!TextUtils.isEmpty(param.courseId) && !TextUtils.isEmpty(param.termId)) {
            sb.append("&").append("cid=").append(param.courseId).append("&").append("tid=").append(param.termId);
        }
        if (!TextUtils.isEmpty(param.packageId)) {
            sb.append("&").append("pid=").append(param.packageId);
        }

        // The page value is course-list for CourseTaskActivity and otherwise coursegroup, which
        // past the earlier check can only be PackageDetailActivity.
        if (isCourseTask) {
            sb.append("&").append("page=course-list");
        } else {
            sb.append("&").append("page=coursegroup");
        }

        LogUtils.d(TAG, "open WebDialogMgr, url = " + sb.toString());
        EventFloatingDialog eventFloatingDialog = new EventFloatingDialog(context, sb.toString(), actType);
        eventFloatingDialog.show();
        weakReference = new WeakReference<>(eventFloatingDialog);
    }
}
