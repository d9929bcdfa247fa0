/*
 * RecyclerView adapter for the list of people applying to join a live room. Every row except the
 * last is an applicant row with agree and reject buttons. The last row uses a lock layout, filled
 * from the last ApplyUserInfo in the list, that shows whether new applications are accepted. Each
 * clickable view stores its bound position as its tag. The adapter is the single click listener
 * for all of them: it reads the tag back, checks the bounds and forwards the view, position and
 * entry to the ActionClickListener.
 */
package com.tencent.edutea.live.permission.registrationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.common.HeadImageView;

import java.util.List;

/**
 * 功能：报名列表adapter
 */
public class RegistrationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "ApplicationListAdapter";
    private ActionClickListener mClickListener;
    /**
     * Held as given by the constructor, so the caller's list, including its final lock entry, is
     * what is shown; null gives zero rows.
     */
    private List<ApplyUserInfo> mApplyUserInfos;

    /**
     * Holder for a normal applicant row: avatar, name and the two action buttons.
     */
    class ApplicationViewHolder extends RecyclerView.ViewHolder {
        private TextView mAction; // 拒绝按钮
        private HeadImageView mHeadPicture;
        private ImageView mOnPodium;
        private TextView mForbid; // 同意按钮
        private TextView mNickName; // 姓名

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            mHeadPicture = itemView.findViewById(R.id.imv_student_image);
            mNickName = itemView.findViewById(R.id.tv_student_nick_name);
            mOnPodium = itemView.findViewById(R.id.imv_on_podium);
            mAction = itemView.findViewById(R.id.tv_action_to_student);
            mForbid = itemView.findViewById(R.id.tv_forbid_speaking);

            // Each applicant row hides the podium icon and shows the mForbid button, which
            // onBindViewHolder labels as the agree action.
            if (mOnPodium != null) {
                mOnPodium.setVisibility(View.GONE);
            }
            if (mForbid != null) {
                mForbid.setVisibility(View.VISIBLE);
            }

            // 设置点击监听事件
            mForbid.setOnClickListener(RegistrationListAdapter.this);
            // Both buttons go to the adapter's onClick; the receiver can tell them apart by the
            // view it is handed.
            mAction.setOnClickListener(RegistrationListAdapter.this);
        }
    }

    /**
     * 功能：行为接口回调
     */
    public interface ActionClickListener {
        /**
         * position is the adapter position read from the clicked view's tag, and studentInfo is
         * the list entry at that position.
         */
        void onClick(View view, int position, ApplyUserInfo studentInfo);
    }

    /**
     * The value returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout.
     */
    private final int VIEW_ITEM_NORMAL = 1; // 正常item类型
    private final int VIEW_ITEM_LOCK = 2; // 锁定按钮item类型

    public RegistrationListAdapter(List<ApplyUserInfo> applyUserInfoList) {
        this.mApplyUserInfos = applyUserInfoList;
    }

    @Override
    public int getItemCount() {
        if (mApplyUserInfos == null) {
            return 0;
        }

        return mApplyUserInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is a lock row; with 4 entries, positions 0 to 2 are normal and 3
        // is the lock bar, and with 1 entry the only row is the lock bar.
        if (position < mApplyUserInfos.size() - 1) {
            return VIEW_ITEM_NORMAL;
        } else {
            return VIEW_ITEM_LOCK;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is fetched before the holder type is checked because the lock row also reads
        // its own entry.
        ApplyUserInfo applyUserInfo = mApplyUserInfos.get(position);
        if (holder instanceof ApplicationViewHolder) {
            ApplicationViewHolder normalViewHolder = (ApplicationViewHolder) holder;
            normalViewHolder.mHeadPicture.setImage(applyUserInfo.getUrl());
            normalViewHolder.mNickName.setText(applyUserInfo.getName());
            normalViewHolder.mForbid.setText("同意");
            normalViewHolder.mAction.setText("拒绝");
            // Every view in the row is tagged with the bound position so onClick can find the
            // entry again.
            normalViewHolder.mHeadPicture.setTag(position);
            normalViewHolder.mNickName.setTag(position);
            normalViewHolder.mForbid.setTag(position);
            normalViewHolder.mAction.setTag(position);
        }

        // 锁定item
        else if (holder instanceof ApplicationLockViewHolder) {
            // isLockStyle shows or hides the whole lock bar.
            if (applyUserInfo.isLockStyle) {
                ((ApplicationLockViewHolder) holder).mLockRL.setVisibility(View.VISIBLE);
            } else {
                ((ApplicationLockViewHolder) holder).mLockRL.setVisibility(View.GONE);
            }
            ApplicationLockViewHolder applicationLockViewHolder = (ApplicationLockViewHolder) holder;
            // The tag lets a click on the lock bar reach the listener with the last entry.
            applicationLockViewHolder.mLockRL.setTag(position);
            // isCanApply picks both the icon and the text: unlocked with "accepting new
            // applications", otherwise locked with "no longer accepting".
            if (applyUserInfo.isCanApply()) {
                applicationLockViewHolder.mLockIV.setImageResource(R.drawable.icon_registration_unlock);
                applicationLockViewHolder.mLockTV.setText("当前可接受新申请");
            } else {
                applicationLockViewHolder.mLockIV.setImageResource(R.drawable.icon_registration_lock);
                applicationLockViewHolder.mLockTV.setText("已不再接受新申请");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored.
        if (mClickListener == null) {
            return;
        }

        // 获取item中原始位置
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        // The tag holds the position from the last bind, so it is checked again against the
        // current list size before use.
        int position = (int) v.getTag();
        if (position < 0 || position >= mApplyUserInfos.size()) {
            return;
        }

        ApplyUserInfo applyUserInfo = mApplyUserInfos.get(position);
        // Null entries are skipped without calling the listener.
        if (applyUserInfo == null) {
            return;
        }
        mClickListener.onClick(v, position, applyUserInfo);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Lock rows use the bottom action layout; every other type gets the applicant row layout.
        if (viewType == VIEW_ITEM_LOCK) {
            View lockView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_register_bottom_action, parent, false);
            return new ApplicationLockViewHolder(lockView);
        }
        return new ApplicationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_action,
                parent, false));
    }

    /**
     * 功能：锁定类型按钮
     * <p>
     * 描述：当前可接受新申请or当前不接受新申请
     */
    class ApplicationLockViewHolder extends RecyclerView.ViewHolder {
        private ImageView mLockIV; // 锁
        private TextView mLockTV; // 文本描述
        private RelativeLayout mLockRL;

        public ApplicationLockViewHolder(View itemView) {
            super(itemView);
            mLockIV = itemView.findViewById(R.id.iv_registration_lock);
            mLockTV = itemView.findViewById(R.id.tv_registration_lock);
            mLockRL = itemView.findViewById(R.id.rl_apply_bottom_action);
            // Only the lock bar is clickable, and it shares the adapter's click handler.
            mLockRL.setOnClickListener(RegistrationListAdapter.this);
        }
    }

    /**
     * 功能：设置行为监听器
     */
    public void setActionClickListener(ActionClickListener actionClickListener) {
        // Until this is called, clicks are dropped by onClick.
        mClickListener = actionClickListener;
    }
}
