// Stand-in for React Native: makes the native views a JS component stands for.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
