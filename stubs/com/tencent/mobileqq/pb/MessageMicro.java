package com.tencent.mobileqq.pb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the protobuf-micro runtime's MessageMicro (com.tencent.mobileqq.pb): the base of every
 * generated message. A generated class keeps its layout in a static {@code __fieldMap__} made by
 * {@link #initFieldMap}: parallel arrays of keys (field number << 3 | wire type), names of its public
 * field members and default values. Coding walks the members by reflection in that order: a field is
 * written when it is present (set, or read from the wire), a nested message when its has flag is set,
 * repeated fields element by element. Reading merges into the message, which is then present, skips fields
 * not in the map and rejects truncated or malformed data with InvalidProtocolBufferMicroException.
 */
public class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {

    public static final class FieldMap {

        final int[] tags;
        final String[] names;
        final Object[] defaults;
        private final Map<Integer, Integer> indexByNumber = new HashMap<Integer, Integer>();
        private final Map<Class<?>, Field[]> members = new ConcurrentHashMap<Class<?>, Field[]>();

        FieldMap(int[] tags, String[] names, Object[] defaults) {
            this.tags = tags;
            this.names = names;
            this.defaults = defaults;
            for (int i = 0; i < tags.length; i++) {
                indexByNumber.put(tags[i] >>> 3, i);
            }
        }

        int indexOf(int fieldNumber) {
            Integer index = indexByNumber.get(fieldNumber);
            return index == null ? -1 : index;
        }

        Field[] members(Class<?> messageClass) {
            Field[] fields = members.get(messageClass);
            if (fields == null) {
                fields = new Field[names.length];
                for (int i = 0; i < names.length; i++) {
                    try {
                        fields[i] = messageClass.getDeclaredField(names[i]);
                    } catch (NoSuchFieldException e) {
                        throw new IllegalStateException(messageClass.getName() + " has no field " + names[i], e);
                    }
                    fields[i].setAccessible(true);
                }
                members.put(messageClass, fields);
            }
            return fields;
        }
    }

    private static final FieldMap NO_FIELDS = new FieldMap(new int[0], new String[0], new Object[0]);
    private static final Map<Class<?>, FieldMap> FIELD_MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();

    public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> messageClass) {
        return new FieldMap(tags, names, defaults);
    }

    public final T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        mergeFrom(new CodedInputStreamMicro(data, 0, data.length));
        setHasFlag(true);
        return get();
    }

    public final byte[] toByteArray() {
        CodedOutputStreamMicro out = new CodedOutputStreamMicro();
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            PBField<?> field = member(map, i, false);
            if (field != null) {
                field.writeTo(out, map.tags[i]);
            }
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    /** Makes this message a copy of {@code value}, and present. */
    public void set(T value) {
        copyFrom(value);
        setHasFlag(true);
    }

    /** Every field back to its default, not present. */
    public void clear() {
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            PBField<?> field = member(map, i, false);
            if (field != null) {
                field.clear(map.defaults[i]);
            }
        }
        setHasFlag(false);
    }

    final void mergeFrom(CodedInputStreamMicro in) throws InvalidProtocolBufferMicroException {
        FieldMap map = fieldMap();
        while (!in.isAtEnd()) {
            int tag = in.readTag();
            int index = map.indexOf(tag >>> 3);
            if (index >= 0) {
                PBField<?> field = member(map, index, true);
                if (field.accepts(tag & 7, map.tags[index] & 7)) {
                    field.readFrom(in, tag & 7);
                    continue;
                }
            }
            in.skipField(tag);
        }
    }

    @Override
    final void readFrom(CodedInputStreamMicro in, int wireType) throws InvalidProtocolBufferMicroException {
        byte[] bytes = in.readLengthDelimited();
        mergeFrom(new CodedInputStreamMicro(bytes, 0, bytes.length));
        setHasFlag(true);
    }

    @Override
    final void writeTo(CodedOutputStreamMicro out, int tag) {
        if (has()) {
            out.writeTag(tag);
            out.writeLengthDelimited(toByteArray());
        }
    }

    @Override
    final void clear(Object defaultValue) {
        clear();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    final void copyFrom(PBField<T> other) {
        MessageMicro<T> source = (MessageMicro<T>) other;
        FieldMap map = fieldMap();
        for (int i = 0; i < map.tags.length; i++) {
            PBField from = source.member(map, i, false);
            if (from == null) {
                PBField<?> to = member(map, i, false);
                if (to != null) {
                    to.clear(map.defaults[i]);
                }
            } else {
                ((PBField) member(map, i, true)).copyFrom(from);
            }
        }
        setHasFlag(other.has());
    }

    private FieldMap fieldMap() {
        Class<?> messageClass = getClass();
        FieldMap map = FIELD_MAPS.get(messageClass);
        if (map == null) {
            map = NO_FIELDS;
            try {
                Field field = messageClass.getDeclaredField("__fieldMap__");
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    map = (FieldMap) field.get(null);
                }
            } catch (NoSuchFieldException e) {
                // a message without fields
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            FIELD_MAPS.put(messageClass, map);
        }
        return map;
    }

    /** The field member at {@code index}; a nested message member left null is made when {@code create}. */
    private PBField<?> member(FieldMap map, int index, boolean create) {
        Field member = map.members(getClass())[index];
        try {
            PBField<?> field = (PBField<?>) member.get(this);
            if (field == null && create) {
                field = newMessage(member.getType().asSubclass(MessageMicro.class));
                member.set(this, field);
            }
            return field;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <M> M newMessage(Class<M> messageClass) {
        try {
            return messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + messageClass.getName(), e);
        }
    }
}
