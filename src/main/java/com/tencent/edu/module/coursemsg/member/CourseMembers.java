/*
 * Polls the server once a minute for a course's member page, caches the special-role members and
 * the total user count, and tells observers about changes through EventMgr. start posts the update
 * runnable on the UI thread handler; it sends a "ClassUser" protobuf request and schedules itself
 * again until stop removes it. Each parsed response replaces the cached members and fires
 * sub-events on the "ev_courseMember_" + course id event, which OnMemberInfoChangeListener routes
 * to its three callbacks. A session must be set through setEduSession before any request goes out.
 */
package com.tencent.edu.module.coursemsg.member;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemember.PbCourseMember;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CourseMembers {

    /**
     * Keyed by uin string and holds only the special-role members from the last response; it is
     * cleared and rebuilt on each one.
     */
    private HashMap<String, MemberInfo> mKeyMembers = new HashMap<String, MemberInfo>();
    /**
     * Total reported by the server, so it can exceed the size of mKeyMembers.
     */
    private int mAllUsers = 0;
    private String mCourseId = null;
    private EduBaseSession mEduBaseSession = null;
    /**
     * Starts as an empty string, so the first non-null, non-empty uin counts as a change.
     */
    private String mCurTeacherUin = "";
    private static final String CURTEACHER_CHANGED = "curTeacherChanged";
    private static final String NUM_CHANGED = "NumChanged";
    private static final String INFO_UPDATE = "infoUpdate";

    public CourseMembers(String courseId) {
        mCourseId = courseId;
    }

    public CourseMembers setEduSession(EduBaseSession session) {
        mEduBaseSession = session;
        return this;
    }

    /**
     * A null uin is ignored. Any other uin replaces the current one, and an event is fired only
     * when the text differs: "" to "123" notifies, but "123" to "123" does not.
     */
    public CourseMembers setCurTearcherUin(String uin) {
        if (uin != null) {
            String orgTeacherUin = mCurTeacherUin;
            mCurTeacherUin = uin;
            if (uin.compareTo(orgTeacherUin) != 0) {
                Bundle notifyBundle = new Bundle();
                notifyBundle.putString("sub_event", CURTEACHER_CHANGED);
                EventMgr.getInstance().notifyAsyn("ev_courseMember_" + mCourseId, notifyBundle);
            }
        }

        return this;
    }

    public abstract static class OnMemberInfoChangeListener extends EventObserver {

        protected static final String EVENT_PREFIX = "ev_courseMember_";

        public OnMemberInfoChangeListener(EventObserverHost host) {
            super(host);
        }

        /**
         * Any sub_event other than the teacher and info ones, NUM_CHANGED included, falls through
         * to onMemberNumChange.
         */
        @Override
        public void onEvent(String id, Object param) {
            if (param == null) {
                return;
            }

            Bundle extras = (Bundle) param;
            String subEvent = extras.getString("sub_event");
            if (CURTEACHER_CHANGED.compareTo(subEvent) == 0) {
                onCurTeacherChanged();
            } else if (INFO_UPDATE.compareTo(subEvent) == 0) {
                onMemberInfoUpdate();
            } else {
                onMemberNumChange();
            }
        }

        public abstract void onMemberNumChange();

        public abstract void onCurTeacherChanged();

        public abstract void onMemberInfoUpdate();
    }

    /**
     * The event id includes the course id, so a listener only hears about this instance's course.
     */
    public void addOnMemberInfoChangeListener(OnMemberInfoChangeListener listener) {
        EventMgr.getInstance().addEventObserver(OnMemberInfoChangeListener.EVENT_PREFIX + mCourseId, listener);
    }

    public void delOnMemberInfoChangeListener(OnMemberInfoChangeListener listener) {
        EventMgr.getInstance().delEventObserver(OnMemberInfoChangeListener.EVENT_PREFIX + mCourseId, listener);
    }

    /**
     * The first request runs on the next pass of the UI loop, and after that the runnable repeats
     * every 60 s.
     */
    public void start() {
        ThreadMgr.getInstance().getUIThreadHandler().post(mUpdateTimer);
    }

    /**
     * Removes pending posts of the runnable, which ends the polling cycle.
     */
    public void stop() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mUpdateTimer);
    }

    public String getCurTeacherUin() {
        return mCurTeacherUin;
    }

    public MemberInfo getMember(String uin) {
        if (mKeyMembers.containsKey(uin)) {
            return mKeyMembers.get(uin);
        }

        return null;
    }

    /**
     * Returns the map's live values view, which the next response clears and refills.
     */
    public Collection<MemberInfo> getAllMembers() {
        return mKeyMembers.values();
    }

    public int getAllUserNum() {
        return mAllUsers;
    }

    /**
     * Receives the inner rsp_body bytes that the network callback unwraps.
     */
    private void onCourseUserInfoCome(byte[] bodyBuffer) {
        PbCourseMember.RspBody pbRspBody = new PbCourseMember.RspBody();
        try {
            // If parsing throws, it happens before any field changes, so the old count and members
            // are kept.
            pbRspBody.mergeFrom(bodyBuffer);
            int orgAllUserNum = mAllUsers;
            mAllUsers = pbRspBody.msg_subcmd0x1_rsp_memberpage.get().uint32_totalcount.get();
            // The map is cleared even when the response carries no role list, which leaves it
            // empty.
            mKeyMembers.clear();

            if (pbRspBody.msg_subcmd0x1_rsp_memberpage.get().rpt_msg_special_role_info.has()) {
                List<PbCourseMember.RoleInfo> userList = pbRspBody.msg_subcmd0x1_rsp_memberpage.get().rpt_msg_special_role_info.get();

                for (PbCourseMember.RoleInfo roleInfo : userList) {
                    MemberInfo userItem = new MemberInfo();
                    userItem.mNickName = roleInfo.str_nick_name.get();
                    userItem.mSex = roleInfo.uint32_sex.get();
                    userItem.mUin = String.valueOf(roleInfo.uint64_uin.get());
                    userItem.mUserRole = roleInfo.uint32_role.get();

                    // If a uin repeats, the later entry replaces the earlier one.
                    mKeyMembers.put(userItem.mUin, userItem);
                }
            }

            // Only a change in the total fires NUM_CHANGED: 40 to 42 notifies, while 42 to 42 does
            // not.
            if (orgAllUserNum != mAllUsers) {
                Bundle notifyBundle = new Bundle();
                notifyBundle.putString("sub_event", NUM_CHANGED);
                EventMgr.getInstance().notifyAsyn("ev_courseMember_" + mCourseId, notifyBundle);
            }

            // INFO_UPDATE fires after every successful parse, even when nothing changed.
            Bundle notifyBundle = new Bundle();
            notifyBundle.putString("sub_event", INFO_UPDATE);
            EventMgr.getInstance().notifyAsyn("ev_courseMember_" + mCourseId, notifyBundle);

            LogUtils.w("User", "all user:" + mAllUsers + "  keymembers:" + mKeyMembers.size());
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    private Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            requestCourseOrgUser();
            // Reschedules after each request (60 * 1000 = 60000 ms), including ticks skipped for
            // lack of a session.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mUpdateTimer, 60 * 1000);
        }
    };

    private void requestCourseOrgUser() {
        // Without a session there is no term id to ask for, so this tick sends nothing.
        if (mEduBaseSession == null) {
            return;
        }

        PbCourseMember.ReqBody pbReqBody = new PbCourseMember.ReqBody();
        // Sub-command 1 selects the member-page request, and the serialized ReqBody is then
        // wrapped as bytes inside a ClassUserReq.
        pbReqBody.uint32_sub_cmd.set(1);
        PbCourseMember.SubCmd0x1ReqMemberPage subCmdBody = new PbCourseMember.SubCmd0x1ReqMemberPage();
        subCmdBody.str_course_abs_id.set(String.valueOf(mEduBaseSession.getRequestInfo().mTermId));
        // Asks the server to include the special-role member list that fills mKeyMembers.
        subCmdBody.uint32_need_special_user.set(1);
        pbReqBody.msg_subcmd0x1_req_memberpage.set(subCmdBody);
        byte[] reqBody = pbReqBody.toByteArray();

        PbCourseMember.ClassUserReq classUserReq = new PbCourseMember.ClassUserReq();
        classUserReq.req_body.set(ByteStringMicro.copyFrom(reqBody));

        PBMsgHelper pbHelper = new PBMsgHelper();
        pbHelper.getPBData(PBMsgHelper.MsgType.MsgType_WithAuth, "ClassUser", classUserReq, 0, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode resultCode,
                    ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam param) {
                // Any non-success result is ignored, and the cached data stays as it was.
                if (resultCode == ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    PbCourseMember.ClassUserRsp classUserRsp = new PbCourseMember.ClassUserRsp();
                    try {
                        classUserRsp.mergeFrom(param.mRspBody);
                        // A non-empty notice is sent synchronously on its own event before the
                        // member data is processed.
                        if (!TextUtils.isEmpty(classUserRsp.notice.get())) {
                            EventMgr.getInstance().notify("ev_EDU_NOTICE_MSG_1000", classUserRsp.notice.get());
                        }

                        onCourseUserInfoCome(classUserRsp.rsp_body.get().toByteArray());
                    } catch (InvalidProtocolBufferMicroException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Non-static inner class whose instances are created only while parsing a response, with
     * values copied as the server sent them.
     */
    public class MemberInfo {

        public String mUin;
        public String mNickName;
        public int mSex;
        public int mUserRole;
    }
}
