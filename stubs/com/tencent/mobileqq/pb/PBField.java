package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's PBField (com.tencent.mobileqq.pb): the base of every field of
 * a generated message, with the factories the generated classes declare their fields through. A field
 * knows how to read one occurrence of itself and how to write itself under the key the message's
 * field map gives it; the key (field number << 3 | wire type) comes from the map, not from the field.
 */
public abstract class PBField<T> {

    private boolean hasFlag;

    public boolean has() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    /** Whether a value that came with this wire type is read by this field (declared: the map's). */
    boolean accepts(int wireType, int declaredWireType) {
        return wireType == declaredWireType;
    }

    /** Reads one occurrence of the field; its key has been read already. */
    abstract void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException;

    /** Writes the field under the key {@code tag}, if it is present. */
    abstract void writeTo(CodedOutputStreamMicro out, int tag);

    /** Back to the default value of the field map, not present. */
    abstract void clear(Object defaultValue);

    abstract void copyFrom(PBField<T> other);

    public static PBBoolField initBool(boolean value) {
        return new PBBoolField(value);
    }

    public static PBBytesField initBytes(ByteStringMicro value) {
        return new PBBytesField(value);
    }

    public static PBEnumField initEnum(int value) {
        return new PBEnumField(value);
    }

    public static PBInt32Field initInt32(int value) {
        return new PBInt32Field(value);
    }

    public static PBInt64Field initInt64(long value) {
        return new PBInt64Field(value);
    }

    public static PBSInt32Field initSInt32(int value) {
        return new PBSInt32Field(value);
    }

    public static PBStringField initString(String value) {
        return new PBStringField(value);
    }

    public static PBUInt32Field initUInt32(int value) {
        return new PBUInt32Field(value);
    }

    public static PBUInt64Field initUInt64(long value) {
        return new PBUInt64Field(value);
    }

    public static <T> PBRepeatField<T> initRepeat(PBField<T> elementHelper) {
        return new PBRepeatField<T>((PBPrimitiveField<T>) elementHelper);
    }

    public static <T extends MessageMicro<T>> PBRepeatMessageField<T> initRepeatMessage(Class<T> elementClass) {
        return new PBRepeatMessageField<T>(elementClass);
    }
}
