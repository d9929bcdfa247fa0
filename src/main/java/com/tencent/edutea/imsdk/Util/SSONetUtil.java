/*
 * Frames and unframes business payloads for the SSO channel: one start byte (2), a big-endian int
 * holding the whole frame length, the payload, then one end byte (3), six bytes of overhead in
 * all. Both methods are static and keep no state; decoding checks each marker and the declared
 * length and returns null instead of throwing.
 */
package com.tencent.edutea.imsdk.Util;

import com.tencent.edu.utils.EduLog;

import java.nio.ByteBuffer;

/**
 * sso协议打包和解包
 */

public class SSONetUtil {
    private static final String TAG = "SSONetUtil";
    private static byte sQAppStartSymbol = 2; // 请求、回包的起始位
    private static byte sQAppEndSymbol = 3;

    /**
     * 获取分包结构中的业务包信息
     */
    public static byte[] decodeBizData(byte[] sourceByte) {
        // Six bytes is the smallest frame that can hold the start byte, the length field and the
        // end byte.
        if (sourceByte == null || sourceByte.length < 2 + 4) {
            EduLog.e(TAG, "sourceByte too short");
            return null;
        }
        ByteBuffer mDeBuff = ByteBuffer.wrap(sourceByte);
        byte startSymbol = mDeBuff.get();
        if (startSymbol != sQAppStartSymbol) {
            EduLog.e(TAG, "startSymbol!=sQAppStartSymbol, %s", startSymbol);
            return null;
        }
        // 包长 - 起始符 - 边界符 - 长度字段
        int len = mDeBuff.getInt() - 2 - 4;
        // After five bytes are read, a 16-byte frame has 11 left, and len must leave one of them
        // for the end byte. Any bytes past the end byte are never examined.
        if (len < 0 || len > mDeBuff.remaining() - 1) {
            EduLog.e(TAG, "invalid data length, %s", len);
            return null;
        }
        byte[] dataBuff = new byte[len];
        try {
            mDeBuff.get(dataBuff, 0, len);
        } catch (Exception e) {
            EduLog.e(TAG, "copydata eror", e);
        }
        byte endSym = mDeBuff.get();
        if (endSym != sQAppEndSymbol) {

            EduLog.e(TAG, "startSymbol!=sQAppStartSymbol, %s", startSymbol);

            return null;
        }
        return dataBuff;
    }

    /**
     * 构建统一的业务包
     */
    public static byte[] encodeBizData(byte[] bizData) {
        final int bizStatLen = 2 + 4;             // 除包体外的大小
        // Example: a 10-byte bizData gives a 16-byte buffer whose length field is 16, the value
        // decodeBizData subtracts 6 from. bizData must not be null.
        int payloadLen = bizData.length + bizStatLen;
        ByteBuffer qAppByteBuffer = ByteBuffer.allocate(payloadLen);
        qAppByteBuffer.put(sQAppStartSymbol);
        qAppByteBuffer.putInt(payloadLen);
        qAppByteBuffer.put(bizData);
        qAppByteBuffer.put(sQAppEndSymbol);
        return qAppByteBuffer.array();
    }
}
