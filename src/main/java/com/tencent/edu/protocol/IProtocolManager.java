package com.tencent.edu.protocol;

import android.os.Handler;

public interface IProtocolManager {

    <T> void execute(ICSRequest<T> cs, ICSRequestListener<T> l, Handler handler);

    <T> void executeOffline(ICSRequest<T> request, ICSRequestListener<T> listener, Handler handler);

    <T> void executeWithCache(ICSRequest<T> cs, ICSRequestListener<T> l, Handler handler, long validDuration);

    void registerExecutor(String protocol, IRequestExecutor e);
}
