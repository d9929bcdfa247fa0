package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBBytesField (com.tencent.mobileqq.pb): a ByteStringMicro,
 * coded length-delimited.
 */
public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {

    private ByteStringMicro value;

    PBBytesField(ByteStringMicro value) {
        this.value = value;
    }

    public ByteStringMicro get() {
        return value;
    }

    public void set(ByteStringMicro value) {
        this.value = value;
        setHasFlag(true);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED;
    }

    @Override
    ByteStringMicro readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return ByteStringMicro.wrap(in.readLengthDelimited());
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, ByteStringMicro value) {
        out.writeLengthDelimited(value.rawBytes());
    }

    @Override
    ByteStringMicro value() {
        return value;
    }

    @Override
    void assign(ByteStringMicro value) {
        this.value = value;
    }
}
