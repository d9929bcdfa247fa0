/*
 * Shows a list of class options for the pay layer and keeps a single selection. getView reuses
 * ChooseClassItemView holders stored in each row's tag, and each holder's setData styles its row
 * from the shared mSelectedIndex. A click on a selectable row writes mSelectedIndex, calls
 * notifyDataSetChanged and reports the choice. The rebind that follows reaches the selected row,
 * which passes its ClassInfo to IChooseResultCallBack. Callers set the list with setData, may
 * preselect a row with setSelectedIndex, and must attach the callback before rows bind to receive
 * results.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseClassAdapter extends BaseAdapter {
    private static final String TAG = "ChooseClassAdapter";
    private IChooseResultCallBack mCallBack;
    private List<ClassInfo> mClassInfoList = null;
    /**
     * Position of the chosen row, or -1 for none; it is written both by setSelectedIndex and by
     * row clicks.
     */
    private int mSelectedIndex = -1;

    /**
     * Row holder created once per inflated view and kept in its tag, so recycled views skip the
     * findViewById lookups.
     */
    private class ChooseClassItemView {
        private TextView mClassTxt;
        private View mContentLayout;
        private TextView mDescTxt;
        private TextView mPunishFlagTxt;
        private View mView;

        /**
         * Captures the ClassInfo and position bound when setData ran, so a recycled row gets a
         * fresh listener on every bind.
         */
        class ChooseClickListener implements View.OnClickListener {
            final ClassInfo mClassInfo;
            final int mPosition;

            ChooseClickListener(ClassInfo classInfo, int i) {
                this.mClassInfo = classInfo;
                this.mPosition = i;
            }

            public void onClick(View view) {
                // Clicking the row that is already selected, or a punished row, does nothing, so
                // no duplicate report or refresh is sent.
                if (ChooseClassAdapter.this.mSelectedIndex != this.mPosition && !this.mClassInfo.mIsPunish) {
                    ChooseClassAdapter.this.mSelectedIndex = this.mPosition;
                    // Refreshing rebinds every visible row, which repaints the old and new
                    // selection and lets setData fire the callback for the new one.
                    ChooseClassAdapter.this.notifyDataSetChanged();
                    ChooseClassItemView.this.reportChooseClass(this.mClassInfo);
                }
            }
        }

        private void reportChooseClass(ClassInfo classInfo) {
            Map<String, String> chooseDataMap = new HashMap<>();
            chooseDataMap.put("course_id", classInfo.mCourseId);
            chooseDataMap.put("term_id", classInfo.mTermId);
            // Both term keys get the same term id, because the value comes from the clicked class
            // only.
            chooseDataMap.put("term_idbefore", classInfo.mTermId);
            // The price is stored in hundredths and sent as a decimal string, e.g. 1999 becomes
            // 19.99.
            chooseDataMap.put("course_fee", String.valueOf((classInfo.mOriginalPrice * 1.0f) / 100.0f));
            Report.reportCustomData("coursepay_layer_chooseterm", true, -1L, chooseDataMap, false);
        }

        public View getView() {
            return this.mView;
        }

        /**
         * A null ClassInfo leaves the row as its previous binding left it.
         */
        public void setData(ClassInfo classInfo, int position) {
            if (classInfo != null) {
                this.mClassTxt.setText(classInfo.mClassName);
                this.mDescTxt.setText(classInfo.mClassDescription);
                if (classInfo.mIsPunish) {
                    this.mContentLayout.setBackgroundResource(R.drawable.coupon_btn_light_gray);
                    this.mClassTxt.setTextColor(-4473925);
                    this.mDescTxt.setTextColor(-4473925);
                    this.mPunishFlagTxt.setVisibility(View.VISIBLE);
                    // Punished rows lose any listener left from an earlier binding of this
                    // recycled view, so they can't be chosen by a click.
                    this.mContentLayout.setOnClickListener(null);
                    // A punished row can still be the selected index when it was set through
                    // setSelectedIndex, and it is then still reported to the callback.
                    if (position == ChooseClassAdapter.this.mSelectedIndex && ChooseClassAdapter.this.mCallBack != null) {
                        ChooseClassAdapter.this.mCallBack.onComplete(classInfo);
                        return;
                    }
                    return;
                }
                this.mPunishFlagTxt.setVisibility(View.GONE);
                if (position == ChooseClassAdapter.this.mSelectedIndex) {
                    this.mContentLayout.setBackgroundResource(R.drawable.coupon_btn_green);
                    this.mClassTxt.setTextColor(-16348687);
                    this.mDescTxt.setTextColor(-16348687);
                    // The callback fires on every bind of the selected row, not only after a
                    // click, so it may receive the same class several times.
                    if (ChooseClassAdapter.this.mCallBack != null) {
                        ChooseClassAdapter.this.mCallBack.onComplete(classInfo);
                    }
                } else {
                    this.mContentLayout.setBackgroundResource(R.drawable.coupon_btn_gray);
                    this.mClassTxt.setTextColor(-16777216);
                    this.mDescTxt.setTextColor(-16777216);
                }
                this.mContentLayout.setOnClickListener(new ChooseClickListener(classInfo, position));
            }
        }

        private ChooseClassItemView(ViewGroup parent) {
            this.mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_choose_class, parent, false);
            this.mContentLayout = this.mView.findViewById(R.id.listitem_choose_class_item_layout);
            this.mClassTxt = (TextView) this.mView.findViewById(R.id.listitem_choose_class_txt);
            this.mDescTxt = (TextView) this.mView.findViewById(R.id.listitem_choose_class_desc_txt);
            this.mPunishFlagTxt = (TextView) this.mView.findViewById(R.id.listitem_choose_class_flag_txt);
        }
    }

    interface IChooseResultCallBack {
        void onComplete(ClassInfo classInfo);
    }

    public int getCount() {
        // A list that was never set counts as empty.
        if (this.mClassInfoList == null || this.mClassInfoList.isEmpty()) {
            return 0;
        }
        return this.mClassInfoList.size();
    }

    public ClassInfo getItem(int position) {
        if (position < 0 || position >= this.mClassInfoList.size()) {
            return null;
        }
        return this.mClassInfoList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ChooseClassItemView itemView;
        if (convertView == null) {
            itemView = new ChooseClassItemView(parent);
            view = itemView.getView();
            view.setTag(itemView);
        } else {
            view = convertView;
            itemView = (ChooseClassItemView) convertView.getTag();
        }
        itemView.setData(getItem(position), position);
        return view;
    }

    void setChooseResultCallBack(IChooseResultCallBack callBack) {
        this.mCallBack = callBack;
    }

    void setData(List<ClassInfo> classInfoList) {
        // mSelectedIndex is left as it is, so an earlier index may now point into the new list.
        this.mClassInfoList = classInfoList;
    }

    void setSelectedIndex(int index) {
        this.mSelectedIndex = index;
    }
}
