package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBBoolField (com.tencent.mobileqq.pb): a boolean, coded as a
 * varint 0 or 1.
 */
public final class PBBoolField extends PBPrimitiveField<Boolean> {

    private boolean value;

    PBBoolField(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        setHasFlag(true);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_VARINT;
    }

    @Override
    Boolean readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return in.readRawVarint64() != 0;
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, Boolean value) {
        out.writeRawVarint64(value ? 1 : 0);
    }

    @Override
    Boolean value() {
        return value;
    }

    @Override
    void assign(Boolean value) {
        this.value = value;
    }
}
