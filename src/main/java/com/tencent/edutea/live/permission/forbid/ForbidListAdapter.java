/*
 * RecyclerView adapter that shows each Student from the list it was given, with an avatar and a
 * nickname. Rows other than teachers also get an action button labeled 解禁, which reports the bound
 * position and student to an optional ActionClickListener. The list is held by reference and not
 * copied, so whoever changes it must call notifyDataSetChanged afterwards. Teacher rows (role 2)
 * show 老师 and hide the button, and the podium icon is hidden in every row that has one.
 */
package com.tencent.edutea.live.permission.forbid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edutea.R;
import com.tencent.edutea.live.common.HeadImageView;
import com.tencent.edutea.live.common.Student;

import java.util.List;

public class ForbidListAdapter extends RecyclerView.Adapter<ForbidListAdapter.StudentViewHolder> {

    /**
     * Called with the row's bound position and student when that row's action button is tapped.
     */
    public interface ActionClickListener {
        void onClick(int pos, Student student);
    }

    /**
     * Held by reference. A null list reports zero items.
     */
    private List<Student> mStudentsList;
    private ActionClickListener mClickListener;


    @Override
    public int getItemCount() {
        if (mStudentsList != null) {
            return mStudentsList.size();
        }
        return 0;
    }

    public ForbidListAdapter(List<Student> ls) {
        mStudentsList = ls;
    }

    public void setActionClickListener(ActionClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, final int position) {
        // No null check is needed here, because getItemCount returns 0 for a null list and then no
        // row is bound.
        final Student student = mStudentsList.get(position);

        holder.mHeadPicture.setImage(student.getImageSource());

        // 角色 2 为老师
        if (student.getRole() == 2) {
            holder.mNickName.setText("老师");
            // Rows are recycled, so each branch sets both visibility and clickability. Otherwise a
            // reused teacher row could keep a visible button, or a student row a hidden one.
            holder.mAction.setVisibility(View.GONE);
            holder.mAction.setClickable(false);
        } else {

            holder.mAction.setVisibility(View.VISIBLE);
            holder.mAction.setClickable(true);
            holder.mAction.setText("解禁");
            holder.mNickName.setText(student.getNickName());
        }

        // The listener captures position and student as they were at bind time. A tap reports
        // those values until the row is bound again.
        holder.mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onClick(position, student);
                }
            }
        });
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_action, parent, false);
        return new StudentViewHolder(view);
    }


    class StudentViewHolder extends RecyclerView.ViewHolder {
        private HeadImageView mHeadPicture;
        private TextView mNickName;
        private ImageView mOnPodium;
        private TextView mAction;
        private TextView mForbid;

        public StudentViewHolder(View view) {
            super(view);
            mHeadPicture = view.findViewById(R.id.imv_student_image);
            mNickName = view.findViewById(R.id.tv_student_nick_name);
            mOnPodium = view.findViewById(R.id.imv_on_podium);
            mAction = view.findViewById(R.id.tv_action_to_student);
            mForbid = view.findViewById(R.id.tv_forbid_speaking);

            // When the row layout has a podium icon, it is hidden for every row this adapter
            // creates.
            if (mOnPodium != null) {
                mOnPodium.setVisibility(View.GONE);
            }
        }
    }
}
