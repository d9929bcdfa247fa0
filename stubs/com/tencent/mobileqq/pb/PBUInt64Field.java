package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBUInt64Field (com.tencent.mobileqq.pb): an unsigned 64-bit
 * varint.
 */
public final class PBUInt64Field extends PBPrimitiveField<Long> {

    public static final PBUInt64Field __repeatHelper__ = new PBUInt64Field(0L);

    private long value;

    PBUInt64Field(long value) {
        this.value = value;
    }

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        setHasFlag(true);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_VARINT;
    }

    @Override
    Long readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return in.readRawVarint64();
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Long value) {
        out.writeRawVarint64(value);
    }

    @Override
    Long value() {
        return value;
    }

    @Override
    void assign(Long value) {
        this.value = value;
    }
}
