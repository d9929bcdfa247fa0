/*
 * Panel view that inflates the forbid-list layout, stacks its RecyclerView vertically and shows a
 * count caption. Tapping the back icon or the caption asks the panel manager to switch to the
 * permission view panel. Callers supply the adapter and panel manager after construction, and
 * updateStudentNum rewrites the caption.
 */
package com.tencent.edutea.live.permission.blacklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.permission.PermissionPanelMgr;

public class BlackListView extends LinearLayout {

    private ImageView mBackIcon;
    private TextView mNumTv;
    private RecyclerView mForbidListView;
    private PermissionPanelMgr mPanelMgr;


    /**
     * This listener is shared by the back icon and the count caption. Taps do nothing until
     * setPanelMgr has supplied a manager.
     */
    private View.OnClickListener mCloseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPanelMgr != null) {
                mPanelMgr.jumpToPanel(PermissionPanelMgr.PERMISSION_VIEW_PANEL);
            }
        }
    };

    public BlackListView(Context context) {
        // Every constructor chains into the three-argument one, so init runs once per instance
        // whichever constructor is used.
        this(context, (AttributeSet) null);
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, which is why the lookups below search the returned root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_forbid_list, this);
        mBackIcon = root.findViewById(R.id.img_forbid_list_back);
        mNumTv = root.findViewById(R.id.tv_tea_forbid_amount);
        mForbidListView = root.findViewById(R.id.rv_tea_live_forbid_list);

        mForbidListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mBackIcon.setOnClickListener(mCloseListener);
        mNumTv.setOnClickListener(mCloseListener);
    }

    public void setAdapter(BlackListAdapter adapter) {
        if (mForbidListView == null) {
            return;
        }
        mForbidListView.setAdapter(adapter);
    }

    public void setPanelMgr(PermissionPanelMgr panelMgr) {
        mPanelMgr = panelMgr;
    }


    /**
     * 更新黑名单人数
     */
    public void updateStudentNum(int studentNum) {
        // The int is formatted through %s, so a count of 3 shows as 黑名单(3).
        mNumTv.setText(String.format("黑名单(%s)", studentNum));
    }

    public BlackListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Init has to come after super, because it inflates into this view and reads its context.
        init();
    }

}
