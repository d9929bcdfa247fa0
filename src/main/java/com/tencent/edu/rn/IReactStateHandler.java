/*
 * Receives state changes and exceptions from a React runtime; REACT_CONTEXT_INITIALIZED is the
 * state ReactDelegateImpl reports.
 */
package com.tencent.edu.rn;

public interface IReactStateHandler {
    int REACT_CONTEXT_INITIALIZED = 1;

    void onState(int state, String informatin);

    void handleException(Exception e);
}
