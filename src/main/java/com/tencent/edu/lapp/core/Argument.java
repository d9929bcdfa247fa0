package com.tencent.edu.lapp.core;

import com.tencent.edu.lapp.core.impl.JSONExportedArray;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Conversions of the loosely typed values that come from JS into the types an exported method
 * asks for. A value that does not convert gives the default.
 */
public class Argument {

    private static boolean isNull(Object value) {
        return value == null || value == JSONObject.NULL;
    }

    public static boolean toBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static double toDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float toFloat(Object value, float defaultValue) {
        return (float) toDouble(value, defaultValue);
    }

    public static int toInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                double d = toDouble(value, Double.NaN);
                return Double.isNaN(d) ? defaultValue : (int) d;
            }
        }
        return defaultValue;
    }

    public static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                double d = toDouble(value, Double.NaN);
                return Double.isNaN(d) ? defaultValue : (long) d;
            }
        }
        return defaultValue;
    }

    public static String toString(Object value, String defaultValue) {
        if (isNull(value)) {
            return defaultValue;
        }
        return String.valueOf(value);
    }

    public static IExportedArray toExportedArray(Object value) {
        if (value instanceof IExportedArray) {
            return (IExportedArray) value;
        }
        if (value instanceof JSONArray) {
            return new JSONExportedArray((JSONArray) value);
        }
        return null;
    }

    public static IExportedMap toExportedMap(Object value) {
        if (value instanceof IExportedMap) {
            return (IExportedMap) value;
        }
        if (value instanceof JSONObject) {
            return new JSONExportedMap((JSONObject) value);
        }
        return null;
    }

    public static IFunction toFunction(Object value) {
        return value instanceof IFunction ? (IFunction) value : null;
    }

    /**
     * The form a value takes as a JS expression: numbers and booleans as they are, text quoted,
     * maps and lists as JSON, null as null.
     */
    public static Object toBaseType(Object value) {
        if (isNull(value)) {
            return null;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject
                || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof IExportedMap) {
            return ((IExportedMap) value).toJSONObject();
        }
        if (value instanceof IExportedArray) {
            return ((IExportedArray) value).toJSONArray();
        }
        if (value instanceof Map) {
            return new JSONObject((Map) value);
        }
        if (value instanceof Collection) {
            return new JSONArray((Collection) value);
        }
        return JSONObject.quote(String.valueOf(value));
    }

    public static IExportedMap jsonObject2ExportedMap(JSONObject jsonObject) {
        return new JSONExportedMap(jsonObject);
    }

    public static IExportedArray jsonArray2ExportedArray(JSONArray jsonArray) {
        return new JSONExportedArray(jsonArray);
    }
}
