package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBInt32Field (com.tencent.mobileqq.pb): a signed 32-bit varint
 * (a negative value takes ten bytes, sign-extended).
 */
public final class PBInt32Field extends PBPrimitiveField<Integer> {

    private int value;

    PBInt32Field(int value) {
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
        out.writeRawVarint64(value);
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
