/*
 * Shows a bottom dialog listing the coupons from a DiscountInfo, with each row forwarding its
 * claim tap to a caller-supplied callback. The inner adapter subscribes to the "ev_GetCoupon"
 * event when built and, on each event, flags the matching coupon as claimed and redraws the rows.
 * Dismissing the dialog unsubscribes the adapter. updateCoupons replaces the list and may grow the
 * dialog's height.
 */
package com.tencent.edu.module.course.sale.coupon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表弹框
 */
public class CouponDialog extends Dialog {
    private ListView mCouponListView;
    private ListViewAdapter mAdapter;
    private IGetCouponCallback mCallback;
    private View mContentView;

    public CouponDialog(Context context, IGetCouponCallback callback) {
        super(context, R.style.BottomDialog);
        mCallback = callback;
        initViews();
    }

    private void initViews() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_course_coupon, null);
        setContentView(mContentView);
        // The inflated view is stretched to the full display width so the bottom dialog spans the
        // screen.
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        mContentView.setLayoutParams(lp);

        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);


        mCouponListView = findViewById(R.id.coupon_listview);
        mAdapter = new ListViewAdapter(getContext(), mCallback);
        mCouponListView.setAdapter(mAdapter);

        findViewById(R.id.coupon_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdapter != null) {
            mAdapter.unInit();
        }
    }

    private static class ListViewAdapter extends BaseAdapter {
        private final Context mContext;
        private IGetCouponCallback mCallback;
        /**
         * Filled only by updateCoupons; it holds the same wrapper objects as the DiscountInfo
         * list, so flag changes are visible to both.
         */
        private final List<DiscountInfo.CouponInfoWrapper> mCouponList = new ArrayList<>();
        private String agencyName;

        ListViewAdapter(Context context, IGetCouponCallback callback) {
            mContext = context;
            mCallback = callback;
            EventMgr.getInstance().addEventObserver("ev_GetCoupon", mObserver);
        }

        @Override
        public int getCount() {
            return mCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return position < mCouponList.size() ? mCouponList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every call and convertView is not reused, so each
            // bind starts from a fresh layout.
            CouponListItemView couponListItemView = new CouponListItemView(mContext);
            if (position < mCouponList.size()) {
                couponListItemView.bindData(agencyName, mCouponList.get(position));
                couponListItemView.setCallback(mCallback);
            }
            return couponListItemView;
        }

        void unInit() {
            EventMgr.getInstance().delEventObserver("ev_GetCoupon", mObserver);
        }

        /**
         * Matches the event's wrapper to a row through cou_id equality, sets only the first match
         * to available, then redraws all rows even when nothing matched.
         */
        private EventObserver mObserver = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object value) {
                if ("ev_GetCoupon".equals(key) && value instanceof DiscountInfo.CouponInfoWrapper) {
                    DiscountInfo.CouponInfoWrapper couponInfoWrapper = (DiscountInfo.CouponInfoWrapper) value;
                    for (DiscountInfo.CouponInfoWrapper coupon : mCouponList) {
                        if (couponInfoWrapper.equals(coupon)) {
                            coupon.available = true;
                            break;
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        };

        /**
         * Clears and refills the list without calling notifyDataSetChanged; the redraw relies on
         * the adapter being attached or shown afterwards.
         */
        public void updateCoupons(DiscountInfo discountInfo) {
            mCouponList.clear();
            agencyName = discountInfo.agencyName;
            mCouponList.addAll(discountInfo.couponInfoList);
        }
    }

    public void updateCoupons(DiscountInfo discountInfo) {
        // With three or more coupons the content is fixed at 340dp tall; the height is not set
        // back for shorter lists, so it stays at 340dp once applied.
        if (discountInfo.couponInfoList.size() >= 3) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (params != null) {
                params.height = PixelUtil.dp2px(340);
                mContentView.setLayoutParams(params);
            }
        }
        mAdapter.updateCoupons(discountInfo);
    }

    /**
     * Implemented by the caller, which typically claims the coupon through
     * CouponPresenter.getCoupon.
     */
    public interface IGetCouponCallback {
        void clickCoupon(DiscountInfo.CouponInfoWrapper info);
    }
}
