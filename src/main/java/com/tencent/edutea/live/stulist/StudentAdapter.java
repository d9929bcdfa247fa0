/*
 * Shows a list of Student rows in a RecyclerView, each with an avatar, a name, a kick button and a
 * mute toggle. onBindViewHolder writes each row's position into the tags of its four clickable
 * views. The adapter itself is their click listener: onClick turns the tag back into a position
 * and passes the view, position and Student to the registered ActionClickListener.
 */
package com.tencent.edutea.live.stulist;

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
import com.tencent.edutea.live.permission.forbid.ForbidListUtil;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> implements View.OnClickListener{
    private List<Student> mStudentList;
    private ActionClickListener mClickListener;
    /**
     * The list is kept by reference, so changes the owner makes to it show up on the next bind.
     */
    public StudentAdapter(List<Student> studentsList) {
        this.mStudentList = studentsList;
    }
    /**
     * Receives the clicked view itself, so one handler can tell avatar, name, kick and mute clicks
     * apart, along with the row position and its Student.
     */
    public interface ActionClickListener{
        void onClick(View view, int position, Student student);
    }
    class StudentViewHolder extends RecyclerView.ViewHolder {
        private HeadImageView mHeadPicture;
        private TextView mNickName;
        private ImageView mOnPodium;
        private TextView mAction;
        private TextView mForbid;
        private ImageView mForbidStatus;
        /**
         * Looks up the six row views once. The four clickable ones all route to the adapter's
         * onClick, while the podium and mute-status icons only display state.
         */
        public StudentViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeadPicture = (HeadImageView) itemView.findViewById(R.id.imv_student_image);
            mNickName = (TextView) itemView.findViewById(R.id.tv_student_nick_name);
            mOnPodium = (ImageView) itemView.findViewById(R.id.imv_on_podium);
            mAction = (TextView) itemView.findViewById(R.id.tv_action_to_student);
            mForbid = (TextView) itemView.findViewById(R.id.tv_forbid_speaking);
            mForbidStatus = (ImageView) itemView.findViewById(R.id.imv_forbid_status);
            if (mForbid != null) {
                mForbid.setVisibility(View.VISIBLE);
            }
            mHeadPicture.setOnClickListener(StudentAdapter.this);
            mNickName.setOnClickListener(StudentAdapter.this);
            mForbid.setOnClickListener(StudentAdapter.this);
            mAction.setOnClickListener(StudentAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        // With no list supplied, the RecyclerView shows zero rows.
        if (mStudentList == null) {
            return 0;
        }
        return mStudentList.size();
     }

    @Override
    public void onClick(View v) {
        if (mClickListener == null) {
            return;
        }
        // Positions come only from the tags set in onBindViewHolder, so a view without an Integer
        // tag is ignored.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (int) v.getTag();
        // Guards against a stale tag after the list has shrunk, for example tag 5 when only 3
        // students remain.
        if (position < 0 || position >= mStudentList.size()) {
            return;
        }
        if (mStudentList.get(position) == null) {
            return;
        }
        mClickListener.onClick(v, position, mStudentList.get(position));
    }

    public void setActionClickListener(ActionClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {

        Student student = mStudentList.get(position);
        // Recomputes the mute flag through ForbidListUtil on every bind and stores it back on the
        // Student, so the label and icon below follow that lookup.
        student.setIsForbid(ForbidListUtil.confirmForbidStatus(student));
        holder.mHeadPicture.setImage(student.getImageSource());

        // Rows with role 2 show the fixed name "老师" and hide the kick and mute buttons. Every
        // other row turns them back on, because a recycled view may have been hidden by an earlier
        // bind.
        if (student.getRole() == 2) {
            holder.mNickName.setText("老师");
            holder.mAction.setVisibility(View.GONE);
            holder.mAction.setClickable(false);
            holder.mForbid.setVisibility(View.GONE);
        } else {
            holder.mForbid.setVisibility(View.VISIBLE);
            holder.mAction.setVisibility(View.VISIBLE);
            holder.mAction.setClickable(true);
            holder.mAction.setText("踢除");
            // The mute button offers the opposite action, so an already muted student gets the
            // unmute text.
            String text = student.getIsForbid() ? "解禁" : "禁言";
            holder.mForbid.setText(text);
            holder.mNickName.setText(student.getNickName());
        }
        holder.mOnPodium.setVisibility(View.GONE);
        holder.mForbidStatus.setVisibility(student.getIsForbid() ? View.VISIBLE : View.GONE);
        // Tags are rewritten on every bind because views are recycled across rows, and onClick
        // reads them back as the row position.
        holder.mForbid.setTag(position);
        holder.mNickName.setTag(position);
        holder.mHeadPicture.setTag(position);
        holder.mAction.setTag(position);
    }
    @Override
    @NonNull
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_action, parent, false);
        return new StudentViewHolder(view);
    }
}
