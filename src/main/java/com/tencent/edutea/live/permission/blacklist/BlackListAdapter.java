/*
 * Binds blacklisted students to RecyclerView rows that show an avatar, a nickname and a restore
 * action. A tap on that action goes to the registered ActionClickListener with the row's position
 * and student. The list is held by reference, so the owner changes its contents and calls
 * notifyDataSetChanged instead of handing over a new list.
 */
package com.tencent.edutea.live.permission.blacklist;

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

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.StudentViewHolder> {

	private List<BlackListStudent> mStudentsList;
	private ActionClickListener mClickListener;

	public BlackListAdapter(List<BlackListStudent> studentsList) {
		this.mStudentsList = studentsList;
	}



	@Override
	public int getItemCount() {
		// A null list counts as empty, so onBindViewHolder only runs when the list is non-null.
		if (mStudentsList != null) {
			return mStudentsList.size();
		}
		return 0;
	}

	public void setActionClickListener(ActionClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
		final BlackListStudent student = mStudentsList.get(position);
		// The position is captured at bind time and can go stale after removals without a rebind;
		// the student object passed with it still identifies the row.
		final int index = position;

		holder.mHeadPicture.setImage(student.getImageSource());
		// Visibility, clickability and text are reset on each bind because holders are recycled.
		holder.mAction.setVisibility(View.VISIBLE);
		holder.mAction.setClickable(true);
		holder.mAction.setText("恢复");
		holder.mNickName.setText(student.getNickName());
		holder.mAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClick(index, student);
				}
			}
		});
	}

	@NonNull
	@Override
	public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_action, parent, false);
		return new StudentViewHolder(v);
	}

	class StudentViewHolder extends RecyclerView.ViewHolder {

		private HeadImageView mHeadPicture;
		private TextView mNickName;
		private ImageView mOnPodium;
		private TextView mAction;

		public StudentViewHolder(@NonNull View itemView) {
			super(itemView);

			mHeadPicture = itemView.findViewById(R.id.imv_student_image);
			mNickName = itemView.findViewById(R.id.tv_student_nick_name);
			mOnPodium = itemView.findViewById(R.id.imv_on_podium);
			mAction = itemView.findViewById(R.id.tv_action_to_student);

			// The podium icon is hidden once, at creation. Binding never shows it, so it stays
			// hidden across reuse.
			if (mOnPodium != null) {
				mOnPodium.setVisibility(View.GONE);
			}

		}
	}

	public interface ActionClickListener {
		void onClick(int pos, BlackListStudent student);
	}
}
