package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the protobuf-micro runtime's PBStringField (com.tencent.mobileqq.pb): a string, coded as
 * length-delimited UTF-8.
 */
public final class PBStringField extends PBPrimitiveField<String> {

    public static final PBStringField __repeatHelper__ = new PBStringField("");

    private String value;

    PBStringField(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
        setHasFlag(true);
    }

    @Override
    int wireType() {
        return CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED;
    }

    @Override
    String readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        return new String(in.readLengthDelimited(), StandardCharsets.UTF_8);
    }

    @Override
    void writeValue(CodedOutputStreamMicro out, String value) {
        out.writeLengthDelimited(value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    String value() {
        return value;
    }

    @Override
    void assign(String value) {
        this.value = value;
    }
}
