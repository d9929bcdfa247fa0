/*
 * Keeps a static, process-wide list of classroom members fetched page by page from the server, and
 * sends kick requests. update starts fetching for one course: it clears the list, requests the
 * first page at once and schedules refreshRunnable once. refreshRunnable repeats the
 * clear-and-fetch at a server-chosen interval until it sees mIsInLive false on a later run. Each
 * good page response stores a paging cursor, then either requests the next page or reports the
 * gathered list to the CompleteCallback, and any failure reports onFailed. kickOut does not touch
 * this state and reports only to its own callback.
 */
package com.tencent.edutea.live.stulist;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.LiveMonitor;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tencent.im.cs.cmd0x6ff.subcmd0x505.PbCmd0x6ffSubcmd0x505;
import tencent.im.cs.cmd0x6ff.subcmd0x510.PbCmd0x6ffSubcmd0x510;

public class StudentListLogic {
    private static final String TAG = "StudentListLogic";
    /**
     * 每页拉取多少人
     */
    private static final int COUNT_PER_PAGE = 400;

    /**
     * 课堂最大成员数量
     * 超过这个数量就不再拉
     */
    private static final int MAX_STUDENT_COUNT = 2000;

    /**
     * 课堂在线学生的列表
     */
    private static CopyOnWriteArrayList<Student> mStudentList = new CopyOnWriteArrayList<Student>();

    private static CompleteCallback mCallback;
    private static KickOutCallback mKickCallback;
    /**
     * Opaque paging cursor taken from each page response and sent back with the following request.
     * reset clears it, so the next fetch starts again from the first page.
     */
    private static ByteStringMicro mLastByteParms;

    private static final int MIN_INTERVAL_MS = 10 * 1000;
    /**
     * Replaced after each good page by the server's value in seconds times 1000, never below
     * MIN_INTERVAL_MS. It is read each time the refresh is posted or reposted.
     */
    private static long UPDATE_INTERVAL_MS = MIN_INTERVAL_MS; // 以服务器指令为准

    private static long mEnterRoomTime = 0;
    /**
     * Course id sent with every page request. A value of 0 makes updatePage fail at once without
     * sending anything.
     */
    private static long mAbsId = 1;

    /**
     * Read under the class lock in refreshRunnable; when it is false, the loop ends at its next
     * run.
     */
    private static boolean mIsInLive = false;

    /** Guarded by StudentListLogic.class; true while refreshRunnable is posted. */
    private static boolean mRefreshScheduled = false;

    public interface CompleteCallback {
        /** 更新成功 */
        void onSuccess(List<Student> list);

        /** 更新失败 */
        void onFailed();
    }

    public interface KickOutCallback {
        /** 踢人成功 */
        void onSuccess();

        /** 踢人失败 */
        void onFailed();
    }

    /**
     * Setting this false stops the refresh loop at its next run. Setting it true does not start a
     * loop; only update posts one.
     */
    public static void setIsInLive(boolean isInLive) {
        mIsInLive = isInLive;
    }

    /**
     * 刷新成员列表
     *
     * 返回正在上课的学生列表
     */
    public static void update(long absId, CompleteCallback callback) {
        // Replaces the callback and course id used by all later pages and refreshes, then fetches
        // straight away. The timer is posted only when none is pending, so repeated calls do not
        // stack several refresh loops.
        mIsInLive = true;
        mAbsId = absId;
        mCallback = callback;
        mEnterRoomTime = System.currentTimeMillis();
        reset();
        updateFirstPage();

        synchronized (StudentListLogic.class) {
            if (!mRefreshScheduled) {
                mRefreshScheduled = true;
                ThreadMgr.postToSubThread(refreshRunnable, UPDATE_INTERVAL_MS);
            }
        }
    }

    private static Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the same lock as update, so clearing mRefreshScheduled here cannot interleave
            // with update's test-and-set. After a stop, the next update call posts a fresh loop.
            synchronized (StudentListLogic.class) {
                if (!mIsInLive) {
                    mRefreshScheduled = false;
                    return;
                }
            }
            // Each cycle throws away the current list and cursor and refetches from the first
            // page; the callback fires again when that page chain ends.
            reset();
            updateFirstPage();

            // Reposts with whatever interval the latest response set. Because the fetch above is
            // asynchronous, that value can come from an earlier cycle.
            ThreadMgr.postToSubThread(this, UPDATE_INTERVAL_MS);
        }
    };

    /**
     * Also drops the paging cursor, so the next page request starts over rather than continuing.
     */
    public static void reset() {
        mLastByteParms = null;
        mStudentList.clear();
    }

    private static void updateFirstPage() {
        EduLog.d(TAG, "拉取成员列表第一页");
        updatePage(0);
    }

    private static void updateNextPage() {
        EduLog.d(TAG, "拉取成员列表第下一页");
        // Later pages send page operation 3 together with the cursor from the previous response.
        // The first page sends 0 and, after reset, no cursor.
        updatePage(3);
    }

    /**
     * 拉取一页成员列表
     */
    private static void updatePage(int page) {
        EduLog.i(TAG, "拉取成员列表，absId = %s", mAbsId);

        if (mAbsId == 0) {
            handleUpdateFail();
            return;
        }

        // 构造请求
        final PbCmd0x6ffSubcmd0x510.Cmd0x510ReqBody req = new PbCmd0x6ffSubcmd0x510.Cmd0x510ReqBody();
        req.uint32_sub_cmd.set(1);
        req.msg_subcmd0x1_req_memberpage.str_course_abs_id.set(String.valueOf(mAbsId));
        req.msg_subcmd0x1_req_memberpage.uint32_page_operation.set(page);
        req.msg_subcmd0x1_req_memberpage.uint32_need_special_user.set(1);
        req.msg_subcmd0x1_req_memberpage.uint32_per_page_count.set(COUNT_PER_PAGE);
        req.msg_subcmd0x1_req_memberpage.setHasFlag(true);
        if (mLastByteParms != null) {
            req.msg_subcmd0x1_req_memberpage.bytes_param.set(mLastByteParms);
        }

        // Marks the request start for monitoring. Each outcome below reports success, or an error
        // code: -1 for a parse failure, -2 for a missing page, -3 for a transport failure, or the
        // server's own nonzero result.
        LiveMonitor.StuList.requestStart(mAbsId);

        // 发送请求
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getMemberPage, req, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seqNo, byte[] rspData) {
                final PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody rsp = new PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody();
                try {
                    rsp.mergeFrom(rspData);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "获取成员列表失败", e);
                    LiveMonitor.StuList.requestError(mAbsId, -1, e.getMessage());
                    handleUpdateFail();
                    return;
                }

                // 判断请求的结果
                if (rsp.int32_result.get() != 0) {
                    EduLog.e(TAG, "获取成员列表失败:%s", rsp.int32_result.get());
                    LiveMonitor.StuList.requestError(mAbsId, rsp.int32_result.get(),  "rsp.int32_result.get() != 0");
                    handleUpdateFail();
                    return;
                }

                // 判断是否拉取到了学生信息
                PbCmd0x6ffSubcmd0x510.SubCmd0x1RspMemberPage page = rsp.msg_subcmd0x1_rsp_memberpage;
                if (page == null) {
                    EduLog.e(TAG, "获取成员列表失败:%s", "rsp.msg_subcmd0x1_rsp_memberpage == null");
                    LiveMonitor.StuList.requestError(mAbsId, -2, "rsp.msg_subcmd0x1_rsp_memberpage == null");
                    handleUpdateFail();
                    return;
                }

                // 设置下次更新的时间间隔
                int interval = rsp.msg_subcmd0x1_rsp_memberpage.uint32_refresh_page_interval_for_teacher.get();
                // The server gives seconds. For example, 5 becomes 5000 ms and is raised to 10000,
                // 30 becomes 30000 and is kept, and 0 also ends up as 10000.
                interval = interval * 1000;
                if (interval < MIN_INTERVAL_MS) {
                    interval = MIN_INTERVAL_MS;
                }
                UPDATE_INTERVAL_MS = interval;

                // This is the page's raw entry count before duplicates are removed, and it decides
                // below whether another page is requested.
                int count = page.rpt_msg_role_info.size();
                EduLog.i(TAG, "本页拉到成员 %s 人, 下次更新间隔 %s 豪秒, getInterval:%s", count, interval,
                        rsp.msg_subcmd0x1_rsp_memberpage.uint32_refresh_page_interval_for_teacher.get());


                // 保存分页参数，用于拉取下一页
                mLastByteParms = rsp.msg_subcmd0x1_rsp_memberpage.bytes_param.get();
                StudentListLogic.parseStudentList(rsp.msg_subcmd0x1_rsp_memberpage);

                LiveMonitor.StuList.requestSuccess(mAbsId);

                // 已拉取到最大数量了
                if (mStudentList.size() >= MAX_STUDENT_COUNT) {
                    EduLog.i(TAG, "成员数量达到上限 %s 人", mStudentList.size());
                    handleUpdateSuccess();
                }


                // 有更多页，拉取下一页
                else if (count >= COUNT_PER_PAGE) {
                    updateNextPage();
                }

                // 所有页已拉完
                else {
                    EduLog.i(TAG, "已拉取到所有页，当前人数 %s 人", mStudentList.size());
                    handleUpdateSuccess();
                }
            }

            @Override
            public void CSSenderFailed(int seqNo, CSSenderErrorCode errorCode) {
                EduLog.e(TAG, "获取成员列表失败 seqNo:%s, code:%s", seqNo, errorCode);
                handleUpdateFail();
                LiveMonitor.StuList.requestError(mAbsId, -3, String.format("seqNo:%s, code:%s", seqNo, errorCode));
            }
        });
    }


    /**
     * Sends sub-command 5 with the target uin and course id on the getAndSetInfo command. The
     * outcome goes only to the given callback, which is called without a null check. The member
     * list is not changed here.
     */
    public static void kickOut(long uin, final long absId, final KickOutCallback callback) {
        // 构造请求
        EduLog.i("doKickOut", "uin:%s, absid:%s", uin, absId);
        final PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody req = new PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody();
        req.uint32_sub_cmd.set(5);
        req.msg_subcmd0x5_req_kick.uint64_kick_uin.set(uin);
        req.msg_subcmd0x5_req_kick.str_course_abs_id.set(String.valueOf(absId));
        req.msg_subcmd0x5_req_kick.setHasFlag(true);

        // 发送请求
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getAndSetInfo, req, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seqNo, byte[] rspData) {

                final PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody  rsp = new PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody();
                // 解析 Rsp 包
                try {
                    rsp.mergeFrom(rspData);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "踢人失败", e);
                    callback.onFailed();
                    return;
                }

                // 判断请求的结果
                if (rsp.int32_result.get() != 0) {
                    EduLog.e(TAG, "踢人失败:%s", rsp.int32_result.get());
                    callback.onFailed();
                    return;
                }

                EduLog.e(TAG, "踢人成功");
                callback.onSuccess();
            }

            @Override
            public void CSSenderFailed(int seqNo, CSSenderErrorCode errorCode) {
                EduLog.e(TAG, "踢人失败 seqNo:%s, code:%s", seqNo, errorCode);
                callback.onFailed();
            }
        });
    }


    /**
     * Without a registered callback a failure is dropped, and the refresh loop keeps running
     * either way.
     */
    private static void handleUpdateFail() {
        if (mCallback == null) {
            return;
        }



        mCallback.onFailed();
    }

    /**
     * Passes the shared list itself, so the receiver sees it emptied by the next reset and
     * refilled as the next refresh's pages arrive.
     */
    private static void handleUpdateSuccess() {
        if (mCallback == null) {
            return;
        }
        mCallback.onSuccess(mStudentList);
    }

    /**
     * 从 PB 中解析出学生信息
     */
    private static Student parseStudent(PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo cmd0x510RoleInfo) {
        // Copies these fields from one PB role entry; the role value set here is what the adapter
        // tests against 2.
        Student student = new Student();
        student.setUin(cmd0x510RoleInfo.uint64_uin.get())
                .setRole(cmd0x510RoleInfo.uint32_role.get())
                .setNickName(cmd0x510RoleInfo.str_nick_name.get())
                .setSex(cmd0x510RoleInfo.uint32_sex.get())
                .setLabel(cmd0x510RoleInfo.uint32_label.get())
                .setRemark(cmd0x510RoleInfo.str_remark.get())
                .setLoginType(cmd0x510RoleInfo.uint32_login_type.get())
                .setUidType(cmd0x510RoleInfo.uint32_uid_type.get());

        return student;
    }

    /**
     * 从 PB 中过滤出所需要的信息
     */
    private static void parseStudentList(PbCmd0x6ffSubcmd0x510.SubCmd0x1RspMemberPage page) {

        // 从 PB 中解析的用户信息
        List<PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo> userList = page.rpt_msg_role_info.get();
        int userListSize = userList.size();

        // 生成给逻辑层用的数据的列表
        for (int idx = 0; idx < userListSize; idx++) {
            PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo cmd0x510RoleInfo = userList.get(idx);
            Student student = parseStudent(cmd0x510RoleInfo);
            // Duplicate checks use Student's equals, so an entry repeated across pages is kept
            // once. contains scans the whole list, so each page costs about its entry count times
            // the current list size.
            if(!mStudentList.contains(student)){
                mStudentList.add(student);
            }
        }
    }
}
