/*
 * Outcome states passed to ICSCResult.result, from invalid through error.
 */
package com.tencent.edutea.csc;

public enum CSCResult {
    invalid,
    notFound,
    notUpdated,
    updated,
    error
}
