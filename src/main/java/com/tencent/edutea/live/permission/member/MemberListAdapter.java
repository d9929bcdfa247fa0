/*
 * Shows application-user rows (head picture, nickname and an action label) in a RecyclerView and
 * turns taps on a row's action view into ActionClickListener calls. onBindViewHolder stores each
 * row's position as the tag of its views. The adapter is itself the click listener for those
 * views, so onClick reads the tag back, checks it against the list and forwards the position and
 * the item. The list is kept by reference, so the owner's changes to it appear after the owner
 * calls a notify method.
 */
package com.tencent.edutea.live.permission.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.common.HeadImageView;
import com.tencent.edutea.live.permission.registrationlist.ApplyUserInfo;

import java.util.List;

/**
 * One adapter instance handles clicks from every row, so the row is found from the clicked view's
 * Integer tag rather than from the listener.
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder>
        implements
        View.OnClickListener {
    /**
     * Assigned straight from the constructor argument, so it is the owner's list itself;
     * getItemCount treats null as empty.
     */
    private List<ApplyUserInfo> mApplyUserInfos;

    private ActionClickListener   mClickListener;

    public MemberListAdapter(List<ApplyUserInfo> applyUserInfos) {
        mApplyUserInfos = applyUserInfos;
    }

    @Override
    public int getItemCount() {
        if (mApplyUserInfos == null) {
            return 0;
        }
        return mApplyUserInfos.size();
    }

    @Override
    public void onClick(View v) {
        if (mClickListener == null) {
            return;
        }
        // Views that never got an Integer tag are ignored; mForbid is never tagged in
        // onBindViewHolder, so its clicks stop here.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (int) v.getTag();
        // The tag is the position from the last bind, and the list may have shrunk since then; for
        // example, tag 5 on a three-item list is dropped.
        if (position < 0 || position >= mApplyUserInfos.size()) {
            return;
        }

        if (mApplyUserInfos.get(position) == null) {
            return;
        }

        mClickListener.onClick(position, mApplyUserInfos.get(position));
    }

    public void setActionClickListener(ActionClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        ApplyUserInfo info = mApplyUserInfos.get(position);
        holder.mHeadPicture.setImage(info.getUrl());
        holder.mNickName.setText(info.getName());
        holder.mAction.setText("移除");
        // Recycled holders are rebound, so this overwrites any older position with the row's
        // current one.
        holder.mAction.setTag(position);
        holder.mNickName.setTag(position);
        holder.mHeadPicture.setTag(position);
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_action, parent, false);
        return new MemberViewHolder(view);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        private TextView  mForbid;
        private TextView  mNickName;
        private ImageView mOnPodium;
        private TextView mAction;
        private HeadImageView mHeadPicture;

        public MemberViewHolder(View itemView) {
            super(itemView);
            mHeadPicture = (HeadImageView) itemView.findViewById(R.id.imv_student_image);
            mNickName = (TextView) itemView.findViewById(R.id.tv_student_nick_name);
            mOnPodium = (ImageView) itemView.findViewById(R.id.imv_on_podium);
            mAction = (TextView) itemView.findViewById(R.id.tv_action_to_student);
            mForbid = (TextView) itemView.findViewById(R.id.tv_forbid_speaking);
            // This list offers only the action view, so the podium and forbid views from the
            // shared row layout are hidden.
            if (mOnPodium != null) {
                mOnPodium.setVisibility(View.GONE);
            }
            if (mForbid != null) {
                mForbid.setVisibility(View.GONE);
            }
            mForbid.setOnClickListener(MemberListAdapter.this);
            mAction.setOnClickListener(MemberListAdapter.this);
        }
    }

    public interface ActionClickListener {
        void onClick(int position, ApplyUserInfo info);
    }
}
