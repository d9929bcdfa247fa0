// Stand-in for the ARM screen-casting SDK (com.tencent.edu.arm.armscreenlib), a wrapper of native DLNA libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.armscreenlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks code entered from the native library, so it is kept.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface CalledByNative {
}
