/*
 * Wraps a bottom-sheet purchase dialog that lists a course's buyable terms (classes), its coupons
 * and a red-envelope balance. init builds the content view, both adapters and the dialog, and
 * registers a red-envelope callback that uninit removes again. refreshCouponInfo turns the
 * course's TermInfo array into filtered ClassInfo rows and loads coupon data, but only while the
 * dialog is hidden. show opens the dialog, then starts a red-envelope fetch whose result reaches
 * the view through the registered callback. init must run before the other public methods, because
 * they use the view and dialog without checking for null.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class CouponDialogWrapper {
    private static final String TAG = "CouponDialogWrapper";
    /**
     * Created in init and kept for the wrapper's life; every refresh and callback writes into this
     * same view.
     */
    private CouponContentView mContentView;
    private DialogPlus mFloatDialog;
    private ChooseCouponAdapter mChooseCouponAdapter = null;

    /**
     * Reused on every refresh: its data and selected index are replaced in place rather than a new
     * adapter being built.
     */
    private ChooseClassAdapter mChooseClassAdater;
    private String mCourseId;
    /**
     * Stays null when the caller passes no term; the view then receives "0" instead, but the later
     * red-envelope fetch receives the raw value.
     */
    private String mCurrentTermId;

    /**
     * 将服务器返回的TermInfo对象转为ClassInfo对象，不可再购买的期次返回null
     */
    private ClassInfo convertToClassInfo(CourseInfo.TermInfo info, String courseId) {
        // The term with id "0" skips all three filters, so it is never rejected and this method
        // never returns null for it. Sign-up end is stored in seconds, so it is multiplied by 1000
        // before it is compared with the millisecond clock.
        ClassInfo classInfo = new ClassInfo();
        // 过滤掉不可再购买的课程
        if (!"0".equals(info.mTermId)) {
            // 已购买
            if (info.mPayStatus == 5) {
                return null;
            }

            // 已结课
            if (info.mTermState == 4) {
                return null;
            }

            // 停止报名
            if ((info.mSignTimeEnd * 1000L) < KernelUtil.currentTimeMillis()) {
                return null;
            }
        }

        classInfo.mCourseId = courseId;
        classInfo.mTermId = info.mTermId;
        classInfo.mClassName = info.mTermName;

        classInfo.classEndTime = info.mTermEndTimeMS;

        // 优先使用上课时段，没有时使用起止时间
        if (info.mTermTimePlan != null && !info.mTermTimePlan.isEmpty()) {
            classInfo.mClassDescription = info.mTermTimePlan;
        } else {
            classInfo.mClassDescription = getTimeString(info.mTermBeginTimeMS) + " - " + getTimeString(info.mTermEndTimeMS);
        }

        classInfo.mClassEndTime = info.mTermEndTimeMS;

        classInfo.mOriginalPrice = info.mTermPrice;//单位：分。

        classInfo.discountId = info.mDiscountId;
        classInfo.limitCount = info.mLimitCount;
        classInfo.availableCount = info.mAvailableCount;
        classInfo.lockedCount = info.mLockedCount;

        classInfo.disStartTime = info.mNewStartTime;
        classInfo.disEndTime = info.mNewEndTime;

        classInfo.discountPrice = info.mDiscountPrice;

        classInfo.mPkgId = info.mPkgId;

        // Any nonzero punishment level marks the class as punished, whatever its size.
        classInfo.mIsPunish = (info.mPunishmentLevel == 0) ? false : true;

        return classInfo;
    }

    /**
     * A zero timestamp gets the fixed "join anytime" label. Otherwise the year is left out for
     * dates in the current year and shown as year-month for other years.
     */
    private String getTimeString(long timeMillis) {
        if (timeMillis == 0) {
            return "随到随学";    //数值为0，认为是不定期上新的课程，时间是随到随学
        } else {
            if (DateUtil.isSameYear(timeMillis)) {
                // 时间戳为本年度
                return DateUtil.formatTime(timeMillis, MiscUtils.getString(R.string.time_format_day));
            } else {
                // 时间戳为非本年度，显示格式 “2017年05月”
                return DateUtil.formatTime(timeMillis, "yyyy年MM月");
            }
        }
    }

    public void init(Context context) {
        mContentView = new CouponContentView(context);
        // The close button dismisses only a dialog that is showing, so a close fired after
        // dismissal does nothing.
        mContentView.setOnCloseCallBack(new CouponContentView.ICloseCallBack() {
            @Override
            public void onClose() {
                if (mFloatDialog != null && mFloatDialog.isShowing()) {
                    mFloatDialog.dismiss();
                }
            }
        });
        mContentView.onInit();

        mChooseClassAdater = new ChooseClassAdapter();

        mChooseCouponAdapter = new ChooseCouponAdapter(context);

        // The dialog sits at the bottom, can be cancelled, and keeps a 48dp gap above it.
        // Cancelling resets the content view so the next show starts clean.
        mFloatDialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(mContentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setMargins(0, PixelUtil.dp2px(48), 0, 0)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        mContentView.resetContent();
                    }
                })
                .create();

        // Registered here and removed in uninit; a wrapper that is never uninit'd stays reachable
        // from the fetcher manager.
        RedEnvelopeFetcherMgr.addFetchCallback(mRedEnvelopeFetchCallback);
    }

    public boolean isShowing() {
        return mFloatDialog != null && mFloatDialog.isShowing();
    }

    public void refreshCouponInfo(CourseInfo courseInfo, String termId, int price) {
        // Updates are dropped while the dialog is open so the rows and selection the user is
        // looking at do not change under them.
        if (isShowing()) {
            return;
        }

        mCourseId = courseInfo.mCourseId;
        mCurrentTermId = termId;

        mContentView.setCourseId(mCourseId);
        mContentView.setTermId(mCurrentTermId == null ? "0" : mCurrentTermId);

        mContentView.setCourseTitleTxt(courseInfo.mName);
        mContentView.setCourseOriginalPrice(price);

        mContentView.setCourseInfo(courseInfo);

        // This first visibility depends only on whether terms exist. When the array is non-null,
        // it is overwritten below by the count of terms left after filtering.
        if (courseInfo.mTermInfos == null || courseInfo.mTermInfos.length == 0) {
            mContentView.setPayButtonVisible(false);
        } else {
            mContentView.setPayButtonVisible(true);
        }

        if (courseInfo.mTermInfos != null) {
            List<ClassInfo> classInfos = new ArrayList<>();
            int size = courseInfo.mTermInfos.length;
            // For a pass-card course the last entry is a virtual term with id "0". Example: three
            // terms whose last id is "0" and a pass-card price above zero give a size of 2, so
            // only the first two are converted. The null check on the conversion always passes for
            // id "0".
            if (courseInfo.mPasscardPrice > 0 && size > 0) {
                // 服务器返回的自由上卡课的虚拟期期次信息，暂存为CourseInfo.TermInfo类型，需要转为ClassInfo类型。由于该期的termId==0，需要将其剔除掉。
                CourseInfo.TermInfo temp = courseInfo.mTermInfos[size - 1];
                if ("0".equals(temp.mTermId) && convertToClassInfo(temp, courseInfo.mCourseId) != null) {
                    size--;
                }
            }
            for (int i = 0; i < size; i++) {
                CourseInfo.TermInfo c = courseInfo.mTermInfos[i];
                if (c == null) {
                    continue;
                }
                ClassInfo classInfo = convertToClassInfo(c, courseInfo.mCourseId);
                if (classInfo != null) {
                    classInfos.add(classInfo);
                }
            }

            // If several rows share the current term id, the last one wins. If none match,
            // setSelectedIndex is not called and the adapter keeps whatever index it had before.
            for (int i = 0; i < classInfos.size(); i++) {
                ClassInfo classInfo = classInfos.get(i);
                if (!TextUtils.isEmpty(mCurrentTermId) && mCurrentTermId.equals(classInfo.mTermId)) {
                    mChooseClassAdater.setSelectedIndex(i);
                }
            }

            mChooseClassAdater.setData(classInfos);
            mContentView.setChooseClassAdapter(mChooseClassAdater);
            mChooseClassAdater.notifyDataSetChanged();

            mContentView.setPayButtonVisible((classInfos.size() == 0) ? false : true);
        }

        // Coupon data is replaced only when present, so a course without coupons leaves the
        // previous list in the adapter.
        if (courseInfo.mCourseCouponInfos != null) {
            mChooseCouponAdapter.setCouponData(courseInfo.mCourseCouponInfos);
        }
        // The adapter is priced from courseInfo.mPrice, not from the price argument shown as the
        // original price.
        mChooseCouponAdapter.setCurrentPrice(courseInfo.mPrice, null);
        mContentView.setChooseCouponAdapter(mChooseCouponAdapter);
        mChooseCouponAdapter.notifyDataSetChanged();
    }

    public void setPayCallBack(IPayCallBack callBack) {
        mContentView.setPayCallBack(callBack);
    }

    public void show() {
        if (mFloatDialog.isShowing()) {
            LogUtils.w(TAG, "float dialog is showing");
            return;
        }

        // onShowDialog is posted rather than called, so it runs on a later pass of the UI queue
        // after the dialog's show has been processed.
        mFloatDialog.show();
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mContentView.onShowDialog();
            }
        });

        // The fetch starts 500 ms after showing and uses the course and term stored by the last
        // refresh. Its outcome arrives through mRedEnvelopeFetchCallback.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RedEnvelopeFetcherMgr.fetchRedEnvelopeForCourse(mCourseId,mCurrentTermId);
            }
        }, 500);
    }

    public void uninit() {

        RedEnvelopeFetcherMgr.removeFetchCallback(mRedEnvelopeFetchCallback);
        if (mContentView != null) {
            mContentView.onUnInit();
        }

        if (mFloatDialog.isShowing()) {
            mFloatDialog.dismiss();
        }
        // After this, isShowing returns false. init must be called again before show, which
        // dereferences the dialog without a check.
        mFloatDialog = null;
    }

    private RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback mRedEnvelopeFetchCallback = new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
        @Override
        public void onFetchError(int retCode, String errorMsg) {
            LogUtils.e(TAG, "fetch redenvelope error, retCode = " + retCode
                    + ", errorMsg = " + errorMsg);

        }

        @Override
        public void onFetchSuccess(int count, int sum) {
            // A result that arrives after the dialog has closed is dropped, not cached for the
            // next show.
            if(isShowing() && mContentView != null) {
                mContentView.updateRedEnvelope(count, sum);
            }
        }
    };
}
