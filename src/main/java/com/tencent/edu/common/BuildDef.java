/*
 * Two mutable static fields with no initializers, so they start as false and 0.
 */
package com.tencent.edu.common;

public class BuildDef {
    public static boolean DEBUG;

    public static int localTaskDataVersion;
}
