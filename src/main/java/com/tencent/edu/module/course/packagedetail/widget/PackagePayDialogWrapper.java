/*
 * Wraps a package-purchase panel in a bottom-anchored DialogPlus and keeps the package data, the
 * coupon adapter and red-envelope results in step with it. The constructor builds the content
 * view, the coupon adapter and the dialog, and registers a global red-envelope fetch callback that
 * only uninit removes. Callers feed data through refreshPackageInfo before show, because show
 * reuses the package and agency ids stored there to request a red envelope half a second after the
 * dialog appears. Results that arrive while the dialog is hidden are dropped.
 */
package com.tencent.edu.module.course.packagedetail.widget;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.coupon.ChooseCouponAdapter;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;

import java.util.List;

/**
 * 套餐购买弹框的包装
 */
public class PackagePayDialogWrapper {
    private static final String TAG = "PackagePayDialogWrapper";
    /**
     * Built once in the constructor and set to null by uninit; isShowing tolerates the null but
     * show and uninit do not check for it.
     */
    private DialogPlus mFloatDialog = null;
    private PackagePayContentView mContentView = null;
    private ChooseCouponAdapter mChooseCouponAdapter = null;
    private int mPackageId;
    private int mAgencyId;

    public PackagePayDialogWrapper(Context context) {
        mContentView = new PackagePayContentView(context);
        // The content view's own close action dismisses the dialog only when it is actually
        // showing, so a repeated close is harmless.
        mContentView.setOnCloseCallBack(new PackagePayContentView.ICloseCallBack() {
            @Override
            public void onClose() {
                if (mFloatDialog != null && mFloatDialog.isShowing()) {
                    mFloatDialog.dismiss();
                }
            }
        });
        mContentView.onInit();
        mChooseCouponAdapter = new ChooseCouponAdapter(context);
        mFloatDialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(mContentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setMargins(0, PixelUtil.dp2px(48), 0, 0)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        // Cancelling by back press or outside touch clears the panel's state so
                        // the next show starts fresh.
                        mContentView.resetContent();
                    }
                })
                .create();
        // Registered on a static manager, so this wrapper stays reachable until uninit unregisters
        // it.
        RedEnvelopeFetcherMgr.addFetchCallback(mRedEnvelopeFetchCallback);
    }

    public boolean isShowing() {
        return mFloatDialog != null && mFloatDialog.isShowing();
    }

    public void refreshPackageInfo(PackageInfo packageInfo) {
        // Data is frozen while the dialog is visible; a refresh during display is ignored, not
        // queued.
        if (isShowing()) {
            return;
        }
        mPackageId = packageInfo.mPackageId;
        mAgencyId = packageInfo.mAgencyId;
        mContentView.setPackageId(String.valueOf(mPackageId));
        mContentView.setAgencyId(packageInfo.mAgencyId);
        mContentView.setTitleTxt(packageInfo.mPackageName);
        mContentView.setOriginalPrice(packageInfo.mPackagePrice);
        mContentView.setPackageInfo(packageInfo);
        // With no coupon list the adapter keeps whatever coupon data it held before; only the
        // price is updated.
        List<CourseInfo.CouponInfo> couponInfos = packageInfo.mCouponInfos;
        if (couponInfos != null) {
            CourseInfo.CouponInfo[] couponInfo = new CourseInfo.CouponInfo[couponInfos.size()];
            packageInfo.mCouponInfos.toArray(couponInfo);
            mChooseCouponAdapter.setCouponData(couponInfo);
        }
        mChooseCouponAdapter.setCurrentPrice(packageInfo.mPackagePrice, null);
        mContentView.setChooseCouponAdapter(mChooseCouponAdapter);
        mChooseCouponAdapter.notifyDataSetChanged();

    }

    public void setPayCallBack(PackagePayContentView.IPayCallBack payCallBack) {
        mContentView.setPayCallBack(payCallBack);
    }

    public void show() {
        if (mFloatDialog.isShowing()) {
            LogUtils.w(TAG, "float dialog is showing");
            return;
        }
        mFloatDialog.show();

        // Posting defers onShowDialog to a later UI-thread message, after show has returned.
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mContentView.onShowDialog();
            }
        });
        // Uses the ids from the last refreshPackageInfo call; if it was never called both are sent
        // as "0".
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RedEnvelopeFetcherMgr.fetchRedEnvelopeForCoursePackage(String.valueOf(mPackageId), String.valueOf(mAgencyId));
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
        mFloatDialog = null;
    }

    private RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback mRedEnvelopeFetchCallback = new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
        @Override
        public void onFetchSuccess(int retCode, int amount) {
            // The fetch can finish after the dialog closed, so the update is applied only while it
            // is visible.
            if (isShowing() && mContentView != null) {
                mContentView.updateRedEnvelope(retCode, amount);
            }
        }

        @Override
        public void onFetchError(int retCode, String errorMsg) {
            LogUtils.e(TAG, "fetch redenvelope error, retCode = " + retCode + ", errorMsg = " + errorMsg);
        }
    };
}
