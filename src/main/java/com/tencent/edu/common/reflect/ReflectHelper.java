package com.tencent.edu.common.reflect;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection on fields and methods, private ones included. Failures are logged and give null or
 * false.
 */
public class ReflectHelper {
    private static final String TAG = "ReflectHelper";

    /**
     * Calls className.methodName on receiver (null for a static method); paramTypes and args may
     * be null for no arguments.
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] paramTypes,
                                      Object receiver, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args == null ? new Object[0] : args);
        } catch (Exception e) {
            LogUtils.e(TAG, "invokeMethod " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    public static Object getField(Class<?> clazz, String fieldName, Object receiver) {
        try {
            Field field = findField(clazz, fieldName);
            field.setAccessible(true);
            return field.get(receiver);
        } catch (Exception e) {
            LogUtils.e(TAG, "getField " + fieldName + " failed: " + e);
            return null;
        }
    }

    public static boolean setField(Class<?> clazz, String fieldName, Object value, Object receiver) {
        try {
            Field field = findField(clazz, fieldName);
            field.setAccessible(true);
            field.set(receiver, value);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "setField " + fieldName + " failed: " + e);
            return false;
        }
    }

    /**
     * The field declared by clazz or the nearest superclass.
     */
    private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
