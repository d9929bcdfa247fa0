// Stand-in for React Native: the running bridge of one bundle.
package com.facebook.react.bridge;

public interface CatalystInstance {
    String getSourceURL();
}
