// Stand-in for React Native: told of an exception thrown in a native module call.
package com.facebook.react.bridge;

public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
