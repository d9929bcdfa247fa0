package com.tencent.edu.lapp.core;

/**
 * A callback handed over by JS: its id names it on the JS side, invoke sends the arguments back.
 */
public interface IFunction {
    int getId();

    void invoke(Object... args);
}
