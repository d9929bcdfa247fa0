/*
 * Provides a manage bar for a list: a left button that selects all, deselects all or empties the
 * list, and a delete button that removes the selected items, both acting on an
 * IListViewController. setListViewController registers this view as the controller's listener, so
 * onSelectChange and onDataSetChange run when the selection or the data change. A separate manage
 * button, handed in through setManageBtn, switches manage mode through onManage, which shows or
 * hides this bar and the list's checkboxes. setManageBtn must be called before onDataSetChange
 * runs, since that method uses mManageBtn without a null check.
 */
package com.tencent.edu.module.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edutea.R;

/**
 * 个人中心下, 添加管理功能的 View.
 */
public class ListManageView extends LinearLayout implements IListViewController.OnSelectChangeListener {
    private TextView mSelectAllBtn;
    private TextView mDeleteBtn;
    private Button mManageBtn;
    /**
     * When true the left button empties the whole list instead of toggling selection.
     */
    private boolean mIsLeftEmptyBtn;

    @Nullable
    private IListViewController mListViewController;

    public ListManageView(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_listview_manage, this);
        mSelectAllBtn = (TextView) findViewById(R.id.offline_manage_select_all);
        mDeleteBtn = (TextView) findViewById(R.id.offline_manage_delete);

        // Stays disabled until onSelectChange sees at least one selected item.
        mDeleteBtn.setEnabled(false);
        mSelectAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListViewController == null) {
                    return;
                }

                if (mIsLeftEmptyBtn) {
                    // 全部清空
                    mListViewController.empty();
                } else if (mListViewController.getItemCount() == mListViewController.getSelectItemCount()) {
                    mListViewController.deselectAll();
                    mSelectAllBtn.setText(R.string.select_all2);
                } else {
                    mListViewController.selectAll();
                    mSelectAllBtn.setText(R.string.unselect_all);
                }
            }
        });

        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListViewController == null) {
                    return;
                }
                mListViewController.deleteSelectedItem();
                // Rebuilds the labels and the count from the controller's state after the
                // deletion.
                onSelectChange();
            }
        });
    }

    @Override
    public void onDataSetChange() {
        if (mListViewController == null) {
            return;
        }

        // With items, the manage button is shown and enabled; with none, it is made nearly
        // transparent but keeps its space, gets its default label back, and manage mode is left.
        if (mListViewController.getItemCount() > 0) {
            mManageBtn.setAlpha(1.0f);
            mManageBtn.setEnabled(true);
        } else {
            mManageBtn.setAlpha(0.0001f);
            mManageBtn.setEnabled(false);
            mManageBtn.setText(R.string.offline_manage);
            onManage(false);
        }
    }

    public void onManage(boolean isManageMode) {
        // Runs before the null check, so the recent-course record is marked dirty even with no
        // controller.
        RecentCourseViewController.setRecentRecordDirty();
        if (mListViewController == null) {
            return;
        }

        if (isManageMode) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            // Deselecting comes before showSelectCheckBox, so the checkbox visibility call settles
            // the final state.
            mListViewController.deselectAll();
        }
        mListViewController.showSelectCheckBox(isManageMode);
    }

    @Override
    public void onSelectChange() {
        if (mListViewController == null) {
            return;
        }
        // 显示有多少个已经选中
        int selectCount = mListViewController.getSelectItemCount();
        int totalCount = mListViewController.getItemCount();
        if (!mIsLeftEmptyBtn) {
            // With both counts at 0 the label reads unselect_all.
            int textId = (selectCount == totalCount) ? R.string.unselect_all : R.string.select_all2;
            mSelectAllBtn.setText(textId);
        }

        mDeleteBtn.setEnabled(selectCount > 0);
        // 根据数量更新颜色
        if (selectCount == 0) {

            mDeleteBtn.setText(getContext().getString(R.string.delete));
            mDeleteBtn.setTextColor(Color.argb(255, 0xbb, 0xbb, 0xbb));
        } else {
            // For example, three selected items give the delete label followed by "(3)".
            mDeleteBtn.setText(getContext().getString(R.string.delete) + "(" + selectCount + ")");
            mDeleteBtn.setTextColor(Color.argb(255, 0xe7, 0x54, 0x07));
        }
    }

    public void setLeftEmptyBtn(boolean isLeftEmptyBtn) {
        mIsLeftEmptyBtn = isLeftEmptyBtn;
        mSelectAllBtn.setText(isLeftEmptyBtn ? R.string.empty_all : R.string.select_all2);
        onSelectChange();
    }

    public void setListViewController(IListViewController listViewController) {
        mListViewController = listViewController;
        listViewController.setOnSelectChangeListener(this);
    }

    public void setManageBtn(Button btn) {
        mManageBtn = btn;
        mManageBtn.setAlpha(0.0001f);
        mManageBtn.setEnabled(false);
        mManageBtn.setOnClickListener(new OnClickListener() {
            // Each listener keeps its own mode flag. If the bar was hidden elsewhere, such as by
            // onDataSetChange when the list empties, the flag is reset first so that the next tap
            // enters manage mode instead of leaving it.
            boolean mIsManageMode = false;

            @Override
            public void onClick(View v) {
                if (mIsManageMode && getVisibility() != View.VISIBLE) {
                    mIsManageMode = false;
                }
                mIsManageMode = !mIsManageMode;
                mManageBtn.setText(mIsManageMode ? R.string.offline_cancel_manage : R.string.offline_manage);
                onManage(mIsManageMode);
            }
        });
    }

    public ListManageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListManageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
