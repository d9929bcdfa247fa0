/*
 * Turns any Java object graph into org.json values by reflection and returns the result as a
 * string. optJavaObj2JsonStr is the entry point: it resets a per-thread identity set and calls
 * javaObj2Json, which sorts each value by kind. Null, boxed primitives and String pass through
 * unchanged; byte[] becomes a hex string; other arrays and Collections become a JSONArray; Maps
 * become a JSONObject keyed by the string form of each key; and any other object becomes a
 * JSONObject of its declared instance fields. While an object's fields are being converted,
 * singleJavaObjToJson keeps it in the identity set, so a cycle back to it yields an empty
 * JSONObject rather than endless recursion.
 */
package com.tencent.edu.monitor;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.digest.HexUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectMapper {

    /**
     * The set compares by identity, not equals(), so two equal but distinct objects are both
     * converted; it is per thread, so conversions running on different threads never see each
     * other's objects.
     */
    private static final ThreadLocal<Set<Object>> sVisiting = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };

    /**
     * Builds "byte@", then the hex of the array's hashCode, then HexUtil's hex of the bytes in
     * brackets; for an array whose hash is 0x1a2b this gives "byte@1a2b[" followed by the hex
     * bytes and "]".
     */
    private static String binaryDataJson(Object value) {
        String content = "byte@" + Integer.toHexString(value.hashCode());

        byte[] v = (byte[]) value;

        content += "[" + HexUtil.toHexString(v) + "]";
        return content;
    }

    private static boolean isArray(Object value) {
        return value.getClass().isArray();
    }

    /**
     * Values org.json can store as they are; javaObj2Json returns these unchanged instead of
     * walking their fields.
     */
    private static boolean isBaseType(Object value) {
        return value instanceof Boolean ||
                value instanceof Short ||
                value instanceof Byte ||
                value instanceof Integer ||
                value instanceof Long ||
                value instanceof Float ||
                value instanceof Character ||
                value instanceof Double ||
                value instanceof String ||
                value.getClass() == boolean.class ||
                value.getClass() == Boolean.class ||
                value.getClass() == short.class ||
                value.getClass() == Short.class ||
                value.getClass() == byte.class ||
                value.getClass() == Byte.class ||
                value.getClass() == int.class ||
                value.getClass() == Integer.class ||
                value.getClass() == long.class ||
                value.getClass() == Long.class ||
                value.getClass() == float.class ||
                value.getClass() == Float.class ||
                value.getClass() == char.class ||
                value.getClass() == Character.class ||
                value.getClass() == double.class ||
                value.getClass() == Double.class ||
                value.getClass() == String.class;


    }

    /**
     * Only byte[] matches. javaObj2Json checks this before isArray, so byte arrays become one hex
     * string rather than a JSONArray of numbers.
     */
    private static boolean isBinaryData(Object value) {
        if (value instanceof byte[]) {
            return true;
        }

        return false;
    }

    private static boolean isCollection(Object value) {
        return value instanceof Collection;
    }

    /**
     * Drops static fields and fields whose names match runtime or generated bookkeeping. Most of
     * the tests match substrings, so any field whose name contains "helper" or "_fields", such as
     * "_helperCount", is skipped as well.
     */
    private static boolean isFieldValib(Field field) {

        if (field.getName().equals("__discriminator") ||
                field.getName().equals("__uninitialized")) {
            return false;
        }

        if (field.getName().indexOf("_fields") != -1) {
            return false;
        }

        if (field.getName().indexOf("shadow$_klass_") != -1 ||
                field.getName().indexOf("shadow$_monitor_") != -1 ||
                field.getName().indexOf("dexCache") != -1 ||
                field.getName().indexOf("helper") != -1 ||
                field.getName().equals("helper")) {
            return false;
        }

        if (Modifier.isStatic(field.getModifiers())) {
            return false;
        }

        return true;
    }

    private static boolean isMap(Object value) {
        return value instanceof Map;
    }

    private static JSONArray javaArrayToJson(Object value) throws JSONException, IllegalAccessException {

        JSONArray jsonArray = new JSONArray();

        // Array.get boxes primitive elements, so int[]{1, 2} yields Integers 1 and 2, which pass
        // through as base types and give [1,2].
        if (Array.getLength(value) > 0) {
            for (int i = 0; i < Array.getLength(value); i++) {
                Object javaObject = Array.get(value, i);
                jsonArray.put(javaObj2Json(javaObject));
            }
        }

        return jsonArray;
    }

    private static JSONArray javaCollectionToJson(Object value) throws JSONException, IllegalAccessException {

        JSONArray jsonArray = new JSONArray();

        Collection<Object> collection = (Collection<Object>) value;
        for (Object javaObject : collection) {
            jsonArray.put(javaObj2Json(javaObject));
        }

        return jsonArray;
    }

    private static JSONObject javaMapToJson(Object value) throws JSONException, IllegalAccessException {

        JSONObject jsonObject = new JSONObject();

        // Keys are turned into text with String.valueOf, so a null key becomes "null". Two keys
        // with the same text collide, and JSONObject.put keeps the one seen last while iterating.
        Map<Object, Object> map = (Map<Object, Object>) value;

        Set<Object> keys = map.keySet();
        for (Object key : keys) {
            Object javaObject = map.get(key);
            jsonObject.put(String.valueOf(key), javaObj2Json(javaObject));
        }

        return jsonObject;
    }

    /**
     * The order of the checks matters: byte[] must be tested before general arrays, and an object
     * that is both a Collection and a Map is emitted as an array. Recursion depth follows the
     * depth of the object graph.
     */
    private static Object javaObj2Json(Object value) throws IllegalAccessException, JSONException {

        if (value == null || isBaseType(value)) {
            return value;
        }

        if (isBinaryData(value)) {
            return binaryDataJson(value);
        }

        if (isArray(value)) {
            return javaArrayToJson(value);
        }

        if (isCollection(value)) {
            return javaCollectionToJson(value);
        }

        if (isMap(value)) {
            return javaMapToJson(value);
        }

        return singleJavaObjToJson(value);
    }

    public static String optJavaObj2JsonStr(Object javaObject) {
        String str;

        // Clears entries left on this thread by an earlier call, for example when an exception
        // escaped before singleJavaObjToJson could remove its object.
        sVisiting.get().clear();
        try {
            // A null argument comes out as the text "null", because String.valueOf is applied to
            // the null that javaObj2Json returns.
            str = String.valueOf(javaObj2Json(javaObject));
        } catch (Throwable e) {
            e.printStackTrace();
            str = e.getMessage();
        }

        return str;
    }

    private static JSONObject singleJavaObjToJson(Object value) throws IllegalAccessException, JSONException {

        JSONObject jsonObject = new JSONObject();

        Set<Object> visiting = sVisiting.get();
        // add returns false when the object is already on the current conversion path, which means
        // there is a cycle; the object is then emitted as {} and a warning is logged.
        if (!visiting.add(value)) {
            EduLog.w("ObjectMapper", "%s is already being converted", value.getClass().getName());
            return jsonObject;
        }

        Class clssz = value.getClass();

        // getDeclaredFields covers only the runtime class itself, so fields inherited from
        // superclasses are not emitted.
        Field[] fieldValue = clssz.getDeclaredFields();
        for (Field f : fieldValue) {

            if (isFieldValib(f)) {

                // Each field is opened for the read, and its earlier accessibility is restored
                // right after.
                boolean access = f.isAccessible();
                f.setAccessible(true);
                String fieldName = f.getName();
                Object obj = f.get(value);
                f.setAccessible(access);

                // 防止出现value和自己相等，导致死递归
                if (obj == value) {
                    EduLog.w("ObjectMapper", "%s value is self:%s", fieldName, value.toString());
                    continue;
                }

                // unwrap wrapper objects that keep their data in a "value" field
                if (obj != null) {
                    try {
                        // Only the field value's own class is searched, because getDeclaredField
                        // does not look in superclasses. When it declares a field named "value",
                        // that content replaces the object: a wrapper holding 42 is emitted as 42,
                        // not as {"value":42}.
                        Field tmpSet = obj.getClass().getDeclaredField("value");
                        access = tmpSet.isAccessible();
                        tmpSet.setAccessible(true);
                        obj = tmpSet.get(obj);
                        tmpSet.setAccessible(access);

                    } catch (NoSuchFieldException e) {
                    }
                }

                jsonObject.put(fieldName, javaObj2Json(obj));
            }

        }

        // Removing the object after its fields are done means the set tracks only the current
        // path, so an object reachable along two separate paths is converted both times, and only
        // a true cycle is cut off.
        visiting.remove(value);
        return jsonObject;
    }
}
