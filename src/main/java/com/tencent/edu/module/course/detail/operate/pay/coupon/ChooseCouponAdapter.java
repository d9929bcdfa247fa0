/*
 * Lists coupons and timed discounts as CouponButton rows and lets the user pick at most one.
 * setCouponData fills mAllCouponList, grouped and sorted by price. setCurrentPrice then puts a
 * live timed discount at its head and copies into mCanUseCouponList the entries whose threshold
 * the course price meets; that list is the one the adapter shows. getView picks one of three
 * button styles per row from currentSelect and the entry's remaining stock, and clicks change
 * currentSelect and call IChooseResultCallBack, which must be set before rows are bound.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo.CouponInfo;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {
    private IChooseResultCallBack mCallBack = null;
    private Context mContext = null;
    private List<CouponInfo> mAllCouponList = new ArrayList();
    private List<CouponInfo> mCanUseCouponList = new ArrayList();
    /**
     * Index into mCanUseCouponList of the chosen row, or -1 for none; setCurrentPrice and reset
     * both set it to 0, which preselects the first row.
     */
    private int currentSelect = -1;

    private static class ViewHolder {
        public int mStyle;

        private ViewHolder() {
        }
    }

    public interface IChooseResultCallBack {
        void onComplete(CouponInfo couponInfo);
    }

    public ChooseCouponAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the row label for an entry of mCanUseCouponList, giving an empty string for positions
     * past its end. Entries with mDiscountId above 0 are timed discounts, and the rest are
     * coupons.
     */
    private String getButtonText(int position) {
        StringBuilder text = new StringBuilder();
        if (position >= this.mCanUseCouponList.size()) {
            return "";
        }
        CouponInfo couponInfo = this.mCanUseCouponList.get(position);
        if (couponInfo.mDiscountId > 0) {
            if (couponInfo.mLimitCount > 0) {
                // Remaining stock is the available count minus the locked count; at 0 or below,
                // the label shows the locked count instead of an end time.
                int itemCount = couponInfo.mAvailableCount - couponInfo.mLockedCount;
                if (couponInfo.mAvailableCount - couponInfo.mLockedCount <= 0) {
                    text.append("已售罄  ").append(couponInfo.mLockedCount).append("人未完成付款");
                } else {
                    // mDisEndTime is in seconds and is scaled to milliseconds for formatting.
                    text.append("限时抢购  ").append(getTime(couponInfo.mDisEndTime * 1000)).append("截止").append("  剩余").append(itemCount).append("名");
                }
            } else {
                text.append("限时抢购  ").append(getTime(couponInfo.mDisEndTime * 1000)).append("截止");
            }
        } else {
            text.append("优惠券  ");
            if (couponInfo.mPriceCondition == 0) {
                text.append(this.mContext.getResources().getString(R.string.save_money)).append(couponInfo.mPrice / 100).append(couponInfo.mIsCommonType ? this.mContext.getResources().getString(R.string.common_coupon) : "");
            } else {
                // Amounts are in hundredths and cut by integer division, e.g. a condition of 10000
                // and a price of 1999 show as 100 and 19.
                text.append("满￥").append(couponInfo.mPriceCondition / 100).append("减￥").append(couponInfo.mPrice / 100);
            }
        }
        return text.toString();
    }

    private String getTime(long timeMills) {
        return DateUtil.formatTime(timeMills, "M月dd日HH:mm:ss");
    }

    // Bubble sort by price, highest first.
    private void sort(List<CouponInfo> couponInfoList) {
        int i = 0;
        while (i < couponInfoList.size() - 1) {
            int j = 1;
            while (j < couponInfoList.size() - i) {
                // Swaps only on a strictly lower price, so equal prices keep their input order;
                // e.g. prices 100, 300, 200 become 300, 200, 100 after the first pass.
                if (couponInfoList.get(j - 1).mPrice < couponInfoList.get(j).mPrice) {
                    CouponInfo couponInfo = couponInfoList.get(j - 1);
                    couponInfoList.set(j - 1, couponInfoList.get(j));
                    couponInfoList.set(j, couponInfo);
                }
                j++;
            }
            i++;
        }
    }

    public int getCount() {
        if (this.mCanUseCouponList == null || this.mCanUseCouponList.isEmpty()) {
            return 0;
        }
        return this.mCanUseCouponList.size();
    }

    public CouponInfo getItem(int position) {
        if (position < 0 || position >= this.mCanUseCouponList.size()) {
            return null;
        }
        return this.mCanUseCouponList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Width for the widest label: picks the longest text by character count, measures it with a
     * new CouponButton's paint and adds 30dp.
     */
    public float getMaxItemWidth() {
        String maxText = "";
        if (this.mAllCouponList != null) {
            for (int i = 0; i < this.mAllCouponList.size(); i++) {
                // Labels come from mCanUseCouponList positions, so indexes past its size
                // contribute an empty string.
                String text = getButtonText(i);
                if (maxText.length() < text.length()) {
                    maxText = text;
                }
            }
        }
        return new CouponButton(this.mContext).getPaint().measureText(maxText) + ((float) PixelUtil.dp2px(30.0f));
    }

    public View getView(final int tempPos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.mStyle = 2;
            final CouponButton button = new CouponButton(this.mContext);
            button.setGravity(19);
            button.setPadding(PixelUtil.dp2px(15.0f), 0, PixelUtil.dp2px(10.0f), 0);
            button.setTextSize(14.0f);
            button.setLayoutParams(new AbsListView.LayoutParams(-1, PixelUtil.dp2px(32.0f)));
            view = button;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        CouponInfo couponInfo = getItem(tempPos);
        if (couponInfo != null) {
            // Style 1 marks the selected entry that is still available, 2 an available unselected
            // one, and 3 a sold-out limited timed discount, whether it is selected or not.
            if (this.currentSelect == tempPos) {
                // An entry is available when it is not a timed discount, has no count limit, or
                // still has stock left after the locked count.
                if (couponInfo.mDiscountId <= 0 || couponInfo.mLimitCount <= 0 || couponInfo.mAvailableCount - couponInfo.mLockedCount > 0) {
                    holder.mStyle = 1;
                    // Binding the selected row reports it to the callback, so each refresh
                    // delivers the current choice again.
                    this.mCallBack.onComplete(this.mCanUseCouponList.get(this.currentSelect));
                } else {
                    holder.mStyle = 3;
                }
            } else if (couponInfo.mDiscountId <= 0 || couponInfo.mLimitCount <= 0 || couponInfo.mAvailableCount - couponInfo.mLockedCount > 0) {
                holder.mStyle = 2;
            } else {
                holder.mStyle = 3;
            }
            // The row view is a CouponButton because getView creates only those.
            final CouponButton couponButton = (CouponButton) view;
            if (couponInfo.mDiscountId <= 0 || couponInfo.mLimitCount <= 0 || couponInfo.mAvailableCount - couponInfo.mLockedCount > 0) {
                couponButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The style read here is the one set at the last bind: an unselected row
                        // selects itself, and a selected row clears the choice and reports null.
                        if (couponButton.getStyle() == 2) {
                            ChooseCouponAdapter.this.currentSelect = tempPos;
                            ChooseCouponAdapter.this.mCallBack.onComplete(ChooseCouponAdapter.this.mCanUseCouponList.get(tempPos));
                            ChooseCouponAdapter.this.notifyDataSetChanged();
                        } else if (couponButton.getStyle() == 1) {
                            ChooseCouponAdapter.this.currentSelect = -1;
                            ChooseCouponAdapter.this.mCallBack.onComplete(null);
                            ChooseCouponAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // Sold-out rows drop any listener left from a recycled binding, so they can't be
                // chosen.
                couponButton.setOnClickListener(null);
            }
            couponButton.setText(getButtonText(tempPos));
            couponButton.setStyle(holder.mStyle);
        }
        return view;
    }

    public void reset() {
        this.currentSelect = 0;
    }

    public void setChooseResultCallBack(IChooseResultCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Coupons with a price threshold go into one group whatever their type; the rest are kept only
     * if they are type 1 or type 10, and null entries are skipped. Each group is sorted by price,
     * and the groups are joined as type 1, type 10, then threshold. mCanUseCouponList is not
     * rebuilt here, so setCurrentPrice must follow for the shown rows to change.
     */
    public void setCouponData(CouponInfo[] couponList) {
        List<CouponInfo> thresholdCouponInfoList = new ArrayList();
        List<CouponInfo> typeOneCouponInfoList = new ArrayList();
        List<CouponInfo> typeTenCouponInfoList = new ArrayList();
        this.mAllCouponList.clear();
        if (couponList != null) {
            int i = 0;
            while (i < couponList.length) {
                if (couponList[i] != null) {
                    if (couponList[i].mPriceCondition > 0) {
                        thresholdCouponInfoList.add(couponList[i]);
                    } else if (couponList[i].mCouponType == 10) {
                        typeTenCouponInfoList.add(couponList[i]);
                    } else if (couponList[i].mCouponType == 1) {
                        typeOneCouponInfoList.add(couponList[i]);
                    }
                }
                i++;
            }
            sort(typeOneCouponInfoList);
            sort(typeTenCouponInfoList);
            sort(thresholdCouponInfoList);
            this.mAllCouponList.addAll(typeOneCouponInfoList);
            this.mAllCouponList.addAll(typeTenCouponInfoList);
            this.mAllCouponList.addAll(thresholdCouponInfoList);
        }
    }

    public void setCurrentPrice(int coursePrice, CouponInfo couponDiscountPrice) {
        // Drops a timed discount left at the head by an earlier call, so repeated calls don't
        // stack them.
        if (this.mAllCouponList.size() >= 1 && this.mAllCouponList.get(0).mDiscountId > 0) {
            this.mAllCouponList.remove(0);
        }
        if (couponDiscountPrice != null) {
            // End time and clock are compared in seconds; a discount already past its end gives a
            // negative remainder and is not added.
            long remainSecond = couponDiscountPrice.mDisEndTime - (KernelUtil.currentTimeMillis() / 1000);
            // A timed discount is shown when it has stock, locked orders or no limit, e.g. an
            // mLimitCount of 5 with both counts at 0 is left out.
            if (couponDiscountPrice.mDiscountId > 0 && ((couponDiscountPrice.mAvailableCount > 0 || couponDiscountPrice.mLockedCount > 0 || couponDiscountPrice.mLimitCount == 0) && remainSecond >= 0)) {
                this.mAllCouponList.add(0, couponDiscountPrice);
            }
        }
        this.currentSelect = 0;
        this.mCanUseCouponList.clear();
        for (CouponInfo couponInfo : this.mAllCouponList) {
            // A zero condition always passes; otherwise the course price must reach it, e.g. a
            // price of 8000 drops a coupon that needs 10000.
            if (couponInfo.mPriceCondition == 0 || coursePrice >= couponInfo.mPriceCondition) {
                this.mCanUseCouponList.add(couponInfo);
            }
        }
    }
}
