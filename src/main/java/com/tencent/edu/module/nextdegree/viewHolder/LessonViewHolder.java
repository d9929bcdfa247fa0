/*
 * Binds one lesson row of a course catalog list. Callers chain the public setters, and each one
 * returns the same holder. Together they fill the icon, title, flags, file, exam, progress,
 * duration, live schedule and local-download marker from a lesson's data. Most setters first reset
 * the views they own to a default and then show only what their arguments call for, so a reused
 * row does not keep an earlier lesson's state. Enabled and selected states of the row's icon and
 * text views are set together through one private routine with three presets, and some setters
 * share views, so call order matters as noted on them.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LessonViewHolder  extends BaseViewHolder {
    private Context mContext;
    /**
     * Set by updateDownloadTaskView to whether the lesson's download task exists and is finished;
     * it keeps its previous value when that method gets no usable task id.
     */
    boolean mIsDownLoad;

    public LessonViewHolder(Context context, int layoutID, ViewGroup parent) {
        super();
        // The layout is inflated with no parent, so it is not attached here and the parent
        // argument goes unused.
        View root = View.inflate(context, layoutID, null);
        init(context, root);
        this.mContext = context;
    }

    public LessonViewHolder setTypeIcon(Lesson item) {
        ImageView iconImageView = (ImageView) this.getView(R.id.img_icon);
        GifImageViewExt liveGifImg = (GifImageViewExt) this.getView(R.id.img_anim_living);
        // Reset to the static icon and stop the animation first, so a row reused from a living
        // lesson does not keep playing it.
        iconImageView.setVisibility(View.VISIBLE);
        liveGifImg.setVisibility(View.GONE);
        liveGifImg.destroy();
        // The animation replaces the icon only when the lesson is both a live task and currently
        // living; any other lesson gets its type icon.
        if (item.isLiveTask() && item.isLivingTask()) {
            iconImageView.setVisibility(View.GONE);
            liveGifImg.setVisibility(View.VISIBLE);
            liveGifImg.initGif(R.raw.cataloglist_living);
        } else {
            iconImageView.setImageResource(item.getTypeIconResId());
        }

        return this;
    }

    /**
     * Applies the same enabled and selected values to the row's eleven icon and text views so any
     * state-dependent styling on them switches together; txt_flag is not among them.
     */
    private void setViewStatus(boolean isSelected, boolean isEnabled) {
        this.getView(R.id.img_icon).setEnabled(isEnabled);
        this.getView(R.id.description).setEnabled(isEnabled);
        this.getView(R.id.coding_sectiong_local_img).setEnabled(isEnabled);
        this.getView(R.id.txt_duration).setEnabled(isEnabled);
        this.getView(R.id.txt_date).setEnabled(isEnabled);
        this.getView(R.id.txt_file_suffix).setEnabled(isEnabled);
        this.getView(R.id.txt_file_size).setEnabled(isEnabled);
        this.getView(R.id.txt_exam_total).setEnabled(isEnabled);
        this.getView(R.id.txt_exam_complete).setEnabled(isEnabled);
        this.getView(R.id.txt_learn_finish).setEnabled(isEnabled);
        this.getView(R.id.txt_playback).setEnabled(isEnabled);

        this.getView(R.id.img_icon).setSelected(isSelected);
        this.getView(R.id.description).setSelected(isSelected);
        this.getView(R.id.coding_sectiong_local_img).setSelected(isSelected);
        this.getView(R.id.txt_duration).setSelected(isSelected);
        this.getView(R.id.txt_date).setSelected(isSelected);
        this.getView(R.id.txt_file_suffix).setSelected(isSelected);
        this.getView(R.id.txt_file_size).setSelected(isSelected);
        this.getView(R.id.txt_exam_total).setSelected(isSelected);
        this.getView(R.id.txt_exam_complete).setSelected(isSelected);
        this.getView(R.id.txt_learn_finish).setSelected(isSelected);
        this.getView(R.id.txt_playback).setSelected(isSelected);
    }

    /**
     * Preset chosen by setLessonStatus for its one disabling case: neither enabled nor selected.
     */
    private void setDisableStatus() {
        setViewStatus(false, false);
    }

    private void setLightingStatus() {
        setViewStatus(true, true);
    }

    /**
     * Enabled but not selected; setLessonStatus applies it on every call before deciding whether
     * to disable.
     */
    private void setNormalStatus() {
        setViewStatus(false, true);
    }

    public LessonViewHolder setText(String content) {
        TextView contentTextView = (TextView) this.getView(R.id.description);
        contentTextView.setText(content);
        return this;
    }

    public LessonViewHolder setPlaybackFlag(boolean isVisible) {
        View playbackView = this.getView(R.id.txt_playback);
        playbackView.setVisibility(View.GONE);
        if (isVisible) {
            playbackView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Hides the flag and clears the title's padding first, then lets only one of the two helpers
     * show a flag, so a live lesson never gets the learning flag.
     */
    public LessonViewHolder setLessonFlag(boolean isLive, boolean isLiving, boolean isLearning) {
        TextView flagView = (TextView) this.getView(R.id.txt_flag);
        TextView descView = (TextView) this.getView(R.id.description);
        flagView.setVisibility(View.GONE);
        descView.setPadding(0, 0, 0, 0);
        if (isLive) {
            setLivingFlag(isLiving);
        } else {
            setLearnProgress(isLearning);
        }
        return this;
    }

    /**
     * Disables the row only for a live task that is not living and whose state is 2; any other
     * combination stays enabled. Because the presets also clear img_icon's selection, calling this
     * after setLessonFlag undoes the selection setLivingFlag puts on the icon.
     */
    public LessonViewHolder setLessonStatus(boolean isLiveTask, boolean isLiving, int state) {
        setNormalStatus();
        if (isLiveTask && !isLiving && state == 2) {
            setDisableStatus();
        }
        return this;
    }

    private void setLivingFlag(boolean isLiving) {
        // Only a living lesson gets a flag; otherwise the flag stays hidden as setLessonFlag left
        // it.
        if (isLiving) {
            this.getView(R.id.img_icon).setSelected(true);
            TextView flagView = (TextView) this.getView(R.id.txt_flag);
            TextView descView = (TextView) this.getView(R.id.description);
            flagView.setVisibility(View.VISIBLE);
            flagView.setText(R.string.next_degree_flag_living);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) flagView.getLayoutParams();
            if (lp != null) {
                lp.width = PixelUtil.dp2px(46);
                // The left margin is minus the flag's own 46dp width, and the title gets 56dp of
                // right padding, the flag width plus 10dp, so these numbers move together when
                // either changes.
                lp.leftMargin = -lp.width;
                flagView.setLayoutParams(lp);
            }
            descView.setPadding(0, 0, PixelUtil.dp2px(56), 0);
        }
    }

    private void setLearnProgress(boolean isLearning) {
        TextView flagView = (TextView) this.getView(R.id.txt_flag);
        TextView descView = (TextView) this.getView(R.id.description);
        if (isLearning) {
            //标记为在学
            flagView.setVisibility(View.VISIBLE);
            flagView.setText(R.string.next_degree_flag_learning);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) flagView.getLayoutParams();
            if (lp != null) {
                // Same scheme as the living flag, with a wider 58dp flag and 68dp of title
                // padding.
                lp.width = PixelUtil.dp2px(58);
                lp.leftMargin = -lp.width;
                flagView.setLayoutParams(lp);
            }
            descView.setPadding(0, 0, PixelUtil.dp2px(68), 0);
        }
    }

    public LessonViewHolder setFileInfo(boolean isShow, String filename, long size) {
        TextView suffixView = (TextView) this.getView(R.id.txt_file_suffix);
        TextView sizeView = (TextView) this.getView(R.id.txt_file_size);
        if (isShow) {
            String suffix;
            if (TextUtils.isEmpty(filename)) {
                suffix = "";
            } else {
                // Keeps the text after the last dot: "notes.pdf" gives "pdf". With no dot,
                // lastIndexOf returns -1, so the whole name is kept; a name ending in a dot gives
                // an empty suffix and the suffix view is hidden.
                suffix = filename.substring(filename.lastIndexOf(".") + 1);
            }
            if (TextUtils.isEmpty(suffix)) {
                suffixView.setVisibility(View.GONE);
            } else {
                suffixView.setVisibility(View.VISIBLE);
                suffixView.setText(suffix);
            }
            // The size is shown whenever isShow is true, even if the suffix view was hidden.
            sizeView.setText(StringUtil.getFileSizeString(size));
            sizeView.setVisibility(View.VISIBLE);
        } else {
            suffixView.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows the total, then the finished flag when complete reaches total (including total 0), or
     * the completed count when it lies between 1 and total-1; with zero complete only the total
     * shows. This method never hides txt_learn_finish, while setLearnStatus hides it at its start,
     * so setLearnStatus must run first or it clears the flag set here.
     */
    public LessonViewHolder setExamInfo(boolean isShow, int total, int complete) {
        TextView examTotal = (TextView) this.getView(R.id.txt_exam_total);
        TextView examComplete = (TextView) this.getView(R.id.txt_exam_complete);
        examTotal.setVisibility(View.GONE);
        examComplete.setVisibility(View.GONE);
        if (isShow) {
            examTotal.setVisibility(View.VISIBLE);
            examTotal.setText(examTotal.getResources().getString(R.string.next_degree_exam_total, total));
            if (complete >= total) {
                TextView lsView = (TextView) this.getView(R.id.txt_learn_finish);
                lsView.setVisibility(View.VISIBLE);
                lsView.setText(R.string.next_degree_flag_learn_finish);
            } else if (complete > 0) {
                examComplete.setVisibility(View.VISIBLE);
                examComplete.setText(examComplete.getResources().getString(R.string.next_degree_exam_complete, complete));
            }
        }
        return this;
    }

    /**
     * state counts progress in hundredths of a percent: 10000 or more shows finished, otherwise
     * the percent is state/100, e.g. 4567 gives 45%. Non-video, non-material lessons and a state
     * of 0 or less leave the view hidden.
     */
    public LessonViewHolder setLearnStatus(Lesson lesson, int state) {
        TextView lsView = (TextView) this.getView(R.id.txt_learn_finish);
        lsView.setVisibility(View.GONE);
        if (lesson.isVideoTask() || lesson.isMaterialTask()) {
            if (state >= 10000) {
                lsView.setVisibility(View.VISIBLE);
                lsView.setText(R.string.next_degree_flag_learn_finish);
            } else if (state > 0) {
                // Progress below 100, e.g. 50, would divide to 0%, so any started lesson reads at
                // least 1%.
                int score = state / 100;
                if (score == 0) {// 不足一分处理
                    score = 1;
                }

                lsView.setVisibility(View.VISIBLE);
                lsView.setText(lsView.getResources().getString(R.string.next_degree_flag_learning_progress, score + "%"));
            }
        }
        return this;
    }

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, one day; the int product fits before widening to long.
     */
    private static final long DAY_SECOND_IN_MILLIS = 24 * 3600 * 1000;

    /**
     * For live lessons, builds a schedule text from start and end epoch milliseconds with a status
     * suffix; non-live lessons hide the date view.
     */
    public LessonViewHolder setDate(boolean isLive, boolean isCanceled, int status, long start, long end) {
        TextView dateView = (TextView) this.getView(R.id.txt_date);
        if (isLive) {
            String text;
            Calendar cal = Calendar.getInstance();
            // Every field below, including today's bounds, is read in GMT+8 whatever the device's
            // zone is.
            cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            cal.setTimeInMillis(start);
            int startYear = cal.get(Calendar.YEAR);
            // Calendar months are 0-based, so 1 is added for display; nowMonth is left 0-based
            // because it is passed back to set.
            int startMonth = cal.get(Calendar.MONTH) + 1;
            int startDay = cal.get(Calendar.DAY_OF_MONTH);
            int startHour = cal.get(Calendar.HOUR_OF_DAY);
            int startMin = cal.get(Calendar.MINUTE);

            cal.setTimeInMillis(end);
            int endYear = cal.get(Calendar.YEAR);
            int endMonth = cal.get(Calendar.MONTH) + 1;
            int endDay = cal.get(Calendar.DAY_OF_MONTH);
            int endHour = cal.get(Calendar.HOUR_OF_DAY);
            int endMin = cal.get(Calendar.MINUTE);

            cal.setTimeInMillis(System.currentTimeMillis());
            int nowYear = cal.get(Calendar.YEAR);
            int nowMonth = cal.get(Calendar.MONTH);
            int nowDay = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(nowYear, nowMonth, nowDay, 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // t0 and t1 are the first and last millisecond of today; t2 and t3 end tomorrow and
            // the day after. Example: at 10:00 today, a start of tomorrow 11:50 and an end of
            // tomorrow 12:50 give t1 < start <= t2 and end <= t2, so the text is the tomorrow form
            // "11:50-12:50" with the upcoming suffix.
            long t0 = cal.getTimeInMillis();
            cal.set(nowYear, nowMonth, nowDay, 23, 59, 59);
            cal.set(Calendar.MILLISECOND, 999);
            long t1 = cal.getTimeInMillis();
            long t2 = t1 + DAY_SECOND_IN_MILLIS;
            long t3 = t2 + DAY_SECOND_IN_MILLIS;
            if (t2 < start && start <= t3) {// 是否后天
                // 后天21:30-23:30 即将直播
                if (end > t3) {
                    text = String.format(Locale.getDefault(), "后天 %02d:%02d-%d月%d日 %02d:%02d  即将直播", startHour, startMin, endMonth, endDay, endHour, endMin);
                } else {
                    text = String.format(Locale.getDefault(), "后天 %02d:%02d-%02d:%02d  即将直播", startHour, startMin, endHour, endMin);
                }
            } else if (t1 < start && start <= t2) {// 是否明天
                // 明天11:50-12:50 即将直播
                if (end > t2) {
                    // Any end after tomorrow is labeled as the day after tomorrow, however far
                    // away it is.
                    text = String.format(Locale.getDefault(), "明天 %02d:%02d-后天 %02d:%02d  即将直播", startHour, startMin, endHour, endMin);
                } else {
                    text = String.format(Locale.getDefault(), "明天 %02d:%02d-%02d:%02d  即将直播", startHour, startMin, endHour, endMin);
                }
            } else if (t0 <= start && start <= t1) {// 是否是当天
                // 今天11:50-12:50 结束的直播
                if (end > t1) {
                    // Within today's branch, a canceled lesson gets no suffix, status 2 gets the
                    // ended suffix, and anything else gets the upcoming one.
                    if (isCanceled) {
                        text = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d", startHour, startMin, endHour, endMin);
                    } else if (status == 2) {
                        text = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  直播结束", startHour, startMin, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  即将直播", startHour, startMin, endHour, endMin);
                    }
                } else {
                    if (isCanceled) {
                        text = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin);
                    } else if (status == 2) {
                        text = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  直播结束", startHour, startMin, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  即将直播", startHour, startMin, endHour, endMin);
                    }
                }
            } else {
                // A start before today or after the day after tomorrow falls through to the
                // absolute date formats below.
                text = "";
            }

            // The year is shown only where it differs. Same-year ranges show month and day on both
            // ends, or one date if the day is the same. A start in the current year shows the
            // end's year, and an end in the current year shows the start's year. If neither year
            // is the current one, the text stays empty before the suffix.
            if (TextUtils.isEmpty(text)) {
                if (startYear == endYear) {
                    if (startMonth == endMonth && startDay == endDay) {
                        text = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%02d:%02d", startMonth, startDay, startHour, startMin, endHour, endMin);
                    } else {
                        text = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", startMonth, startDay
                                , startHour, startMin, endMonth, endDay, endHour, endMin);
                    }
                } else if (startYear == nowYear) {
                    text = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d", startMonth, startDay, startHour, startMin
                            , endYear, endMonth, endDay, endHour, endMin);
                } else if (endYear == nowYear) {
                    text = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", startYear, startMonth, startDay, startHour, startMin
                            , endMonth, endDay, endHour, endMin);
                }
                // Same suffix rule as today's branch: canceled adds nothing, status 2 adds the
                // ended suffix, others the upcoming one.
                if (!isCanceled && status != 2) {
                    text += "  即将直播";
                } else if (!isCanceled) {
                    text += "  直播结束";
                }
            }
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(text);

        } else {
            dateView.setVisibility(View.GONE);
        }

        return this;
    }

    public LessonViewHolder setDuration(boolean isShow, int duration) {
        TextView durationView = (TextView) this.getView(R.id.txt_duration);
        if (isShow) {
            if (duration < 60) { // 不到1分钟， 以秒显示
                durationView.setText(String.format("%s秒", Integer.toString(duration)));
            } else {
                // Rounds up to whole minutes: 125 seconds is 2 minutes with 5 left over, so 3; 120
                // is exactly 2.
                int mins = duration / 60;
                if (duration % 60 > 0) { // 不足1分钟当1分钟算
                    mins += 1;
                }
                durationView.setText(String.format("%s分钟", Integer.toString(mins)));
            }

            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Delegates to setDate with the same arguments.
     */
    public LessonViewHolder setLivingInfo(boolean isLive, boolean isCanceled, int status, long start, long end) {
        setDate(isLive, isCanceled, status, start, end);
        return this;
    }

    /**
     * Looks up the lesson's download task by its task id as a string and shows the local marker
     * only if that task exists and is finished. A null taskInfo or a tid of 0 leaves both the
     * marker and mIsDownLoad unchanged.
     */
    public LessonViewHolder updateDownloadTaskView(TaskInfo taskInfo) {
        if (taskInfo != null && taskInfo.tid != 0) {
            View view = getView(R.id.coding_sectiong_local_img);
            DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(taskInfo.tid));
            if (task != null && task.isFinish()) {
                view.setVisibility(View.VISIBLE);
                mIsDownLoad = true;
            } else {
                view.setVisibility(View.GONE);
                mIsDownLoad = false;
            }
        }
        return this;
    }
}
