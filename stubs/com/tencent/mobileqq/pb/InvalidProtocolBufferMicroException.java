package com.tencent.mobileqq.pb;

import java.io.IOException;

/**
 * Stand-in for the protobuf-micro runtime's parse error (com.tencent.mobileqq.pb): thrown when a buffer
 * handed to MessageMicro.mergeFrom is truncated or is no valid protobuf wire data.
 */
public class InvalidProtocolBufferMicroException extends IOException {

    public InvalidProtocolBufferMicroException(String message) {
        super(message);
    }
}
