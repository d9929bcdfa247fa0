/*
 * A row holder for one lesson entry in a drawer list, filled through chained setters that mostly
 * return the holder itself. Most setters first hide or reset the views they own, so a call with a
 * false flag clears what an earlier call showed. The visual state of eleven child views comes from
 * setViewStatus, in three combinations: normal, lighting and disabled. Several setters touch the
 * same views, so call order matters: setLessonStatus resets selection that setLessonFlag may have
 * set, and setLearnStatus hides the finish label that setExamInfo may have shown.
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
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edutea.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DrawerLessonViewHolder extends BaseViewHolder {

    /**
     * 86,400,000 ms is 24 hours; setDate adds it to today's last millisecond to get the last
     * millisecond of tomorrow and of the day after.
     */
    private static final long DAY_SECOND_IN_MILLIS = 86400000L;
    private Context mContext;

    public DrawerLessonViewHolder(Context context, int layoutRes, ViewGroup parent) {
        // The row is inflated with a null root and passed to the base class init; parent is not
        // used as the root here.
        init(context, View.inflate(context, layoutRes, null));
        mContext = context;
    }

    /**
     * Only true applies lighting; false leaves the current enabled and selected state as it is
     * rather than resetting it.
     */
    private void setLearnProgress(boolean haveProgress) {
        if (haveProgress) {
            setLightingStatus();
        }
    }

    /**
     * False does nothing here, because setLessonFlag has already hidden the label and cleared the
     * description padding before calling this.
     */
    private void setLivingFlag(boolean isFlag) {
        if (isFlag) {
            getView(R.id.img_icon).setSelected(true);
            TextView txtFlag = (TextView) getView(R.id.txt_flag);
            TextView descriptionTv = (TextView) getView(R.id.description);
            txtFlag.setVisibility(View.VISIBLE);
            txtFlag.setText(R.string.next_degree_flag_living);
            // The cast needs margin layout params; if the params are null, width and margin are
            // skipped but the label is still shown.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txtFlag.getLayoutParams();
            if (params != null) {
                params.width = PixelUtil.dp2px(46);
                // A left margin equal to minus the 46dp width pulls the label back by its own
                // width, so it overlaps the row's end instead of taking extra space.
                params.leftMargin = -params.width;
                txtFlag.setLayoutParams(params);
            }
            // Right padding keeps the description text from running under the overlapping label;
            // setLessonFlag resets it to zero on each call.
            descriptionTv.setPadding(0, 0, PixelUtil.dp2px(56), 0);
        }
    }

    /**
     * Enabled and selected are set independently on the same eleven views: normal is (false,
     * true), lighting is (true, true), disabled is (false, false). Any img_icon selection made by
     * setLivingFlag is overwritten by a later call here.
     */
    private void setViewStatus(boolean isLightingStatus, boolean isEnable) {
        getView(R.id.img_icon).setEnabled(isEnable);
        getView(R.id.description).setEnabled(isEnable);
        getView(R.id.drawer_section_item_local_imgv).setEnabled(isEnable);
        getView(R.id.txt_duration).setEnabled(isEnable);
        getView(R.id.txt_date).setEnabled(isEnable);
        getView(R.id.txt_file_suffix).setEnabled(isEnable);
        getView(R.id.txt_file_size).setEnabled(isEnable);
        getView(R.id.txt_exam_total).setEnabled(isEnable);
        getView(R.id.txt_exam_complete).setEnabled(isEnable);
        getView(R.id.txt_learn_finish).setEnabled(isEnable);
        getView(R.id.txt_playback).setEnabled(isEnable);

        getView(R.id.img_icon).setSelected(isLightingStatus);
        getView(R.id.description).setSelected(isLightingStatus);
        getView(R.id.drawer_section_item_local_imgv).setSelected(isLightingStatus);
        getView(R.id.txt_duration).setSelected(isLightingStatus);
        getView(R.id.txt_date).setSelected(isLightingStatus);
        getView(R.id.txt_file_suffix).setSelected(isLightingStatus);
        getView(R.id.txt_file_size).setSelected(isLightingStatus);
        getView(R.id.txt_exam_total).setSelected(isLightingStatus);
        getView(R.id.txt_exam_complete).setSelected(isLightingStatus);
        getView(R.id.txt_learn_finish).setSelected(isLightingStatus);
        getView(R.id.txt_playback).setSelected(isLightingStatus);
    }

    /**
     * Shows the live time range (in GMT+8), relative to today where the start falls
     * within today, tomorrow or the day after, plus the live state suffix.
     */
    public DrawerLessonViewHolder setDate(boolean isShow, boolean isLiveOver, int liveOverStatus, long startTimeMills, long endTimeTimeMills) {
        TextView dateTv = (TextView) getView(R.id.txt_date);
        // When isShow is false the date view is only hidden, and its previous text stays.
        if (isShow) {
            Calendar startTimeCalendar = Calendar.getInstance();
            // Start, end and "now" are all read in GMT+8, whatever the device time zone.
            startTimeCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            startTimeCalendar.setTimeInMillis(startTimeMills);
            int startYear = startTimeCalendar.get(Calendar.YEAR);
            int startMonth = startTimeCalendar.get(Calendar.MONTH) + 1;
            int startDay = startTimeCalendar.get(Calendar.DAY_OF_MONTH);
            int startHour = startTimeCalendar.get(Calendar.HOUR_OF_DAY);
            int startMin = startTimeCalendar.get(Calendar.MINUTE);
            // The same calendar is reused for the end time and then, through an alias rather than
            // a copy, for the current time; it keeps GMT+8 throughout.
            startTimeCalendar.setTimeInMillis(endTimeTimeMills);
            int endYear = startTimeCalendar.get(Calendar.YEAR);
            int endMonth = startTimeCalendar.get(Calendar.MONTH) + 1;
            int endDay = startTimeCalendar.get(Calendar.DAY_OF_MONTH);
            int endHour = startTimeCalendar.get(Calendar.HOUR_OF_DAY);
            int endMin = startTimeCalendar.get(Calendar.MINUTE);
            Calendar nowTimeCalendar = startTimeCalendar;
            nowTimeCalendar.setTimeInMillis(System.currentTimeMillis());
            int y = nowTimeCalendar.get(Calendar.YEAR);
            int m = nowTimeCalendar.get(Calendar.MONTH);
            int d = nowTimeCalendar.get(Calendar.DAY_OF_MONTH);
            // Today's bounds run from 00:00:00.000 to 23:59:59.999 in GMT+8. If now is 5 May
            // 10:00, tomorrow's bound is 6 May 23:59:59.999 and the day-after bound is 7 May
            // 23:59:59.999.
            nowTimeCalendar.set(y, m, d, 0, 0, 0);
            nowTimeCalendar.set(Calendar.MILLISECOND, 0);
            long startMills = nowTimeCalendar.getTimeInMillis();
            nowTimeCalendar.set(y, m, d, 23, 59, 59);
            nowTimeCalendar.set(Calendar.MILLISECOND, 999);
            long endLiveOver = nowTimeCalendar.getTimeInMillis();
            long nextDayEndLiveOver = endLiveOver + DAY_SECOND_IN_MILLIS;
            long nextTwoDayEndLiveOver = nextDayEndLiveOver + DAY_SECOND_IN_MILLIS;

            String txtTime = "";
            // Each range excludes the previous day's last millisecond, so a start falls into
            // exactly one of day after, tomorrow or today. A start before today or after the
            // day-after bound matches none, and the text stays empty for the absolute-date
            // fallback.
            if (nextTwoDayEndLiveOver >= startTimeMills && startTimeMills > nextDayEndLiveOver) {
                // If the end passes the day-after bound, its month and day are printed, since no
                // relative word fits.
                if (endTimeTimeMills > nextTwoDayEndLiveOver) {
                    txtTime = String.format(Locale.getDefault(), "后天 %02d:%02d-%d月%d日 %02d:%02d " +
                            " 即将直播", startHour, startMin, endMonth, endDay, endHour, endMin);
                } else {
                    txtTime = String.format(Locale.getDefault(), "后天 %02d:%02d-%02d:%02d  即将直播",
                            startHour, startMin, endHour, endMin);
                }
            } else if (nextDayEndLiveOver >= startTimeMills && startTimeMills > endLiveOver) {
                // Here only whether the end passes tomorrow's bound is checked, so any later end
                // is labelled with the day-after word. Tomorrow and day-after starts always carry
                // the upcoming suffix, whatever isLiveOver or liveOverStatus say.
                if (endTimeTimeMills > nextDayEndLiveOver) {
                    txtTime = String.format(Locale.getDefault(), "明天 %02d:%02d-后天 %02d:%02d  " +
                            "即将直播", startHour, startMin, endHour, endMin);
                } else {
                    txtTime = String.format(Locale.getDefault(), "明天 %02d:%02d-%02d:%02d  即将" +
                            "直播", startHour, startMin, endHour, endMin);
                }
            } else if (endLiveOver >= startTimeMills && startTimeMills >= startMills) {
                if (endTimeTimeMills > endLiveOver) {
                    // For today: isLiveOver gives no suffix, liveOverStatus 2 gives the ended
                    // suffix, and anything else gives the upcoming suffix.
                    if (isLiveOver) {
                        txtTime = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d",
                                startHour, startMin, endHour, endMin);
                    } else if (liveOverStatus == 2) {
                        txtTime = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  直播结束",
                                startHour, startMin, endHour, endMin);
                    } else {
                        txtTime = String.format(Locale.getDefault(), "今天 %02d:%02d-明天 %02d:%02d  即将直播",
                                startHour, startMin, endHour, endMin);
                    }
                } else {
                    if (isLiveOver) {
                        txtTime = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d",
                                startHour, startMin, endHour, endMin);
                    } else if (liveOverStatus == 2) {
                        txtTime = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  直播结束",
                                startHour, startMin, endHour, endMin);
                    } else {
                        txtTime = String.format(Locale.getDefault(), "今天 %02d:%02d-%02d:%02d  即将直播",
                                startHour, startMin, endHour, endMin);
                    }
                }
            }
            // Absolute dates are used when no relative range matched. Within one year no year is
            // printed, even if it is not the current year. Across years, the year is printed on
            // whichever end is not the current year. If neither year is current, no date is
            // formatted.
            if (TextUtils.isEmpty(txtTime)) {
                if (startYear == endYear) {
                    if (startMonth == endMonth && startDay == endDay) {
                        txtTime = String.format(Locale.getDefault(),
                                "%d月%d日 %02d:%02d-%02d:%02d",
                                startMonth,
                                startDay,
                                startHour,
                                startMin,
                                endHour,
                                endMin);
                    } else {
                        txtTime = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                                startMonth, startDay, startHour, startMin,
                                endMonth, endDay, endHour, endMin);
                    }
                } else if (startYear == y) {
                    txtTime = String.format(Locale.getDefault(), "%d月%d日 %02d:%02d-%d年%d月%d日 %02d:%02d",
                            startMonth, startDay, startHour, startMin,
                            endYear, endMonth, endDay, endHour, endMin);
                } else if (endYear == y) {
                    txtTime = String.format(Locale.getDefault(), "%d年%d月%d日 %02d:%02d-%d月%d日 %02d:%02d",
                            startYear, startMonth, startDay, startHour, startMin, endMonth,
                            endDay, endHour, endMin);
                }
                // Same suffix rule as the today branch: no suffix when isLiveOver, ended when
                // liveOverStatus is 2, upcoming otherwise.
                if (!isLiveOver && liveOverStatus != 2) {
                    txtTime = txtTime + "  即将直播";
                } else if (!isLiveOver) {
                    txtTime = txtTime + "  直播结束";
                }

            }

            dateTv.setVisibility(View.VISIBLE);
            dateTv.setText(txtTime);
        } else {
            dateTv.setVisibility(View.GONE);
        }
        return this;
    }

    public void setDisableStatus() {
        setViewStatus(false, false);
    }

    /**
     * Duration is in seconds. Values below 60, including zero, are shown as seconds; longer ones
     * are rounded up to whole minutes, so 61 shows 2 minutes, 120 shows 2 and 59 shows 59 seconds.
     */
    public DrawerLessonViewHolder setDuration(boolean isShow, int duration) {
        TextView durationTv = (TextView) getView(R.id.txt_duration);
        if (isShow) {
            String durationTxt;
            if (duration < 60) {
                durationTxt = String.format("%s秒", Integer.toString(duration));
            } else {
                int min = duration / 60;
                if (duration % 60 > 0) {
                    min = min + 1;
                }
                durationTxt = String.format("%s分钟", Integer.toString(min));
            }

            durationTv.setText(durationTxt);
            durationTv.setVisibility(View.VISIBLE);
        } else {
            durationTv.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Only the two count views are reset here. The finish label is shown but never hidden, so a
     * stale finish flag is cleared only by setLearnStatus, and calling setLearnStatus afterwards
     * hides the flag set here for tasks that are neither video nor material.
     */
    public DrawerLessonViewHolder setExamInfo(boolean isShow, int total, int complete) {
        TextView totalTv = (TextView) getView(R.id.txt_exam_total);
        TextView completeTv = (TextView) getView(R.id.txt_exam_complete);
        totalTv.setVisibility(View.GONE);
        completeTv.setVisibility(View.GONE);
        if (isShow) {
            totalTv.setVisibility(View.VISIBLE);
            totalTv.setText(totalTv.getResources().getString(R.string.next_degree_exam_total, total));
            // When complete reaches total, the finish label replaces the completed count; with
            // total 0 the finish label shows even when complete is 0.
            if (complete >= total) {
                TextView finishTv = (TextView) getView(R.id.txt_learn_finish);
                finishTv.setVisibility(View.VISIBLE);
                finishTv.setText(R.string.next_degree_flag_learn_finish);
            } else if (complete > 0) {
                completeTv.setVisibility(View.VISIBLE);
                completeTv.setText(completeTv.getResources().getString(R.string.next_degree_exam_complete, complete));
            }
        }
        return this;
    }

    public DrawerLessonViewHolder setFileInfo(boolean isShow, String fileName, long fileSize) {
        TextView suffixTv = (TextView) getView(R.id.txt_file_suffix);
        TextView sizeTv = (TextView) getView(R.id.txt_file_size);
        if (isShow) {
            String suffix;
            if (TextUtils.isEmpty(fileName)) {
                suffix = "";
            } else {
                // If the name has no dot, lastIndexOf gives -1 and the whole name becomes the
                // suffix. For "notes.pdf" the suffix is "pdf", and a name ending in a dot gives an
                // empty, hidden suffix.
                suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
            if (TextUtils.isEmpty(suffix)) {
                suffixTv.setVisibility(View.GONE);
            } else {
                suffixTv.setVisibility(View.VISIBLE);
                suffixTv.setText(suffix);
            }
            // The size is shown whenever isShow is true, even when the suffix view is hidden.
            sizeTv.setText(StringUtil.getFileSizeString(fileSize));
            sizeTv.setVisibility(View.VISIBLE);
        } else {
            suffixTv.setVisibility(View.GONE);
            sizeTv.setVisibility(View.GONE);
        }
        return this;
    }

    // progress is in hundredths of a percent; 10000 means finished
    public DrawerLessonViewHolder setLearnStatus(Lesson lesson, int progress) {
        TextView finishTv = (TextView) getView(R.id.txt_learn_finish);
        finishTv.setVisibility(View.GONE);
        // Other task types leave the finish label hidden, whatever progress is.
        if (lesson.isVideoTask() || lesson.isMaterialTask()) {
            if (progress >= 10000) {
                finishTv.setVisibility(View.VISIBLE);
                finishTv.setText(R.string.next_degree_flag_learn_finish);
            } else if (progress > 0) {
                // Integer division drops the fraction, so 4550 shows 45%. Any progress from 1 to
                // 99 would round to 0 and is raised to 1%, so started work never reads as 0%.
                int finalProgress = progress / 100;
                if (finalProgress == 0) {
                    finalProgress = 1;
                }
                finishTv.setVisibility(View.VISIBLE);
                finishTv.setText(finishTv.getResources().getString(R.string.next_degree_flag_learning_progress, finalProgress + "%"));
            }
        }
        return this;
    }

    /**
     * The flag and padding are cleared first. The living flag takes precedence: when
     * showLivingFlag is true, showLearnProgress is ignored and the label shows only if isLiving is
     * also true.
     */
    public DrawerLessonViewHolder setLessonFlag(boolean showLivingFlag, boolean isLiving, boolean showLearnProgress) {
        TextView txtFlag = (TextView) getView(R.id.txt_flag);
        TextView descriptionTv = (TextView) getView(R.id.description);
        txtFlag.setVisibility(View.GONE);
        descriptionTv.setPadding(0, 0, 0, 0);
        if (showLivingFlag) {
            setLivingFlag(isLiving);
        } else {
            setLearnProgress(showLearnProgress);
        }
        return this;
    }

    /**
     * Always starts from normal, which clears any lighting or living selection set earlier. Only a
     * live task that is not currently living and has overStatus 2 is disabled, so this should run
     * before setLessonFlag if that lighting is to remain.
     */
    public DrawerLessonViewHolder setLessonStatus(boolean isLiveTask, boolean isLivingTask, int overStatus) {
        setNormalStatus();
        if (isLiveTask && !isLivingTask) {
            if (overStatus == 2) {
                setDisableStatus();
            }
        }
        return this;
    }

    public void setLightingStatus() {
        setViewStatus(true, true);
    }

    /**
     * Delegates to setDate unchanged.
     */
    public DrawerLessonViewHolder setLivingInfo(boolean isShow, boolean isLiveOver, int liveOverStatus, long startTimeMills, long endTimeTimeMills) {
        return setDate(isShow, isLiveOver, liveOverStatus, startTimeMills, endTimeTimeMills);
    }

    public DrawerLessonViewHolder setLocalImgVisible(boolean visible) {
        getView(R.id.drawer_section_item_local_imgv).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void setNormalStatus() {
        setViewStatus(false, true);
    }

    public DrawerLessonViewHolder setPlaybackFlag(boolean visible) {
        View playback = getView(R.id.txt_playback);
        // Hidden first, so the view ends visible only when visible is true.
        playback.setVisibility(View.GONE);
        if (visible) {
            playback.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public DrawerLessonViewHolder setText(String text) {
        TextView tv = (TextView) getView(R.id.description);
        tv.setText(text);
        return this;
    }

    public DrawerLessonViewHolder setTypeIcon(Lesson lesson) {
        ImageView lessonTypeIcon = (ImageView) getView(R.id.img_icon);
        GifImageViewExt animGifLivingIconIv = (GifImageViewExt) getView(R.id.img_anim_living);
        lessonTypeIcon.setVisibility(View.VISIBLE);
        animGifLivingIconIv.setVisibility(View.GONE);
        // The static icon is shown and the animation view is destroyed on every call before the
        // branch. The living branch therefore starts the animation again through initGif each
        // time.
        animGifLivingIconIv.destroy();
        // Only a live task that is currently living gets the animated icon; every other lesson
        // shows its type icon from getTypeIconResId.
        if (lesson.isLiveTask() && lesson.isLivingTask()) {
            lessonTypeIcon.setVisibility(View.GONE);
            animGifLivingIconIv.setVisibility(View.VISIBLE);
            animGifLivingIconIv.initGif(R.raw.cataloglist_living);
        } else {
            lessonTypeIcon.setImageResource(lesson.getTypeIconResId());
        }
        return this;
    }

}
