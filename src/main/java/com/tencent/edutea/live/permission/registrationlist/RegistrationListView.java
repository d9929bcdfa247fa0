/*
 * A LinearLayout that inflates the registration-list layout into itself and exposes the parts the
 * presenter drives: the RecyclerView, the applicant count in the title, and an anchored bottom bar
 * showing whether new applications are accepted. The back icon and the count text return to the
 * first permission panel through PermissionPanelMgr. The agree-all text and the bottom bar forward
 * their clicks to listeners the presenter registers.
 */
package com.tencent.edutea.live.permission.registrationlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.permission.PermissionPanelMgr;

/**
 * 报名申请列表
 */
public class RegistrationListView extends LinearLayout{
    private TextView mNumTv;
    private RecyclerView mRegistrationListView;
    private PermissionPanelMgr mPanelMgr;
    private ImageView mBackIcon;
    private TextView mTitleAction;
    private RelativeLayout mAnchoringLockAction;
    private ImageView mLockIV;
    private TextView mLockTV;
    private BottomActionListener mBottomActionListener;
    private TitleActionListener mTitleActionListener;
    public RegistrationListView(Context context) {
        this(context, null);
    }

    public RegistrationListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegistrationListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_application_list, this);
        mBackIcon = view.findViewById(R.id.img_registration_list_back);
        mNumTv = view.findViewById(R.id.tv_tea_registration_amount);
        mTitleAction = view.findViewById(R.id.tv_tea_registration_agree_all);
        mRegistrationListView = view.findViewById(R.id.rv_tea_live_registration_list);
        // The presenter's isVisBottom casts the layout manager to LinearLayoutManager, so this
        // type must be kept.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRegistrationListView.setLayoutManager(layoutManager);
        mAnchoringLockAction = view.findViewById(R.id.rl_apply_bottom_action);
        mLockTV = view.findViewById(R.id.tv_registration_lock);
        mLockIV = view.findViewById(R.id.iv_registration_lock);

        // The count text acts as a back button too, so both views share one listener.
        mBackIcon.setOnClickListener(mCloseListener);
        mNumTv.setOnClickListener(mCloseListener);
        mTitleAction.setOnClickListener(mAllAgreeListener);
        mAnchoringLockAction.setOnClickListener(mSwitchLockListener);
    }

    public void setPanelMgr(PermissionPanelMgr panelMgr) {
        mPanelMgr = panelMgr;
    }

    public RecyclerView getRecyclerView() {
        return mRegistrationListView;
    }
    /**
     * If the layout lacks the RecyclerView id, the adapter is simply not attached.
     */
    public void setAdapter(RegistrationListAdapter adapter) {
        if (mRegistrationListView == null) {
            return;
        }
        mRegistrationListView.setAdapter(adapter);
    }

    /**
     * The presenter passes the applicant count without the placeholder row, so 3 gives 报名申请(3).
     */
    public void updateStudentNum(int num) {
        mNumTv.setText(String.format("报名申请(%s)", num));
    }

    public void setTitleActionListener(TitleActionListener titleActionListener) {
        mTitleActionListener = titleActionListener;
    }

    public void setBottomActionListener(BottomActionListener listener) {
        mBottomActionListener = listener;
    }

    /**
     * When canApply is true, the bar shows the unlocked icon and text saying new applications are
     * accepted. The presenter passes mCanApply == 0.
     */
    public void switchAnchoringLockStyle(boolean canApply) {
        if (canApply) {
            mLockIV.setImageResource(R.drawable.icon_registration_unlock);
            mLockTV.setText("当前可接受新申请");
        } else {
            mLockIV.setImageResource(R.drawable.icon_registration_lock);
            mLockTV.setText("已不再接受新申请");
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
     */
    public void setAnchoringLockVisibility(boolean visible) {
        mAnchoringLockAction.setVisibility(visible ? VISIBLE : GONE);
    }

    private OnClickListener mCloseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a panel manager the click does nothing.
            if (mPanelMgr != null) {
                // 返回首个面板
                mPanelMgr.jumpToPanel(PermissionPanelMgr.PERMISSION_VIEW_PANEL);
            }
        }
    };

    private OnClickListener mAllAgreeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // There is no null check here, so setTitleActionListener must run before this text can
            // be clicked; RegistrationListPresenter sets it in its constructor.
            mTitleActionListener.onClick();
        }
    };

    private OnClickListener mSwitchLockListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same rule: setBottomActionListener must have run before the bar is clicked.
            mBottomActionListener.onClick();
        }
    };

    public interface TitleActionListener {
        void onClick();
    }

    public interface BottomActionListener {
        void onClick();
    }
}
