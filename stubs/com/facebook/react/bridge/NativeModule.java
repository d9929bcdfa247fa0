// Stand-in for React Native: a Java module JS may call by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
