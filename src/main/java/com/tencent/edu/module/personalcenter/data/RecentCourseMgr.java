/*
 * Deletes entries from the recently browsed course list, either chosen course ids or the whole
 * list, through one authenticated "BatchDelMyBrowsingCourseList" request. Both public methods
 * funnel into the private helper, which maps every outcome onto the caller's IEduListener. On
 * success it first posts a personal-center refresh event and then calls onComplete with code zero.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbrecentlycourselist.pbrecentlycourselist;

import java.util.List;

public class RecentCourseMgr {

    /**
     * allDel 1 clears everything and ignores cidList; 0 deletes only the listed ids, and a null
     * list sends no ids at all.
     */
    private static void delBrowsingCourseList(int allDel, List<String> cidList, final IEduListener listener) {
        pbrecentlycourselist.BatchDelMyBrowsingCourseListReq req = new pbrecentlycourselist.BatchDelMyBrowsingCourseListReq();
        req.clear_flag.set(allDel);
        if (allDel == 0 && cidList != null) {
            req.cid_list.set(cidList);
        }
        WnsRequest request =
                new WnsRequest<>(AuthType.WithAuth,
                        "BatchDelMyBrowsingCourseList", req, pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp.class);
        // The UI handler is passed along with the listener for delivering the reply.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int wnsRetCode, String wnsMsg, pbrecentlycourselist.BatchDelMyBrowsingCourseListRsp rsp) {
                if (wnsRetCode == 0) {
                    int subRetCode = 0;
                    // A reply without a head counts as success, with an empty message.
                    if (rsp.head.has()) {
                        subRetCode = rsp.head.uint32_result.get();
                    }
                    String subRetMsg = rsp.head.has() ? rsp.head.string_err_msg.get() : "";
                    if (subRetCode == 0) {
                        // The refresh event is posted with no payload, and before onComplete.
                        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                        listener.onComplete(0, null);
                    } else {
                        // This calls the anonymous listener's own onError, which forwards both
                        // failure paths to the caller's listener.
                        onError(subRetCode, subRetMsg);
                    }
                } else {
                    onError(wnsRetCode, wnsMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }

    public static void delMyBrowsingCourseList(List<String> cidList, final IEduListener listener) {
        delBrowsingCourseList(0, cidList, listener);
    }

    public static void emptyMyBrowsingCourseList(final IEduListener listener) {
        delBrowsingCourseList(1, null, listener);
    }

}
