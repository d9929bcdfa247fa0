package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBEnumField (com.tencent.mobileqq.pb): an enum number, coded as
 * an int32 varint.
 */
public final class PBEnumField extends PBPrimitiveField<Integer> {

    private int value;

    PBEnumField(int value) {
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
