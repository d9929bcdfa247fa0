package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBSInt32Field (com.tencent.mobileqq.pb): a signed 32-bit value,
 * zigzag-coded as a varint.
 */
public final class PBSInt32Field extends PBPrimitiveField<Integer> {

    private int value;

    PBSInt32Field(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        setHasFlag(true);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_VARINT;
    }

    @Override
    Integer readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return decodeZigZag((int) in.readRawVarint64());
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Integer value) {
        out.writeRawVarint64(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
    }

    @Override
    Integer value() {
        return value;
    }

    @Override
    void assign(Integer value) {
        this.value = value;
    }

    private static int decodeZigZag(int n) {
        return (n >>> 1) ^ -(n & 1);
    }
}
