package com.tencent.edu.protocol;

/**
 * Carries requests of one protocol; registered with IProtocolManager.registerExecutor.
 */
public interface IRequestExecutor {

    void execute(ICSRequest request, IExecuteListener listener);
}
