/*
 * Builds a protobuf request for the WNS protocol and parses the reply into a given response class.
 * getByteData serializes the request object lazily: it first fills the message's request head
 * through reflection, then caches the bytes, so head values are read at first serialization.
 * handleResponse reads the reply according to the chosen pb style, creates the response class by
 * reflection and merges the bytes into it.
 */
package com.tencent.edu.proto.wns;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.proto.pb.PbMsgHead;
import com.tencent.edu.protocol.impl.BaseCSRequest;
import com.tencent.mobileqq.pb.MessageMicro;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.zip.GZIPInputStream;

/**
 * Wns 协议请求。
 */
public class WnsRequest<T extends MessageMicro> extends BaseCSRequest<T> {
    private static final String TAG = "WnsRequest";

    public static final String PROTOCOL_WNS = "wns";

    public static final int PB_NORMAL = 0;
    public static final int PB_GZIP = 1;
    public static final int PB_SNAPPY = 2;

    // 鉴权类型
    private final AuthType mAuthType;
    // 命令字
    private final String mSimpleCmd;
    // 服务端要求发送的数据，格式是protobuf格式
    private final MessageMicro mObj;
    // 服务端返回的数据返回格式，数据是由protobuff格式转换而来
    private final Class<T> mResponseClass;
    // 数据压缩的方式
    private final int mPbStyle;
    // 请求的数据，格式为字节数据
    private byte[] mByteData;

    public WnsRequest(AuthType type, String simpleCmd, MessageMicro obj, Class<T> responseClass) {
        this(type, simpleCmd, obj, PB_NORMAL, responseClass);
    }

    public WnsRequest(AuthType type, String simpleCmd, MessageMicro obj, int pbStyle, Class<T> responseClass) {
        // The string passed up is the auth code's number followed by the command. For example,
        // WithAuth with "GetInfo" gives "1GetInfo", so the same command under two auth types gives
        // two different strings.
        super(type.intType + simpleCmd);

        mAuthType = type;
        mSimpleCmd = simpleCmd;
        mObj = obj;
        mResponseClass = responseClass;
        mPbStyle = pbStyle;
    }

    public AuthType getAuthType() {
        return mAuthType;
    }

    public String getSimpleCmd() {
        return mSimpleCmd;
    }

    @Override
    public String getProtocol() {
        return PROTOCOL_WNS;
    }

    @Override
    public Object getRequestInfo() {
        return mObj;
    }

    @Override
    public byte[] getByteData() {
        // Returned from cache after the first successful serialization. Because fillHead changes
        // mObj itself, later account or version changes don't reach a request that is already
        // built.
        if (mByteData != null) {
            return mByteData;
        }

        try {
            fillHead();
            mByteData = mObj.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mByteData;
    }

    private void fillHead() throws IllegalAccessException {
        // Only fields declared directly on the message class are checked. The first field of type
        // PbReqMsgHead is filled and the method returns; a message with no such field is
        // serialized with its head unchanged.
        Field[] fields = mObj.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getType().getName().equals(PbMsgHead.PbReqMsgHead.class.getName())) {
                // Android 平台，类型为：1
                PbMsgHead.PbReqMsgHead msg_head = new PbMsgHead.PbReqMsgHead();
                msg_head.uint32_platform_type.set(1);
                msg_head.uint32_version.set(EduFramework.get().getVersionCode());
                // The extension mask carries this request's pb style, the same value
                // handleResponse uses to decide how to read the reply.
                msg_head.uint32_ext_mask.set(mPbStyle);
                msg_head.uint32_login_type.set(EduFramework.getAccountManager().getLoginType());

                PbMsgHead.PbReqMsgHead.IapUser iapUser = new PbMsgHead.PbReqMsgHead.IapUser();
                iapUser.uint64_user_id.set(Long.parseLong(EduFramework.getAccountManager().getUin()));
                msg_head.msg_iap_user.set(iapUser);

                ((PbMsgHead.PbReqMsgHead) field.get(mObj)).set(msg_head);
                return;
            }
        }
    }

    @Override
    public T handleResponse(byte[] byteData) throws Exception {
        if (mPbStyle == PB_GZIP) {
            byteData = unzip(byteData);
            if (byteData == null) {
                throw new IllegalArgumentException("handleResponse unzip error");
            }
        } else if (mPbStyle != PB_NORMAL) {
            throw new IllegalArgumentException("unsupported style:" + mPbStyle);
        }
        // newInstance needs T to have an accessible no-argument constructor. PB_NORMAL bytes
        // arrive here unchanged, and any style other than normal or gzip, such as PB_SNAPPY, has
        // already thrown above.
        T obj = mResponseClass.newInstance();
        obj.mergeFrom(byteData);
        return obj;
    }

    public static byte[] unzip(byte[] content) {
        if (content == null || content.length == 0) {
            return content;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        try {
            GZIPInputStream zip = new GZIPInputStream(bis);
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

}
