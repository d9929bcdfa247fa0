/*
 * Lets the user pick interest tags: the category tree is fetched from the server, each top-level
 * category becomes a bold heading followed by a flow layout of its sub-tags, and selections are
 * capped at 6. mUserInterestInfo holds the fetched data for display, while mUserInterestUpdate
 * collects only the tags whose state changed and is handed to PreHomePageActivity on finish.
 * selectNums starts from the selected flags in the fetched data and then moves by one per tag
 * toggle; checkNumOfTag keeps the tip text and the finish button in step with it. Analytics events
 * are reported on exposure and on each click.
 */
package com.tencent.edu.module.userinterest;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.module.userinterest.view.EduInterestTagFlowLayout;
import com.tencent.edu.module.userinterest.view.EduTagTextView;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class UserInterestGuideActivity extends CommonActionBarActivity {
    private TextView mSkipView;
    private TextView mFinishView;
    private LinearLayout mLinRoot;
    private TextView mTagTipView;
    /**
     * 作为提交数据的对象
     */
    private UserInterestInfo mUserInterestUpdate;
    /**
     * 主要作为展示数据对象
     */
    private UserInterestInfo mUserInterestInfo;
    private UserInterestConfig mUserInterestConfig;
    /**
     * Running count of selected sub-tags, first computed by getSelectedCount in initView and then
     * adjusted by onSelected.
     */
    private int selectNums;

    private boolean mIsBackToPrepage;
    private static final int MAX_SELECT_NUM = 6;


    public static final String INTEREST_GUIDE_EVENT = "page_appear_count";

    /**
     * Palette read from resources in onCreate; categories take colours from it in turn.
     */
    private int[] mTagColors;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tips_skip) {
                // Skip sets mIsJump on the update object, opens the home page unless returning to
                // the previous page, and finishes; nothing is sent to PreHomePageActivity on this
                // path.
                mUserInterestUpdate.mIsJump = 1;

                if (!mIsBackToPrepage) {
                    String virtual_uri = "tencentedutea://openpage/homepage";
                    LocalUri.jumpToEduUri(virtual_uri);
                }
                onInterestDataReport("click", "skip");
                finish();
            } else if (id == R.id.tv_finish) {

                // The limit is checked against a fresh count from the display data's mIsSelected
                // flags rather than selectNums; for example, 7 selected shows the toast and keeps
                // the guide open.
                if (getSelectedCount() <= MAX_SELECT_NUM) {
                    PreHomePageActivity.startPreHomePageActivity(UserInterestGuideActivity.this, mUserInterestUpdate, mIsBackToPrepage);
                    onInterestDataReport("click", "complete");
                    finish();
                } else {
                    ToastUtil.showToast("最多选择6个学院");
                }

            }
        }
    };

    private void checkNumOfTag() {
        // Over the limit the tip turns to the warning colour, e.g. 7 gives "7/6最多选择6个学院";
        // otherwise 3 gives "3/6已选择3个学院".
        if (selectNums > MAX_SELECT_NUM) {
            mTagTipView.setTextColor(ContextCompat.getColorStateList(this, R.color.course_tag_tip_unnormal));
            String tipStr = selectNums + "/" + MAX_SELECT_NUM + "最多选择" + MAX_SELECT_NUM + "个学院";
            mTagTipView.setText(tipStr);
        } else {
            mTagTipView.setTextColor(ContextCompat.getColorStateList(this, R.color.course_tag_tip_normal));
            String tipStr = selectNums + "/" + MAX_SELECT_NUM + "已选择" + selectNums + "个学院";
            mTagTipView.setText(tipStr);
        }

        // Finish stays disabled until at least one tag is selected, so an empty selection cannot
        // be submitted.
        if (selectNums <= 0) {
            mFinishView.setEnabled(false);
        } else {
            mFinishView.setEnabled(true);
        }
    }

    private UserInterestConfig.IUserInterestFetchCallback mDataFetchCallback
            = new UserInterestConfig.IUserInterestFetchCallback() {
        @Override
        public void onFetchSuccess(UserInterestInfo userInterestInfo) {
            mUserInterestInfo = userInterestInfo;

            // The views are only built if the activity was not closed while the fetch was in
            // flight.
            if (!isFinishing()) {
                initView();
            }

        }

        @Override
        public void onFetchError(int errorCode, String errorMsg) {
            // Without fetched data there is nothing to show, so the guide closes after the toast.
            Tips.showToast("获取兴趣失败");
            finish();
        }
    };

    private UserInterestConfig.IUserInterestUpdateCallback mUpdateCallback = new UserInterestConfig.IUserInterestUpdateCallback() {
        @Override
        public void onUpdateFinish() {
            Log.i("BaseActivity", "onUpdateFinish!");
            EventMgr.getInstance().notify("ev_refresh_interest", null);
            finish();
        }

        @Override
        public void onUpdateError(int errorCode, String errorMsg) {
            Log.e("BaseActivity", "onUpdateError!");
            finish();
        }
    };

    private void initView() {
        // A fresh update object per initView means only toggles made after this render are
        // collected.
        mUserInterestUpdate = new UserInterestInfo();
        mSkipView = (TextView) findViewById(R.id.tips_skip);
        mFinishView = (TextView) findViewById(R.id.tv_finish);
        mTagTipView = (TextView) findViewById(R.id.tv_selectedTag);
        mSkipView.setOnClickListener(mOnClickListener);
        mFinishView.setOnClickListener(mOnClickListener);
        mLinRoot = (LinearLayout) super.findViewById(R.id.lin_root);
        // selectNums must be set before checkNumOfTag reads it, and the views are generated after
        // the counters are ready.
        selectNums = getSelectedCount();
        checkNumOfTag();
        generateViews();
    }

    private void onInterestDataReport(String action, String obj) {
        // Empty action or obj values are left out, so onCreate's exposure report carries only name
        // and action.
        Map<String, String> reportParams = new HashMap<String, String>();
        reportParams.put("name", "preference");
        if (!StringUtil.isEmpty(action)) {
            reportParams.put("action", action);
        }
        if (!StringUtil.isEmpty(obj)) {
            reportParams.put("obj", obj);
        }
        // 兴趣页内的数据上报
        Report.reportCustomData(INTEREST_GUIDE_EVENT, true, -1, reportParams, false);
    }

    private void generateViews() {
        // Each category adds a heading TextView and a flow layout to mLinRoot; -2 and -1 are
        // WRAP_CONTENT and MATCH_PARENT.
        for (int index = 0; index < mUserInterestInfo.mCategoryList.size(); index++) {

            UserInterestInfo.UserCategoryTag userCategoryTag = mUserInterestInfo.mCategoryList.get(index);

            TextView TvcategoryName = new TextView(this);

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            TvcategoryName.setLayoutParams(layoutParams);
            TvcategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            TvcategoryName.setTextColor(getResources().getColor(R.color.black));

            int margin = getResources().getDimensionPixelSize(R.dimen.guide_space_margin);
            TvcategoryName.setPadding(0, margin, 0, margin);
            TvcategoryName.getPaint().setFakeBoldText(true);
            TvcategoryName.setText(userCategoryTag.mCategoryName);
            mLinRoot.addView(TvcategoryName);
            EduInterestTagFlowLayout tagFlowLayout = new EduInterestTagFlowLayout(this);
            ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(-1, -2);
            tagFlowLayout.setLayoutParams(params1);
            tagFlowLayout.setHorizSpace(margin);
            tagFlowLayout.setVerticalSpace(margin);
            tagFlowLayout.setPadding(0, 0, 0, margin);
            mLinRoot.addView(tagFlowLayout);
            int color;
            // With no palette every category is #23B8FF; otherwise colours repeat by index, e.g.
            // five colours give category 7 colour 2.
            if (mTagColors == null || mTagColors.length <= 0) {
                color = Color.parseColor("#23B8FF");
            } else {
                color = mTagColors[index % mTagColors.length];//循环取色
            }

            // Every sub-tag view in this category shares the category's colour for both text and
            // background states.
            tagFlowLayout.setAdapter(new EduInterestTagFlowLayout.EduTagAdapter<UserInterestInfo.UserCategoryTag>
                    (userCategoryTag.mCategoryList) {
                @Override
                public View getView(EduInterestTagFlowLayout parent, int position,
                                    UserInterestInfo.UserCategoryTag s) {
                    // tag自定义样式在这里
                    EduTagTextView tv = new EduTagTextView(UserInterestGuideActivity.this);
                    tv.setText(s.mCategoryName);
                    ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(-2, -2);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tv.setTextColor(createColorStateList(color));
                    tv.setBackground(createStateListDrawable(color));
                    tv.setLayoutParams(layoutParams1);
                    return tv;
                }
            });
            tagFlowLayout.setOnInterestTagClickListener(new EduInterestTagFlowLayout.OnInterestTagClickListener() {
                @Override
                public void onSelected(UserInterestInfo.UserCategoryTag tag) {
                    // 状态变化的标签记入mUserInterestUpdate

                    if (mUserInterestUpdate.mCategoryList.contains(tag)) {
                        mUserInterestUpdate.mCategoryList.remove(tag);
                    }
                    mUserInterestUpdate.mCategoryList.add(tag);
                    // mIsSelected is read as the tag's state after the click: selected counts up
                    // and reports "label", deselected counts down and reports "cancel".
                    if (tag.mIsSelected) {
                        selectNums++;
                        onInterestDataReport("click", "label");
                    } else {
                        selectNums--;
                        onInterestDataReport("click", "cancel");
                    }
                    checkNumOfTag();
                }

                @Override
                public boolean isOutOfMaxTag(UserInterestInfo.UserCategoryTag tag) {
                    // 判断是否已经超过最大的值,超过就返回true,否则就是false
                    if (selectNums >= MAX_SELECT_NUM && !tag.mIsSelected) {
                        mTagTipView.setTextColor(ContextCompat.getColorStateList(UserInterestGuideActivity.this, R.color.course_tag_tip_unnormal));
                        String tipStr = selectNums + "/" + MAX_SELECT_NUM + "最多选择" + MAX_SELECT_NUM + "个学院";
                        mTagTipView.setText(tipStr);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private int getIntFromBundle(Bundle bundle, String key, int defaultVal) {
        // The default comes back when the bundle is null, the key is missing, the value is null or
        // its text is not an integer; parsing toString accepts both "12" and 12.
        if (null == bundle) {
            return defaultVal;
        }
        if (!bundle.containsKey(key)) {
            return defaultVal;
        }

        Object value = bundle.get(key);
        if (value != null) {
            try {
                return Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                return defaultVal;
            }
        }
        return defaultVal;
    }

    /**
     * 计算已经选择了几个tag
     */
    private int getSelectedCount() {

        // Only second-level tags are counted; null categories and categories without sub-tags are
        // skipped, so categories holding 2 and 1 selected sub-tags give 3.
        int count = 0;
        if (mUserInterestInfo == null || mUserInterestInfo.mCategoryList.isEmpty()) {
            return count;
        }
        for (int i = 0; i < mUserInterestInfo.mCategoryList.size(); i++) {

            UserInterestInfo.UserCategoryTag tag = mUserInterestInfo.mCategoryList.get(i);
            if (tag == null || tag.mCategoryList.isEmpty()) {
                continue;
            }

            for (int j = 0; j < tag.mCategoryList.size(); j++) {
                UserInterestInfo.UserCategoryTag subTag = tag.mCategoryList.get(j);
                if (subTag.mIsSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 设置标签的字体和背景的状态
     */
    public ColorStateList createColorStateList(int color) {
        // Checked text takes the category colour and unchecked text is black, matched in the order
        // of the states array.
        int[] colors = new int[]{color, Color.BLACK};

        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public StateListDrawable createStateListDrawable(int color) {
        // mutate gives each tag its own drawable state so changing one tag's colour does not alter
        // others loaded from the same resource.
        GradientDrawable normal = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.bg_tv_interest_tag_normal).mutate();
        GradientDrawable checked = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.bg_tv_interest_tag_check).mutate();
        normal.setStroke(1, Color.parseColor("#BBBBBB"));//普通状态下,边框颜色为灰色
        // The checked fill is the category colour at alpha 25 of 255, a light tint, with a 1-pixel
        // border in full colour.
        checked.setColor(Color.argb(25, Color.red(color), Color.green(color), Color.blue(color)));
        checked.setStroke(1, color);
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{-android.R.attr.state_checked}, normal);
        stateList.addState(new int[]{android.R.attr.state_checked}, checked);
        return stateList;

    }

    public void initTagsColor() {
        mTagColors = getResources().getIntArray(R.array.tagcolors);
    }

    /**
     * 跳页
     */
    public static void startUserInterestGuideActivity(Context activity, UserInterestInfo info) {
        Intent intent = new Intent(activity, UserInterestGuideActivity.class);
        // A failed launch is only logged, so the caller gets no error.
        try {
            intent.putExtra("userinterest", info);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is removed before content is set, and the support action bar is hidden as
        // well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interestguide);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Records the time the guide was entered under "interestHadEnter".
        saveToDB();
        onInterestDataReport("exposure", null);
        initTagsColor();
        // The guide shows once the server's interests came: initView wires skip and finish.
        mUserInterestConfig = new UserInterestConfig();
        mUserInterestConfig.setDataFetchCallback(mDataFetchCallback);
        mUserInterestConfig.setDataUpdateCallback(mUpdateCallback);
        // Both callbacks are set before the fetch starts so its result has a receiver.
        mUserInterestConfig.fetchUserInterest();
    }

    /**
     * 写入数据库
     */
    private void saveToDB() {
        UserDB.writeUserValue("interestHadEnter", String.valueOf(KernelUtil.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        mUserInterestInfo = null;
        mUserInterestUpdate = null;
        if (null != mUserInterestConfig) {
            // The update callback is cleared and data references dropped before the framework
            // teardown.
            mUserInterestConfig.setDataUpdateCallback(null);
            mUserInterestConfig = null;
        }
        super.onDestroy();
    }

    private boolean showLoginDlgifNotLogin() {
        // Shows the login dialog when the IM SDK is not logged in and returns true only in that
        // case.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            LoginDialogWrapper dialogWrapper = new LoginDialogWrapper();
            dialogWrapper.show(this);
            return true;
        }
        return false;
    }
}
