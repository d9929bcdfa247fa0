/*
 * A LinearLayout panel with a header (back icon and member count) above a vertical RecyclerView of
 * members. The presenter gives it the adapter through setAdapter and the count through
 * updateStudentNum. Tapping the back icon or the count asks PermissionPanelMgr to switch to the
 * permission view panel, but only after setPanelMgr has been called.
 */
package com.tencent.edutea.live.permission.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.permission.PermissionPanelMgr;

public class MemberListView extends LinearLayout {
    private ImageView    mBackIcon;
    private TextView     mNumTv;
    private RecyclerView mMemberListView;

    private PermissionPanelMgr mPanelMgr;

    public MemberListView(Context context) {
        this(context, null);
    }

    public MemberListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once whichever one is used.
     */
    public MemberListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout.
        View v = inflate.inflate(R.layout.view_tea_live_member_list, this);
        mBackIcon = v.findViewById(R.id.img_member_list_back);
        mNumTv = v.findViewById(R.id.tv_tea_member_amount);
        mMemberListView = v.findViewById(R.id.rv_tea_live_member_list);
        // The layout manager is set before any adapter arrives, so rows can be laid out as soon as
        // setAdapter is called.
        mMemberListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mBackIcon.setOnClickListener(mCloseListener);
        mNumTv.setOnClickListener(mCloseListener);
    }

    public void setAdapter(MemberListAdapter adapter) {
        if (mMemberListView == null) {
            return;
        }

        mMemberListView.setAdapter(adapter);
    }

    /**
     * Field initializers run after super returns and before init in the same constructor, so this
     * listener already exists when init attaches it.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(mPanelMgr != null) {
                mPanelMgr.jumpToPanel(PermissionPanelMgr.PERMISSION_VIEW_PANEL);
            }
        }
    };

    public void setPanelMgr(PermissionPanelMgr panelMgr) {
        mPanelMgr = panelMgr;
    }

    public void updateStudentNum(int size) {
        // The count is placed inside the label text; for example, size 3 gives the label with (3)
        // at the end.
        mNumTv.setText(String.format("课堂成员(%s)",size));
    }
}
