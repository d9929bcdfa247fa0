/*
 * Hosts an offline-download list inside a FrameLayout and drives its manage mode: a bar with
 * select-all, download/pause and delete buttons, plus a manage button passed in by the caller.
 * initLayoutForTask inflates the layout and picks a DownloadViewBase subclass from the course id
 * and type. It then routes the bar's button clicks and the list's item callbacks into
 * onSelectChange and onEditBtnClicked, which recompute labels, colours and enabled states from the
 * list's counts. The list, the bar views and the manage button are set up there, so
 * initLayoutForTask or initLayoutForCourse must run before the other public methods; UnInit undoes
 * the account-listener registration made there.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.R;

public class DownloadMgrView extends FrameLayout implements IAccountChangeListener {

    private View mManageLayout;
    private View mEmptyLayout;

    private TextView mSelectAllBtn;
    private TextView mDownloadPauseBtn;
    private TextView mDeleteBtn;

    private Button mManageBtn;
    /**
     * Created only for the lesson list (null or empty course id) and stays null for task lists,
     * which is why updateDiskSpaceInfo checks it before use.
     */
    DiskSpaceInfoView diskSpaceView;

    /**
     * The list chosen in initLayoutForTask; every selection, deletion and download action of the
     * bar is delegated to it.
     */
    public DownloadViewBase mDownloadView;


    public DownloadMgrView(Context context) {
        super(context);
    }

    public DownloadMgrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMgrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLogin(String uin) {
        if (mDownloadView != null) {
            mDownloadView.notifyDataChange();
        }
    }

    @Override
    public void onLogout() {}

    /**
     * Pairs with the listener registration in initLayoutForTask and lets the list release its own
     * listeners; it assumes initialization has already created mDownloadView.
     */
    public void UnInit() {
        EduFramework.getAccountManager().removeAccountChangeListener(this);
        mDownloadView.onDestroy();
    }

    private void refreshDownloadPauseBtn() {
        // State 1 means selected items can be started and 2 means at least one is running or
        // waiting (DownloadNextDegreeTaskView lets 2 win over 1); any other value, such as 0 for
        // an empty selection, gives a grey, disabled download label.
        int state = mDownloadView.getSelectItemDownloadState();
        switch (state) {
            case 1 :
                mDownloadPauseBtn.setText(R.string.edu_download);
                mDownloadPauseBtn.setEnabled(true);
                mDownloadPauseBtn.setTextColor(Color.argb(0xFF, 0, 0, 0));
                break;
            case 2 :
                mDownloadPauseBtn.setText(R.string.edu_pause);
                mDownloadPauseBtn.setEnabled(true);
                mDownloadPauseBtn.setTextColor(Color.argb(0xFF, 0, 0, 0));
                break;
            default :
                mDownloadPauseBtn.setText(R.string.edu_download);
                mDownloadPauseBtn.setEnabled(false);
                mDownloadPauseBtn.setTextColor(Color.argb(0xFF, 0xBB, 0xBB, 0xBB));
                break;
        }
    }

    /**
     * True shows the select-all label and false the unselect label; the select-all click handler
     * reads this label back to decide its action, so the two must stay in step.
     */
    private void setSelectTextView(boolean toSelectAll) {
        mSelectAllBtn.setText(toSelectAll ? R.string.select_all2 : R.string.unselect_all);
    }

    /**
     * Clears the selection before hiding the check boxes, so no items remain selected out of sight
     * when manage mode is entered again.
     */
    public void cancelManage() {
        mManageLayout.setVisibility(GONE);
        mDownloadView.deselectAll();
        mDownloadView.showSelectCheckBox(false);
    }

    /**
     * A null course id makes initLayoutForTask choose DownloadLessionsView and add the disk-space
     * strip.
     */
    public void initLayoutForCourse(final Context context, Button mManageBtn) {
        initLayoutForTask(null, null, null, 0, context, mManageBtn);
    }

    public void initLayoutForTask(String courseId, String termId, String assistantId, int courseType, final Context context, Button mManageBtn) {
        final boolean iEnableDiskSpaceInfo;
        EduFramework.getAccountManager().addAccountChangeListener(this);

        this.mManageBtn = mManageBtn;
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_offline_cache, this);
        FrameLayout contentView = (FrameLayout) this.findViewById(R.id.contentView);
        // An empty or null course id selects the lesson list with disk-space info; otherwise
        // courseType 1 selects the degree-task page and any other type selects the generic task
        // list.
        if (TextUtils.isEmpty(courseId)) {
            mDownloadView = new DownloadLessionsView(context);
            updateTipViewIfNeed();
            iEnableDiskSpaceInfo = true;
        } else {
            if (courseType == 1) {
                // 到梯课程单独显示页面
                mDownloadView = new DownloadNextDegreeTaskView(context);
            } else {
                mDownloadView = new DownloadTasksView(context);
            }
            iEnableDiskSpaceInfo = false;
        }

        contentView.addView(mDownloadView);

        mManageLayout = this.findViewById(R.id.offline_cache_manage_layout);
        mEmptyLayout = this.findViewById(R.id.offline_empty_layout);
        mSelectAllBtn = (TextView) this.findViewById(R.id.offline_manage_select_all);
        mDownloadPauseBtn = (TextView) this.findViewById(R.id.offline_manage_download_pause);
        mDeleteBtn = (TextView) this.findViewById(R.id.offline_manage_delete);

        mDeleteBtn.setEnabled(false);
        mManageLayout.setVisibility(View.GONE);

        // init must run before setItemStateChangeCallBack, because DownloadNextDegreeTaskView
        // passes the callback to the adapter that init creates.
        mDownloadView.init(mEmptyLayout, courseId, termId, assistantId);
        mDownloadView.setItemStateChangeCallBack(new DownloadViewBase.IItemStateChangeCallBack() {
            @Override
            public void updateViewState(boolean hasSelectItems) {
                onSelectChange();
            }

            @Override
            public void showEditMode() {
                onEditBtnClicked();
            }
        });

        mSelectAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the action: if it reads select-all, everything is
                // selected and the label flips to unselect; otherwise everything is cleared.
                if (TextUtils.equals(MiscUtils.getString(R.string.select_all2), mSelectAllBtn.getText())) {
                    Report.reportClick("download_selectall");
                    mDownloadView.selectAll();
                    setSelectTextView(false);
                } else {
                    mDownloadView.deselectAll();
                    setSelectTextView(true);
                }
                onSelectChange();
            }
        });

        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // edu.... 考虑放到子线程里执行
                mDownloadView.deleteSelectedItem();
                // Clears what is left of the selection, so onSelectChange works from an empty
                // selection and greys the delete button.
                mDownloadView.deselectAll();
                onSelectChange();
            }
        });

        mDownloadPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadView.downloadOrPauseSelectedItem();
                // Toggles manage mode through the manage button's label; if manage mode was
                // entered via onEditBtnClicked, the label reads cancel, so this leaves manage
                // mode.
                onEditBtnClicked();
            }
        });

        // Sets the initial button states from the freshly loaded list; for example, an empty list
        // disables the manage button and makes it nearly invisible.
        onSelectChange();

        if (iEnableDiskSpaceInfo) {
            diskSpaceView = new DiskSpaceInfoView(getContext());
            // The strip is 30 dp tall, converted to pixels for the current screen density.
            diskSpaceView.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PixelUtil.getDpValue(30, getResources())));
            FrameLayout framelayout = (FrameLayout) findViewById(R.id.space_info_holder);
            framelayout.addView(diskSpaceView);
        }

    }

    public void updateTipViewIfNeed() {
        // Hook for subclasses; does nothing by default
    }

    /**
     * Enters manage mode without changing the manage button's label; delete starts enabled only if
     * items were already selected.
     */
    public void manage() {
        mDeleteBtn.setText(getContext().getString(R.string.delete));
        setSelectTextView(true);
        mDeleteBtn.setEnabled(mDownloadView.getSelectItemCount() > 0);
        mManageLayout.setVisibility(View.VISIBLE);
        mDownloadView.showSelectCheckBox(true);
    }

    public void onEditBtnClicked() {
        // Manage mode is tracked only by the manage button's text: the manage label means it is
        // off, and any other text means it is on.
        if (TextUtils.equals(mManageBtn.getText(), getContext().getString(R.string.offline_manage))) {
            mManageBtn.setText(getContext().getString(R.string.offline_cancel_manage));
            manage();
            Report.reportClick("download_manage");
        } else {
            mManageBtn.setText(getContext().getString(R.string.offline_manage));
            cancelManage();
        }
    }


    public void onSelectChange() {
        int selectCount = mDownloadView.getSelectItemCount();
        int allCount = mDownloadView.getItemCount();

        // With no items, the manage button is made nearly transparent (alpha 0.0001) and disabled
        // instead of being hidden, so it keeps its space in the layout.
        if (allCount > 0) {
            mManageBtn.setAlpha(1.0f);
            mManageBtn.setEnabled(true);
        } else {
            mManageBtn.setAlpha(0.0001f);
            mManageBtn.setEnabled(false);
        }

        // The select-all label shows unless every item is selected: 3 of 5 selected shows
        // select-all, and 5 of 5 shows unselect. With 0 of 0 the counts are equal, so the unselect
        // label shows.
        setSelectTextView(selectCount != allCount);
        mDeleteBtn.setEnabled(selectCount > 0);

        // With zero selected, the delete label is plain and grey; otherwise the count is appended
        // in the highlight colour, e.g. 3 selected gives the delete text followed by (3).
        if (0 == selectCount) {
            mDeleteBtn.setText(getContext().getString(R.string.delete));
            mDeleteBtn.setTextColor(Color.argb(0xFF, 0xBB, 0xBB, 0xBB));
        } else {
            mDeleteBtn.setText(getContext().getString(R.string.delete) + "(" + selectCount + ")");
            mDeleteBtn.setTextColor(Color.argb(0xFF, 0xE7, 0x54, 0x07));
        }

        refreshDownloadPauseBtn();
    }

    /**
     * Forwards to the list's refreshData and does nothing before initialization; updateDataToView
     * instead only requests a redraw and needs mDownloadView to be set.
     */
    public void refreshData() {
        if (mDownloadView != null) {
            mDownloadView.refreshData();
        }
    }

    public void updateDataToView() {
        mDownloadView.notifyDataChange();
    }

    public void updateDiskSpaceInfo() {
        if (diskSpaceView != null) {
            diskSpaceView.updateSpaceInfo();
        }
    }

}
