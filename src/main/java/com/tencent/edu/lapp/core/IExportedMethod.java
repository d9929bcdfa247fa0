package com.tencent.edu.lapp.core;

public interface IExportedMethod {
    String getName();

    Class[] getParameterTypes();

    void invoke(Object... args);
}
