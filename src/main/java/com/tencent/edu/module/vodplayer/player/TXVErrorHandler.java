/*
 * After a playback error, asks the VideoAuth service over Wns whether the error should be
 * replaced. The request carries course, term and video ids, a fixed type of 2 and the caller's
 * type as the action. Depending on the reply, ErrorListener receives either the caller's original
 * error or the server's own code and message. The result is delivered through the UI handler
 * passed to execute.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbvideoauth.PbVideoAuth;

public class TXVErrorHandler {
    /**
     * model, txErrCode and message are passed through unchanged unless the server answers with
     * bizCode 0 and a nonzero ret_code.
     */
    public void handleError(final int model, final int txErrCode, final String message, String courseId, String termId, String vid, int type, final ErrorListener listener) {

        PbVideoAuth.VideoAuthReq videoAuthReq = new PbVideoAuth.VideoAuthReq();
        videoAuthReq.string_course_id.set(courseId);
        videoAuthReq.string_term_id.set(termId);
        videoAuthReq.string_vid.set(vid);
        videoAuthReq.uint32_type.set(2);
        videoAuthReq.uint32_action.set(type);

        WnsRequest<PbVideoAuth.VideoAuthRsp> videoAuthWnsReq =
                new WnsRequest<PbVideoAuth.VideoAuthRsp>(AuthType.EitherAuth, "VideoAuth", videoAuthReq,
                        PbVideoAuth.VideoAuthRsp.class);

        ProtocolManager.getInstance().execute(videoAuthWnsReq, new ICSRequestListener<PbVideoAuth.VideoAuthRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // A transport failure keeps the original player error.
                listener.onErrorInfoFetch(model, txErrCode, message);
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, PbVideoAuth.VideoAuthRsp videoAuthRsp) {
                if (bizCode == 0) {
                    int ret_code = videoAuthRsp.uint32_ret_code.get();
                    String strMsg = videoAuthRsp.string_msg.get();
                    LogUtils.d("VideoAuth", "fetch VideoAuth success, code:" + ret_code + " message:" + strMsg);
                    // A ret_code of 0 keeps the original error. Any other value replaces it with
                    // model 0 and the server's code and message: ret_code 5 with message "x"
                    // yields onErrorInfoFetch(0, 5, "x").
                    if (ret_code == 0) {
                        listener.onErrorInfoFetch(model, txErrCode, message);
                    } else {
                        listener.onErrorInfoFetch(0, ret_code, strMsg);
                    }
                } else {
                    // A nonzero bizCode is only logged, and the original error is reported.
                    LogUtils.d("VideoAuth", "fetch VideoAuth error:%s(%d) ", bizMsg, bizCode);
                    listener.onErrorInfoFetch(model, txErrCode, message);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Called exactly once per handleError call with the final error. model is 0 when VideoAuth's
     * ret_code replaced the error, and otherwise is the caller's model.
     */
    public interface ErrorListener {
        void onErrorInfoFetch(int model, int errorCode, String strMsg);
    }
}
