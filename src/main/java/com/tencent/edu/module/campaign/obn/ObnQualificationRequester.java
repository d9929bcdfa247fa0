/*
 * Asks the server whether the user holds a qualification for a course. request fills a protobuf
 * request with the course, term and package ids, sends it as the authenticated WNS command
 * "HasObnQualification", and passes the reply to OnResponseListener through the UI handler.
 * Transport errors and nonzero return codes both reach onError.
 */
package com.tencent.edu.module.campaign.obn;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbobnqualification.PbObnQualification;

public class ObnQualificationRequester {

    /**
     * All three ids are sent as given, including 0 when the caller has none. A null listener still
     * sends the request but drops the reply.
     */
    public void request(long cid, long termId, long packageId, final OnResponseListener listener) {
        PbObnQualification.HasObnQualificationReq req = new PbObnQualification.HasObnQualificationReq();
        req.course_id.set(cid);
        req.term_id.set(termId);
        req.pkg_id.set(packageId);

        WnsRequest<PbObnQualification.HasObnQualificationRsp> request = new WnsRequest<>(AuthType.WithAuth, "HasObnQualification", req, PbObnQualification.HasObnQualificationRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbObnQualification.HasObnQualificationRsp>() {

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int retCode, String retMsg, PbObnQualification.HasObnQualificationRsp response) {
                if (listener == null) {
                    return;
                }
                // retCode 0 means success; the flag and URLs are passed on unchecked, and
                // CourseObnDelegate decides what an empty or 0 value means.
                if (retCode == 0) {
                    listener.onSuccess(response.has_qualification.get(), response.icon_url.get(), response.jump_url.get());
                } else {
                    listener.onError(retCode, retMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }


    /**
     * Both callbacks are dispatched through the handler from EduFramework.getUiHandler that
     * request passes to execute.
     */
    public interface OnResponseListener {
        void onSuccess(int hasQualification, String iconUrl, String jumpUrl);
        void onError(int errCode, String errMsg);
    }
}
