package com.tencent.mobileqq.pb;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the protobuf-micro runtime's output coder (com.tencent.mobileqq.pb): writes keys, varints
 * and length-delimited values in the protobuf wire format into a growing buffer.
 */
final class CodedOutputStreamMicro {

    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_START_GROUP = 3;
    static final int WIRETYPE_END_GROUP = 4;
    static final int WIRETYPE_FIXED32 = 5;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    void writeTag(int tag) {
        writeRawVarint64(tag & 0xFFFFFFFFL);
    }

    void writeLengthDelimited(byte[] bytes) {
        writeRawVarint64(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }
}
