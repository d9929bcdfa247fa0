// Stand-in for the WNS SDK's client (com.tencent.wns.client.WnsClient): the app's WNS requests, members
// as the app calls them. Written from the app's calls, not the SDK's code. Each transfer goes to the
// local server (com.tencent.stub.LocalServer) as POST /wns/<command> with the bytes as given; the reply
// body comes back with the business code and message the server put in its X-Biz-Code / X-Biz-Msg
// headers (0 and "" when absent). No server set, none answering or an HTTP error: the transfer finishes
// with a non-zero WNS code and no data, as the SDK offline. Callbacks run on a WNS worker thread.
package com.tencent.wns.client;

import android.content.Context;

import com.tencent.stub.LocalServer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WnsClient {

    /** WNS code of a transfer that could not reach the server. */
    public static final int WNS_CODE_NETWORK = -800;
    /** WNS code of a transfer given no command. */
    public static final int WNS_CODE_PARAM = -801;

    public interface TransferCallback {
        /**
         * wnsCode 0: the server answered, with bizCode, bizMsg and data; otherwise the transfer
         * failed and wnsMsg says why.
         */
        void onTransferFinished(int wnsCode, String wnsMsg, int bizCode, String bizMsg, byte[] data);
    }

    private final Context mContext;
    private final int mAppId;
    private final String mQua;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public WnsClient(Context context, int appId, String qua) {
        mContext = context;
        mAppId = appId;
        mQua = qua;
    }

    public void transfer(final String command, final byte[] data, final TransferCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (command == null || command.isEmpty()) {
                    callback.onTransferFinished(WNS_CODE_PARAM, "no command", 0, "", null);
                    return;
                }
                LocalServer.Reply reply;
                try {
                    reply = LocalServer.exchange("wns", command, data);
                } catch (IOException e) {
                    callback.onTransferFinished(WNS_CODE_NETWORK, String.valueOf(e.getMessage()), 0, "", null);
                    return;
                }
                callback.onTransferFinished(0, "", reply.code, reply.message, reply.body);
            }
        });
    }
}
