/*
 * Fetches one package's course schedule over WNS and turns the protobuf reply into a
 * StudyPlanPkgDetailEntity. fetchPackageData builds an authenticated GetUserPkgTermList request. A
 * transport error, a nonzero business code, a null reply or a nonzero head result each ends in
 * callback.onError. Only a reply that passes these checks reaches parse and then onSucc.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbuserschedule.PbUserSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 套餐包请求接口
 */
class StudyPlanPkgRequester {
    private static final String TAG = "StudyPlanPkgRequester";

    /**
     * @param callback
     */
    static void fetchPackageData(long pkgid, final Callback<StudyPlanPkgDetailEntity> callback) {

        EduLog.i(TAG, "fetchPackage.pid:" + pkgid);
        PbUserSchedule.GetUserPkgTermListReq req = new PbUserSchedule.GetUserPkgTermListReq();
        req.pkgId.set(pkgid);
        WnsRequest<PbUserSchedule.GetUserPkgTermListRsp> request = new WnsRequest(AuthType.WithAuth,
                "GetUserPkgTermList", req, PbUserSchedule.GetUserPkgTermListRsp.class);
        // The UI handler passed as the last argument makes both listener methods run on the main
        // thread, so callbacks can touch views directly.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUserSchedule.GetUserPkgTermListRsp>() {
            @Override
            public void onError(int errorCode, String msg) {
                EduLog.i(TAG, "GetUserScheduleList.errorCode:" + errorCode + ",msg:" + msg);
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }

            @Override
            public void onReceived(int bizCode, String msg, PbUserSchedule.GetUserPkgTermListRsp rsp) {
                EduLog.i(TAG, "GetUserPkgTermList.onReceived:bizCode:" + bizCode + ",msg:" + msg);
                // A null callback still sends the request; the reply is only logged.
                if (callback == null) {
                    return;
                }
                // bizCode and null are checked first, so a failed call never reads fields of a
                // missing reply.
                if (bizCode != 0 || rsp == null) {
                    callback.onError(bizCode, msg);
                    return;
                }
                // The head is optional. When it is absent, the reply is accepted without a result
                // check.
                if (rsp.head.has()) {
                    int errorCode = rsp.head.uint32_result.get();
                    if (errorCode != 0) {
                        callback.onError(errorCode, rsp.head.string_err_msg.get());
                        return;
                    }
                }
                StudyPlanPkgDetailEntity entity = parse(rsp);
                callback.onSucc(entity);
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Maps the header fields directly, then parses each record in order. Records that the shared
     * parser returns null for are skipped but still use up a position: if the second of three
     * records is null, the list holds indexes 1 and 3.
     */
    private static StudyPlanPkgDetailEntity parse(PbUserSchedule.GetUserPkgTermListRsp rsp) {
        StudyPlanPkgDetailEntity entity = new StudyPlanPkgDetailEntity();
        entity.mServerTime = rsp.server_time.get();
        entity.mCount = rsp.count.get();
        entity.mPkgName = rsp.pkg_name.get();
        entity.mDesc = rsp.desc.get();
        // last_learn is parsed with the same helper. Its mIndex is then taken from the matching
        // list record.
        entity.mLastStudyCourse = StudyPlanRequester.parseStudyPlanCourseEntity(rsp.last_learn.get());
        List<StudyPlanCourseEntity> list = new ArrayList<>();
        for (int i = 0; i < rsp.record.size(); i++) {
            StudyPlanCourseEntity courseEntity = StudyPlanRequester.parseStudyPlanCourseEntity(rsp.record.get(i));
            if (null == courseEntity) {
                continue;
            }
            courseEntity.mIndex = i + 1;
            list.add(courseEntity);
            // Matching is by course id. If several records share the id, the last one's index
            // wins. With no match, the last-studied course keeps whatever index the parser gave
            // it.
            if (entity.mLastStudyCourse != null &&
                    !TextUtils.isEmpty(entity.mLastStudyCourse.mCourseId) &&
                    entity.mLastStudyCourse.mCourseId.equals(courseEntity.mCourseId)) {
                entity.mLastStudyCourse.mIndex = courseEntity.mIndex;
            }
        }
        entity.mCourseList = list;
        return entity;
    }
}
