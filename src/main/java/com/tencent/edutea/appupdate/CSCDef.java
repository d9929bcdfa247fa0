/*
 * Declares an empty class with no members or behavior.
 */
package com.tencent.edutea.appupdate;

public class CSCDef {
}
