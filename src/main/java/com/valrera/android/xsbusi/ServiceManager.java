/*
 * Keeps one instance per class in a static map and builds it on the first request; the class-wide
 * lock means concurrent first calls build it only once.
 */
package com.valrera.android.xsbusi;

import java.util.HashMap;
import java.util.Map;

/** 每个服务类一个实例，首次使用时创建 */
public class ServiceManager {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                // The class needs a no-argument constructor; if it has none, or the constructor
                // throws, the call ends in IllegalStateException.
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}
