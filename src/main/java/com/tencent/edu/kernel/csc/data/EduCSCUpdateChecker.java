/*
 * Asks the server, through the "CSCCheckUpdate" protocol request, which stored configs have newer
 * versions. Each id and version is packed into the request, which is then sent with the UI handler
 * passed to ProtocolManager.execute. Errors and non-zero result codes go straight to
 * onCheckFailed. A successful response is handed to the file-thread handler, which parses it into
 * update nodes and delivers them with onCheckResult. Listeners therefore receive results on the
 * file thread, not on the UI handler.
 */
package com.tencent.edu.kernel.csc.data;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EduCSCUpdateChecker extends CSCUpdateChecker {
    @Override
    public void checkUpdate(Map<String, Integer> map) {
        // An empty map still produces a request, just one with no items.
        final PbCSCCheckUpdate.CSCCheckUpdateReq req = new PbCSCCheckUpdate.CSCCheckUpdateReq();

        // 填充版本信息
        for (String cscId : map.keySet()) {
            LogUtils.i("EduCSCUpdateChecker", "update.cscId:" + cscId);
            PbCSCCheckUpdate.CSCItem cscItem = new PbCSCCheckUpdate.CSCItem();
            cscItem.string_csc_id.set(cscId);
            cscItem.uint32_csc_version.set(map.get(cscId));
            req.rpt_msg_check_info.add(cscItem);
        }

        final WnsRequest pbReq = new WnsRequest<>(AuthType.EitherAuth, "CSCCheckUpdate", req,
                PbCSCCheckUpdate.CSCCheckUpdateRsp.class);
        ProtocolManager.getInstance().execute(pbReq, new ICSRequestListener<PbCSCCheckUpdate.CSCCheckUpdateRsp>() {
            @Override
            public void onError(int errCode, String strMsg) {
                if (mCheckListener != null) {
                    mCheckListener.onCheckFailed(errCode);
                }
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, PbCSCCheckUpdate.CSCCheckUpdateRsp cscCheckUpdateRsp) {
                // A non-zero result code is reported to the listener as a failed check.
                if (bizCode == 0) {
                    // Parsing is moved onto the file-thread handler; the listener's onCheckResult
                    // runs on that thread.
                    ThreadMgr.getInstance().getFileThreadHandler().post(new HandleUpdateRunnable(cscCheckUpdateRsp));
                } else if (mCheckListener != null) {
                    mCheckListener.onCheckFailed(bizCode);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Converts the response items into update nodes. Because it is an inner class, it reads the
     * outer checker's mCheckListener when it runs.
     */
    private class HandleUpdateRunnable implements Runnable {
        private PbCSCCheckUpdate.CSCCheckUpdateRsp mRsp;

        public HandleUpdateRunnable(PbCSCCheckUpdate.CSCCheckUpdateRsp rsp) {
            mRsp = rsp;
        }

        @Override
        public void run() {
            int size = mRsp.rpt_msg_check_result.size();
            List<CSCUpdateNode> nodeList = new ArrayList<>(size);

            for (int i = 0; i < size; ++i) {
                PbCSCCheckUpdate.CSCItem cscItem = mRsp.rpt_msg_check_result.get(i);
                // Items without content or MD5 are skipped, so the list can be shorter than the
                // response, and it is empty if every item is skipped.
                if (cscItem.string_csc_content.get() == null || cscItem.string_md5.get() == null) {
                    continue;
                }
                LogUtils.i("EduCSCUpdateChecker", "cscid:" + cscItem.string_csc_id.get() + ",version:" + cscItem.uint32_csc_version.get());
                CSCUpdateNode node = new CSCUpdateNode(
                        cscItem.string_csc_id.get(),
                        cscItem.uint32_csc_version.get()
                );
                node.mContent = cscItem.string_csc_content.get();
                // Type 2 marks inline content and type 1 a URL; only the URL type keeps the MD5.
                // Other type values leave mContentType null, but the node is still added.
                int type = cscItem.csc_content_type.get();
                if (type == 2) {
                    node.mContentType = CSCUpdateNode.Type.Content;
                } else if (type == 1) {
                    node.mContentType = CSCUpdateNode.Type.Url;
                    node.mMD5 = cscItem.string_md5.get();
                }
                nodeList.add(node);
            }

            // The list is delivered even when it is empty, so an empty list means no usable
            // updates rather than a failure.
            if (mCheckListener != null) {
                mCheckListener.onCheckResult(nodeList);
            }
        }
    }
}
