/*
 * Renders an object graph as text lines of the form "path: value", building each path from the
 * starting key plus ".field", "[index]" or "[mapKey]" segments. The public typeToString checks for
 * null, then containers, then non-scalar objects, and falls back to toString. Containers go to
 * collectionTypeToString. Other objects go to complexTypeToString, which walks every class in the
 * hierarchy and hands its fields to processFields. processFields and collectionTypeToString both
 * call back into the private typeToString, which shares one visited list per top-level call so
 * that cycles through non-container objects stop.
 */
package com.tencent.edu.kernel.protocol;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 对象打印工具类，递归打印一个对象，支持数组以及Collection
 */
class ObjectPrinter {

    /**
     * 循环打印容器中的数据
     * @param key
     * @param obj
     * @param visited
     * @return
     */
    private static String collectionTypeToString(String key, Object obj,
            List visited) {
        StringBuffer buffer = new StringBuffer("");
        // Arrays are read through java.lang.reflect.Array, so primitive arrays work too, with each
        // element boxed; an int array {4, 7} under key "ids" prints "ids[0]: 4" and "ids[1]: 7".
        if (obj.getClass().isArray()) {
            if (Array.getLength(obj) > 0) {
                for (int i = 0; i < Array.getLength(obj); i++) {
                    Object item = Array.get(obj, i);
                    try {
                        buffer.append(typeToString(key + "[" + i + "]", item, visited));
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError while rendering an element appends a marker and
                        // drops the remaining elements, keeping the text produced so far.
                        buffer.append("<OutOfMemory>");
                        break;
                    }

                }
            } else {
                buffer.append(key + "[]: empty\n");
            }
        } else {
            int index = 0;
            boolean isArrays = obj instanceof Collection;
            boolean isHashtable = obj instanceof Hashtable;
            boolean isHashMap = obj instanceof HashMap;
            boolean isHashSet = obj instanceof HashSet;
            // HashMap, other AbstractMap subclasses and Hashtable are walked by key, and the label
            // uses the key's string form: key "tags" with entry "a" to 1 prints "tags[a]: 1".
            boolean hasKey = obj instanceof AbstractMap || isHashMap
                    || isHashtable;
            if (hasKey) {
                Map map = (Map) obj;
                Set keys = map.keySet();
                Iterator iterator = keys.iterator();
                if (keys.size() > 0) {
                    while (iterator.hasNext()) {
                        Object temp = iterator.next();
                        // Each value is fetched with get per key, so the output order follows the
                        // iteration order of the map's key set.
                        Object item = map.get(temp);
                        buffer.append(typeToString(key + "[" + temp + "]", item, visited));
                    }
                } else {
                    buffer.append(key + "[]: empty\n");
                }
            } else {
                // For any Collection, including a HashSet, the isArrays branch below supplies the
                // iterator and size; elements are labelled by their position in iteration order,
                // so a two-element set gives "[0]" and "[1]".
                if (isArrays || isHashSet) {
                    Iterator iterator = null;
                    if (obj != null) {
                        int len = 0;
                        if (isArrays) {
                            Collection s = (Collection) obj;
                            iterator = s.iterator();
                            len = s.size();
                        } else if (isHashtable) {
                            Hashtable s = (Hashtable) obj;
                            iterator = s.values().iterator();
                            len = s.size();
                        } else if (isHashSet) {
                            HashSet s = (HashSet) obj;
                            iterator = s.iterator();
                            len = s.size();
                        } else if (isHashMap) {
                            HashMap s = (HashMap) obj;
                            iterator = s.values().iterator();
                            len = s.size();
                        }

                        if (len > 0) {
                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                buffer.append(typeToString(key + "[" + index + "]", item, visited));
                                index++;
                            }
                        } else {
                            buffer.append(key + "[]: empty\n");
                        }
                    } else {
                        buffer.append(key + "[]: null\n");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Walks from the runtime class up to Object, so subclass fields print before inherited ones;
     * an IllegalAccessException appends its text and ends the walk, keeping the lines already
     * produced.
     */
    private static String complexTypeToString(String key, Object obj,
            List visited) {
        StringBuffer buffer = new StringBuffer("");
        try {
            for (Class c = obj.getClass(); c != null; c = c.getSuperclass()) {
                Field[] fields = c.getDeclaredFields();
                processFields(fields, key, obj, buffer, visited);
            }
        } catch (IllegalAccessException e) {
            buffer.append(e.toString());
        }
        return buffer.toString();
    }

    /**
     * 检查一个对象的类型是否是容器类型
     * @param item
     * @return
     */
    private static boolean isCollectionType(Object item) {
        // Decides the container route for both typeToString methods; a Map that neither extends
        // AbstractMap nor is a Hashtable fails this test and is expanded field by field as a plain
        // object instead.
        return item.getClass().isArray() || item instanceof Collection
                || item instanceof Hashtable || item instanceof HashMap
                || item instanceof HashSet || item instanceof List
                || item instanceof AbstractMap;
    }


    /**
     * 检查一个对象是否是一个复杂类型
     * @param obj
     * @return
     */
    private static boolean isComplexType(Object obj) {

        boolean result;
        // getClass on an object never returns a primitive class, so in practice only the boxed
        // types and String count as scalar; everything else, enums included, is expanded field by
        // field.
        Class c = obj.getClass();
        if (c == boolean.class || c == Boolean.class) {
            result = false;
        } else if (c == short.class || c == Short.class) {
            result = false;
        } else if (c == byte.class || c == Byte.class) {
            result = false;
        } else if (c == int.class || c == Integer.class) {
            result = false;
        } else if (c == long.class || c == Long.class) {
            result = false;
        } else if (c == float.class || c == Float.class) {
            result = false;
        } else if (c == char.class || c == Character.class) {
            result = false;
        } else if (c == double.class || c == Double.class) {
            result = false;
        } else if (c == String.class) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 遍历复杂对象
     * @param fields
     * @param key
     * @param obj
     * @param sb
     * @param visited
     * @throws IllegalAccessException
     */
    private static void processFields(Field[] fields, String key, Object obj,
            StringBuffer sb, List visited) throws IllegalAccessException {
        for (int i = 0; i < fields.length; i++) {

            String data = null;
            data = fields[i].getName();
            // Fields whose names equal or contain any of these markers are skipped entirely,
            // neither printed nor followed; the tests match substrings, so a field named
            // "helperText" is dropped as well.
            if (data.equals("__discriminator") || data.equals("__uninitialized")
                    || data.indexOf("_fields") != -1 || data.indexOf("hasFlag") != -1
                    || data.indexOf("shadow$_klass_") != -1 || data.indexOf("shadow$_monitor_") != -1
                    || data.indexOf("dexCache") != -1 || data.indexOf("helper") != -1 || data.equals("helper")) {
                continue;
            }

            // Made accessible so that get below can read private and protected fields.
            fields[i].setAccessible(true);

            // 如果是静态字段，则去掉
            if (Modifier.isStatic(fields[i].getModifiers())) {
                continue;
            }

            // value和cachedSize字段不再追加字段名，直接沿用外层的key
            String fieldName = fields[i].getName();
            // A field named "value" or "cachedSize" prints under the enclosing key: an object at
            // "req.age" whose value field holds 5 prints "req.age: 5", not "req.age.value: 5".
            if (fieldName.equals("value") || fieldName.equals("cachedSize")) {
                sb.append(typeToString(key, fields[i].get(obj), visited));
            } else {
                sb.append(typeToString(key + "." + fieldName, fields[i].get(obj), visited));
            }
        }
    }

    /**
     * 将类成员映射成字符串
     * @param key
     * @param obj
     * @param visited
     * @return
     */
    private static String typeToString(String key, Object obj, List visited) {
        // 对象为空
        if (obj == null) {
            return key + ": null\n";
        }

        // 对象为数组或容器
        if (isCollectionType(obj)) {
            // Containers are tested before isComplexType, which would also accept them; they are
            // never added to visited, so only the objects inside them take part in cycle
            // detection.
            return collectionTypeToString(key, obj, visited);
        }

        // 对象为非String类型的复杂类型
        if (isComplexType(obj)) {
            // contains compares with equals, so a distinct object equal to one already seen prints
            // the marker; the object is added before its fields are walked, so a field pointing
            // back to it ends the recursion.
            if (!visited.contains(obj)) {
                visited.add(obj);
                return complexTypeToString(key, obj, visited);
            } else {
                return key + ": <already visited>\n";
            }
        }

        // 对象为基本类型或者是String类型
        return key + ": " + obj.toString() + "\n";
    }

    /**
     * 构造输出
     * @param key
     * @param obj
     * @return
     */
    public static String typeToString(String key, Object obj) {
        // 对象为空
        if (obj == null) {
            return key + ": null\n";
        }

        // 对象为数组或容器
        if (isCollectionType(obj)) {
            return collectionTypeToString(key, obj, new ArrayList());
        }

        // 对象为非String类型的复杂类型
        if (isComplexType(obj)) {

            // A fresh visited list is made without the root object in it; a scalar instead reaches
            // the return below and is formatted with three spaces and a trailing "\n\r", unlike
            // nested values.
            return complexTypeToString(key, obj, new ArrayList());
        }

        // 对象为基本类型或者是String类型
        return key + ":   " + obj.toString() + "\n\r";
    }
}
