package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBUInt32Field (com.tencent.mobileqq.pb): an unsigned 32-bit
 * varint.
 */
public final class PBUInt32Field extends PBPrimitiveField<Integer> {

    public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0);

    private int value;

    PBUInt32Field(int value) {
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
        return (int) in.readRawVarint64();
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Integer value) {
        out.writeRawVarint64(value & 0xFFFFFFFFL);
    }

    @Override
    Integer value() {
        return value;
    }

    @Override
    void assign(Integer value) {
        this.value = value;
    }
}
