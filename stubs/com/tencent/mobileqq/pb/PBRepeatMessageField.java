package com.tencent.mobileqq.pb;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the protobuf-micro runtime's PBRepeatMessageField (com.tencent.mobileqq.pb): a repeated
 * nested message; each element is one length-delimited occurrence of the field's key.
 */
public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBField<List<T>> {

    private final Class<T> elementClass;
    private final List<T> value = new ArrayList<T>();

    PBRepeatMessageField(Class<T> elementClass) {
        this.elementClass = elementClass;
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

    /** Appends the elements of {@code elements} after the present ones. */
    public void addAll(List<T> elements) {
        value.addAll(elements);
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    @Override
    void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        T element = MessageMicro.newMessage(elementClass);
        byte[] bytes = in.readLengthDelimited();
        element.mergeFrom(new CodedInputStreamMicro(bytes, 0, bytes.length));
        value.add(element);
    }

    @Override
    void writeTo(CodedOutputStreamMicro out, int tag) {
        for (T element : value) {
            out.writeTag(tag);
            out.writeLengthDelimited(element.toByteArray());
        }
    }

    @Override
    void clear(Object defaultValue) {
        value.clear();
    }

    @Override
    void copyFrom(PBField<List<T>> other) {
        value.clear();
        for (T element : ((PBRepeatMessageField<T>) other).value) {
            T copy = MessageMicro.newMessage(elementClass);
            copy.set(element);
            value.add(copy);
        }
    }
}
