package com.tencent.edu.common.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An object whose own fields are written to and read from text by a subclass format (such as
 * JsonEntity). The data fields are those declared by the entity's classes outside this package,
 * leaving out static, transient and compiler-made ones.
 */
public abstract class BaseEntity {

    /**
     * Called once for each data field, made accessible.
     */
    public interface FieldOperator {
        void onOperateField(Field field);
    }

    public abstract void deserialize(String data);

    public abstract String serialize();

    /**
     * Hands every data field to the operator, subclass fields first; false when the fields
     * cannot be read.
     */
    protected boolean TravelsalFields(FieldOperator operator) {
        try {
            for (Class<?> c = getClass(); c != null && c != BaseEntity.class; c = c.getSuperclass()) {
                if (c.getPackage() == BaseEntity.class.getPackage()) {
                    continue;
                }
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    operator.onOperateField(field);
                }
            }
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
