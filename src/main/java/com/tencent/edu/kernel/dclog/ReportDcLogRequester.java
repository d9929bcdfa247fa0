/*
 * Holds the retry gate that the controller checks before scheduling uploads, and delivers batches
 * to a callback. The batch upload calls onSucc(null) at once, without reading the list or the
 * handler.
 */
package com.tencent.edu.kernel.dclog;

import android.os.Handler;

import com.tencent.edu.common.callback.Callback;
import com.tencent.pbclientdclog.PbClientDcLog;

import java.util.ArrayList;
import java.util.List;

public class ReportDcLogRequester {
    private static final String TAG = "DcLog";

    private static int retryCnt = 0;
    private static final int RETRY_CNT_LIMIT = 3;

    // 修改默认自动重发次数及网络切换状态启动自动重发
    static void setNeedUpdate(boolean retry) {
        // true resets the count to 0; false sets it to the limit of 3, so isNeedUpload returns
        // false until it is reset.
        retryCnt = (retry ? 0 : RETRY_CNT_LIMIT);
    }

    // 用于重试
    static boolean isNeedUpload() {
        return retryCnt < RETRY_CNT_LIMIT;
    }

    public static void upload(final List<PbClientDcLog.ClientDcLogMsg> data,
                              final Callback callback, Handler handler) {
        if (callback != null) {
            callback.onSucc(null);
        }

    }

    /**
     * Wraps one message in a single-element list and delegates to the batch upload.
     */
    public static void upload(PbClientDcLog.ClientDcLogMsg msg, Callback callback, Handler handler) {
        List<PbClientDcLog.ClientDcLogMsg> dataList = new ArrayList<PbClientDcLog.ClientDcLogMsg>();
        dataList.add(msg);
        upload(dataList, callback, handler);
    }

}
