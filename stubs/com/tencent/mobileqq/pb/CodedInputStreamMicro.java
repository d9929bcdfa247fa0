package com.tencent.mobileqq.pb;

/**
 * Stand-in for the protobuf-micro runtime's input coder (com.tencent.mobileqq.pb): reads keys, varints,
 * fixed-width and length-delimited values of the protobuf wire format from a byte range, and rejects
 * truncated or malformed data with InvalidProtocolBufferMicroException.
 */
final class CodedInputStreamMicro {

    private final byte[] buffer;
    private int pos;
    private final int limit;

    CodedInputStreamMicro(byte[] buffer, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > buffer.length) {
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + length);
        }
        this.buffer = buffer;
        this.pos = offset;
        this.limit = offset + length;
    }

    boolean isAtEnd() {
        return pos >= limit;
    }

    /** Reads a key; a key of field number 0 or of an unknown wire type is malformed. */
    int readTag() throws InvalidProtocolBufferMicroException {
        long key = readRawVarint64();
        if ((key >>> 32) != 0 || (key >>> 3) == 0 || (key & 7) > CodedOutputStreamMicro.WIRETYPE_FIXED32) {
            throw new InvalidProtocolBufferMicroException("invalid tag " + key);
        }
        return (int) key;
    }

    long readRawVarint64() throws InvalidProtocolBufferMicroException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= limit) {
                throw truncated();
            }
            byte b = buffer[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidProtocolBufferMicroException("malformed varint");
    }

    byte[] readLengthDelimited() throws InvalidProtocolBufferMicroException {
        long length = readRawVarint64();
        if (length < 0 || length > limit - pos) {
            throw length < 0 ? new InvalidProtocolBufferMicroException("negative length") : truncated();
        }
        byte[] bytes = new byte[(int) length];
        System.arraycopy(buffer, pos, bytes, 0, bytes.length);
        pos += bytes.length;
        return bytes;
    }

    /** Skips the value of a field not in the message's map, including a whole group. */
    void skipField(int tag) throws InvalidProtocolBufferMicroException {
        switch (tag & 7) {
            case CodedOutputStreamMicro.WIRETYPE_VARINT:
                readRawVarint64();
                break;
            case CodedOutputStreamMicro.WIRETYPE_FIXED64:
                skipRaw(8);
                break;
            case CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED:
                readLengthDelimited();
                break;
            case CodedOutputStreamMicro.WIRETYPE_START_GROUP:
                int end = (tag & ~7) | CodedOutputStreamMicro.WIRETYPE_END_GROUP;
                while (true) {
                    if (isAtEnd()) {
                        throw truncated();
                    }
                    int inner = readTag();
                    if (inner == end) {
                        break;
                    }
                    skipField(inner);
                }
                break;
            case CodedOutputStreamMicro.WIRETYPE_FIXED32:
                skipRaw(4);
                break;
            default:
                throw new InvalidProtocolBufferMicroException("unexpected end of group, tag " + tag);
        }
    }

    private void skipRaw(int size) throws InvalidProtocolBufferMicroException {
        if (size > limit - pos) {
            throw truncated();
        }
        pos += size;
    }

    private static InvalidProtocolBufferMicroException truncated() {
        return new InvalidProtocolBufferMicroException("truncated message");
    }
}
