/*
 * Adds or removes a course or an agency from the user's favourites, and batch-deletes favourite
 * courses, through the SetCourseFav and BatchDelMyFavCourseList commands. The four public
 * fav/unfav methods pick a type constant and hand off to favInternal or unFavCourseInternal, which
 * differ in sub-command and transport. favInternal parses raw bytes from PBMsgHelper, while
 * unFavCourseInternal and delMyFavCourseList use a typed WnsRequest through ProtocolManager with
 * callbacks on the UI handler. Every success path posts ev_refresh_personal_center before telling
 * the listener, so personal-center data can reload.
 */
package com.tencent.edu.module.course.detail.operate;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursefav.PbCourseFav;

import java.util.List;

/**
 * 实现课程、机构收藏、取消收藏
 * 【协议接口】SetCourseFav
 */
public class CourseFavRequester {
    /**
     * Written into uint32_type to tell the server whether the id names a course (0) or an agency
     * (1).
     */
    private static final int FavType_Course = 0;
    private static final int FavType_Agency = 1;

    /**
     * Written into uint32_is_fav: 1 adds a favourite, 2 removes one.
     */
    private static final int CourseFav_SubCmd_Fav = 1;
    private static final int CourseFav_SubCmd_UnFav = 2;

    /**
     * 收藏课程
     *
     * @param courseId 课程ID
     * @param listener 结果回调
     */
    public static void favCourse(String courseId, final OnFavCourseListener listener) {
        favInternal(courseId, listener, FavType_Course);
    }

    /**
     * 取消收藏课程
     *
     * @param termId   课程ID
     * @param listener 回调接口
     */
    public static void unFavCourse(String termId, final OnFavCourseListener listener) {
        unFavCourseInternal(termId, listener, FavType_Course);
    }


    /**
     * 收藏机构
     *
     * @param termId   机构ID
     * @param listener 结果回调
     */
    public static void favAgency(String termId, final OnFavCourseListener listener) {
        favInternal(termId, listener, FavType_Agency);
    }

    /**
     * 取消收藏机构
     *
     * @param termId   机构ID
     * @param listener 结果回调
     */
    public static void unFavAgency(String termId, final OnFavCourseListener listener) {
        unFavCourseInternal(termId, listener, FavType_Agency);
    }

    /**
     * 收藏课程，分两种情况，一种是课程收藏，一种机构收藏，由type参数区分
     *
     * @param courseId 课程ID
     * @param listener 回调
     * @param type     FavType_Course 收藏课程
     *                 FavType_Agency 收藏机构
     */
    private static void favInternal(String courseId, final OnFavCourseListener listener, final int type) {
        // The id goes into string_course_id for both courses and agencies; only uint32_type tells
        // them apart.
        PbCourseFav.SetCourseFavReq request = new PbCourseFav.SetCourseFavReq();
        request.uint32_is_fav.set(CourseFav_SubCmd_Fav);
        request.string_course_id.set(courseId);
        request.uint32_type.set(type);

        PBMsgHelper helperFav = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "SetCourseFav", request);
        helperFav.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int i, String s) {
                // Every failure, transport or server, reaches the listener here with isFav false.
                listener.onFavResult(i, s, false);
            }

            @Override
            public void onReceived(int i, byte[] bytes) {
                // The transport result code i is not checked; the body is parsed whatever its
                // value.
                int errCode = 0;
                String errMsg = "";
                PbCourseFav.SetCourseFavRsp response = new PbCourseFav.SetCourseFavRsp();
                // A parse failure is logged and reported through onError.
                try {
                    response.mergeFrom(bytes);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    onError(-1, errMsg);
                    return;
                }
                // A response without a head leaves errCode 0 and errMsg empty, so it counts as
                // success.
                if (response.head.has()) {
                    errCode = response.head.uint32_result.get();
                }
                if (response.head.has()) {
                    errMsg = response.head.string_err_msg.get();
                }
                if (errCode == 0) { // 收藏成功，通知我的接口刷新数据
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    listener.onFavResult(errCode, errMsg, true);
                } else {
                    // Server failures go through this anonymous class's own onError, so the
                    // listener sees them exactly like transport errors, e.g. head result 5 gives
                    // onFavResult(5, msg, false).
                    onError(errCode, errMsg);
                }
            }
        });
        helperFav.send();
    }

    /**
     * Same request as favInternal but with the UnFav sub-command; the response arrives already
     * parsed, so there is no parse-failure branch here.
     */
    private static void unFavCourseInternal(String courseId, final OnFavCourseListener listener, final int type) {
        PbCourseFav.SetCourseFavReq request = new PbCourseFav.SetCourseFavReq();
        request.uint32_is_fav.set(CourseFav_SubCmd_UnFav);
        request.string_course_id.set(courseId);
        request.uint32_type.set(type);

        WnsRequest<PbCourseFav.SetCourseFavRsp> wnsRequest = new WnsRequest<PbCourseFav.SetCourseFavRsp>(AuthType.WithAuth, "SetCourseFav", request, PbCourseFav.SetCourseFavRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCourseFav.SetCourseFavRsp>() {

            @Override
            public void onError(int errCode, String errMsg) {
                // Both the error path and the success path pass isFav false, so callers must tell
                // the outcome apart by errCode.
                listener.onUnFavResult(errCode, errMsg, false);
            }

            @Override
            public void onReceived(int reqType, String key, PbCourseFav.SetCourseFavRsp rsp) {
                int result = 0;
                String errMsg = "";
                // With no head in the typed response, result stays 0 and the removal is treated as
                // successful.
                if (rsp.head.has()) {
                    result = rsp.head.uint32_result.get();
                }
                if (rsp.head.has()) {
                    errMsg = rsp.head.string_err_msg.get();
                }
                if (result == 0) { // 取消收藏成功，通知我的接口刷新数据
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    listener.onUnFavResult(result, errMsg, false);
                } else {
                    onError(result, errMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 调用后台接口删除收藏的课程。
     *
     * @param termIdList 要删除的termID。
     * @param listener   操作结果回调。
     */
    public static void delMyFavCourseList(List<String> termIdList, final IEduListener listener) {
        PbCourseFav.BatchDelMyFavCourseListReq request = new PbCourseFav.BatchDelMyFavCourseListReq();
        // The whole list goes in one request as cid_list.
        request.cid_list.set(termIdList);

        WnsRequest<PbCourseFav.BatchDelMyFavCourseListRsp> wnsRequest = new WnsRequest<PbCourseFav.BatchDelMyFavCourseListRsp>(AuthType.WithAuth, "BatchDelMyFavCourseList", request, PbCourseFav.BatchDelMyFavCourseListRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCourseFav.BatchDelMyFavCourseListRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int reqType, String key, PbCourseFav.BatchDelMyFavCourseListRsp rsp) {
                // A nonzero reqType is treated as an error code, with key passed on as its
                // message.
                if (reqType == 0) {
                    int result = 0;
                    String errMsg = "";
                    if (rsp.head.has()) {
                        result = rsp.head.uint32_result.get();
                    }
                    if (rsp.head.has()) {
                        errMsg = rsp.head.string_err_msg.get();
                    }
                    if (result == 0) {
                        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                        // Success reports code 0 with a null payload, after the refresh event.
                        listener.onComplete(0, null);
                    } else {
                        onError(result, errMsg);
                    }
                } else {
                    onError(reqType, key);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 课程收藏、取消收藏的回调监听接口
     */
    public interface OnFavCourseListener {
        /**
         * isFav is true only for a successful add.
         */
        void onFavResult(int errCode, String errMsg, boolean isFav);

        void onUnFavResult(int errCode, String errMsg, boolean isFav);
    }
}
