/*
 * Shows a dialog listing course terms and reports the term the user confirms. The items come from
 * the caller or are built from a CourseInfo's terms. Only terms that have not ended, or that have
 * pay status 5, are kept, and term id "0" is dropped unless the free term is requested.
 * setDefaultSelectedTermId may preselect an item before showSelector builds the dialog, caps the
 * list height and binds the adapter. The adapter collects each bound row's flag and divider views
 * into three sets, and a tap records the row's item and toggles those views. Confirming dismisses
 * the dialog and hands the course id and chosen term id to the listener.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CourseApplySelector {

    /**
     * Created anew on each showSelector call; the row click and confirm handlers use it, so they
     * depend on showSelector having run.
     */
    private EduCustomizedDialog mDialog = null;

    private String mApplyCourseId;

    private Context mContext;
    private OnCourseTermSelectedListener mTermSelectedListener = null;

    private LayoutInflater mInflater;
    /**
     * The chosen item, compared by reference in getView; it is set by setDefaultSelectedTermId or
     * a row tap and survives reopening the dialog.
     */
    private CourseApplyTermItem mLastSelectedItem = null;

    /**
     * Sets hold each row view's indicators once, even though recycled rows are registered again on
     * every bind.
     */
    private Set<View> mFlagViewList = new HashSet<View>();
    private Set<View> mTopLineViewList = new HashSet<View>();
    private Set<View> mBottomLineViewList = new HashSet<View>();

    /**
     * Any tap enables the confirm button and reads the item last bound to that row from its tag.
     */
    private View.OnClickListener mTermItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDialog.enableRightBtn(true);
            CourseTermItemTag tag = (CourseTermItemTag) v.getTag();
            mLastSelectedItem = tag.mTermItem;
            selectItem(tag);
        }
    };

    /**
     * 数据源
     */
    private List<CourseApplyTermItem> mCourseApplyItemList;

    /*
     * data adapter
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mCourseApplyItemList == null ? 0 : mCourseApplyItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return (mCourseApplyItemList == null) ? null : mCourseApplyItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows get a tag and the shared click listener; recycled rows
            // already carry both.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listitem_select_course, parent, false);
                CourseTermItemTag tag = new CourseTermItemTag(mContext, convertView);
                convertView.setTag(tag);
                convertView.setOnClickListener(mTermItemClickListener);
            }
            CourseTermItemTag tag = (CourseTermItemTag) convertView.getTag();

            // Registers this row's indicators so selectItem can later hide or show them all
            // together.
            mFlagViewList.add(tag.mTermSelectFlagView);
            mTopLineViewList.add(tag.itemtoplineView);
            mBottomLineViewList.add(tag.itembottomlineView);

            CourseApplyTermItem item = (CourseApplyTermItem) this.getItem(position);
            tag.updateView(item);

            // Reference equality makes the highlight follow the chosen item object rather than a
            // row position, so recycled rows showing other items are hidden.
            if (mLastSelectedItem == item) {
                tag.mTermSelectFlagView.setVisibility(View.VISIBLE);
                tag.itembottomlineView.setVisibility(View.VISIBLE);
                tag.itemtoplineView.setVisibility(View.VISIBLE);
            } else {
                tag.mTermSelectFlagView.setVisibility(View.INVISIBLE);
                tag.itembottomlineView.setVisibility(View.INVISIBLE);
                tag.itemtoplineView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    };

    private EduCustomizedDialog.OnDialogBtnClickListener mConfirmListener = new EduCustomizedDialog.OnDialogBtnClickListener() {

        @Override
        public void onClick(DialogInterface dlg, EduCustomizedDialog.DialogBtn btn) {
            notifyConfirmTerm();
        }
    };

    /**
     * Caps the list at two thirds of the screen when the items would not fit. For example, a
     * 1920px screen gives 1280px, and 120px items give 10 items; 11 or more items return 1280,
     * while 10 or fewer return -1 to keep the layout height.
     */
    private int calcMaxHeight() {
        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.apply_course_item_height);
        int maxListHeight = DeviceInfo.getScreenHeight(mContext) * 2 / 3;
        int maxItems = maxListHeight / itemHeight;
        if (maxItems < mAdapter.getCount()) {
            return maxListHeight;
        } else {
            return -1;
        }
    }

    /**
     * Builds items from courseInfo without the free term and with no listener, so confirming only
     * dismisses the dialog.
     */
    public CourseApplySelector(Context context, CourseInfo courseInfo) {
        this(context, courseInfo, null, false);
    }

    public CourseApplySelector(Context context, CourseInfo courseInfo, OnCourseTermSelectedListener listener,
                               boolean includeFreeTerm){
        this(context, courseInfo.mCourseId, generateApplyItemsFromCourseInfo(courseInfo, includeFreeTerm), listener);
    }

    public CourseApplySelector(Context context, String courseId, List<CourseApplyTermItem> courseTermItems,
                               OnCourseTermSelectedListener listener) {
        mContext = context;
        mApplyCourseId = courseId;
        mTermSelectedListener = listener;
        mCourseApplyItemList = courseTermItems;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A time of 0 means there is no fixed date and yields a fixed label. Times within the current
     * year use the day format resource, and other years show year and month.
     */
    private static String getTimeString(long timeMs) {
        if (timeMs == 0) {
            return "随到随学";
        } else {
            if (DateUtil.isSameYear(timeMs)) {
                return DateUtil.formatTime(timeMs, MiscUtils.getString(R.string.time_format_day));
            } else {
                return DateUtil.formatTime(timeMs, "yyyy年MM月");
            }
        }
    }

    /*
     * generate term items which shall be used in the apply course selector
     */
    private static List<CourseApplyTermItem> generateApplyItemsFromCourseInfo(CourseInfo courseInfo, boolean includeFreeTerm) {

        // The list is sized for every term, although filtering may keep fewer.
        List<CourseApplyTermItem> retList = new ArrayList<CourseApplyTermItem>(courseInfo.mTermInfos.length);
        long curTimeMs = KernelUtil.currentTimeMillis();

        for (CourseInfo.TermInfo termInfo : courseInfo.mTermInfos) {
            long beginTime = termInfo.mTermBeginTimeMS;
            long endTime = termInfo.mTermEndTimeMS;
            String termDesc;
            // A begin time of 0 produces "label，end截止" instead of a "begin-end" range.
            if (beginTime == 0) {
                termDesc = getTimeString(beginTime) + "，" + getTimeString(endTime) + "截止";
            } else {
                termDesc = getTimeString(beginTime) + "-" + getTimeString(endTime);
            }

            // Keeps a term that ends after now, or one with pay status 5 even if it has ended.
            if (curTimeMs < termInfo.mTermEndTimeMS || termInfo.mPayStatus == 5) {
                // skip the free term unless it is requested
                if ("0".equals(termInfo.mTermId) && !includeFreeTerm) {
                    continue;
                }
                CourseApplyTermItem aplTermItem = new CourseApplyTermItem(termInfo.mTermId, termInfo.mTermName,
                        termDesc);
                retList.add(aplTermItem);
            }

        }

        return retList;
    }

    /**
     * Dismisses the dialog first, then notifies only when both a chosen item and a listener exist.
     */
    private void notifyConfirmTerm() {
        mDialog.dismiss();
        if (mLastSelectedItem != null && mTermSelectedListener != null) {
            mTermSelectedListener.onTermSelected(mApplyCourseId, mLastSelectedItem.mTermId);
        }
    }

    /**
     * An empty or null list leaves the selection unchanged. Otherwise the first item is chosen,
     * then replaced by the item whose term id matches. No match, or an empty id, keeps the first.
     * Call this before showSelector so the confirm button starts enabled.
     */
    public void setDefaultSelectedTermId(String defaultTermId) {
        if (mCourseApplyItemList == null || mCourseApplyItemList.isEmpty()) {
            return;
        }
        // default the first be select item
        mLastSelectedItem = mCourseApplyItemList.get(0);

        // check if other item is fit
        if (!TextUtils.isEmpty(defaultTermId)) {
            for (CourseApplyTermItem item : mCourseApplyItemList) {
                if (defaultTermId.equals(item.mTermId)) {
                    mLastSelectedItem = item;
                    break;
                }
            }
        }
    }

    public void showSelector() {
        mDialog = DialogUtil.createCustomizedDialog(mContext, R.layout.layout_apply_course_selector, mContext.getString(R.string.cancel),
                mContext.getString(R.string.confirm), EduCustomizedDialog.mDismissListener, mConfirmListener);

        ListView termList = (ListView) mDialog.findViewById(R.id.course_term_list);
        // A height other than -1 is written into LinearLayout params, so the list's parent must be
        // a LinearLayout.
        int listHeight = calcMaxHeight();
        if (listHeight != -1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) termList.getLayoutParams();
            params.height = listHeight;
            termList.setLayoutParams(params);
        }

        termList.setAdapter(mAdapter);
        // Rebinds the rows so highlights reflect the current mLastSelectedItem.
        mAdapter.notifyDataSetChanged();

        // Confirm stays disabled until a default or tapped item exists.
        mDialog.enableRightBtn(mLastSelectedItem != null);
        mDialog.show();
    }

    /**
     * One selectable row: the term id passed back on confirm, the display name and the formatted
     * time text.
     */
    public static class CourseApplyTermItem {
        String mTermId;
        String mTermName;
        String mTermDesc;

        public CourseApplyTermItem(String termId, String termName, String termTime) {
            mTermId = termId;
            mTermDesc = termTime;
            mTermName = termName;
        }
    }

    /**
     * Holder kept as each row's tag; it caches the row's child views and the item currently bound
     * to it.
     */
    private static class CourseTermItemTag {

        TextView termDescView;
        TextView termNameView;
        View itemtoplineView;
        View itembottomlineView;
        CourseApplyTermItem mTermItem;
        View mTermSelectFlagView;
        View mConvertView;

        CourseTermItemTag(Context context, View convertView) {
            mConvertView = convertView;

            termDescView = (TextView) mConvertView.findViewById(R.id.course_term_desc);
            termNameView = (TextView) mConvertView.findViewById(R.id.course_term_name);
            itemtoplineView = mConvertView.findViewById(R.id.item_top_line);
            itembottomlineView = mConvertView.findViewById(R.id.item_bottom_line);

            mTermSelectFlagView = mConvertView.findViewById(R.id.course_term_select_flag);
        }

        void updateView(CourseApplyTermItem item) {
            mTermItem = item;
            // A null item records null but leaves the previous texts on screen.
            if (mTermItem != null) {
                termDescView.setText(mTermItem.mTermDesc);
                termNameView.setText(mTermItem.mTermName);
            }
        }
    }

    /**
     * Shows only the tapped row's flag and lines across all registered row views. Other flags
     * become GONE while other lines become INVISIBLE.
     */
    private void selectItem(CourseTermItemTag tag) {
        // 用tag中的选中标记和上下分隔线进行对比,相同就显示,不相同就隐藏
        Iterator<View> itFlag = mFlagViewList.iterator();
        while (itFlag.hasNext()) {
            View flag = itFlag.next();
            if (flag != tag.mTermSelectFlagView) {
                flag.setVisibility(View.GONE);
            } else {
                flag.setVisibility(View.VISIBLE);
            }

        }

        Iterator<View> itTopLine = mTopLineViewList.iterator();
        while (itTopLine.hasNext()) {
            View line = itTopLine.next();
            if (line == tag.itemtoplineView) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.INVISIBLE);
            }
        }

        Iterator<View> itBottomLine = mBottomLineViewList.iterator();
        while (itBottomLine.hasNext()) {
            View line = itBottomLine.next();
            if (line == tag.itembottomlineView) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receives the course id given at construction and the confirmed term's id.
     */
    public interface OnCourseTermSelectedListener {
        void onTermSelected(String courseId, String termId);
    }
}
