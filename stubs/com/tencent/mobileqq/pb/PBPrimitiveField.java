package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime (com.tencent.mobileqq.pb): the shared part of the single-value
 * fields. Each kind gives its wire type and how one value is read and written; a repeated field of that
 * kind uses the kind's {@code __repeatHelper__} to code its elements.
 */
abstract class PBPrimitiveField<T> extends PBField<T> {

    abstract int wireType();

    abstract T readValue(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException;

    abstract void writeValue(CodedOutputStreamMicro out, T value);

    abstract T value();

    abstract void assign(T value);

    @Override
    final void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        assign(readValue(in));
        setHasFlag(true);
    }

    @Override
    final void writeTo(CodedOutputStreamMicro out, int tag) {
        if (has()) {
            out.writeTag(tag);
            writeValue(out, value());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    final void clear(Object defaultValue) {
        assign((T) defaultValue);
        setHasFlag(false);
    }

    @Override
    final void copyFrom(PBField<T> other) {
        PBPrimitiveField<T> field = (PBPrimitiveField<T>) other;
        assign(field.value());
        setHasFlag(field.has());
    }
}
