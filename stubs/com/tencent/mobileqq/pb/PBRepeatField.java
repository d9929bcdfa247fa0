package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the protobuf-micro runtime's PBRepeatField (com.tencent.mobileqq.pb): a repeated scalar
 * field; its elements are coded by the element kind's {@code __repeatHelper__}. Each element is written
 * under the field's key; when the key has the length-delimited wire type and the elements do not, the
 * elements are written packed. Both forms are read.
 */
public final class PBRepeatField<T> extends PBField<List<T>> {

    private final PBPrimitiveField<T> helper;
    private final List<T> value = new ArrayList<T>();

    PBRepeatField(PBPrimitiveField<T> helper) {
        this.helper = helper;
    }

    @Override
    public boolean has() {
        return !value.isEmpty();
    }

    public List<T> get() {
        return value;
    }

    public T get(int index) {
        return value.get(index);
    }

    public int size() {
        return value.size();
    }

    public void add(T element) {
        value.add(element);
    }

    /** The elements become those of {@code elements}. */
    public void set(List<T> elements) {
        value.clear();
        value.addAll(elements);
    }

    @Override
    boolean accepts(int wireType, int declaredWireType) {
        return wireType == helper.wireType() || (wireType == CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED
                && helper.wireType() != CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED);
    }

    @Override
    void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        if (wireType == helper.wireType()) {
            value.add(helper.readValue(in));
            return;
        }
        byte[] packed = in.readLengthDelimited();
        CodedInputStreamMicro elements = new CodedInputStreamMicro(packed, 0, packed.length);
        while (!elements.isAtEnd()) {
            value.add(helper.readValue(elements));
        }
    }

    @Override
    void writeTo(CodedOutputStreamMicro out, int tag) {
        if (value.isEmpty()) {
            return;
        }
        if ((tag & 7) == helper.wireType()) {
            for (T element : value) {
                out.writeTag(tag);
                helper.writeValue(out, element);
            }
            return;
        }
        CodedOutputStreamMicro packed = new CodedOutputStreamMicro();
        for (T element : value) {
            helper.writeValue(packed, element);
        }
        out.writeTag(tag);
        out.writeLengthDelimited(packed.toByteArray());
    }

    @Override
    void clear(Object defaultValue) {
        value.clear();
    }

    @Override
    void copyFrom(PBField<List<T>> other) {
        value.clear();
        value.addAll(((PBRepeatField<T>) other).value);
    }
}
