/*
 * Renders one task row of a course catalog (live class, recorded video, material file or exam) and
 * reports taps on it. refreshView is the only entry point that fills the row: it stores the task
 * and the playing task id, works out whether the task is downloaded and whether the row must be
 * grayed, then dispatches on the task's runtime type to one setter. The setters share the fields
 * mInfo, mPlayingTaskId, mNeedGrayItem and isDownloaded, so those must be set before any setter
 * runs. A tap is debounced and posted as an event carrying the task, and the receiver of that
 * event decides what to open.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 类TaskOfLessonItemView表示一个任务项
 */
public class TaskOfLessonItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * One day in milliseconds (86,400,000), used to step from today's end to tomorrow's and the
     * day after's end.
     */
    private static final long DAY_SECOND_IN_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Task last passed to refreshView; null until the first refresh, so a tap before that posts a
     * null task.
     */
    private TaskItemInfo mInfo;

    private ImageView mTaskLogoImg;
    private GifImageViewExt mLivingAnimView;
    private TextView mTaskName;
    private TextView mTaskInfo;
    private TextView mTaskStateTxt;

    /**
     * Id of the task currently being played, or empty/null when nothing plays; rows matching it
     * are drawn in the highlight blue.
     */
    private String mPlayingTaskId;

    /**
     * True when the task is not fully downloaded and the network is unavailable, so the row is
     * shown in gray.
     */
    private boolean mNeedGrayItem;
    /**
     * True only when a finished download exists for this task; adds the local prefix to the sub
     * text.
     */
    private boolean isDownloaded;

    public TaskOfLessonItemView(Context context) {
        super(context);
        init();
    }

    public TaskOfLessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Ignores rapid repeat taps, then records the action and broadcasts the task through the event
     * manager with a fixed source value of 0.
     */
    private void clickTaskItem() {
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        UserActionPathReport.addAction("course");
        Bundle params = new Bundle();
        params.putInt("key_from", 0);
        params.putSerializable("key_task_info", mInfo);
        EventMgr.getInstance().notify("ev_course_task_item_click", params);
    }

    /**
     * Formats a duration for the sub text, rounding any partial minute up, e.g. 59 gives "59秒", 60
     * gives "1分钟", 125 gives 2 minutes plus a 5 second remainder, so "3分钟".
     */
    private String convertTime(int seconds) {
        String string;
        if (seconds < 60) {
            string = String.format("%s秒", Integer.toString(seconds));
        } else {
            int minutes = seconds / 60;

            if (seconds % 60 > 0) {
                minutes += 1;
            }

            string = String.format("%s分钟", Integer.toString(minutes));
        }
        return string;
    }

    /**
     * Builds the schedule line for a live task and caches it in cacheSubInfo, so later refreshes
     * return the first result until that field is set back to null. Times are second-based and
     * converted to milliseconds; all calendar fields, including today's bounds, are read in GMT+8.
     */
    private String getLiveTaskInfoDesc(LiveTaskItemInfo liveTaskItem) {
        if (liveTaskItem.cacheSubInfo != null) {
            return liveTaskItem.cacheSubInfo;
        }
        String desc;
        long beginTime = liveTaskItem.beginTime * 1000L;
        long endTime = liveTaskItem.endTime * 1000L;
        int liveState = liveTaskItem.livestate;
        // Being live comes from the course info, not from livestate; without course info the task
        // is never treated as live.
        boolean isInLiving = liveTaskItem.taskCourseInfo != null &&
                liveTaskItem.taskCourseInfo.isLivingTask(liveTaskItem.taskId);

        Calendar calendar = Calendar.getInstance();
        // Fixing the zone keeps the begin/end fields and the today/tomorrow bounds on the same
        // clock regardless of the device setting.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        calendar.setTimeInMillis(beginTime);
        int begin_year = calendar.get(Calendar.YEAR);
        int begin_month = calendar.get(Calendar.MONTH) + 1;
        int begin_day = calendar.get(Calendar.DAY_OF_MONTH);
        int begin_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int begin_minute = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endTime);
        int end_year = calendar.get(Calendar.YEAR);
        int end_month = calendar.get(Calendar.MONTH) + 1;
        int end_day = calendar.get(Calendar.DAY_OF_MONTH);
        int end_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int end_minute = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(System.currentTimeMillis());
        // today start time
        int current_year = calendar.get(Calendar.YEAR);
        // Month stays zero-based here because it is fed straight back into calendar.set, unlike
        // the begin/end months shown to users.
        int current_month = calendar.get(Calendar.MONTH);
        int current_day = calendar.get(Calendar.DAY_OF_MONTH);
        // Zeroing hour, minute, second and millisecond gives the first millisecond of today; the
        // next set gives its last millisecond.
        calendar.set(current_year, current_month, current_day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today_start_time = calendar.getTimeInMillis();
        // today end time
        calendar.set(current_year, current_month, current_day, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long today_end_time = calendar.getTimeInMillis();
        // tomorrow end time
        long tomorrow_end_time = today_end_time + DAY_SECOND_IN_MILLIS;
        // after tomorrow end time(the day after tomorrow)
        long dayafter_tomorrow_end_time = tomorrow_end_time + DAY_SECOND_IN_MILLIS;

        // 开始直播时间在后天之内
        if (beginTime <= dayafter_tomorrow_end_time && beginTime > tomorrow_end_time) {
            // 开始直播时间在后天之内，结束事件在后天之后
            if (endTime > dayafter_tomorrow_end_time) {
                // Day-after-tomorrow start but ending past that day, so the end is given with
                // month and day as well.
                desc = String.format(Locale.getDefault(), "后天 %02d:%02d-%d月%d日 %02d:%02d"
                        + "  即将直播", begin_hour, begin_minute, end_month, end_day, end_hour, end_minute);
            } else {
                desc = String.format(Locale.getDefault(), "后天 %02d:%02d-%02d:%02d  即将直播", begin_hour, begin_minute, end_hour,
                        end_minute);
            }
        } else if (beginTime <= tomorrow_end_time && beginTime > today_end_time) {
            // 直播开始时间在明天之内
            if (endTime > tomorrow_end_time) {
                // Tomorrow start with an end after tomorrow; the end is labeled
                // day-after-tomorrow. Example: begin tomorrow 10:00, end tomorrow 11:30 falls to
                // the next branch instead and reads "明天 10:00-11:30  即将直播".
                desc = String.format(Locale.getDefault(), "明天 %02d:%02d-后天 %02d:%02d  即将直播", begin_hour, begin_minute, end_hour,
                        end_minute);
            } else {
                desc = String.format(Locale.getDefault(), "明天 %02d:%02d-%02d:%02d  即将直播", begin_hour, begin_minute, end_hour,
                        end_minute);
            }
        } else if (today_end_time >= beginTime && beginTime >= today_start_time) {
            if (endTime > today_end_time) {
                if (isInLiving) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d", begin_hour, begin_minute, end_hour,
                            end_minute);
                } else if (liveState == 2) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  直播结束", begin_hour, begin_minute,
                            end_hour, end_minute);
                } else {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  即将直播", begin_hour, begin_minute,
                            end_hour, end_minute);
                }
            } else {
                if (isInLiving) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d", begin_hour, begin_minute, end_hour,
                            end_minute);
                } else if (liveState == 2) {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  直播结束", begin_hour, begin_minute, end_hour,
                            end_minute);
                } else {
                    desc = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  即将直播", begin_hour, begin_minute, end_hour,
                            end_minute);
                }
            }
        } else {
            // Any start before today or after the day after tomorrow falls through to the absolute
            // date formats below.
            desc = "";
        }
        if (TextUtils.isEmpty(desc)) {
            // Fallback formats: same day shows month/day once with both times; same year shows
            // month/day on each side; across years the end year or begin year is written out
            // depending on which side lies in the current year.
            if (begin_year == end_year) {
                if (begin_month == end_month && begin_day == end_day) {
                    desc = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%02d:%02d", begin_month, begin_day,
                            begin_hour, begin_minute, end_hour, end_minute);
                } else {
                    desc = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d", begin_month,
                            begin_day, begin_hour, begin_minute, end_month, end_day, end_hour, end_minute);
                }
            } else {
                if (begin_year == current_year) {
                    desc = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                            begin_month, begin_day, begin_hour, begin_minute, end_year, end_month, end_day, end_hour,
                            end_minute);
                } else if (end_year == current_year) {
                    desc = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                            begin_year, begin_month, begin_day, begin_hour, begin_minute, end_month, end_day, end_hour,
                            end_minute);
                }
            }
            // Same suffix rule as the relative branches: nothing while live, "直播结束" for livestate
            // 2 when not live, otherwise "即将直播".
            if (isInLiving || liveState == 2) {
                if (!isInLiving) {
                    desc = desc + "  直播结束";
                }
            } else {
                desc = desc + "  即将直播";
            }
        }
        liveTaskItem.cacheSubInfo = desc;
        return desc;
    }

    /**
     * Inflates the row layout into this view, binds its children and makes the whole row the click
     * target; both constructors call it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_coursetask_task_view, this);
        mTaskLogoImg = (ImageView) findViewById(R.id.task_logo_img);
        mLivingAnimView = (GifImageViewExt) findViewById(R.id.task_living_gif);
        mTaskStateTxt = (TextView) findViewById(R.id.task_state_txt);
        mTaskName = (TextView) findViewById(R.id.task_name_txt);
        mTaskInfo = (TextView) findViewById(R.id.task_sub_txt);
        setBackgroundResource(R.drawable.setting_item_bkg);
        setOnClickListener(this);
    }

    /**
     * Exam row: sub text shows the question count, plus either the finished label when taskProcess
     * is exactly 100 or the completed count when it is nonzero. It draws the material icons and
     * never shows the live animation.
     */
    private void setExamTaskItem() {
        ExamTaskInfo examTaskInfo = (ExamTaskInfo) mInfo;
        mTaskName.setText("习题 - " + mInfo.taskName);
        String subInfo = "";
        if (isDownloaded) {
            subInfo += "本地  ";
        }
        if (mInfo.taskProcess == 100) {
            // Finished takes precedence over the completed count, so a task at 100 shows only the
            // total and the finished string.
            subInfo += examTaskInfo.exam_count + "题  " + getResources().getString(R.string.has_finished);
        } else if (examTaskInfo.complete_cout == 0) {
            subInfo += String.format(Locale.getDefault(), "%d题", examTaskInfo.exam_count);
        } else {
            subInfo += String.format(Locale.getDefault(), "%d题  已完成%d题", examTaskInfo.exam_count, examTaskInfo.complete_cout);
        }
        if (mNeedGrayItem) {
            mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));
            mTaskLogoImg.setImageResource(R.drawable.icon_task_material_disable);
        } else {
            mTaskLogoImg.setImageResource(R.drawable.icon_task_material);
            mTaskName.setTextColor(getResources().getColor(R.color.task_name));
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub));
        }
        mTaskInfo.setText(subInfo);
        updateLivingAnim(false);

        setLatestStudyView(mInfo);
    }

    /**
     * Shows the last-studied tag when the course's latest task id, compared as a decimal string,
     * equals this task's id. It only ever makes the tag visible; refreshView hides it beforehand,
     * and an id of 0 means there is none.
     */
    private void setLatestStudyView(TaskItemInfo info) {
        if (info.taskCourseInfo != null) {
            if (info.taskCourseInfo.mLatestTaskId != 0 &&
                    String.valueOf(info.taskCourseInfo.mLatestTaskId).equals(info.taskId)) {
                mTaskStateTxt.setVisibility(VISIBLE);
                mTaskStateTxt.setText("上次学到");
            }
        }
    }

    /**
     * Live row: three display paths, live now, not started (livestate 0) and ended (livestate 2).
     * For other livestate values only the animation is stopped and the colors and icon set earlier
     * are left as they were.
     */
    private void setLiveTaskItem() {
        final LiveTaskItemInfo taskInfo = (LiveTaskItemInfo) mInfo;
        mTaskInfo.setText(getLiveTaskInfoDesc(taskInfo));
        mTaskName.setText(mInfo.taskName);
        mTaskLogoImg.setImageResource(R.drawable.icon_task_live);
        // Live now: gray overrides everything and stops the animation; otherwise the row is blue
        // only when nothing is playing, and the animated icon replaces the static logo.
        if (taskInfo.taskCourseInfo != null && taskInfo.taskCourseInfo.isLivingTask(taskInfo.taskId)) {
            if (mNeedGrayItem) {
                updateLivingAnim(false);
                mTaskLogoImg.setImageResource(R.drawable.icon_task_live_disable);
                mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
                mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));
            } else {
                if (TextUtils.isEmpty(mPlayingTaskId)) {
                    mTaskName.setTextColor(getResources().getColor(R.color.task_item_blue));
                    mTaskInfo.setTextColor(getResources().getColor(R.color.task_item_blue));
                } else {
                    mTaskName.setTextColor(getResources().getColor(R.color.task_name));
                    mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub));
                }
                updateLivingAnim(true);
            }
            mTaskStateTxt.setText(R.string.item_tag_living);
            mTaskStateTxt.setVisibility(VISIBLE);
        } else {
            updateLivingAnim(false);
            if (taskInfo.livestate == 0) {
                if (mNeedGrayItem) {
                    mTaskLogoImg.setImageResource(R.drawable.icon_task_live_disable);
                    mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
                    mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));

                } else {
                    mTaskName.setTextColor(getResources().getColor(R.color.task_name));
                    mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub));
                    mTaskLogoImg.setImageResource(R.drawable.icon_task_live);
                }
                mTaskStateTxt.setVisibility(GONE);
            } else if (taskInfo.livestate == 2) {
                // Ended without any playback videos: the row is grayed regardless of network, and
                // for paytype 2 courses the schedule text is replaced with a notice that the
                // replay will be uploaded within 24 hours.
                if (taskInfo.playBackVideoInfos.isEmpty() && taskInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                    setClickable(true);
                    mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
                    mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));
                    mTaskLogoImg.setImageResource(R.drawable.icon_task_live_disable);
                    mTaskStateTxt.setVisibility(GONE);
                    if (mInfo.taskCourseInfo != null && mInfo.taskCourseInfo.paytype == 2) {
                        mTaskInfo.setText("回放将在24小时内上传");
                    }
                } else {
                    // Ended with playback: styled like a recorded video, with the playing task
                    // taking precedence over gray.
                    mTaskName.setText(mInfo.taskName);
                    if (mInfo.taskId.equals(mPlayingTaskId)) {
                        mTaskName.setTextColor(getResources().getColor(R.color.task_item_blue));
                        mTaskLogoImg.setImageResource(R.drawable.icon_task_vod_playing);
                        mTaskInfo.setTextColor(getResources().getColor(R.color.task_item_blue));
                    } else if (mNeedGrayItem) {
                        mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
                        mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));
                        mTaskLogoImg.setImageResource(R.drawable.icon_task_vod_disable);
                    } else {
                        mTaskName.setTextColor(getResources().getColor(R.color.task_name));
                        mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub));
                        mTaskLogoImg.setImageResource(R.drawable.icon_task_vod);
                    }

                    setClickable(true);

                    int videoDuration = 0;
                    // Duration sums the qCloud playback list; the other list is summed only when
                    // the qCloud list is empty, so the two are never added together.
                    for (int video_similar = 0; video_similar < taskInfo.qCloudPlayBackVideoInfos.size();
                         video_similar++) {

                        videoDuration += taskInfo.qCloudPlayBackVideoInfos.get(video_similar).videolength;
                    }

                    if (taskInfo.qCloudPlayBackVideoInfos.isEmpty()) {
                        for (int video_similar = 0; video_similar < taskInfo.playBackVideoInfos.size(); video_similar++) {

                            videoDuration += taskInfo.playBackVideoInfos.get(video_similar).videolength;
                        }
                    }

                    String subInfo = "";
                    if (isDownloaded) {
                        subInfo += "本地 ";
                    }
                    subInfo += convertTime(videoDuration);
                    int taskProcess = taskInfo.playbackWatchProgress;
                    if (taskProcess > 0) {
                        // playbackWatchProgress is divided by 100 and rounded up, e.g. 4550 gives
                        // 45.5, then 46, shown as "已学习46%"; 10000 gives 100 and shows "已学完".
                        int picPrecess = (int) Math.ceil(taskProcess / 100.0);
                        if (100 == picPrecess) {
                            subInfo += "  " + "已学完";
                        } else {
                            subInfo += "  " + String.format("已学习%d%%", picPrecess);
                        }
                    }
                    subInfo += "  " + "直播回放";
                    mTaskInfo.setText(subInfo);
                    setLatestStudyView(mInfo);
                }
            }
        }
    }

    /**
     * Material row: shows the file extension and a formatted size, with the finished label when
     * downloadstate is 1.
     */
    private void setMaterialTaskItem() {
        MaterialTaskInfo materialInfo = (MaterialTaskInfo) mInfo;
        mTaskName.setText("资料 - " + mInfo.taskName);
        // Takes the text after the last dot; a name with no dot gives lastIndexOf -1, so the whole
        // filename is shown as the extension.
        String fileSuffix = materialInfo.filename.substring(materialInfo.filename.lastIndexOf(".") + 1);
        String filesize = StringUtil.getFileSizeString(materialInfo.filesize);
        String subInfo = fileSuffix + " " + filesize;
        if (isDownloaded) {
            subInfo = "本地  " + subInfo;
        }
        switch (materialInfo.downloadstate) {
            case 0:
                break;
            case 1:
                subInfo += "  " + getContext().getString(R.string.has_finished);
                break;
            default:
                break;
        }

        if (mNeedGrayItem) {
            mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
            mTaskLogoImg.setImageResource(R.drawable.icon_task_material_disable);
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));
        } else {
            mTaskLogoImg.setImageResource(R.drawable.icon_task_material);
            mTaskName.setTextColor(getResources().getColor(R.color.task_name));
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub));
        }
        mTaskInfo.setText(subInfo);
        updateLivingAnim(false);

        setLatestStudyView(mInfo);
    }

    /**
     * Recorded video row: sub text is the rounded duration plus progress; taskProcess is shown as
     * a percent without scaling while videorecordstate is 1, and the finished label when it is 2.
     */
    private void setVodTaskItem() {
        TaskItemInfo taskInfo = mInfo;
        VideoRecordTaskInfo vodTaskInfo = (VideoRecordTaskInfo) mInfo;
        mTaskName.setText(taskInfo.taskName);
        mTaskLogoImg.setImageResource(R.drawable.icon_task_vod);
        updateLivingAnim(false);

        String subInfo = "";
        if (isDownloaded) {
            subInfo += "本地  ";
        }

        subInfo += convertTime(vodTaskInfo.videoduration);
        switch (vodTaskInfo.videorecordstate) {
            case 0:
                break;
            case 1: // 学习中
                subInfo += "  " + String.format("已学习%d%%", vodTaskInfo.taskProcess);
                break;
            case 2: // 完成
                subInfo += "  " + getContext().getString(R.string.has_finished);
                break;
            default:
                break;
        }

        // The playing task is checked first, so it stays blue with the playing icon even when the
        // row would otherwise be grayed.
        if (mInfo.taskId.equals(mPlayingTaskId)) {
            mTaskName.setTextColor(getResources().getColor(R.color.task_item_blue));
            mTaskLogoImg.setImageResource(R.drawable.icon_task_vod_playing);
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_item_blue));
        } else if (mNeedGrayItem) {
            mTaskName.setTextColor(getResources().getColor(R.color.task_name_gray));
            mTaskLogoImg.setImageResource(R.drawable.icon_task_vod_disable);
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub_gray));
        } else {
            mTaskName.setTextColor(getResources().getColor(R.color.task_name));
            mTaskLogoImg.setImageResource(R.drawable.icon_task_vod);
            mTaskInfo.setTextColor(getResources().getColor(R.color.task_sub));
        }
        mTaskInfo.setText(subInfo);

        setLatestStudyView(mInfo);
    }

    /**
     * 更新直播的直播状态
     *
     * @param isLiving 是否上课
     */
    private void updateLivingAnim(boolean isLiving) {
        // Switches between the animated live icon and the static logo; the logo becomes INVISIBLE
        // rather than GONE, so it keeps its space while the animation sits over it.
        if (isLiving) {
            // 显示Living图标
            mLivingAnimView.setVisibility(VISIBLE);
            mLivingAnimView.initGif(R.raw.cataloglist_living);
            mTaskLogoImg.setVisibility(INVISIBLE);
        } else {
            // Stopping releases the animation before hiding it, and every non-live path calls this
            // so a reused row does not keep animating.
            mLivingAnimView.destroy();
            mLivingAnimView.setVisibility(GONE);
            mTaskLogoImg.setVisibility(VISIBLE);
        }
    }

    public TaskItemInfo getTaskInfo() {
        return mInfo;
    }

    @Override
    public void onClick(View v) {
        clickTaskItem();
    }

    /**
     * Null input leaves the row unchanged. The fields must be assigned before the setters below
     * run, because each setter reads them instead of taking parameters.
     */
    public void refreshView(TaskItemInfo taskInfo, String playingTaskId) {
        if (taskInfo == null) {
            return;
        }
        mInfo = taskInfo;
        mPlayingTaskId = playingTaskId;
        // While some task is playing, the course's latest task id is reset to 0 on the shared
        // course info object, which hides the last-studied tag on every row using that course
        // info.
        if (!TextUtils.isEmpty(playingTaskId) && mInfo.taskCourseInfo != null &&
                mInfo.taskCourseInfo.mLatestTaskId != 0) {
            mInfo.taskCourseInfo.mLatestTaskId = 0;
        }
        DownloadTask download = CourseDownloadManager.getInstance().getTaskWithTaskId(taskInfo.taskId);
        // Reset on every refresh because rows may be reused; the row is grayed only when the task
        // has no finished download and the network is unavailable.
        mNeedGrayItem = false;
        // 未下载完成且网络不可用时，灰化显示
        if (download == null || !download.isFinish()) {
            if (!NetworkUtil.isNetworkAvailable()) {
                mNeedGrayItem = true;
            }
        }
        isDownloaded = download != null && download.isFinish();
        // Hidden up front so that each setter shows the state tag only where it applies.
        mTaskStateTxt.setVisibility(GONE);

        // Only the first matching type is rendered; a task of none of these types keeps the row's
        // previous text and icons.
        if (taskInfo instanceof LiveTaskItemInfo) {
            setLiveTaskItem();
        } else if (taskInfo instanceof VideoRecordTaskInfo) {
            setVodTaskItem();
        } else if (taskInfo instanceof MaterialTaskInfo) {
            setMaterialTaskItem();
        } else if (taskInfo instanceof ExamTaskInfo) {
            setExamTaskItem();
        }
    }
}
