package com.tencent.edu.lapp.core;

import java.io.Closeable;
import java.util.Map;

/**
 * A named group of exported methods that JS reaches as "name.method".
 */
public interface IExportedComponent extends Closeable {
    String getName();

    IExportedMethod getExportedMethod(String name);

    Map<String, IExportedMethod> getExportedMethods();

    @Override
    void close();
}
