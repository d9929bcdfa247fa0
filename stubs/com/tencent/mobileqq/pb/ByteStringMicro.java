package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the protobuf-micro runtime's ByteStringMicro (com.tencent.mobileqq.pb): an immutable
 * run of bytes, the value of a PBBytesField.
 */
public final class ByteStringMicro {

    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);

    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] bytes) {
        return new ByteStringMicro(bytes.clone());
    }

    static ByteStringMicro wrap(byte[] bytes) {
        return new ByteStringMicro(bytes);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    byte[] rawBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteStringMicro && Arrays.equals(bytes, ((ByteStringMicro) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
