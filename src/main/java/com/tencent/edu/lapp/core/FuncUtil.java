package com.tencent.edu.lapp.core;

public class FuncUtil {

    /**
     * Invokes the function when there is one; a callback JS left out is null and is skipped.
     */
    public static void invoke(IFunction function, Object... args) {
        if (function != null) {
            function.invoke(args);
        }
    }
}
