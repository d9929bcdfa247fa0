// Stand-in for the KingCard SDK's service registry (kcsdkint.ServiceCenter): one instance per service class,
// created on first use.
package kcsdkint;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceCenter {
    private static final ConcurrentHashMap<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    public static <T> T get(Class<T> cls) {
        Object service = sServices.get(cls);
        if (service == null) {
            try {
                java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                sServices.putIfAbsent(cls, c.newInstance());
            } catch (Exception e) {
                return null;
            }
            service = sServices.get(cls);
        }
        return cls.cast(service);
    }
}
