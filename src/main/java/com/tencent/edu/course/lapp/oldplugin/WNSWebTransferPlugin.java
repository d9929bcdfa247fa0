/*
 * Forwards a web page's CGI request over the WNS channel as a WebTransfer protobuf and returns the
 * response body to a JavaScript callback. wnsCgiTransfer reads the page parameters and calls
 * invoke. invoke builds the request and executes it through ProtocolManager. Its listener then
 * either passes the body through, Snappy-decompresses it, or returns a JSON error object. Each
 * handled outcome invokes the callback and sends a timing report through report.
 */
package com.tencent.edu.course.lapp.oldplugin;

import android.os.Build;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbwebtransfer.PBWebTransfer;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xerial.snappy.Snappy;

@Deprecated
public class WNSWebTransferPlugin implements Closeable {
    private static final String TAG = "edu_WNSWebTransferModule";

    /**
     * Values of the response's uint32_version field: 0 means plain text in string_http_content, 1
     * means Snappy bytes in bytes_compressed_content, and any other value yields error -9004.
     */
    private static final int DATA_COMPRESS_TYPE_NONE = 0;
    private static final int DATA_COMPRESS_TYPE_SNAPPY = 1;

    public static void invoke(final String cgi, int version, final String content, final IFunction callback) {
        LogUtils.d(TAG, "invoke cgi:%s version:%d content:%s", cgi, version, content);
        // Captured before sending and closed over by the listener, so each report carries the full
        // round-trip time in milliseconds.
        final long startTime = System.currentTimeMillis();

        PBWebTransfer.WebTransferReq req = new PBWebTransfer.WebTransferReq();
        req.string_cgi_name.set(cgi);
        req.string_http_content.set(content);
        req.uint32_version.set(version);

        WnsRequest<PBWebTransfer.WebTransferRsp> request = new WnsRequest<>(AuthType.EitherAuth, "WebTransfer", req, PBWebTransfer.WebTransferRsp.class);
        ProtocolManager.getInstance().executeWithCache(request, new ICSRequestListener<PBWebTransfer.WebTransferRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                long endTime = System.currentTimeMillis();
                // Errors reach the page as a small JSON string with the code quoted, such as
                // {"error": "5"}, and are reported with svrTime -1.
                callback.invoke("{\"error\": \"" + errorCode + "\"}");
                report(cgi, errorCode, -1, endTime - startTime);
            }

            @Override
            public void onReceived(int errorCode, String errorMsg, PBWebTransfer.WebTransferRsp response) {
                if (errorCode != 0) {
                    long endTime = System.currentTimeMillis();
                    callback.invoke("{\"error\": \"" + errorCode + "\"}");
                    report(cgi, errorCode, -1, endTime - startTime);
                    return;
                }
                long endTime = System.currentTimeMillis();
                // Server time is the server's end stamp minus its start stamp, for example 1200 -
                // 1150 = 50.
                long svrTime = response.uint64_server_end_time.get() - response.uint64_server_start_time.get();

                LogUtils.d(TAG, "cgi:%s svr time:%d req time:%d", cgi, svrTime, endTime - startTime);

                if (response.uint32_version.get() == DATA_COMPRESS_TYPE_NONE) {
                    callback.invoke(response.string_http_content.get());

                    long servTime = response.uint64_server_end_time.get() - response.uint64_server_start_time.get();
                    long elapseTime = endTime - startTime;
                    report(cgi, 0, servTime, elapseTime);
                } else if (response.uint32_version.get() == DATA_COMPRESS_TYPE_SNAPPY) {
                    byte[] compressData = response.bytes_compressed_content.get().toByteArray();
                    try {
                        byte[] uncompressData = Snappy.uncompress(compressData);

                        callback.invoke(new String(uncompressData, "UTF-8"));
                        // The non-empty check avoids a division by zero. For example, 300
                        // compressed bytes that expand to 1000 log 300*100/1000 = 30%.
                        if (uncompressData.length > 0) {
                            LogUtils.d(TAG, "data length:%d compress:%d%%", uncompressData.length,
                                    compressData.length * 100 / uncompressData.length);
                        }

                        long elapseTime = endTime - startTime;
                        report(cgi, 0, svrTime, elapseTime);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();

                        callback.invoke("{\"error\": \"-9002\"}");
                        report(cgi, -9003, -1, endTime - startTime);
                    } catch (IOException e) {
                        e.printStackTrace();

                        callback.invoke("{\"error\": \"-9003\"}");
                        report(cgi, -9002, -1, endTime - startTime);
                    }
                } else {
                    callback.invoke("{\"error\": \"-9004\"}");
                    report(cgi, -9004, -1, endTime - startTime);
                }
            }
        }, null, 4);
    }

    /**
     * Sends one custom report named wns_web_transfer_report, counted as a success only when
     * errorCode is 0. All values go as strings: the CGI, the code, both timings, and the device
     * model, release and SDK level.
     */
    private static void report(String cgi, int errorCode, long svrTime, long elapseTime) {
        Map<String, String> kvMap = new HashMap<>();

        kvMap.put("cgi", cgi);
        kvMap.put("errorCode", String.valueOf(errorCode));
        kvMap.put("svrTime", String.valueOf(svrTime));
        kvMap.put("elapseTime", String.valueOf(elapseTime));
        kvMap.put("model", android.os.Build.MODEL);
        kvMap.put("release", Build.VERSION.RELEASE);
        kvMap.put("level", String.valueOf(Build.VERSION.SDK_INT));

        Report.reportCustomData("wns_web_transfer_report", (errorCode == 0), elapseTime, kvMap, false);
    }

    /**
     * Entry point exposed to pages as wnsCgiTransfer. Missing keys default to an empty cgi,
     * version 1 and empty content before the call is delegated to invoke.
     */
    @Exported("wnsCgiTransfer")
    public void wnsCgiTransfer(IExportedMap param, IFunction callback) {
        String cgi = param.getString("cgi", "");
        int version = param.getInt("version", 1);
        String content = param.getString("content", "");

        invoke(cgi, version, content, callback);
    }

    /**
     * The plugin holds no state, so construction and close do nothing; all request work happens in
     * the static invoke.
     */
    public WNSWebTransferPlugin() {
    }

    @Override
    public void close() {
    }
}
