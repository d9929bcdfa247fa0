/*
 * Wraps a protobuf message as a request sent under the full command built by KernelUtil.genCmd.
 * getByteData finds a request-head field on the message by reflection and fills it with the
 * platform, version and chosen style. It then serializes the message and caches the bytes.
 * handleResponse uses the same style to decompress the reply before parsing it into a new instance
 * of the response class.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

import org.xerial.snappy.Snappy;

public class WnsRequest<T extends MessageMicro> extends BaseCSRequest<T> {


    public static final int PB_NORMAL = 0;
    public static final int PB_GZIP = 1;//指定扩展为gzip压缩
    public static final int PB_SNAPPY = 2;//指定为snappy压缩

    private static final String TAG = "WnsRequest";

    private final int mPbStyle;
    private final MessageMicro mObj;
    private Class<T> mResponseClass;

    /**
     * Filled by the first successful getByteData; later changes to the message do not reach the
     * cached bytes.
     */
    private byte[] mByteData;//请求的二进制数据，缓存用来提高性能
    /**
     * 创建默认模式的pb请求
     *
     * @param authType   secsvr认证方式
     * @param cmd        wns协议号
     * @param sendObject 请求对象
     * @param clazz      返回对象类型
     */
    public WnsRequest(AuthType authType, String cmd, MessageMicro sendObject, Class<T> clazz) {
        this(authType, cmd, sendObject, PB_NORMAL, clazz);
    }

    /**
     * 创建pb请求
     *
     * @param authType   secsvr认证方式
     * @param cmd        wns协议号
     * @param sendObject 请求对象
     * @param pbStyle    指定扩展方式
     * @param clazz      返回对象类型
     */
    public WnsRequest(AuthType authType, String cmd, MessageMicro sendObject, int pbStyle, Class<T> clazz) {
        super(KernelUtil.genCmd(authType, cmd));
        mObj = sendObject;
        mResponseClass = clazz;
        mPbStyle = pbStyle;
    }

    /**
     * 返回请求的二进制数据
     *
     * @return
     */
    @Override
    public byte[] getByteData() {
        if (mByteData != null) {
            return mByteData;//缓存一次，提高性能
        }
        try {
            Class<?> mObjClass = mObj.getClass();
            // Only fields declared on the message's own class are searched, not inherited ones,
            // and only the first field whose type is PbReqMsgHead receives the head.
            Field[] declaredFields = mObjClass.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String fieldTypeName = field.getType().getName();
                if (fieldTypeName.equals(pbmsghead.PbReqMsgHead.class.getName())) {
                    ((pbmsghead.PbReqMsgHead) field.get(mObj)).set(createPbReqMsgHead(mPbStyle));
                    break;
                }
            }
            mByteData = mObj.toByteArray();
        } catch (Exception e) {
            // On any failure mByteData stays null, so null is returned and the next call tries
            // again.
            e.printStackTrace();
        }
        return mByteData;
    }

    /**
     * 构建pb协议的通用头
     *
     * @param PbStyle
     * @return
     */
    private static pbmsghead.PbReqMsgHead createPbReqMsgHead(int PbStyle) {
        pbmsghead.PbReqMsgHead pbMsgPbReqMsgHead = new pbmsghead.PbReqMsgHead();

        pbMsgPbReqMsgHead.uint32_platform_type.set(1);
        pbMsgPbReqMsgHead.uint32_version.set(VersionUtils.getVersionCode());

        pbMsgPbReqMsgHead.uint32_ext_mask.set(PbStyle);
        return pbMsgPbReqMsgHead;
    }

    @Override
    public Object getRequestInfo() {
        return mObj;
    }

    @Override
    public String getProtocol() {
        // Matches WnsRequestExecutor.PROTOCOL_WNS.
        return "wns";
    }

    @Override
    public T handleResponse(byte[] responseData) throws Exception {
        // The style chosen at construction decides decoding: gzip replies are unzipped, snappy
        // replies uncompressed, normal ones used as they are, and any other style throws before
        // parsing.
        if (mPbStyle == PB_GZIP) {
            responseData = MiscUtils.unzip(responseData);
            if (responseData == null) {
                throw new IllegalArgumentException("handleResponse unzip error");
            }
        } else if (mPbStyle == PB_SNAPPY) {
            responseData = Snappy.uncompress(responseData);
        } else if (mPbStyle == PB_NORMAL) {
            //normal style
        } else {
            throw new IllegalArgumentException("unsupported style:" + mPbStyle);
        }

        // newInstance needs an accessible no-argument constructor on the response class; mergeFrom
        // then fills that instance from the decoded bytes.
        MessageMicro pb = mResponseClass.newInstance();
        pb.mergeFrom(responseData);
        return (T) pb;
    }

}
