/*
 * Binds a course task's detail page from a CourseDetailDataMgr. It maps adapter positions to four
 * row kinds: a header, a playback row, viewer counts, and the attendance table, whose first row
 * holds the column labels. Each bind reads the manager's current values, so the page refreshes
 * when the owner updates the manager and calls notifyDataSetChanged. The playback row's four
 * action views use the adapter itself as their click handler. That handler reads the position from
 * each view's tag and forwards it to the registered OnItemTypeBClickListener.
 */
package com.tencent.edutea.coursedetail;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

/**
 * Description: 本adapter被具体详情页使用
 */
public class CourseDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final String TAG = "CourseDetailsAdapter";
    /**
     * This is the same manager the activity fills; while it is null the list has no rows and binds
     * are skipped.
     */
    private CourseDetailDataMgr mDataMgr;
    private OnItemTypeBClickListener onItemTypeBClickListener = null;

    public CourseDetailsAdapter(CourseDetailDataMgr dataMgr) {
        mDataMgr = dataMgr;
    }

    @Override
    public int getItemCount() {
        if (null == mDataMgr) {
            return 0;
        }

        return mDataMgr.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 6 items, position 0 is the header, 1 the playback row, 2 the counts row,
        // and 3 to 5 attendance rows; only a negative position falls through to -1.
        if (position == 0) {
            return Item_Type.COURSE_ITEM_HEAD.ordinal();
        } else if (position == 1) {
            return Item_Type.COURSE_ITEM_PLAYBACK.ordinal();
        } else if (position == 2) {
            return Item_Type.COURSE_ITEM_STU_COUNT.ordinal();
        } else if (position >= 3) {
            return Item_Type.COURSE_ITEM_ATTENDANCE.ordinal();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (null == mDataMgr) {
            EduLog.e(TAG, "mDataMgr is null");
            return;
        }

        // The holder class was chosen in onCreateViewHolder from this position's view type, so the
        // instanceof checks follow the same position mapping.
        if (holder instanceof ViewHolderA) {
            ((ViewHolderA) holder).tvCourseName.setText(mDataMgr.getTaskName());
            ((ViewHolderA) holder).tvTeachingTime.setText(mDataMgr.getTeachingTime());
            ((ViewHolderA) holder).tvTeachingDuration.setText(mDataMgr.getDuration());
        } else if (holder instanceof ViewHolderB) {
            ((ViewHolderB) holder).ivWatchPlayback.setTag(position);
            ((ViewHolderB) holder).tvWatchPlayback.setTag(position);
            ((ViewHolderB) holder).ivSharePlayback.setTag(position);
            ((ViewHolderB) holder).tvSharePlayback.setTag(position);
            // The four action views are tagged with the position for onClick. A replay needs
            // need_replay 1. Then replay status 0 shows the "not yet generated" area, 2 hides both
            // areas, and 1 shows only the playback area.
            if (mDataMgr.getNeedReplay() == TeaCourseDetail.REPLAY_STATUS_GENERATE) {
                if (mDataMgr.getReplayStatus() == TeaCourseDetail.REPLAY_STATUS_NOT_GENERATE) {
                    ((ViewHolderB) holder).preparePlayBack();
                } else if (mDataMgr.getReplayStatus() == TeaCourseDetail.REPLAY_STATUS_GENERATE) {
                    // 回放已生成，显示回放区域
                    ((ViewHolderB) holder).playBack();
                } else if (mDataMgr.getReplayStatus() == TeaCourseDetail.REPLAY_STATUS_FORBID) {
                    ((ViewHolderB) holder).noPlayBack();
                }
            } else {
                ((ViewHolderB) holder).noPlayBack();
            }
        } else if (holder instanceof ViewHolderC) {
            // The prefix is seven characters including its trailing space, so the count starts at
            // index 7; for example, 25 viewers colors indices 7 to 8 (end 9 exclusive).
            SpannableString spanText = new SpannableString("本次观看直播 " + mDataMgr.getLiveStuCount() + " 人");
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 7, 7 + (String.valueOf(mDataMgr.getLiveStuCount()).length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ((ViewHolderC) holder).tvNumberOfLiveViewers.setText(spanText);
            // The playback count is shown only when a replay is required and already generated;
            // otherwise INVISIBLE hides it but keeps its space.
            if (mDataMgr.getNeedReplay() == TeaCourseDetail.REPLAY_STATUS_GENERATE
                    && mDataMgr.getReplayStatus() == TeaCourseDetail.REPLAY_STATUS_GENERATE) {
                ((ViewHolderC) holder).tvNumberOfPlaybackViewers.setVisibility(View.VISIBLE);
                SpannableString spanText2 = new SpannableString(",查看回放 " + mDataMgr.getPlayBackStuCount() + " 人");
                // The prefix here is six characters (comma, four characters, space), so 8 viewers
                // colors index 6 only.
                spanText2.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 6, 6 + (String.valueOf(mDataMgr.getPlayBackStuCount()).length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((ViewHolderC) holder).tvNumberOfPlaybackViewers.setText(spanText2);
            } else {
                ((ViewHolderC) holder).tvNumberOfPlaybackViewers.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ViewHolderD) {
            // Position 3 is the table header, drawn in gray with fixed labels; the replay column
            // is shown when need_replay is 1 and gone when it is 0.
            if (position == 3) {
                ((ViewHolderD) holder).tvStudentName.setTextColor(Color.parseColor("#7c8288"));
                ((ViewHolderD) holder).tvStudentName.setText("学生姓名");
                ((ViewHolderD) holder).tvWatchLiveTime.setTextColor(Color.parseColor("#7c8288"));
                ((ViewHolderD) holder).tvWatchLiveTime.setText("查看直播时长");
                if (mDataMgr.getNeedReplay() == TeaCourseDetail.REPLAY_STATUS_GENERATE) {
                    ((ViewHolderD) holder).tvWatchRecordTime.setVisibility(View.VISIBLE);
                    ((ViewHolderD) holder).tvWatchRecordTime.setTextColor(Color.parseColor("#7c8288"));
                    ((ViewHolderD) holder).tvWatchRecordTime.setText("查看回放时长");
                } else if (mDataMgr.getNeedReplay() == TeaCourseDetail.REPLAY_STATUS_NOT_GENERATE) {
                    ((ViewHolderD) holder).tvWatchRecordTime.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolderD) holder).tvStudentName.setTextColor(((ViewHolderD) holder).nameColors);
                ((ViewHolderD) holder).tvStudentName.setText(mDataMgr.getStudentName(position));
                ((ViewHolderD) holder).tvWatchLiveTime.setTextColor(((ViewHolderD) holder).liveTimeColors);
                ((ViewHolderD) holder).tvWatchLiveTime.setText(mDataMgr.getStuWatchingTime(position));
                ((ViewHolderD) holder).tvWatchRecordTime.setTextColor(((ViewHolderD) holder).recordTimeColors);
                // Data rows restore the colors captured in ViewHolderD, because a recycled holder
                // may last have been the gray header. A need_replay value other than 0 or 1 keeps
                // the replay column's visibility from its previous binding.
                if (mDataMgr.getNeedReplay() == TeaCourseDetail.REPLAY_STATUS_GENERATE) {
                    ((ViewHolderD) holder).tvWatchRecordTime.setVisibility(View.VISIBLE);
                    ((ViewHolderD) holder).tvWatchRecordTime.setText(mDataMgr.getStuWatchingRecordTime(position));
                } else if (mDataMgr.getNeedReplay() == TeaCourseDetail.REPLAY_STATUS_NOT_GENERATE) {
                    ((ViewHolderD) holder).tvWatchRecordTime.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the position set in onBindViewHolder; the listener must be registered before
        // any of these views can be clicked.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.iv_watch_playback:
            case R.id.tv_watch_playback:
                onItemTypeBClickListener.onClick(v, ClickableSubViews.TV_WATCH_PLAYBACK, position);
                break;
            case R.id.iv_share_playback:
            case R.id.tv_share_playback:
                onItemTypeBClickListener.onClick(v, ClickableSubViews.TV_SHARE_PLAYBACK, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the Item_Type ordinal returned by getItemViewType, so each branch
        // matches one row kind.
        if (viewType == Item_Type.COURSE_ITEM_HEAD.ordinal()) {
            return new ViewHolderA(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_details_recycler_a, parent, false));
        } else if (viewType == Item_Type.COURSE_ITEM_PLAYBACK.ordinal()) {
            return new ViewHolderB(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_details_recycler_b, parent, false));
        } else if (viewType == Item_Type.COURSE_ITEM_STU_COUNT.ordinal()) {
            return new ViewHolderC(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_details_recycler_c, parent, false));
        } else if (viewType == Item_Type.COURSE_ITEM_ATTENDANCE.ordinal()) {
            return new ViewHolderD(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_details_recycler_d, parent, false));
        }
        return null;
    }

    /**
     * Holds the header row: the task name, teaching time and duration.
     */
    class ViewHolderA extends RecyclerView.ViewHolder {
        TextView tvCourseName;
        TextView tvTeachingTime;
        TextView tvTeachingDuration;

        public ViewHolderA(@NonNull View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tv_record_course_name);
            tvTeachingTime = itemView.findViewById(R.id.tv_teaching_time);
            tvTeachingDuration = itemView.findViewById(R.id.tv_teaching_duration);
        }
    }

    /**
     * Holds the playback row, which has two alternative areas plus watch and share actions, each
     * shown as an icon and a text.
     */
    class ViewHolderB extends RecyclerView.ViewHolder {
        ImageView ivWatchPlayback;
        TextView tvWatchPlayback;
        ImageView ivSharePlayback;
        TextView tvSharePlayback;
        LinearLayout areaPlayBack, areaNoPlayBack;

        public ViewHolderB(@NonNull View view) {
            super(view);
            ivWatchPlayback = view.findViewById(R.id.iv_watch_playback);
            tvWatchPlayback = view.findViewById(R.id.tv_watch_playback);
            ivSharePlayback = view.findViewById(R.id.iv_share_playback);
            tvSharePlayback = view.findViewById(R.id.tv_share_playback);
            areaPlayBack = view.findViewById(R.id.play_back_area);
            areaNoPlayBack = view.findViewById(R.id.no_play_back_area);

            // Routing all four views to the adapter lets a single onClick dispatch on the view id.
            ivWatchPlayback.setOnClickListener(CourseDetailsAdapter.this);
            tvWatchPlayback.setOnClickListener(CourseDetailsAdapter.this);
            ivSharePlayback.setOnClickListener(CourseDetailsAdapter.this);
            tvSharePlayback.setOnClickListener(CourseDetailsAdapter.this);
        }

        /**
         * Shows only the playback area, for a generated replay.
         */
        public void playBack() {
            if (areaNoPlayBack != null) {
                areaNoPlayBack.setVisibility(View.GONE);
            }
            if (areaPlayBack != null) {
                areaPlayBack.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides both areas; used when replay is forbidden or not required.
         */
        public void noPlayBack() {
            if (areaNoPlayBack != null) {
                areaNoPlayBack.setVisibility(View.GONE);
            }
            if (areaPlayBack != null) {
                areaPlayBack.setVisibility(View.GONE);
            }
        }

        /**
         * Shows only the area for a replay that is not generated yet.
         */
        public void preparePlayBack() {
            if (areaNoPlayBack != null) {
                areaNoPlayBack.setVisibility(View.VISIBLE);
            }
            if (areaPlayBack != null) {
                areaPlayBack.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolderC extends RecyclerView.ViewHolder {
        TextView tvNumberOfLiveViewers;
        TextView tvNumberOfPlaybackViewers;

        public ViewHolderC(@NonNull View view) {
            super(view);
            tvNumberOfLiveViewers = view.findViewById(R.id.tv_number_of_live_viewers);
            tvNumberOfPlaybackViewers = view.findViewById(R.id.tv_number_of_playback_viewers);
        }
    }

    /**
     * Holds a row of the attendance table: the student name and the live and replay watching
     * times.
     */
    class ViewHolderD extends RecyclerView.ViewHolder {
        TextView tvStudentName;
        TextView tvWatchLiveTime;
        TextView tvWatchRecordTime;
        ColorStateList nameColors;
        ColorStateList liveTimeColors;
        ColorStateList recordTimeColors;

        public ViewHolderD(@NonNull View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tv_student_name);
            tvWatchLiveTime = view.findViewById(R.id.tv_watch_live_time);
            tvWatchRecordTime = view.findViewById(R.id.tv_watch_record_time);
            // The layout's own colors are captured once so data rows can undo the gray that the
            // header row applies to a recycled holder.
            nameColors = tvStudentName.getTextColors();
            liveTimeColors = tvWatchLiveTime.getTextColors();
            recordTimeColors = tvWatchRecordTime.getTextColors();
        }
    }

    /**
     * The ordinals serve as the RecyclerView view type ints; getItemViewType and
     * onCreateViewHolder both use ordinal(), so reordering the constants keeps the two in step.
     */
    public enum Item_Type {
        /**
         * 课程总览头部的Item
         */
        COURSE_ITEM_HEAD,
        /**
         * 回放item
         */
        COURSE_ITEM_PLAYBACK,
        /**
         * 观看回放与直播的学生数量
         */
        COURSE_ITEM_STU_COUNT,
        /**
         * 观看直播、回放的学生考勤信息
         */
        COURSE_ITEM_ATTENDANCE;
    }

    /**
     * Watch and share are each reported as one value, whether the icon or the text was tapped.
     */
    public enum ClickableSubViews {
        TV_WATCH_PLAYBACK,
        TV_SHARE_PLAYBACK,;
    }

    /**
     * position is the adapter position read from the clicked view's tag.
     */
    public interface OnItemTypeBClickListener {
        void onClick(View view, ClickableSubViews clickableSubView, int position);
    }

    public void setOnItemTypeBClickListener(OnItemTypeBClickListener onItemTypeBClickListener) {
        this.onItemTypeBClickListener = onItemTypeBClickListener;
    }
}
