/*
 * Releases references that framework objects keep to views and text objects by setting private
 * framework fields to null through reflection. Each fix is independent and catches its own
 * reflection failures, printing them instead of throwing.
 */
package com.tencent.edu.common.misc;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class SysLeakFix {

    private static final class TypedObject {
        @SuppressWarnings("unused")
        Object mObject;
        @SuppressWarnings("unused")
        Class mType;

        public TypedObject(Object object, Class type) {
            mObject = object;
            mType = type;
        }

        Object getObject() {
            return mObject;
        }

        Class getType() {
            return mType;
        }
    }

    public static void fixInputMethodManagerLeak(Context destContext) {

        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Named fields are looked up on the concrete manager class only; a name missing there is
        // printed and skipped.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;

        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
            } catch (Throwable t) {
                t.printStackTrace();
                continue;
            }

            if (obj_get == null || !(obj_get instanceof View)) {
                continue;
            }

            View v_get = (View) obj_get;
            // Clearing stops at the first view bound to another context, leaving any later fields
            // in the array untouched.
            if (v_get.getContext() != destContext) {
                // 被其他 context 实例占用了，此时应该是已经泄漏了，不处理
                // 随便打印下log
                Log.e("", "fixInputMethodManagerLeak break, context is not suitable, " +
                        "get_context=" + v_get.getContext() + " dest_context=" + destContext);
                break;
            }

            try {
                // Only views created with destContext are released, so the manager drops its hold
                // on that context's view tree.
                f.set(imm, null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * On API levels below 22, empties every slot of the framework's static TextLine cache array so
     * the cache no longer references earlier TextLine objects.
     */
    public static void fixTextLineCacheLeak() {
        if (Build.VERSION.SDK_INT >= 22) {
            // only applied below API 22
            return;
        }

        try {
            Class clazz = Class.forName("android.text.TextLine");
            Field field = clazz.getDeclaredField("sCached");
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            // The field is static, so it is read with a null receiver.
            Object array = field.get(null);
            if (array != null) {
                int length = Array.getLength(array);
                for (int i = 0; i < length; i++) {
                    Array.set(array, i, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
