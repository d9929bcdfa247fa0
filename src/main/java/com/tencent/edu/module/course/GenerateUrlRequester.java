/*
 * Sends a GenerateUrl request over WNS with the given agency, course, package and target fields,
 * and reports the result through OnResponseListener. The request runs through ProtocolManager's
 * cached execution, and its callbacks are posted on the UI handler. A retCode of 0 yields the URL,
 * dealer id and permission type; any other code, or a request failure, goes to onError.
 */
package com.tencent.edu.module.course;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcourseinfo.PbCourseInfo;

public class GenerateUrlRequester {

    /**
     * Cache lifetime passed to executeWithCache when validCache is true; when it is false, 0 is
     * passed instead.
     */
    private static final int CACHE_TIME = 3600;
    /**
     * onSuccess reports the permission as a raw int, which callers can match against code here;
     * Unknown is -1.
     */
    public enum PermissionType {
        Unknown(-1),
        Public(0),
        Specific(1),
        Private(2);

        public int code;

        PermissionType(int code) {
            this.code = code;
        }
    }
    public void request(long agencyId, long courseId, long packageId, long targetUin, long targetType,
                        int distributeType, boolean validCache,
                        final OnResponseListener listener) {
        PbCourseInfo.GenerateUrlReq request = new PbCourseInfo.GenerateUrlReq();
        request.agencyId.set(agencyId);
        request.courseId.set(courseId);
        request.packageId.set(packageId);
        request.uin.set(targetUin);
        request.uinType.set(targetType);
        request.distributeType.set(distributeType);

        WnsRequest wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "GenerateUrl", request, PbCourseInfo.GenerateUrlRsp.class);

        ProtocolManager.getInstance().executeWithCache(wnsRequest, new ICSRequestListener<PbCourseInfo.GenerateUrlRsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A null listener is allowed, and the result is then dropped.
                if (listener == null) {
                    return;
                }
                listener.onError(errorCode, errorMessage);
            }

            @Override
            public void onReceived(int retCode, String errorMessage, PbCourseInfo.GenerateUrlRsp response) {
                if (listener == null) {
                    return;
                }
                if (retCode == 0) {
                    // The response fields are read only on retCode 0; for example, retCode 3
                    // forwards 3 and the message to onError.
                    listener.onSuccess(response.url.get(), response.dst_dealer_id.get(), response.permission_type.get());
                } else {
                    listener.onError(retCode, errorMessage);
                }
            }
        }, EduFramework.getUiHandler(), validCache ? (long) CACHE_TIME : 0L);
    }

    public interface OnResponseListener {
        void onSuccess(String url, long dstDealerId, int permissionType);

        void onError(int errorCode, String errorMessage);
    }
}
