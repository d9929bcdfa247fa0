/*
 * Asks the server for the campaign icon of a course. request builds a protobuf request with the
 * course id and platform "Android", sends it as the authenticated WNS command "ActGetPendent", and
 * turns the reply into OnResponseListener callbacks delivered through the UI handler. Transport
 * errors and nonzero server return codes both arrive as onError.
 */
package com.tencent.edu.module.campaign.event;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbactpendent.PbActPendent;

public class EventInfoRequester {
    /**
     * The server's img_type is compared with these ordinals, so Image means 0 and Gif means 1;
     * reordering the constants swaps their meaning.
     */
    public enum ImageType {
        Image,
        Gif
    }


    /**
     * A null listener still sends the request; the reply is just dropped.
     */
    public void request(int courseId, final OnResponseListener listener) {
        PbActPendent.GetActPendentInfoReq req = new PbActPendent.GetActPendentInfoReq();
        req.cid.set(courseId);
        req.plat.set("Android");

        WnsRequest<PbActPendent.GetActPendentInfoRsp> request = new WnsRequest<>(AuthType.WithAuth, "ActGetPendent", req, PbActPendent.GetActPendentInfoRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbActPendent.GetActPendentInfoRsp>() {

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener == null) {
                    return;
                }
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int retCode, String retMsg, PbActPendent.GetActPendentInfoRsp response) {
                if (listener == null) {
                    return;
                }
                // On retCode 0 the three response fields are passed on unchecked, and the caller
                // decides whether empty URLs mean there is no campaign.
                if (retCode == 0) {
                    listener.onSuccess(response.img_type.get(), response.img_url.get(), response.act_url.get());
                } else {
                    listener.onError(retCode, retMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }


    public interface OnResponseListener {
        void onSuccess(int imgType, String actImgUrl, String actActUrl);
        void onError(int errCode, String errMsg);
    }
}
