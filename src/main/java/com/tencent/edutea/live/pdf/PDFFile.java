/*
 * Wraps a cached PDF file for the grid list and reads its name and a readable last-modified label
 * once, at construction. A null file leaves both values unset, and the getters then return empty
 * strings.
 */
package com.tencent.edutea.live.pdf;

import com.tencent.edu.common.utils.DateUtil;

import java.io.File;

public class PDFFile {
    private boolean mChecked = false;
    private File mFile;
    private String mName;
    private String mTime;

    public PDFFile(File file) {
        mFile = file;
        if (file == null) {
            return;
        }
        mName = mFile.getName();
        mTime = convertTime(mFile.lastModified());
    }

    /**
     * Checks the most recent bucket first: today and yesterday get a word prefix plus HH:mm, this
     * week the weekday plus HH:mm, this year month and day, and older files the full year as well.
     */
    private String convertTime(long time) {
        if (DateUtil.isSameDayWithToday(time)) {
            return "今天 " + DateUtil.formatTime(time, "HH:mm");
        } else if (DateUtil.isYesterday(time)) {
            return "昨天 " + DateUtil.formatTime(time, "HH:mm");
        } else if (DateUtil.isThisWeek(time)) {
            return DateUtil.getWeekOfTime(time) + " " + DateUtil.formatTime(time, "HH:mm");
        } else if (DateUtil.isSameYear(time)) {
            return DateUtil.formatTime(time, "M月d日 HH:mm");
        } else {
            return DateUtil.formatTime(time, "yyyy年M月d日 HH:mm");
        }
    }

    public boolean getChecked() {
        return mChecked;
    }

    public File getFile() {
        return mFile;
    }

    public String getName() {
        return mName == null?"":mName;
    }

    public String getTime() {
        return mTime == null?"":mTime;
    }
}
