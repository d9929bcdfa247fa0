/*
 * Helps send protobuf requests over the WNS channel. Each sending path first turns an AuthType and
 * a bare command into the full command with KernelUtil.genCmd. normalSend hands raw bytes to
 * CSProcessorMgr. getPBData routes a message through ListDataCacheMgr with the normal style. The
 * deprecated constructor, setOnReceivedListener and send together drive a CSMessageImp.
 * getPbReqMsgHead builds the common request head.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

/**********************************************
 *说明：用于PBProtocol的辅助类
 *
 */
public class PBMsgHelper<T extends MessageMicro<T>> {

    /**
     * Set only by the deprecated three-argument constructor and required by send, so after the
     * no-argument constructor only normalSend, getPbReqMsgHead and getPBData apply.
     */
    private CSMessageImp<T> mCSMessageImpForPB = null;
    private CSMessageImp.IReceivedListener mIReceivedListener = null;

    /**********************************************
     * 说明：style常量
     */
    public static class PbExt
    {
        public static int PB_NORMAL = 0;
        public static int PB_GZIP = 1;

        private PbExt() {
        }
    }

    public PBMsgHelper() {
    }

    /**********************************************
     *
     * @param PbStyle
     * @return
     */
    public static pbmsghead.PbReqMsgHead getPbReqMsgHead(int PbStyle) {
        pbmsghead.PbReqMsgHead pbMsgPbReqMsgHead = new pbmsghead.PbReqMsgHead();

        // The platform type, the app version code and the given style fill the head; WnsRequest
        // builds an identical head for its own messages.
        pbMsgPbReqMsgHead.uint32_platform_type.set(1);
        pbMsgPbReqMsgHead.uint32_version.set(VersionUtils.getVersionCode());

        pbMsgPbReqMsgHead.uint32_ext_mask.set(PbStyle);
        return pbMsgPbReqMsgHead;
    }

    /**
     * 包装wns cmd并发送，有返回回调
     * @param uin
     * @param authType
     * @param cmd
     * @param requestId  请求标识
     * @param sendData
     * @param listener
     */
    public static void normalSend(String uin, AuthType authType, String cmd, int requestId, byte[] sendData,
                                  CSMessageImp.IReceivedListener listener) {
        String wnsCmd = KernelUtil.genCmd(authType, cmd);
        // requestId and listener are passed through unchanged to CSProcessorMgr.
        CSProcessorMgr.getInstance().send(uin, wnsCmd, requestId, sendData, listener);
    }

    /**
     * 通过ListDataCacheMgr获取PB数据，超时时间为10秒
     * @param authType
     * @param cmd
     * @param reqData
     * @param resultCallBack
     */
    public void getPBData(AuthType authType, String cmd, T reqData, ListDataCacheCallBack.IDataCacheResultCallBack resultCallBack) {
        // Default timeout of 10 seconds, forwarded to the overload below.
        getPBData(authType, cmd, reqData, 10, resultCallBack);
    }


    /**********************************************
     *说明：常量值。
     */
    @Deprecated
    public interface MsgType {
        AuthType MsgType_WithAuth = AuthType.WithAuth;
        AuthType MsgType_WithoutAuth = AuthType.WithoutAuth;
        AuthType MsgType_EitherAuth = AuthType.EitherAuth;
    }

    /**********************************************
    *说明：构造请求数据
    */
    @Deprecated
    public PBMsgHelper(AuthType authType, String cmd, T reqData) {
        String wnscmd = KernelUtil.genCmd(authType, cmd);
        mCSMessageImpForPB = new CSMessageImp<T>(wnscmd, reqData);
    }

    /**
     * 发送请求，未设置回调接口时使用空实现
     */
    public void send() {
        // With no listener set, this no-op one is used, so the reply and any error are discarded
        // while the message still gets a non-null listener.
        if (mIReceivedListener == null) {
            mIReceivedListener = new CSMessageImp.IReceivedListener() {

                @Override
                public void onReceived(int requestType, byte[] bytesResponse) {
                }


                @Override
                public void onError(int errorCode, String ErrorDesc) {
                }
            };
        }

        // The listener is attached only at send time, so setOnReceivedListener has effect only if
        // called before send.
        mCSMessageImpForPB.setOnReceivedListener(mIReceivedListener);
        mCSMessageImpForPB.send();
    }



    /**********************************************
     *说明：设置IReceivedListener的实现类对象
     */
    public void setOnReceivedListener(CSMessageImp.IReceivedListener listener) {
        mIReceivedListener = listener;
    }

    /**
     * 通过ListDataCacheMgr获取PB数据
     * @param authType
     * @param cmd
     * @param reqData
     * @param timeourtSec
     * @param resultCallBack
     */
    public void getPBData(AuthType authType, String cmd, T reqData, long timeourtSec,
                          ListDataCacheCallBack.IDataCacheResultCallBack resultCallBack){
        String wnscmd = KernelUtil.genCmd(authType, cmd);
        // Always requests the normal, uncompressed style; the timeout in seconds is passed on as
        // given.
        ListDataCacheMgr.getInstance().getPBData(wnscmd, reqData, timeourtSec, PbExt.PB_NORMAL, resultCallBack);
    }

}
