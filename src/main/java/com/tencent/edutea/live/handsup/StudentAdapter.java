/*
 * Binds a list of HandUpStudent entries to rows showing an avatar, a nickname, a podium icon and
 * one action text. Taps on that text are forwarded to an ActionClickListener with the row position
 * and the text shown. The list is kept by reference, so changes made to it by the caller appear
 * once the adapter is notified.
 */
package com.tencent.edutea.live.handsup;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.common.HeadImageView;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

    private List<HandUpStudent> mStudentList;

    private ActionClickListener mClickListener;

    public StudentAdapter(List<HandUpStudent> list) {
        super();
        mStudentList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding, which reads the list without a null check, is
        // never asked for a row in that case.
        return mStudentList == null ? 0 : mStudentList.size();
    }

    public void setActionClickListener(ActionClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, final int position) {
        HandUpStudent student = mStudentList.get(position);
        holder.mHeadImageView.setImage(student.getImageSource());
        holder.mNickName.setText(student.getNickName());
        // A student in HANDS_UP gets a blue 上台 action and no podium icon. Every other state gets a
        // black 结束 action with the icon shown, so the text alone tells the listener which action
        // was tapped.
        if (student.getHandsUpState() == HandUpStudent.HandsUpState.HANDS_UP) {
            holder.mAction.setText("上台");
            holder.mAction.setTextColor(Color.parseColor("#FF2196F3"));
            holder.mOnPodium.setVisibility(View.GONE);
        } else {
            holder.mAction.setText("结束");
            holder.mAction.setTextColor(Color.BLACK);
            holder.mOnPodium.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the old one on each bind. The position is the one from this
        // bind, and the action string is read from the text at tap time, so it matches the branch
        // above.
        holder.mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener == null) {
                    return;
                }
                mClickListener.onClick(position, String.valueOf(holder.mAction.getText()));
            }
        });
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_action, parent, false);
        return new StudentViewHolder(view);
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        private HeadImageView mHeadImageView;
        private TextView mNickName;
        private ImageView mOnPodium;
        private TextView mAction;

        public StudentViewHolder(View item) {
            super(item);
            mHeadImageView = item.findViewById(R.id.imv_student_image);
            mNickName = item.findViewById(R.id.tv_student_nick_name);
            mOnPodium = item.findViewById(R.id.imv_on_podium);
            mAction = item.findViewById(R.id.tv_action_to_student);
        }
    }

    public interface ActionClickListener {
        void onClick(int position, String action);
    }
}
