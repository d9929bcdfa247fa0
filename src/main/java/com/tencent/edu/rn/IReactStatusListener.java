package com.tencent.edu.rn;

/**
 * Told, on the main thread, of an exception the React host met while running its bundle.
 */
public interface IReactStatusListener {
    void onReactException(Exception e);
}
