/*
 * Claims coupons over a WNS request and opens the coupon list dialog for a logged-in user. A
 * successful claim sets the wrapper's available flag and posts "ev_GetCoupon", which the open
 * CouponDialog's adapter uses to redraw that coupon as claimed. The dialog is created on the first
 * showDetailDialog call and reused afterwards.
 */
package com.tencent.edu.module.course.sale.coupon;

import android.content.Context;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbgetcoupon.PbGetCoupon;

/**
 * 领取优惠券的Presenter
 */
public class CouponPresenter {
    private static final String TAG = "CouponPresenter";

    private Context mContext;
    private CouponDialog mDetailDialog;

    public CouponPresenter(Context context) {
        mContext = context;
    }

    /**
     * 领取优惠券
     */
    public void getCoupon(final DiscountInfo.CouponInfoWrapper couponInfoWrapper) {
        PbGetCoupon.GetCouponReq reqBody = new PbGetCoupon.GetCouponReq();
        // The request carries only the coupon id, as the UTF-8 text of the stored cou_id bytes.
        reqBody.cou_id.set(couponInfoWrapper.couponInfo.cou_id.get().toStringUtf8());

        WnsRequest request = new WnsRequest(AuthType.EitherAuth, "GetCoupon", reqBody, PbGetCoupon.GetCouponRsp.class);

        // Passing the UI handler makes both callbacks run on the main thread, where the toasts and
        // the event are raised.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbGetCoupon.GetCouponRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showToast(errMsg + "(" + errCode + ")");
            }

            @Override
            public void onReceived(int errorCode, String reason, PbGetCoupon.GetCouponRsp rsp) {
                // A zero transport code means the response arrived; the business outcome is then
                // read from the response head.
                if (errorCode == 0) {
                    int retCode = rsp.head.uint32_result.get();
                    switch (retCode) {
                        case 0:
                        // Result 3134 is handled like 0, marking the coupon claimed and posting
                        // the event, with an added toast saying it was already claimed.
                        case 3134: {
                            couponInfoWrapper.available = true;
                            EventMgr.getInstance().notify("ev_GetCoupon", couponInfoWrapper);
                            if (retCode == 3134) {
                                ToastUtil.showToast("已领取过该优惠券");
                            }
                        }
                        break;

                        case 3135:
                            ToastUtil.showToast("已领取完");
                            break;

                        // Any other result shows the server's message with its numeric code in
                        // parentheses.
                        default:
                            ToastUtil.showToast(rsp.head.string_err_msg.get() + "(" + rsp.head.uint32_result.get() + ")");
                            break;
                    }
                } else {
                    ToastUtil.showToast(reason + "(" + errorCode + ")");
                }
            }
        }, EduFramework.getUiHandler());
    }

    public void showDetailDialog(DiscountInfo discountInfo, CouponDialog.IGetCouponCallback callback) {
        // Without login only the login dialog is shown, and no coupon dialog is created or
        // updated.
        if (!LoginStatus.isLogin()) {
            new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
            return;
        }

        if (mDetailDialog == null) {
            // The callback is bound only when the dialog is first created; callbacks passed to
            // later calls are ignored.
            mDetailDialog = new CouponDialog(mContext, callback);
        }
        mDetailDialog.updateCoupons(discountInfo);
        if (!mDetailDialog.isShowing()) {
            mDetailDialog.show();
        }
    }

    public static final int REQUEST_CODE_ACTIVE_PHONE_COUPON = 0x0105;

}
