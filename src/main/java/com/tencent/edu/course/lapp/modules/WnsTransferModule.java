/*
 * Carries a script's request content for a named cgi to the backend through a WNS "WebTransfer"
 * command and returns the reply to script callbacks. send unpacks the call map. invoke builds a
 * WebTransferReq and runs it through ProtocolManager with a new WnsTransferResponse. That listener
 * invokes fail or success and then calls report with the cgi, error code, server time and elapsed
 * time. The response's version field picks whether the content is read as plain text or as
 * Snappy-compressed bytes. Each branch of the listener invokes a script callback before its report
 * call.
 */
package com.tencent.edu.course.lapp.modules;

import android.os.Build;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbwebtransfer.PBWebTransfer;

import java.util.HashMap;
import java.util.Map;

import org.xerial.snappy.Snappy;

public class WnsTransferModule extends ExportedComponent {
    private static final String TAG = "edu_WNSWebTransferModule";

    /**
     * Compared with the response's uint32_version to choose how the reply content is read.
     */
    private static final int DATA_COMPRESS_TYPE_NONE = 0;
    private static final int DATA_COMPRESS_TYPE_SNAPPY = 1;

    public WnsTransferModule() {
        super("WnsTransfer");
    }

    @Exported("send")
    public void send(IExportedMap data) {
        // Missing fields default to an empty cgi, empty content and version 1. success and fail
        // are taken as given.
        String cgi = data.getString("cgi", "");
        int version = data.getInt("version", 1);
        String content = data.getString("content", "");
        IFunction successFunc = data.getFunction("success");
        IFunction failFunc = data.getFunction("fail");
        invoke(cgi, version, content, successFunc, failFunc);
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }

    private static void invoke(String cgi, int version, String content, IFunction success, IFunction fail) {
        LogUtils.d(TAG, "invoke cgi:%s version:%d content:%s", cgi, version, content);
        // Taken before the request is built, so the reported elapsed time covers building, sending
        // and waiting.
        long startTime = System.currentTimeMillis();
        PBWebTransfer.WebTransferReq req = new PBWebTransfer.WebTransferReq();
        req.string_cgi_name.set(cgi);
        req.string_http_content.set(content);
        req.uint32_version.set(version);

        WnsRequest request = new WnsRequest<>(AuthType
                .EitherAuth, "WebTransfer", req, PBWebTransfer.WebTransferRsp.class);
        ProtocolManager.getInstance().executeWithCache(request, new WnsTransferResponse(cgi, startTime, success, fail), null, 4L);
    }

    /**
     * Every value goes in as a string. The success flag is errorCode == 0, and failures pass -1 as
     * svrTime.
     */
    private static void report(String cgi, int errorCode, long svrTime, long elapseTime) {
        Map<String, String> data = new HashMap<>();
        data.put("cgi", cgi);
        data.put("errorCode", String.valueOf(errorCode));
        data.put("svrTime", String.valueOf(svrTime));
        data.put("elapseTime", String.valueOf(elapseTime));
        data.put("model", Build.MODEL);
        data.put("release", Build.VERSION.RELEASE);
        data.put("level", String.valueOf(Build.VERSION.SDK_INT));
        Report.reportCustomData("wns_web_transfer_report", errorCode == 0, elapseTime, data, false);
    }

    private static class WnsTransferResponse implements ICSRequestListener<PBWebTransfer.WebTransferRsp> {

        /**
         * Per-request state: the cgi and start time used by report, and the two script callbacks.
         */
        private IFunction mSuccessFunction;
        private IFunction mFailFunction;
        private String mCgi;
        private long mStartTime;

        WnsTransferResponse(String cgi, long startTime, IFunction success, IFunction fail) {
            mCgi = cgi;
            mStartTime = startTime;
            mSuccessFunction = success;
            mFailFunction = fail;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // The time is taken before the script callback runs, so the elapsed time excludes the
            // callback's own work.
            long now = System.currentTimeMillis();
            mFailFunction.invoke(errorCode, errorMsg);
            report(mCgi, errorCode, -1, now - mStartTime);
        }

        @Override
        public void onReceived(int errorCode, String errorMsg, PBWebTransfer.WebTransferRsp rsp) {
            if (errorCode != 0) {
                long now = System.currentTimeMillis();
                mFailFunction.invoke(errorCode, errorMsg);
                report(mCgi, errorCode, -1, now - mStartTime);
                return;
            }

            // Taken before decompression, so the elapsed time on the Snappy path excludes
            // decompressing and decoding.
            long nowTs = System.currentTimeMillis();
            // Server-side duration from the response's own timestamps: an end of 1500 and a start
            // of 1200 give 300.
            long svrTime = rsp.uint64_server_end_time.get() - rsp.uint64_server_start_time.get();
            LogUtils.d(TAG, "cgi:%s svr time:%d req time:%d", mCgi, svrTime, nowTs - mStartTime);
            if (rsp.uint32_version.get() == DATA_COMPRESS_TYPE_NONE) {
                mSuccessFunction.invoke(rsp.string_http_content.get());
                report(mCgi, 0, rsp.uint64_server_end_time.get()
                        - rsp.uint64_server_start_time.get(), nowTs - mStartTime);
            } else if (rsp.uint32_version.get() == DATA_COMPRESS_TYPE_SNAPPY) {
                byte[] compressed = rsp.bytes_compressed_content.get().toByteArray();
                byte[] data = null;
                try {
                    // Snappy.uncompress and the UTF-8 decoding can throw. Such failures are caught
                    // below and reported with -9002.
                    data = Snappy.uncompress(compressed);
                    mSuccessFunction.invoke(new String(data, "UTF-8"));

                    // The length check avoids division by zero. For example, 300 compressed bytes
                    // for 1200 decompressed give 300 * 100 / 1200 = 25, logged as 25%.
                    if (data.length > 0) {
                        LogUtils.d(TAG, "data length:%d compress:%d%%", data.length, (compressed.length * 100 / data
                                .length));
                    }
                    report(mCgi, 0, svrTime, nowTs - mStartTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    mFailFunction.invoke(-9002, e.getMessage());
                    report(mCgi, -9002, -1, nowTs - mStartTime);
                }

            } else {
                // Any other version value fails with -9004.
                mFailFunction.invoke(-9004, "不支持的压缩类型");
                report(mCgi, -9004, -1, nowTs - mStartTime);
            }
        }
    }
}
