/*
 * Sends the live timetable request for the logged-in account and turns the protobuf response into
 * day items, each holding its task entities. Results and errors reach the callback on the UI
 * handler. A non-zero business code, a missing response, or a non-zero result in the response
 * header all go to onError. Success goes to onSucc with the parsed list.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pblivecoursecalendar.PbLiveCourseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 现场直播课的课表请求
 */

public class LiveCourseRequester {
    private static final String TAG = "LiveCourseRequester";

    public LiveCourseRequester() {
    }

    /**
     * If there is no account id, the method returns at once and the callback is never invoked.
     */
    public void fetchData(int size, int bgTime, final Callback<List<LiveCourseDayListItem>> callback) {


        EduLog.w(TAG, "GetLiveCalendarTaskList.size:" + size + ",bgtime:" + bgTime);

        PbLiveCourseCalendar.GetLiveCalendarTaskListReq req = new PbLiveCourseCalendar.GetLiveCalendarTaskListReq();
        final String accountIdStr = KernelUtil.getAccountId();
        if (TextUtils.isEmpty(accountIdStr)) {
            return;
        }
        req.uid.set(Long.parseLong(accountIdStr));
        req.size.set(size);
        req.bgtime.set(bgTime);
        // The passcard flag is always set to 1.
        req.need_passcard.set(1);
        final WnsRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth,
                "GetLiveCalendarTaskList", req, PbLiveCourseCalendar.GetLiveCalendarTaskListRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbLiveCourseCalendar.GetLiveCalendarTaskListRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                EduLog.e(TAG, "GetLiveCalendarTaskList.errorCode:" + errCode + ",msg:" + errMsg);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onReceived(int bizCode, String errMsg, PbLiveCourseCalendar.GetLiveCalendarTaskListRsp rsp) {
                EduLog.i(TAG, "GetLiveCalendarTaskList.onReceived:bizCode:" + bizCode + ",msg:" + errMsg);
                if (callback == null) {
                    return;
                }
                // A response only counts as a success when bizCode is 0, the response is present,
                // and any header result is 0.
                if (bizCode == 0 && rsp != null) {
                    if (rsp.rsqHead.has()) {
                        int result = rsp.rsqHead.uint32_result.get();
                        if (result != 0) {
                            callback.onError(result, rsp.rsqHead.string_err_msg.get());
                            return;
                        }
                    }

                    List<LiveCourseDayListItem> list = parse(rsp);

                    callback.onSucc(list);
                } else {
                    callback.onError(bizCode, errMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }


    /**
     * Makes one day item per day entry in the response. Each day's date is not read from a day
     * field; it is derived from its tasks' start times.
     */
    private List<LiveCourseDayListItem> parse(PbLiveCourseCalendar.GetLiveCalendarTaskListRsp rsp) {
        List<LiveCourseDayListItem> dayList = new ArrayList<>();
        for (PbLiveCourseCalendar.TaskTnDay4App pbTaskTnDays : rsp.daylist.get()) {
            // 一天的课表
            LiveCourseDayListItem dayItem = new LiveCourseDayListItem();
            dayItem.setSeq(pbTaskTnDays.seq.get());
            List<LiveCalendarTaskEntity> tasks = new ArrayList<>();

            for (PbLiveCourseCalendar.TaskInfo4App pbTaskInfo4App : pbTaskTnDays.tasks.get()) {
                // 某一课时
                LiveCalendarTaskEntity taskEntity = new LiveCalendarTaskEntity();
                taskEntity.setTaskId(pbTaskInfo4App.task_id.get());
                taskEntity.setType(pbTaskInfo4App.type.get());
                taskEntity.setBgTime(pbTaskInfo4App.bgtime.get());
                taskEntity.setEndTime(pbTaskInfo4App.endtime.get());
                taskEntity.setTaskBitFlag(pbTaskInfo4App.task_bit_flag.get());
                taskEntity.setAid(pbTaskInfo4App.aid.get());
                taskEntity.setCid(pbTaskInfo4App.cid.get());
                taskEntity.setTid(pbTaskInfo4App.tid.get());
                taskEntity.setRoomUrl(pbTaskInfo4App.room_url.get());
                taskEntity.setCourseName(pbTaskInfo4App.course_name.get());
                taskEntity.setTaskName(pbTaskInfo4App.task_name.get());
                // Keeps only bit 0x10 of the term flags and drops every other bit.
                taskEntity.setTermBitFlag(pbTaskInfo4App.term_bit_flag.get() & 0x10);
                int nowLiveFlag = (int) pbTaskInfo4App.now_live_flag.get();
                taskEntity.setNowLiveFlag(nowLiveFlag);
                tasks.add(taskEntity);

                // Uses the device's default time zone. Each task overwrites the date, so the day
                // gets the date of its last task, and a day with no tasks keeps no date at all.
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(pbTaskInfo4App.bgtime.get() * 1000l);
                int year = calendar.get(java.util.Calendar.YEAR);
                // java.util.Calendar months are zero-based, so 1 is added to match the 1-based
                // months the calendar view uses.
                int month = calendar.get(java.util.Calendar.MONTH) + 1;
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);

                dayItem.setYear(year);
                dayItem.setMonth(month);
                dayItem.setDay(day);
            }
            dayItem.setTasks(tasks);
            dayList.add(dayItem);
        }
        return dayList;
    }
}
